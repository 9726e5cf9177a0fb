/*
 * Hosts a LoginFragment in a fragment-container activity and keeps a lazily created map from view
 * id to found view, so repeated lookups of one id skip findViewById.
 */
package top.callalin.ui.login;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import top.callalin.base.activity.FragmentContainerActivity;
import top.callalin.di.Injectable;

public final class LoginActivity extends FragmentContainerActivity  implements Injectable {
  private HashMap viewCache;

  @Override
  public LoginFragment createFragment() {
    return new LoginFragment();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View findCachedView(int i) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(i);
    // A null result is stored too, so an id that finds no view is searched again on each call.
    if (view == null) {
      view = findViewById(i);
      viewCache.put(i, view);
    }
    return view;
  }

}
