/*
 * Opens MainActivity, taps the second bottom-navigation item and finds the tab's root fragment by
 * the tag ROOT_FRAGMENT_1. It checks that the progress bar shows at first and is gone after the
 * main looper's clock has moved one second. It then checks that a single WebFragment is the tab's
 * only child fragment, that its view sits in web_container, and that its WebView was asked to load
 * the help page. The activity controller is torn down in finally, so the activity ends even when
 * an assertion fails.
 */
package top.callalin.help;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.base.web.WebFragment;
import top.callalin.ui.main.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static top.callalin.AppTestSupport.*;

@RunWith(ServerRunner.class)
public class HelpTabTest {

    @Test
    public void helpTabLoadsHelpPageInEmbeddedWebFragment() {
        // The controller is kept, not only the activity, so the finally block can run the activity
        // down through pause, stop and destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity main = controller.get();
            ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
            // Lets the fragment switch and any pending replies run on the main looper.
            settle();
            Fragment help = main.getSupportFragmentManager().findFragmentByTag("ROOT_FRAGMENT_1");
            View progress = help.getView().findViewById(R.id.progressBar);
            assertEquals(View.VISIBLE, progress.getVisibility());
            // The page is put in shortly after layout, and loaded shortly after that.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals(1, help.getChildFragmentManager().getFragments().size());
            WebFragment web = (WebFragment) help.getChildFragmentManager().getFragments().get(0);
            // The web fragment's root view must hang directly under web_container.
            assertSame(help.getView().findViewById(R.id.web_container), web.getView().getParent());
            WebView webView = findWebView(web.getView());
            // The Robolectric WebView shadow records the last URL passed to loadUrl; nothing is
            // fetched.
            assertEquals("http://app-host.example/static/vietnam/help.html", shadowOf(webView).getLastLoadedUrl());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
