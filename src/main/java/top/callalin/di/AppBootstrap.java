package top.callalin.di;

import a.c.b.g;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.c_2;
import androidx.fragment.app.d_2;
import androidx.fragment.app.i;

import top.callalin.CoreApp;
import top.callalin.di.component.AppComponent;
import top.callalin.di.component.DaggerAppComponent;

public final class AppBootstrap {
    public static final AppBootstrap instance = new AppBootstrap();

    private AppBootstrap() {}

    /**
     * Null until initialize() runs. Because it is public and writable, reassigning it changes what
     * every later getAppComponent() call returns.
     */
    public static AppComponent appComponent;

    public final AppComponent getAppComponent() {
        AppComponent appComponent = AppBootstrap.appComponent;
        if (appComponent == null) {
            g.b("appComponent");
        }
        return appComponent;
    }

    /**
     * The field is set before CoreApp is injected, and callbacks are registered last. Only
     * activities created after this call are injected. Each call registers one more callback set,
     * so call it once.
     */
    public final void initialize(Application application) {
        g.b(application, "application");
        appComponent = DaggerAppComponent.builder()
                .setApplication(application)
                .setBaseUrl("https://app.example/superapi/")
                .build();

        appComponent.inject((CoreApp) application);

        application.registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    /**
     * Injectable activities are injected. Every d_2 activity gets fragment callbacks whether or
     * not it is Injectable, so its Injectable fragments are still covered.
     */
    private final void injectActivity(Activity activity) {
        if (activity instanceof Injectable) {
            dagger.android.a_2.a(activity);
        }
        if (activity instanceof d_2) {
            d_2 fragmentActivity = (d_2) activity;
            fragmentActivity.k().a(new FragmentCallbacks(), true);
        }
    }

    /**
     * Only onActivityCreated does work. The other callbacks just pass their argument to g.b.
     */
    private static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            g.b(activity, "activity");
            AppBootstrap.instance.injectActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            g.b(activity, "activity");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            g.b(activity, "activity");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            g.b(activity, "activity");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            g.b(activity, "activity");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            g.b(activity, "activity");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            g.b(activity, "activity");
        }
    }

    private static final class FragmentCallbacks extends i.a_2 {

        @Override
        public void b(i fm, c_2 fragment, Context context) {
            g.b(fm, "fm");
            g.b(fragment, "f");
            g.b(context, "context");
            // The superclass call runs before injection, and only Injectable fragments are
            // injected.
            super.b(fm, fragment, context);

            if (fragment instanceof Injectable) {
                dagger.android.support.a_2.a(fragment);
            }
        }
    }

}
