/*
 * Sets up dependency injection: initialize builds the app component from the application and a
 * base URL, stores it in a static field, injects the application, then registers activity
 * callbacks. When an activity is created it is injected if Injectable, and any FragmentActivity
 * also gets recursive fragment callbacks that inject Injectable fragments on attach. Those
 * fragment callbacks are registered after the activity's own injection, so its fragment dispatcher
 * is already in place. initialize must run before getAppComponent.
 */
package top.callalin.di;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import top.callalin.CoreApp;
import top.callalin.di.component.AppComponent;
import top.callalin.di.component.DaggerAppComponent;

public final class AppBootstrap {
    public static final AppBootstrap instance = new AppBootstrap();

    private AppBootstrap() {}

    /**
     * Null until initialize assigns it; being public and static, it can also be read directly,
     * skipping getAppComponent's check.
     */
    public static AppComponent appComponent;

    /**
     * Throws UninitializedPropertyAccessException when called before initialize instead of
     * returning null.
     */
    public final AppComponent getAppComponent() {
        AppComponent appComponent = AppBootstrap.appComponent;
        if (appComponent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appComponent");
        }
        return appComponent;
    }

    /**
     * The application must be a CoreApp or the cast below throws ClassCastException. Each call
     * builds a new component and registers another callbacks object, so a second call would inject
     * every later activity twice.
     */
    public final void initialize(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        // The api.host system property overrides the default host; superapi/ is appended directly,
        // so a property value needs its own trailing slash.
        appComponent = DaggerAppComponent.builder()
                .setApplication(application)
                .setBaseUrl(System.getProperty("api.host", "https://app.example/") + "superapi/")
                .build();

        // Injecting the app gives it the activity and service dispatchers that AndroidInjection
        // looks up through the application, so this must happen before any Injectable activity is
        // created.
        appComponent.inject((CoreApp) application);

        application.registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    /**
     * Injectable activities are injected. Every FragmentActivity gets fragment callbacks whether or
     * not it is Injectable, so its Injectable fragments are still covered.
     */
    private final void injectActivity(Activity activity) {
        if (activity instanceof Injectable) {
            dagger.android.AndroidInjection.inject(activity);
        }
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // The true flag makes the callbacks recursive, so nested fragments are covered; a
            // fresh callbacks object is added on every creation, including after recreation.
            fragmentActivity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentCallbacks(), true);
        }
    }

    /**
     * Only onActivityCreated does work. The other callbacks only check their argument for null.
     */
    private static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            AppBootstrap.instance.injectActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }
    }

    private static final class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment fragment, Context context) {
            Intrinsics.checkParameterIsNotNull(fm, "fm");
            Intrinsics.checkParameterIsNotNull(fragment, "f");
            Intrinsics.checkParameterIsNotNull(context, "context");
            super.onFragmentAttached(fm, fragment, context);

            // AndroidSupportInjection looks for an injector in parent fragments, then the
            // activity, then the app; for a HomeFragment in MainActivity it finds the dispatcher
            // DaggerAppComponent put into MainActivity, which builds a HomeFragment subcomponent.
            if (fragment instanceof Injectable) {
                dagger.android.support.AndroidSupportInjection.inject(fragment);
            }
        }
    }

}
