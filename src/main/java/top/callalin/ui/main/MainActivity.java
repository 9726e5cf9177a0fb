/*
 * Hosts the main screen with bottom tabs. onCreate builds a BottomTabHelper over the support
 * FragmentManager, the bottom navigation view and the content container, and shows tab
 * currentPosition. The activity is also the tab-change listener and sets the toolbar title from
 * it. The selected position is saved in the instance state, restored from it, and can be
 * overridden by a "position" extra on a new intent. Between onCreate and onDestroy it is
 * registered on EventBus, and it opens the login screen when a LoginRequiredEvent arrives.
 */
package top.callalin.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.callalin.R;
import top.callalin.base.activity.ToolbarActivity;
import top.callalin.di.Injectable;
import top.callalin.event.AuthState;
import top.callalin.ui.login.LoginActivity;

public final class MainActivity extends ToolbarActivity implements Injectable,
        BottomTabHelper.OnTabChangeListener {
  private BottomTabHelper tabHelper;
  private int currentPosition;
  /**
   * Created on first use by findCachedView and maps a view id to its view.
   */
  private HashMap<Integer, View> viewCache;

  @Override
  public int getContentLayoutRes() {
    return R.layout.main;
  }

  /**
   * Returns the cached view when present, otherwise calls findViewById and stores the result. A
   * null result is also stored, but because get then returns null again, such ids are looked up
   * anew on every call.
   */
  @Override
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  /**
   *  [name] tab的标题
   */
  @Override
  public void onTabChanged(int position, String name) {
    currentPosition = position;
    // Tab 0 shows the app name rather than its own tab title, and only the other tabs call
    // updateToolbar.
    if (position == 0) {
      setTitle(R.string.app_name);
    } else {
      setTitle(name);
      updateToolbar();
    }
  }

  @Subscribe
  public final void onBusEvent(AuthState busEvent) {
    if (busEvent instanceof AuthState.LoginRequiredEvent) {
      startActivity(new Intent(this, LoginActivity.class));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentManager manager = getSupportFragmentManager();
    AHBottomNavigation bottomNavigation = (AHBottomNavigation) findCachedView(R.id.bottom_navigation);
    tabHelper = new BottomTabHelper(manager, bottomNavigation, R.id.content, this);
    // currentPosition is still its default 0 here, because Android calls onRestoreInstanceState
    // after onCreate. A saved tab is therefore switched to only later, in that method.
    tabHelper.setupTabs(currentPosition);

    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A null intent or a missing extra selects tab 0.
    int position = intent == null ? 0 : intent.getIntExtra("position", 0);
    // selectTab swaps the fragments, while setCurrentItem on the next line moves the highlight in
    // the navigation bar. Both are needed to keep the two in step.
    BottomTabHelper.selectTab(tabHelper, position, null, 2, null);
    ((AHBottomNavigation) findCachedView(R.id.bottom_navigation)).setCurrentItem(position);
    currentPosition = position;
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // getInt returns 0 when the key is absent, so the first tab is the fallback.
    currentPosition = savedInstanceState == null ? 0 : savedInstanceState.getInt("current_position");
    BottomTabHelper.selectTab(tabHelper, currentPosition, null, 2, null);
    ((AHBottomNavigation) findCachedView(R.id.bottom_navigation)).setCurrentItem(currentPosition);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // This key must match the one read in onRestoreInstanceState.
    outState.putInt("current_position", currentPosition);
  }

}
