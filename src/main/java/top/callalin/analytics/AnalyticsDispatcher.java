/*
 * Sends each AnalyticsEvent to every handler in a list fixed at construction, which holds one
 * Answers handler.
 */
package top.callalin.analytics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class AnalyticsDispatcher {

    private final ArrayList<AnalyticsHandler> handlers;

    @Inject
    public AnalyticsDispatcher() {
        this.handlers = new ArrayList<>();
        this.handlers.add(new AnswersAnalyticsHandler());
    }

    public final void dispatch(AnalyticsEvent analyticsEvent) {
        Intrinsics.checkParameterIsNotNull(analyticsEvent, "analyticsEvent");
        Collection<Unit> results = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(handlers, 10));

        for (AnalyticsHandler handler : handlers) {
            // Handlers are called in list order; an exception from one stops the remaining ones
            // and reaches the caller.
            handler.log(analyticsEvent.getEventName(), analyticsEvent.getEventParams());
            results.add(Unit.INSTANCE);
        }
    }
}
