package top.callalin;

import android.app.Activity;
import android.app.Service;

import dagger.android.c_2;

public final class CoreAppInjectors {
    public static void setActivityInjector(CoreApp app, c_2<Activity> injector) {
        app.activityInjector = injector;
    }

    public static void setServiceInjector(CoreApp app,  c_2<Service> injector) {
        app.serviceInjector = injector;
    }
}
