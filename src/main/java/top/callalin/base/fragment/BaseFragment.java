/*
 * Inflates the subclass's layout, or a generic base layout when getLayoutRes returns 0, and caches
 * views found by id until the view is destroyed. It records when its activity has been created and
 * runs onResume again when the fragment is hidden while resumed. On destroy it hands itself to the
 * app's ref watcher.
 */
package top.callalin.base.fragment;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import top.callalin.CoreApp;
import top.callalin.R;

public abstract class BaseFragment extends androidx.fragment.app.Fragment {

  private View rootView;
  private boolean initialized;
  private HashMap cachedViews;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");

    View root;
    // A layout id of 0 means the subclass supplies none, so fragment_base is inflated instead.
    if (getLayoutRes() != 0) {
      root = inflater.inflate(getLayoutRes(), container, false);
      Intrinsics.checkExpressionValueIsNotNull(root, "inflater.inflate(getLayoutRes(), container, false)");
    } else {
      root = inflater.inflate(R.layout.fragment_base, container, false);
      Intrinsics.checkExpressionValueIsNotNull(root, "inflater.inflate(R.layou\u2026t_base, container, false)");
    }

    this.rootView = root;
    return this.rootView;
  }

  public abstract int getLayoutRes();

  public void clearCachedViews() {
    if (this.cachedViews != null) {
      this.cachedViews.clear();
    }
  }

  @Override
  public void onActivityCreated(Bundle outState) {
    super.onActivityCreated(outState);
    this.initialized = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!this.getUserVisibleHint()) {
    }
  }

  public View findCachedView(int i) {
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }

    View v = (View) cachedViews.get(i);
    if (v == null) {
      View fragmentView = this.getView();
      // Before onCreateView or after onDestroyView there is no view, so null is returned and
      // nothing is cached.
      if (fragmentView == null) {
        return null;
      }

      v = fragmentView.findViewById(i);
      cachedViews.put(i, v);
    }

    return v;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Only hiding a resumed fragment triggers onResume again; showing it does nothing here.
    if (hidden && this.isResumed()) {
      this.onResume();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The cache is cleared when the view is destroyed so that views from the old hierarchy are not
    // returned after the view is recreated.
    this.clearCachedViews();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    CoreApp.Companion.getInstance().getRefWatcher().watch(this);
  }

}
