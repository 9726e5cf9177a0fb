package top.callalin.base.activity;

import a.c.b.g;

import android.view.View;

import java.util.HashMap;

import javax.inject.Inject;

import top.callalin.analytics.AnalyticsDispatcher;

/**
 * Base for injected activities; its fields are public so ActivityInjector can assign them.
 */
public abstract class InjectableActivity extends androidx.appcompat.app.c_2
    implements dagger.android.support.b_2 {

  @Inject
  public AnalyticsDispatcher appDependencies;

  @Inject
  public dagger.android.c_2<androidx.fragment.app.c_2> fragmentInjector;

  private HashMap cachedViews;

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
  public dagger.android.b_2<androidx.fragment.app.c_2> l_() {
    dagger.android.c_2<androidx.fragment.app.c_2> injector = this.fragmentInjector;
    if (injector == null) {
      g.b("fragmentDispatchingAndroidInjector");
    }

    return (dagger.android.b_2) injector;
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.afterResume();
  }

  protected final void afterResume() {

  }
}
