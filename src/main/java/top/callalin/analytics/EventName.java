package top.callalin.analytics;

import a.c.b.g;

/**
 * Names
 */
public enum EventName {
    /**
     * The alias is the event name AnswersAnalyticsHandler uses; for example, LIST_ITEM gives
     * "ListItemClick".
     */
    BANNER_CLICK("BannerClick"), LIST_ITEM("ListItemClick");

    private final String alias;

    EventName(String alias) {
        g.b(alias, "alias");
        this.alias = alias;
    }

    public final String getAlias() {
        return alias;
    }
};
