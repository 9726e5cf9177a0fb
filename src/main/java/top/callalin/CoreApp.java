package top.callalin;

import a.c.b.g;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.lifecycle.j;
import androidx.lifecycle.s;
import androidx.lifecycle.t;

import dagger.android.c_2;
import dagger.android.e;
import dagger.android.f;

import javax.inject.Inject;

import top.callalin.di.AppBootstrap;
import top.callalin.prefs.LocalStorage;

public final class CoreApp extends androidx.multidex.b_2 implements j, e, f {

    @Inject
    public c_2<Activity> activityInjector;
    @Inject
    public c_2<Service> serviceInjector;

    /**
     * Set only in onCreate; getInstance before that sees null.
     */
    private static CoreApp instance;
    public static final Companion Companion = new Companion();

    public static final CoreApp getInstance() {
        CoreApp app = instance;
        if (app == null) {
            g.b("INSTANCE");
        }
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the LeakCanary check, so getInstance works in that process too.
        instance = this;
        t.a().b().a(this);

        Context context = this;
        // Returning here skips all later setup and leaves refWatcher null in this process, so
        // getRefWatcher takes its null branch there.
        if (com.squareup.leakcanary.a_2.a(context)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }

        Application application = this;
        refWatcher = com.squareup.leakcanary.a_2.a(application);

        LocalStorage.init(context, "settings");

        io.fabric.sdk.android.c_2.a(context, new com.crashlytics.android.a_2());

        com.blankj.utilcode.a.g.a(context);
        plantTimber();

        AppBootstrap.Companion.initialize(application);

        new AppObserver(application);
    }

    private void plantTimber() {
        timber.log.a_2.a(new LogTree());
    }

    /**
     * Returns the field filled by CoreAppInjectors.setActivityInjector, which is null until
     * injection has run. b() works the same way for services.
     */
    @Override
    public dagger.android.b_2<Activity> a() {
        c_2<Activity> injector = activityInjector;
        if (injector == null) {
            g.b("activityInjector");
        }
        return injector;
    }

    @Override
    public dagger.android.b_2<Service> b() {
        c_2<Service> injector = serviceInjector;
        if (injector == null) {
            g.b("serviceInjector");
        }
        return injector;
    }

    public com.squareup.leakcanary.b_2 refWatcher;

    public final com.squareup.leakcanary.b_2 getRefWatcher() {
        com.squareup.leakcanary.b_2 watcher = refWatcher;
        if (watcher == null) {
            g.b("refWatcher");
        }
        return watcher;
    }

    /**
     * Called by CoreApp_LifecycleAdapter on ON_START; ON_STOP calls onAppBackgrounded.
     */
    @s(a = androidx.lifecycle.g.a_2.ON_START)
    public final void onAppForegrounded() {
        // App in foreground
    }

    @s(a = androidx.lifecycle.g.a_2.ON_STOP)
    public final void onAppBackgrounded() {
        // App in background
    }

    public static final class Companion {
        private Companion() {
        }

        public final CoreApp getInstance() {
            return CoreApp.getInstance();
        }
    }
}
