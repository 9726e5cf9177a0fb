/*
 * Keeps three bottom-navigation tabs (home, help, mine) and one lazily created fragment per tab,
 * all inside a single container view. setupTabs must be called first. It registers the tab items
 * and the click listener, fills the slot list, reuses fragments the FragmentManager already holds
 * under their position tags, and shows the default tab. A click then flows through selectTab into
 * switchTo, which hides the previous slot's fragment and shows or adds the new one. After that the
 * listener is told the position and the tab's title. currentPosition is the only state shared
 * between setup and later switches.
 */
package top.callalin.ui.main;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;
import top.callalin.CoreApp;
import top.callalin.R;

public final class BottomTabHelper {

  public static final Companion Companion = new Companion();

  public static final class Companion {
    private Companion() {
    }
  }

  /**
   * View id that every tab fragment is added into. It is paired with the tag "ROOT_FRAGMENT_" plus
   * the position.
   */
  private final int containerId;

  /**
   * 当前tab页
   */
  private int currentPosition;
  private final TabFragmentFactory fragmentFactory;
  private final AHBottomNavigation bottomNavigation;
  private final FragmentManager fragmentManager;
  /**
   * Indexed by tab position, with null where a fragment has not yet been created or restored. The
   * list starts empty and only restoreFragments fills it, so showing or hiding a tab before
   * setupTabs would go out of bounds.
   */
  private final ArrayList<Fragment> fragments;
  private final OnTabChangeListener onTabChangeListener;

  public BottomTabHelper(FragmentManager fragmentManager, AHBottomNavigation bottomNavigation, int containerId, 
                         OnTabChangeListener onTabChangeListener) {
    super();
    this.fragmentManager = fragmentManager;
    this.bottomNavigation = bottomNavigation;
    this.containerId = containerId;
    this.onTabChangeListener = onTabChangeListener;
    this.fragments = new ArrayList<>(3);
    this.fragmentFactory = new TabFragmentFactory();
  }

  /**
   * Static accessor used by the anonymous click listener in setupTabs to reach the private
   * listener field.
   */
  public static final OnTabChangeListener getOnTabChangeListener(BottomTabHelper helper) {
    return helper.onTabChangeListener;
  }

  public static final AHBottomNavigation getBottomNavigation(BottomTabHelper helper) {
    return helper.bottomNavigation;
  }

  /**
   * Bit 2 of defaultsMask discards args. For example, mask 2 passes null to switchTo, while mask 0
   * passes args through. The marker parameter is not read.
   */
  public static void selectTab(BottomTabHelper helper, int position, Bundle args, int defaultsMask, Object marker) {
    if ((defaultsMask & 2) != 0) {
      args = (Bundle)null;
    }
    helper.switchTo(position, args);
  }

  /**
   * Slots whose fragment was never created are skipped. An IllegalStateException from the
   * transaction is only printed, and onHiddenChanged(false) still runs.
   */
  private final void hideFragment(int position) {
    Fragment found = (Fragment)this.fragments.get(position);
    if (found != null) {
      Fragment it = found;
      try {
        this.fragmentManager.beginTransaction().hide(it).commit();
      } catch (IllegalStateException exception) {
        exception.printStackTrace();
      }

      it.onHiddenChanged(false);
    }

  }

  /**
   * Looks up the slot, and on a null entry asks the factory for a new fragment and stores it.
   * Later calls for that position therefore return the same instance. The position must lie within
   * the list filled by restoreFragments.
   */
  private final Fragment getOrCreateFragment(int position) {
    Object fragment = this.fragments.get(position);
    if (fragment == null) {
      Fragment created = this.fragmentFactory.createFragment(position);
      this.fragments.set(position, created);
      fragment = (Fragment)created;
    }

    return (Fragment)fragment;
  }

  /**
   * Appends four null slots (positions 0 to 3) and then fills any slot whose tagged fragment the
   * FragmentManager already knows, such as after the activity is recreated. Without this,
   * showFragment would add a second copy of a fragment that is already attached.
   */
  private final void restoreFragments(FragmentManager fragmentManager) {
    int last = 3;
    int index = 0;

    for(int slot = index; slot <= last; ++slot) {
      this.fragments.add(slot, (Fragment)null);
    }

    List<Fragment> existing = fragmentManager.getFragments();
    // On a fresh start the manager holds no fragments, so the tag lookups are skipped and all
    // slots stay null.
    if (!((Collection)existing).isEmpty()) {
      last = 3;
      if (last >= index) {
        while(true) {
          Fragment restored = fragmentManager.findFragmentByTag("ROOT_FRAGMENT_" + index);
          if (restored != null) {
            this.fragments.set(index, restored);
          }

          if (index == last) {
            break;
          }

          ++index;
        }
      }
    }

  }

  /**
   * Creates the fragment if needed. An already added but hidden fragment is shown instead. An
   * IllegalStateException from that show is swallowed without output. onHiddenChanged(true) runs
   * in every branch, even when the fragment was already visible.
   */
  private final void showFragment(int position, Bundle args) {
    final Fragment fragment = this.getOrCreateFragment(position);
    // When isAdded() is false, the given args are merged into any existing arguments. Keys in args
    // replace keys of the same name. The fragment is then added to containerId under its position
    // tag.
    if (!fragment.isAdded()) {
      Bundle existingArgs = fragment.getArguments();
      Bundle bundle;
      if (existingArgs != null) {
        Bundle fragmentArgs = (Bundle)existingArgs;
        if (args != null) {
          fragmentArgs.putAll(args);
        }

        bundle = fragmentArgs;
      } else {
        // With no earlier arguments, the caller's args become the arguments as they are, possibly
        // null.
        bundle = args;
      }

      fragment.setArguments(bundle);
      try {
        this.fragmentManager.beginTransaction().add(this.containerId, fragment, "ROOT_FRAGMENT_" + position).commit();
      } catch (IllegalStateException exception) {
        exception.printStackTrace();
      }
    } else if (fragment.isHidden()) {
      try {
        this.fragmentManager.beginTransaction().show(fragment).commit();
      } catch (IllegalStateException ignored) {
      }
    }

    fragment.onHiddenChanged(true);
  }

  /**
   * Items are added in the order home, help, mine, so their positions 0, 1 and 2 match the cases
   * in TabFragmentFactory. restoreFragments must run before showFragment, because showFragment
   * reads and writes the slot list it creates.
   */
  public final void setupTabs(int defaultPosition) {
    
    AHBottomNavigationItem homeTab = new AHBottomNavigationItem(R.string.tab_home, 0, R.mipmap.nav_home_red, R.mipmap.nav_home_gray);
    AHBottomNavigationItem helpTab = new AHBottomNavigationItem(R.string.tab_help, 0, R.mipmap.nav_help_red, R.mipmap.nav_help_gray);
    AHBottomNavigationItem mineTab = new AHBottomNavigationItem(R.string.tab_mine, 0, R.mipmap.nav_mine_red, R.mipmap.nav_mine_gray);

    bottomNavigation.addItem(homeTab);
    bottomNavigation.addItem(helpTab);
    bottomNavigation.addItem(mineTab);

    bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
    bottomNavigation.setBehaviorTranslationEnabled(false);
    bottomNavigation.setOnTabSelectedListener((AHBottomNavigation.OnTabSelectedListener) (new AHBottomNavigation.OnTabSelectedListener() {
      @Override
      public final boolean onTabSelected(int clickedPosition, boolean wasSelected) {
        Timber.d("clicked position is " + clickedPosition + ", was selected is " + wasSelected);
        // Mask 2 makes selectTab drop the args, so a click never passes arguments to the fragment.
        BottomTabHelper.selectTab(BottomTabHelper.this, clickedPosition, (Bundle)null, 2, (Object)null);
        BottomTabHelper.OnTabChangeListener listener = getOnTabChangeListener(BottomTabHelper.this);

        /**
         * tab的标题, 底部:首页, 帮助, 我的
         */
        String title = getBottomNavigation(BottomTabHelper.this).getItem(clickedPosition).getTitle((Context) CoreApp.Companion.getInstance());

        // The listener gets the title text of the clicked item, resolved through the application
        // context, together with its position.
        listener.onTabChanged(clickedPosition, title);
        return true;
      }
    }));

    this.restoreFragments(this.fragmentManager);
    this.showFragment(defaultPosition, (Bundle) null);
    this.currentPosition = defaultPosition;
  }

  /**
   * Does nothing except record the position when it equals the current one, so a second tap on the
   * active tab does not re-show it. For example, with current 0, switchTo(2, null) hides slot 0,
   * shows or adds slot 2, and sets current to 2.
   */
  public final void switchTo(int position, Bundle args) {
    int previous = this.currentPosition;
    if (position != previous) {
      this.hideFragment(previous);
      this.showFragment(position, args);
    }
    

    currentPosition = position;
  }

  /**
   * Called after each tab click with the clicked position and the tab's display title.
   */
  public interface OnTabChangeListener {
    void onTabChanged(int position, String name);
  }
}
