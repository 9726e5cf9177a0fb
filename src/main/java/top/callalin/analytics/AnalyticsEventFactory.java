/*
 * Singleton that checks both arguments for null and wraps them in a new AnalyticsEvent, passing
 * the map through unchanged.
 */
package top.callalin.analytics;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class AnalyticsEventFactory {
    public static final AnalyticsEventFactory INSTANCE = new AnalyticsEventFactory();

    private AnalyticsEventFactory() {
    }

    public final AnalyticsEvent create(EventName eventName, Map<EventParam, String> eventParams) {
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        Intrinsics.checkParameterIsNotNull(eventParams, "eventParams");
        return new AnalyticsEvent(eventName, eventParams);
    }
}
