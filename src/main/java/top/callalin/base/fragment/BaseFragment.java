package top.callalin.base.fragment;

import a.c.b.g;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import top.callalin.CoreApp;
import top.callalin.R;

public abstract class BaseFragment extends androidx.fragment.app.c_2 {

  private View rootView;
  private boolean initialized;
  private HashMap cachedViews;

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    g.b(inflater, "inflater");

    View root;
    // A layout id of 0 falls back to fragment_base, so subclasses may leave out their own layout.
    if (getLayoutRes2() != 0) {
      root = inflater.inflate(getLayoutRes2(), container, false);
      g.a(root, "inflater.inflate(getLayoutRes(), container, false)");
    } else {
      root = inflater.inflate(R.layout.fragment_base, container, false);
      g.a(root, "inflater.inflate(R.layou\u2026t_base, container, false)");
    }

    this.rootView = root;
    return this.rootView;
  }

  public abstract int getLayoutRes2();

  public void clearCachedViews() {
    if (this.cachedViews != null) {
      this.cachedViews.clear();
    }
  }

  @Override
  public void h(Bundle outState) {
    super.h(outState);
    this.initialized = true;
  }

  @Override
  public void x() {
    super.x();
    if (!this.u()) {
    }
  }

  public View findCachedView(int i) {
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }

    View v = (View) cachedViews.get(i);
    if (v == null) {
      // With no fragment view, null is returned and nothing is cached.
      View fragmentView = this.v();
      if (fragmentView == null) {
        return null;
      }

      v = fragmentView.findViewById(i);
      cachedViews.put(i, v);
    }

    return v;
  }

  @Override
  public void d(boolean hidden) {
    super.d(hidden);
    if (hidden && this.q()) {
      this.x();
    }

  }

  @Override
  public void A() {
    super.A();
    // Emptying the cache makes later lookups search the current view again.
    this.clearCachedViews();
  }

  @Override
  public void B() {
    super.B();
    // Every fragment is handed to the app's ref watcher at this point.
    CoreApp.Companion.getInstance().getRefWatcher().a(this);
  }

}
