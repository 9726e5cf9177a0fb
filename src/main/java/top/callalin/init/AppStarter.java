/*
 * Sends three independent startup requests when start() runs. It fetches the remote config and
 * saves it on the main thread, sends an "app_open" log with user and device fields, and requests
 * the first business result. The services are static fields that the @Inject setters fill when the
 * static block injects INSTANCE, so the app component must exist before this class loads. Every
 * outcome goes to a no-op or save consumer, so failures are dropped silently.
 */
package top.callalin.init;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

import timber.log.Timber;
import top.callalin.api.ApiService;
import top.callalin.api.LogService;
import top.callalin.di.AppBootstrap;
import top.callalin.entities.LogRequest;
import top.callalin.entities.UserInfo;
import top.callalin.session.SessionStore;

public final class AppStarter {

  public static final AppStarter INSTANCE = new AppStarter();
  /**
   * Static but written through an instance setter; null until the injection in the static block
   * has run.
   */
  public static ApiService apiService;
  public static LogService collectService;

  static {
    AppBootstrap.instance.getAppComponent().inject(INSTANCE);
  }

  private AppStarter() {
  }

  @SuppressLint("CheckResult")
  private void fetchVersion() {
    apiService.getFirstBusiness()
        .subscribe(VersionResultIgnorer.INSTANCE, VersionErrorIgnorer.INSTANCE);
  }

  @SuppressLint("CheckResult")
  private void logAppOpen() {
    JsonObject props = new JsonObject();
    // user and device info
    try {
      // Username is added only for a logged-in session; a null UserInfo still adds the key, with a
      // null value.
      if (SessionStore.instance.isLoggedIn()) {
        UserInfo user = SessionStore.instance.loadUserInfo();
        props.addProperty("username", user ==null?null : user.getUserName());
      }
      props.addProperty("androidID", DeviceUtils.getAndroidID());
      props.addProperty("manufacturer", DeviceUtils.getManufacturer());
      props.addProperty("model", DeviceUtils.getModel());
    } catch (Exception e) {
      Timber.e(e);
    }

    final LogRequest log = new LogRequest("app_open", props);
    collectService.sendLog(log)
        .subscribe(LogResultIgnorer.INSTANCE, LogErrorIgnorer.INSTANCE);
  }

  @SuppressLint("CheckResult")
  private void fetchRemoteConfig() {
    apiService.getAppConfig()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(RemoteConfigSaver.INSTANCE, RemoteConfigErrorIgnorer.INSTANCE);
  }

  public void start() {
    fetchRemoteConfig();
    logAppOpen();
    fetchVersion();
  }

  @Inject
  public void setApiService(final ApiService apiService) {
    AppStarter.apiService = apiService;
  }

  @Inject
  public void setCollectService(final LogService collectService) {
    AppStarter.collectService = collectService;
  }
}
