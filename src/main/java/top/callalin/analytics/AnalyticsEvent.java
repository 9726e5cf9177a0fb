/*
 * Immutable pairing of an event name and its parameter map, both rejected when null, with
 * value-based equality.
 */
package top.callalin.analytics;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class AnalyticsEvent {
    private final EventName eventName;
    private final Map<EventParam, String> eventParams;

    public EventName getEventName() {
        return eventName;
    }

    public Map<EventParam, String> getEventParams() {
        return eventParams;
    }

    public AnalyticsEvent(EventName analyticsEventName, Map<EventParam, String> eventParams) {
        Intrinsics.checkParameterIsNotNull(analyticsEventName, "analyticsEventName");
        Intrinsics.checkParameterIsNotNull(eventParams, "eventParams");
        this.eventName = analyticsEventName;
        // The map is stored as passed, so later changes to it by the caller show through this
        // event.
        this.eventParams = eventParams;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnalyticsEvent)) {
            return false;
        }
        AnalyticsEvent other = (AnalyticsEvent) o;
        // Two events are equal when their names match and their maps hold equal entries, whatever
        // the map type.
        return Intrinsics.areEqual(eventName, other.eventName) && Intrinsics.areEqual(eventParams, other.eventParams);
    }

    @Override
    public int hashCode() {
        // The null branches are never taken, since the constructor rejects nulls; the result is 31
        // times the name's hash plus the map's hash.
        int result = eventName != null ? eventName.hashCode() : 0;
        return result * 31 + (eventParams != null ? eventParams.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AnalyticsEvent(analyticsEventName=" + eventName + ", eventParams=" + eventParams + ")";
    }
}
