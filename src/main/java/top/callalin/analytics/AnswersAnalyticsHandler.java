package top.callalin.analytics;

import a.c.b.g;

import com.crashlytics.android.answers.b_2;
import com.crashlytics.android.answers.m;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class AnswersAnalyticsHandler implements AnalyticsHandler {
    @Override
    public void log(EventName eventName, Map<EventParam, String> params) {
        g.b(eventName, "eventName");
        g.b(params, "params");
        m event = new m(eventName.getAlias());
        Iterable<Map.Entry<EventParam, String>> entries = params.entrySet();
        Collection<m> attributes = new ArrayList<>(a.a.a_2.a(entries, 10));

        // Each param's alias becomes an attribute key; an empty map leaves only the name.
        for (Map.Entry<EventParam, String> entry : entries) {
            attributes.add((m) event.a(entry.getKey().getAlias(), entry.getValue()));
        }

        // Passed on once, after all params are attached.
        b_2.c().a(event);
    }
}
