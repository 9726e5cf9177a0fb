/*
 * Static helpers that pass each service to the matching AppStarter setter, which stores it in a
 * static field shared by all instances.
 */
package top.callalin.init;

import top.callalin.api.ApiService;
import top.callalin.api.LogService;

public final class AppStarterInjector {

  public static void injectApiService(
      AppStarter instance,
      ApiService apiService) {
    instance.setApiService(apiService);
  }

  public static void injectCollectService(
      AppStarter instance,
      LogService collectService) {
    instance.setCollectService(collectService);
  }
}
