/*
 * Static setters that fill the two injected fields of InjectableActivity. They must run before
 * anything calls supportFragmentInjector, which throws while fragmentInjector is still null.
 */
package top.callalin.base.activity;

import top.callalin.analytics.AnalyticsDispatcher;

public final class ActivityInjector {

  public static void injectFragmentInjector(InjectableActivity injectableActivity,
      dagger.android.DispatchingAndroidInjector<androidx.fragment.app.Fragment> fragmentInjector) {
    injectableActivity.fragmentInjector = fragmentInjector;
  }

  public static void injectAnalyticsDispatcher(InjectableActivity injectableActivity, AnalyticsDispatcher analyticsDispatcher) {
    injectableActivity.analyticsDispatcher = analyticsDispatcher;
  }
}
