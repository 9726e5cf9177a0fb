/*
 * Application class that keeps a static reference to itself and sets up process-wide services in
 * onCreate. It registers as a process lifecycle observer and then stops early in the LeakCanary
 * analyzer process. Otherwise it installs LeakCanary, opens the "settings" storage, starts
 * Crashlytics, initializes the utility library and Timber, and runs AppBootstrap. The injector
 * fields are filled from outside by CoreAppInjectors. Each getter throws an uninitialized-property
 * exception while its field is null.
 */
package top.callalin;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;

import javax.inject.Inject;

import top.callalin.di.AppBootstrap;
import top.callalin.prefs.LocalStorage;

public final class CoreApp extends androidx.multidex.MultiDexApplication implements LifecycleObserver, HasActivityInjector, HasServiceInjector {

    @Inject
    public DispatchingAndroidInjector<Activity> activityInjector;
    @Inject
    public DispatchingAndroidInjector<Service> serviceInjector;

    /**
     * Null until onCreate runs; getInstance throws instead of returning null.
     */
    private static CoreApp instance;
    public static final Companion Companion = new Companion();

    public static final CoreApp getInstance() {
        CoreApp app = instance;
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
        }
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the analyzer check, so getInstance works in either process.
        instance = this;
        // Registered before the early return, so the lifecycle hooks are wired even in the
        // analyzer process.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        Context context = this;
        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(context)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }

        Application application = this;
        // Assigned only after the analyzer check, so getRefWatcher throws in the analyzer process.
        refWatcher = com.squareup.leakcanary.LeakCanary.install(application);

        LocalStorage.init(context, "settings");

        io.fabric.sdk.android.Fabric.with(context, new com.crashlytics.android.Crashlytics());

        com.blankj.utilcode.util.Utils.init(application);
        plantTimber();

        AppBootstrap.instance.initialize(application);

        // The constructed object is not stored here.
        new AppObserver(application);
    }

    private void plantTimber() {
        // LogTree drops every message, so Timber calls produce no output.
        timber.log.Timber.plant(new LogTree());
    }

    /**
     * Returns the field filled by CoreAppInjectors.setActivityInjector, which is null until
     * injection has run. serviceInjector() works the same way for services.
     */
    @Override
    public dagger.android.AndroidInjector<Activity> activityInjector() {
        DispatchingAndroidInjector<Activity> injector = activityInjector;
        if (injector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityInjector");
        }
        return injector;
    }

    @Override
    public dagger.android.AndroidInjector<Service> serviceInjector() {
        DispatchingAndroidInjector<Service> injector = serviceInjector;
        if (injector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceInjector");
        }
        return injector;
    }

    public com.squareup.leakcanary.RefWatcher refWatcher;

    public final com.squareup.leakcanary.RefWatcher getRefWatcher() {
        com.squareup.leakcanary.RefWatcher watcher = refWatcher;
        if (watcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refWatcher");
        }
        return watcher;
    }

    /**
     * Dispatched by CoreApp_LifecycleAdapter on process start, skipped when a logger refuses the
     * call.
     */
    @OnLifecycleEvent(value = androidx.lifecycle.Lifecycle.Event.ON_START)
    public final void onAppForegrounded() {
        // App in foreground
    }

    @OnLifecycleEvent(value = androidx.lifecycle.Lifecycle.Event.ON_STOP)
    public final void onAppBackgrounded() {
        // App in background
    }

    /**
     * Static access point that forwards to getInstance, with the same exception before onCreate.
     */
    public static final class Companion {
        private Companion() {
        }

        public final CoreApp getInstance() {
            return CoreApp.getInstance();
        }
    }
}
