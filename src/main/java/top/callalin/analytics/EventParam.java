/*
 * Event parameter keys; each constant carries the alias string used as the Answers attribute name.
 */
package top.callalin.analytics;

import kotlin.jvm.internal.Intrinsics;

/**
 * Params
 */
public enum EventParam {
    URL("url"), BOUNTY_NAME("bounty_name");

    private final String alias;

    EventParam(String alias) {
        Intrinsics.checkParameterIsNotNull(alias, "alias");
        this.alias = alias;
    }

    public final String getAlias() {
        return alias;
    }
};
