package top.callalin.base.activity;

import top.callalin.analytics.AnalyticsDispatcher;

/**
 * Assigns InjectableActivity fields directly; both must run before the fields are read.
 */
public final class ActivityInjector {

  public static void injectFragmentInjector(InjectableActivity injectableActivity,
      dagger.android.c_2<androidx.fragment.app.c_2> fragmentInjector) {
    injectableActivity.fragmentInjector = fragmentInjector;
  }

  public static void injectAppDependencies(InjectableActivity injectableActivity, AnalyticsDispatcher appDependencies) {
    injectableActivity.appDependencies = appDependencies;
  }
}
