/*
 * Root activity that holds the Dagger-injected analytics dispatcher and fragment injector, and
 * hands that injector to support fragments that request it. ActivityInjector fills its fields;
 * nothing in this class triggers injection itself.
 */
package top.callalin.base.activity;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import java.util.HashMap;

import javax.inject.Inject;

import top.callalin.analytics.AnalyticsDispatcher;

public abstract class InjectableActivity extends androidx.appcompat.app.AppCompatActivity
    implements dagger.android.support.HasSupportFragmentInjector {

  @Inject
  public AnalyticsDispatcher analyticsDispatcher;

  @Inject
  public dagger.android.DispatchingAndroidInjector<androidx.fragment.app.Fragment> fragmentInjector;

  private HashMap cachedViews;

  /**
   * Lazy id-to-view cache; an id that finds no view is cached as null and looked up again on the
   * next call.
   */
  public View findCachedView(int i) {
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }

    View v = (View) cachedViews.get(i);
    if (v == null) {
      v = this.findViewById(i);
      cachedViews.put(i, v);
    }

    return v;
  }

  @Override
  public dagger.android.AndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
    dagger.android.DispatchingAndroidInjector<androidx.fragment.app.Fragment> injector = this.fragmentInjector;
    if (injector == null) {
      // Fails fast with an uninitialized-property error if injection has not run before a fragment
      // asks for its injector.
      Intrinsics.throwUninitializedPropertyAccessException("fragmentDispatchingAndroidInjector");
    }

    return (dagger.android.AndroidInjector) injector;
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.afterResume();
  }

  protected final void afterResume() {

  }
}
