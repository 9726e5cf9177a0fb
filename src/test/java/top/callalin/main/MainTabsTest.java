/*
 * Checks that the main screen's three bottom tabs show the matching fragment and toolbar title,
 * and that a login-required event opens the login screen. shownTab and toolbarTitle are
 * package-level helpers that BottomTabHelperTest reuses. shownTab looks up each tab's fragment by
 * its "ROOT_FRAGMENT_" tag and asserts that only the requested one is visible. The test runs on an
 * ActivityController so the activity can be shut down in finally.
 */
package top.callalin.main;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.event.AuthState;
import top.callalin.ui.help.HelpFragment;
import top.callalin.ui.home.HomeFragment;
import top.callalin.ui.login.LoginActivity;
import top.callalin.ui.main.MainActivity;
import top.callalin.ui.mine.MineFragment;

import static org.junit.Assert.*;
import static top.callalin.AppTestSupport.*;

@RunWith(ServerRunner.class)
public class MainTabsTest {

    /** The tab's root fragment, asserted to be the only one shown. */
    static Fragment shownTab(MainActivity main, int position) {
        FragmentManager fm = main.getSupportFragmentManager();
        // Three tabs, positions 0 to 2. A tab never visited has no fragment yet, so null passes as
        // not shown.
        for (int i = 0; i < 3; i++) {
            Fragment f = fm.findFragmentByTag("ROOT_FRAGMENT_" + i);
            if (i == position) {
                // Being added and not hidden is not enough; the fragment's view must also be shown
                // on screen.
                assertTrue("tab " + i + " shown", f != null && f.isAdded() && !f.isHidden() && f.getView().isShown());
            } else {
                assertTrue("tab " + i + " not shown", f == null || f.isHidden());
            }
        }
        return fm.findFragmentByTag("ROOT_FRAGMENT_" + position);
    }

    static String toolbarTitle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void bottomTabsSwitchFragmentsAndTitleAndLoginEventOpensLogin() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        try {
            ViewGroup nav = main.findViewById(R.id.bottom_navigation);
            // The order of the labels fixes which child index each click below selects.
            assertEquals(Arrays.asList("Home", "Help", "Mine"), texts(nav));
            assertTrue(shownTab(main, 0) instanceof HomeFragment);
            assertEquals("Callalin", toolbarTitle(main));

            nav.getChildAt(1).performClick();
            settle();
            assertTrue(shownTab(main, 1) instanceof HelpFragment);
            assertEquals("Help", toolbarTitle(main));

            nav.getChildAt(2).performClick();
            settle();
            assertTrue(shownTab(main, 2) instanceof MineFragment);
            assertEquals("Mine", toolbarTitle(main));

            nav.getChildAt(0).performClick();
            settle();
            assertTrue(shownTab(main, 0) instanceof HomeFragment);
            assertEquals("Callalin", toolbarTitle(main));

            EventBus.getDefault().post(AuthState.LoginRequiredEvent.INSTANCE);
            // The started intent is read right after the post, without settling the looper.
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
