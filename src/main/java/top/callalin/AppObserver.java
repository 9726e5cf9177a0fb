package top.callalin;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import timber.log.Timber;

/**
 * Watches the whole app's lifecycle from CoreApp's start and logs each move between the
 * foreground and the background.
 */
public final class AppObserver implements LifecycleObserver {

    private final Application application;

    public AppObserver(Application application) {
        this.application = application;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        Timber.i("%s in foreground", application.getPackageName());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        Timber.i("%s in background", application.getPackageName());
    }
}
