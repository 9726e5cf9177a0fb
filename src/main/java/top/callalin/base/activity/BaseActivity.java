/*
 * Base activity that applies the light theme before the window is built and sets dark status bar
 * mode after creation. It maps the toolbar home item to back navigation and keeps its own lazy
 * cache of views looked up by id.
 */
package top.callalin.base.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import java.util.HashMap;

import top.callalin.R;
import top.callalin.prefs.StatusBarUtils;

public abstract class BaseActivity extends InjectableActivity {

  private HashMap cachedViews;

  @Override
  public View findCachedView(int i) {
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }

    // An id that finds no view is stored as null, so the next call looks it up again.
    View v = (View) cachedViews.get(Integer.valueOf(i));
    if (v == null) {
      v = this.findViewById(i);
      cachedViews.put(i, v);
    }

    return v;
  }

  public void applyTheme() {
    setTheme(R.style.AppTheme_Light);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // setTheme only takes effect before super.onCreate builds the window decor, so this order is
    // required.
    applyTheme();
    super.onCreate(savedInstanceState);
    StatusBarUtils.INSTANCE.setStatusBarDarkMode(this, true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean itemHandled;
    Integer itemId;
    if (item != null) {
      itemId = item.getItemId();
    } else {
      itemId = null;
    }

    // The up arrow reports android.R.id.home and is handled as back; a null item or any other id
    // goes to the superclass.
    if (itemId != null && itemId.intValue() == android.R.id.home) {
      this.onBackPressed();
      itemHandled = true;
    } else {
      itemHandled = super.onOptionsItemSelected(item);
    }

    return itemHandled;
  }
}
