/*
 * Shows a full-screen splash, asks for external-storage write permission, and starts AppStarter
 * without waiting for the answer. Once the permission request completes or fails,
 * scheduleNavigation waits two seconds on the main thread. It then opens GuideActivity on first
 * launch or MainActivity otherwise, finishing the splash either way. The pending timer is kept in
 * navigation so onDestroy can dispose it.
 */
package top.callalin.ui.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import top.callalin.R;
import top.callalin.base.activity.InjectableActivity;
import top.callalin.init.AppStarter;
import top.callalin.prefs.LocalStorage;
import top.callalin.ui.main.MainActivity;

public final class SplashActivity extends InjectableActivity {
    private HashMap viewCache;
    private Disposable navigation;

    @SuppressLint("CheckResult")
    private void scheduleNavigation() {
        // The two-second timer emits off the main thread, so observeOn moves delivery onto it
        // before startActivity and finish run.
        navigation = Observable.timer(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // is_first_open defaults to true when never written, so a fresh install
                        // goes to the guide; GuideActivity sets it to false when the guide ends.
                        if (LocalStorage.getBoolean("is_first_open", true)) {
                            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        } else {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));

                        }
                        // Finishing removes the splash, so pressing back from the next screen does
                        // not return to it.
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On a timer error, the splash just closes without opening another screen.
                        finish();
                    }
                });
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        // A null cache entry is a miss, so unresolved ids are looked up again on each call.
        if ((View) this.viewCache.get(id) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        } else {
            view = (View) this.viewCache.get(id);
        }

        return view;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        //request storage permission, then schedule navigation whatever the result
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                      @Override
                      public void accept(Boolean aBoolean) {
                          scheduleNavigation();
                      }
                  },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                scheduleNavigation();
                            }
                        });

        // Runs right after the permission request is issued, not after its answer.
        AppStarter.INSTANCE.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left within the two seconds opens no screen.
        if (navigation != null) {
            navigation.dispose();
        }
    }

    /**
     * Static forwarder that starts the same two-second navigation as the permission callbacks.
     */
    public static final void navigateNext(SplashActivity activity) {
        activity.scheduleNavigation();
    }

}
