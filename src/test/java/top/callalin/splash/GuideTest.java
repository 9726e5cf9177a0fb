/*
 * Checks the first-run guide, a five-page ViewPager. It ends either when the image on the fourth
 * page is tapped or when the fifth page is reached. Either way it clears "is_first_open" in
 * LocalStorage and starts MainActivity. The first test then shows that once the flag is cleared
 * and the storage permission granted, SplashActivity goes straight to MainActivity.
 */
package top.callalin.splash;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.prefs.LocalStorage;
import top.callalin.ui.main.MainActivity;
import top.callalin.ui.splash.GuideActivity;
import top.callalin.ui.splash.SplashActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static top.callalin.AppTestSupport.*;

@RunWith(ServerRunner.class)
public class GuideTest {

    @Test
    public void lastImageTapEndsGuideAndLaterStartSkipsIt() {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Read with a default of true, so the check passes whether the flag is unset or still true
        // before the guide ends.
        assertTrue(LocalStorage.getBoolean("is_first_open", true));

        // The fourth page is an image; tapping it ends the guide.
        pager.setCurrentItem(3, false);
        // The jump is made without animation; settle() lets the pager attach and lay out the pages
        // around the new current item.
        settle();
        View last = null;
        // Several neighbouring pages are attached at once. Exactly one of them may have a click
        // listener, and it must be an ImageView.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                assertNull("only the last image is tappable", last);
                last = pager.getChildAt(i);
            }
        }
        assertTrue(last instanceof ImageView);
        last.performClick();
        assertFalse(LocalStorage.getBoolean("is_first_open", true));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A later start goes from the splash straight to the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(SplashActivity.class);
        AtomicReference<Intent> next = new AtomicReference<>();
        // The splash starts its next screen after a delay, so this polls. compareAndSet keeps the
        // first start found, so a later poll that returns null cannot overwrite it.
        waitUntil(() -> {
            next.compareAndSet(null, nextStarted());
            return next.get() != null;
        });
        assertEquals(MainActivity.class.getName(), next.get().getComponent().getClassName());
    }

    @Test
    public void swipingOntoTheBlankPageEndsGuide() {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(3, false);
        settle();
        // Reaching the fourth page by itself starts nothing; only the fifth page ends the guide.
        assertNull(nextStarted());
        pager.setCurrentItem(4, false);
        settle();
        assertFalse(LocalStorage.getBoolean("is_first_open", true));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
