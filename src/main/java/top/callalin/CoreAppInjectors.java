/*
 * Assigns CoreApp's injector fields from outside; until they run, activityInjector() and
 * serviceInjector() throw.
 */
package top.callalin;

import android.app.Activity;
import android.app.Service;

import dagger.android.DispatchingAndroidInjector;

public final class CoreAppInjectors {
    public static void setActivityInjector(CoreApp app, DispatchingAndroidInjector<Activity> injector) {
        app.activityInjector = injector;
    }

    public static void setServiceInjector(CoreApp app,  DispatchingAndroidInjector<Service> injector) {
        app.serviceInjector = injector;
    }
}
