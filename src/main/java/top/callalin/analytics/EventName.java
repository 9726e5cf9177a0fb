/*
 * Tracked event kinds; each constant carries the alias string that becomes the Answers event name.
 */
package top.callalin.analytics;

import kotlin.jvm.internal.Intrinsics;

/**
 * Names
 */
public enum EventName {
    BANNER_CLICK("BannerClick"), LIST_ITEM("ListItemClick");

    private final String alias;

    EventName(String alias) {
        Intrinsics.checkParameterIsNotNull(alias, "alias");
        this.alias = alias;
    }

    public final String getAlias() {
        return alias;
    }
};
