/*
 * Maps a tab position to a new fragment: 1 gives help, 2 gives mine, and 0, 3 or any other value
 * gives home. Every call builds a new instance, and BottomTabHelper caches it per slot.
 */
package top.callalin.ui.main;

import androidx.fragment.app.Fragment;

import top.callalin.ui.help.HelpFragment;
import top.callalin.ui.home.HomeFragment;
import top.callalin.ui.mine.MineFragment;

public final class TabFragmentFactory {
  public Fragment createFragment(int position) {
    switch (position) {
      case 1: 
        return (Fragment) (new HelpFragment());
      case 2: 
        return (Fragment)(new MineFragment());
      case 3: 
        return this.createHomeFragment();
      case 0: 
      default: 
        return (Fragment) (new HomeFragment());
    }
  }

  private final Fragment createHomeFragment() {
    return (Fragment) (new HomeFragment());
  }
}
