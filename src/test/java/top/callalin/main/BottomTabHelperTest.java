/*
 * Checks how the main screen's bottom navigation manages its tab fragments across clicks, activity
 * recreation and new intents. Each tab's fragment is found by the tag "ROOT_FRAGMENT_" plus its
 * position, and shownTab from MainTabsTest asserts that only that tab is visible. rootFragments
 * counts the fragments carrying such tags, so a duplicate created on recreation would push the
 * count above three. The activity is driven through an ActivityController, which the test shuts
 * down in finally.
 */
package top.callalin.main;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.ui.main.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static top.callalin.AppTestSupport.*;
import static top.callalin.main.MainTabsTest.shownTab;
import static top.callalin.main.MainTabsTest.toolbarTitle;

@RunWith(ServerRunner.class)
public class BottomTabHelperTest {

    private static ViewGroup nav(MainActivity main) {
        return main.findViewById(R.id.bottom_navigation);
    }

    private static long rootFragments(MainActivity main) {
        // Untagged fragments have a null tag, hence the null check before the prefix test.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getTag() != null && f.getTag().startsWith("ROOT_FRAGMENT_")).count();
    }

    @Test
    public void tabsAreReusedKeptAcrossRecreationAndFollowThePositionExtra() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity main = controller.get();
            // Re-selecting the current tab changes nothing; a revisited tab keeps its fragment.
            nav(main).getChildAt(0).performClick();
            settle();
            Fragment home = shownTab(main, 0);
            nav(main).getChildAt(1).performClick();
            settle();
            Fragment help = shownTab(main, 1);
            nav(main).getChildAt(0).performClick();
            settle();
            nav(main).getChildAt(1).performClick();
            settle();
            // The same instance, not an equal one: switching back reuses the kept fragment instead
            // of creating a new one.
            assertSame(help, shownTab(main, 1));
            assertSame(home, main.getSupportFragmentManager().findFragmentByTag("ROOT_FRAGMENT_0"));
            nav(main).getChildAt(2).performClick();
            settle();
            // One fragment per visited tab, three in all.
            assertEquals(3, rootFragments(main));

            // Recreation keeps the tab, without adding a second fragment under a restored tag.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            controller.recreate();
            settle();
            // recreate() replaces the activity, so the old reference must not be used after it.
            main = controller.get();
            shownTab(main, 2);
            assertEquals(3, rootFragments(main));
            assertTrue(nav(main).getChildAt(2).isSelected());
            assertEquals("Mine", toolbarTitle(main));

            // A new intent selects the tab of its "position" extra, tab 0 without one.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
            // Copies the base intent so that it stays without the extra for the later check of the
            // default tab.
            controller.newIntent(new Intent(intent).putExtra("position", 1));
            settle();
            shownTab(main, 1);
            assertTrue(nav(main).getChildAt(1).isSelected());
            assertEquals("Help", toolbarTitle(main));
            controller.newIntent(intent);
            settle();
            shownTab(main, 0);
            assertEquals("Callalin", toolbarTitle(main));
        } finally {
            // Takes the activity through its shutdown callbacks even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
