/*
 * Rx transformer applied with compose: an error from the upstream Observable is replaced by a new
 * error that carries a WrappedException around the original, so downstream errors arrive as
 * WrappedException. Items and completion pass through unchanged.
 */
package top.callalin.base.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import top.callalin.exception.WrappedException;

/**
 * Преобразователь, который оборачивает ошибки потока в WrappedException.
 */
public final class ErrorWrappingTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        Intrinsics.checkParameterIsNotNull(upstream, "upstream");
        // The shared ErrorResumeFunction instance turns the upstream error into Observable.error,
        // so the stream ends with the wrapped throwable instead of resuming with data.
        Observable<T> resumed = upstream.onErrorResumeNext(ErrorResumeFunction.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(resumed, "upstream.onErrorResumeNe\u2026or(WrappedException(t)) }");
        return (ObservableSource<T>) resumed;
    }

    static final class ErrorResumeFunction<T, R> implements Function {
        public static final ErrorResumeFunction INSTANCE = new ErrorResumeFunction();

        public final Observable<T> wrapError(Throwable t) {
            Intrinsics.checkParameterIsNotNull(t, "t");
            return Observable.error(new WrappedException(t));
        }

        @Override
        public Object apply(Object obj) {
            return wrapError((Throwable) obj);
        }
    }
}
