/*
 * Checks the home carousel against the stub server's six banners and the list rows under it.
 * page() moves the pager and returns the page view that fills the viewport, and answers() reads
 * back the log messages tagged Answers. Clicks on an H5 banner, a login-only banner while logged
 * out, a bounty banner and a list row are each checked for the activity they start and for whether
 * a log entry was added. Last, a refresh with the same banner set must keep the carousel's current
 * page view and position.
 */
package top.callalin.home;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.base.web.WebActivity;
import top.callalin.entities.Bounty;
import top.callalin.ui.bounty.BountyDetailActivity;
import top.callalin.ui.home.HomeFragment;
import top.callalin.ui.login.LoginActivity;
import top.callalin.ui.main.MainActivity;
import top.callalin.view.banner.Banner;

import static org.junit.Assert.*;
import static top.callalin.AppTestSupport.*;

/** Job 5: the banner carousel in the home list's header. */
@RunWith(ServerRunner.class)
public class HomeBannerTest {

    static List<String> answers() {
        List<String> out = new ArrayList<>();
        // Messages come back in logging order, so the last one is the newest.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) out.add(item.msg);
        return out;
    }

    /** The carousel page at position, as the user sees it once swiped there. */
    static View page(ViewPager pager, int position) {
        // Jumps without animation, and settle lets the layout scroll the pager there.
        pager.setCurrentItem(position, false);
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page filling the viewport is the child whose left edge equals the pager's scroll
            // offset; any other child is an offscreen page.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("page " + position + " not shown");
    }

    @Test
    public void bannerAndListClicksOpenTheirTargetsAndAreLogged() throws Exception {
        HomeFragment home = HomeListTest.home(launch(MainActivity.class));
        waitUntil(() -> home.getAdapter().getData().size() == 10);
        ViewPager pager = ((Banner) home.getView().findViewById(R.id.banner)).getViewPager();
        waitUntil(() -> pager.getAdapter().getCount() == 6);

        page(pager, 0).performClick(); // H5 link
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example.com/spring-event", web.getStringExtra("url"));
        assertEquals("BannerClick {url=https://news.example.com/spring-event}", answers().get(answers().size() - 1));

        int logged = answers().size();
        page(pager, 1).performClick(); // bounty banner that needs login, logged out
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // An unchanged count means the logged-out tap on a login-only banner logs nothing.
        assertEquals(logged, answers().size());

        page(pager, 3).performClick(); // bounty banner: its detail
        Intent detail = nextStarted();
        assertEquals(BountyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", ((Bounty) detail.getSerializableExtra("bounty")).getId());
        // Null here shows the banner tap started exactly one activity.
        assertNull(nextStarted());

        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        // Row 0 is the banner header, so position 2 is the second bounty, id 1002.
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // header is row 0
        assertEquals("1002", ((Bounty) nextStarted().getSerializableExtra("bounty")).getId());
        assertEquals("ListItemClick {bounty_name=小橙信用借}", answers().get(answers().size() - 1));

        // a reload with the same banner set leaves the carousel as it is
        View shownPage = page(pager, 2);
        // The refresh is detected by the state object being replaced, which is compared by
        // identity.
        Object before = home.getViewModel().getState().getValue();
        HomeListTest.refresh(home);
        waitUntil(() -> home.getViewModel().getState().getValue() != before);
        // A rebuild by Banner.update would detach the old page views and reset the pager to page
        // 0, so the same view still attached at position 2 shows the carousel was left alone.
        assertSame(pager, shownPage.getParent());
        assertEquals(2, pager.getCurrentItem());
    }
}
