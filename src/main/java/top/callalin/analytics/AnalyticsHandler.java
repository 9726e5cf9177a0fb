/*
 * Receives one event's name and parameter map per call.
 */
package top.callalin.analytics;

import java.util.Map;

public interface AnalyticsHandler {
    void log(EventName eventName, Map<EventParam, String> params);
}
