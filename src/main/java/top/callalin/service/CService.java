package top.callalin.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import top.callalin.api.LogService;

/**
 * IntentService whose LogService field is injected in onCreate; nothing is done with incoming
 * intents.
 */
public final class CService extends IntentService {

    @Inject
    public LogService logService;

    public CService() {
        super("CService");
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so the logService field is set before any intent is
        // handled.
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onHandleIntent(Intent intent) {

    }
}
