/*
 * Turns an event into an Answers custom event named by the event's alias. It adds each parameter
 * as an attribute keyed by that parameter's alias and logs the result through the shared Answers
 * instance.
 */
package top.callalin.analytics;

import kotlin.jvm.internal.Intrinsics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class AnswersAnalyticsHandler implements AnalyticsHandler {
    @Override
    public void log(EventName eventName, Map<EventParam, String> params) {
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        Intrinsics.checkParameterIsNotNull(params, "params");
        CustomEvent event = new CustomEvent(eventName.getAlias());
        Iterable<Map.Entry<EventParam, String>> entries = params.entrySet();
        Collection<CustomEvent> attributes = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(entries, 10));

        for (Map.Entry<EventParam, String> entry : entries) {
            // Each attribute is written to the same event object; the list only gathers the values
            // the calls return.
            attributes.add((CustomEvent) event.putCustomAttribute(entry.getKey().getAlias(), entry.getValue()));
        }

        // Logged once after all attributes are added; an empty map sends the event with no
        // attributes.
        Answers.getInstance().logCustom(event);
    }
}
