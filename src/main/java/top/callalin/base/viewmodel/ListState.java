/*
 * Loading outcomes for lists, as posted by BaseListViewModel: Success carries the loaded items and
 * Failure carries the throwable. Both nested classes pass null to the marker constructor, which
 * only delegates to the private one.
 */
package top.callalin.base.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Состояния загрузки списков.
 *
 */
public abstract class ListState {

    private ListState() {
    }

    public ListState(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Состояние успешной загрузки.
     */
    public static final class Success<T> extends ListState {

        private final List<T> items;

        public Success(List<? extends T> items) {
            super(null);
            Intrinsics.checkParameterIsNotNull(items, "items");
            // The cast only narrows the wildcard type; the same list object is stored, so later
            // changes made by the caller show through getItems.
            this.items = (List<T>) items;
        }

        public final List<T> getItems() {
            return items;
        }
    }

    /**
     * Состояние при ошибке.
     */
    public static final class Failure extends ListState {

        private final Throwable throwable;

        public Failure(Throwable throwable) {
            super(null);
            Intrinsics.checkParameterIsNotNull(throwable, "throwable");
            this.throwable = throwable;
        }

        public final Throwable getThrowable() {
            return throwable;
        }
    }
}
