/*
 * Dagger factory where get() and provide() build a new AnalyticsDispatcher on each call; INSTANCE
 * is only this factory.
 */
package top.callalin.analytics;

import dagger.internal.Factory;

public final class AnalyticsDispatcherFactory implements Factory {
    public AnalyticsDispatcher provide() {
        return newDispatcher();
    }

    @Override
    public Object get() {
        return provide();
    }

    public static AnalyticsDispatcher newDispatcher() {
         return new AnalyticsDispatcher();
    }

    private static final AnalyticsDispatcherFactory INSTANCE = new AnalyticsDispatcherFactory();

    public static AnalyticsDispatcherFactory getInstance()  {
        return INSTANCE;
    }
}
