/*
 * Exercises HomeFragment's list against the stub server: paging until an empty page, pull to
 * refresh, the offline error view and retry, the empty, failed load-more and failed refresh
 * states, and containsAllItems. It also covers BaseListFragment itself through UnpagedList, a
 * subclass with paging turned off. Helpers find the home fragment, scroll to the list end so the
 * load-more row binds, call the refresh listener directly, and take the network away and give it
 * back through the shadow ConnectivityManager. The network steps depend on order: setOnline(false)
 * must come before the matching setOnline(true).
 */
package top.callalin.home;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.base.fragment.BaseListFragment;
import top.callalin.entities.Bounty;
import top.callalin.ui.home.BountyAdapter;
import top.callalin.ui.home.HomeFragment;
import top.callalin.ui.main.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static top.callalin.AppTestSupport.*;

/** Job 4: the home list, its paging and its loading/error/empty states. */
@RunWith(ServerRunner.class)
public class HomeListTest {
    /**
     * Static, so it holds across tests. It is saved when going offline and given back when going
     * online; before any setOnline(false) it is null, so setOnline(true) would leave the app
     * offline.
     */
    private static NetworkInfo network;

    public static HomeFragment home(MainActivity activity) {
        // Returns the first HomeFragment among the activity's fragments and fails the test when
        // there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no HomeFragment");
    }

    /** Shows the end of the list, which binds the load-more row. */
    static void scrollToEnd(HomeFragment home) {
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        // The last adapter position is the end of the list, where the load-more row is.
        list.scrollToPosition(home.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Pull to refresh: what the refresh layout calls on its listener. */
    static void refresh(HomeFragment home) throws Exception {
        // Reads SwipeRefreshLayout's private listener by reflection and calls onRefresh on it, as
        // a finished pull gesture would; the gesture itself is not played.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.getView().findViewById(R.id.swipe_refresh))).onRefresh();
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is saved only when going offline; two offline calls in a row would
        // save null the second time.
        if (!online) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    static boolean shown(Fragment home, int id) {
        View view = home.getView().findViewById(id);
        // isShown is false if the view or any of its ancestors is not visible, so a view inside a
        // hidden state layout counts as not shown.
        return view != null && view.isShown();
    }

    @Test
    public void listPagesUntilAnEmptyPageAndRefreshes() throws Exception {
        // The request count before launch, so only the requests made by this test are read below.
        int from = server().requests().size();
        HomeFragment home = home(launch(MainActivity.class));
        waitUntil(() -> home.getAdapter().getData().size() == 10);
        List<String> shown = texts(home.getView());
        // a non-loan row (name, description) and a loan row (amount, rate, bonus)
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Green Leaf 记账", "下载并注册即可领取赏金",
                "小橙信用借", "1,000~5,000", ">=0.05%", "Bonus: ¥50.00")));

        scrollToEnd(home);
        // Page 2 adds 2 rows for 12 in all; page 3 comes back empty, so the list ends and shows
        // the end text.
        waitUntil(() -> home.getAdapter().getData().size() == 12);
        scrollToEnd(home);
        waitUntil(() -> texts(home.getView()).contains("没有更多了"));
        assertEquals(12, home.getAdapter().getData().size());

        refresh(home);
        waitUntil(() -> home.getAdapter().getData().size() == 10);
        List<String> pages = new ArrayList<>();
        for (String r : server().requests().subList(from, server().requests().size())) {
            // Pulls the page number out of each list request of page size 10; for example, a
            // request with page=2 adds 2.
            if (r.contains("s/bounty/list") && r.contains("size=10")) pages.add(r.replaceAll(".*page=(\\d+).*", "$1"));
        }
        // still at the list end after the refresh, the load-more row may ask for page 2 again
        assertEquals(Arrays.asList("1", "2", "3", "1"), pages.subList(0, 4));
    }

    @Test
    public void offlineShowsErrorWithItsMessageAndRetryLoads() {
        // Offline before launch, so the very first load fails and the error view shows.
        setOnline(false);
        MainActivity activity = launch(MainActivity.class);
        HomeFragment home = home(activity);
        waitUntil(() -> shown(home, R.id.error_msg));
        assertTrue(texts(home.getView()).contains(activity.getString(R.string.error_no_connection)));

        setOnline(true);
        // The retry button loads again now that the network is back.
        home.getView().findViewById(R.id.retry_button).performClick();
        waitUntil(() -> home.getAdapter().getData().size() == 10);
        assertFalse(shown(home, R.id.error_msg));
        assertTrue(shown(home, R.id.recycler_view));
    }

    /** BaseMvvmListFragment/StateView: empty first page, failed load-more row, failed refresh over items. */
    @Test
    public void listStateRules() throws Exception {
        setOnline(false);
        MainActivity activity = launch(MainActivity.class);
        HomeFragment home = home(activity);
        waitUntil(() -> shown(home, R.id.error_msg));
        setOnline(true);
        Map<String, Object> pastTheEnd = new HashMap<>();
        pastTheEnd.put("page", 3);
        pastTheEnd.put("size", 10);
        // Asks for page 3 as if it were the first page; the stub has nothing there, so the empty
        // view shows instead of the error.
        home.getViewModel().load(pastTheEnd); // a first page that comes back empty
        waitUntil(() -> texts(home.getView()).contains("Nothing here yet"));
        assertFalse(shown(home, R.id.error_msg));

        // A refresh loads page 1 again, which replaces the empty view with 10 rows.
        refresh(home);
        waitUntil(() -> home.getAdapter().getData().size() == 10);
        assertFalse(texts(home.getView()).contains("Nothing here yet"));

        setOnline(false);
        // Offline while the load-more row binds, so the page-2 request fails and the row shows its
        // failure text.
        scrollToEnd(home);
        waitUntil(() -> texts(home.getView()).contains("加载失败，点击重试"));
        setOnline(true);
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        // The last child in view is the failed load-more row, and tapping it retries the page.
        list.getChildAt(list.getChildCount() - 1).performClick(); // the failed row retries
        waitUntil(() -> home.getAdapter().getData().size() == 12);

        setOnline(false);
        // A refresh that fails while rows are shown reports through a toast, keeps the 12 rows and
        // leaves the error view hidden.
        refresh(home);
        waitUntil(() -> ShadowToast.getLatestToast() != null && texts(ShadowToast.getLatestToast().getView())
                .contains(activity.getString(R.string.error_no_connection)));
        assertEquals(12, home.getAdapter().getData().size());
        assertFalse(shown(home, R.id.error_msg));
    }

    @Test
    public void containsAllItemsComparesAsMultisets() {
        HomeFragment home = new HomeFragment();
        // Order is ignored but counts matter: {a, a, b} against {a, b, b} fails, lists of
        // different lengths fail, and two empty lists match.
        assertTrue(home.containsAllItems(Arrays.asList("a", "b"), Arrays.asList("b", "a")));
        assertTrue(home.containsAllItems(new ArrayList<>(), new ArrayList<>()));
        assertFalse(home.containsAllItems(Arrays.asList("a", "a", "b"), Arrays.asList("a", "b", "b")));
        assertFalse(home.containsAllItems(Arrays.asList("a"), Arrays.asList("a", "b")));
        assertFalse(home.containsAllItems(Arrays.asList("a", "b"), Arrays.asList("a")));
    }

    /** A list screen that turns paging off, as a BaseListFragment subclass may. */
    public static class UnpagedList extends BaseListFragment<Bounty> {
        /**
         * Counts requestMoreData calls; with paging off, it must stay 0.
         */
        int moreRequests;

        @Override public RecyclerView.LayoutManager createLayoutManager() { return new LinearLayoutManager(getActivity()); }
        @Override public BaseQuickAdapter<Bounty, ? extends BaseViewHolder> createAdapter() { return new BountyAdapter(); }
        @Override public boolean isPagingEnabled() { return false; }
        @Override public void requestData(Map<String, ?> params) { }
        @Override public void requestMoreData(Map<String, ?> params) { moreRequests++; }
    }

    /** BaseListFragment: loading until the items come, showLoading/showContent, and no load-more without paging. */
    @Test
    public void listStatesAndPagingSwitch() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UnpagedList list = new UnpagedList();
        // commitNow attaches the fragment at once, so its view exists for the checks right below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        String loading = host.getString(R.string.loading);
        assertTrue(texts(list.getView()).contains(loading));
        assertFalse(shown(list, R.id.swipe_refresh));

        List<Bounty> items = new ArrayList<>();
        // 12 non-loan bounties built from JSON, enough to fill the list and reach its end.
        for (int i = 0; i < 12; i++) items.add(new Gson().fromJson("{id:'" + i + "',adsType:'0',bountyName:'B" + i + "'}", Bounty.class));
        list.showContent();
        list.replaceItems(items);
        assertTrue(shown(list, R.id.swipe_refresh));
        assertFalse(texts(list.getView()).contains(loading));
        ((RecyclerView) list.getView().findViewById(R.id.recycler_view)).scrollToPosition(11);
        settle();
        // Exactly 12 positions, so no load-more row was added with paging off.
        assertEquals(12, list.getAdapter().getItemCount()); // no load-more row
        assertEquals(0, list.moreRequests);

        // showLoading brings the loading text back and hides the refresh layout even when items
        // are loaded.
        list.showLoading();
        assertTrue(texts(list.getView()).contains(loading));
        assertFalse(shown(list, R.id.swipe_refresh));
    }
}
