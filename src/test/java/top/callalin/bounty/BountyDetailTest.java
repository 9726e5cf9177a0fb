/*
 * Opens the bounty detail screen the way a user does: it launches MainActivity against the stub
 * server, taps the third home row and launches the detail activity from the intent that tap
 * produced. It checks the title and the fields shown, then the apply and share buttons in order:
 * logged out, both lead to LoginActivity; after a session is saved, both lead to WebActivity with
 * their URLs. A copy of the bounty whose ads URL is a market link is then opened in a second
 * detail screen, and its apply must produce an ACTION_VIEW intent.
 */
package top.callalin.bounty;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.base.web.WebActivity;
import top.callalin.entities.Bounty;
import top.callalin.entities.LoginResult;
import top.callalin.entities.UserInfo;
import top.callalin.home.HomeListTest;
import top.callalin.session.SessionStore;
import top.callalin.ui.bounty.BountyDetailActivity;
import top.callalin.ui.home.HomeFragment;
import top.callalin.ui.login.LoginActivity;
import top.callalin.ui.main.MainActivity;

import static org.junit.Assert.*;
import static top.callalin.AppTestSupport.*;

/** Job 6: the bounty detail screen, opened from a home list row. */
@RunWith(ServerRunner.class)
public class BountyDetailTest {

    /**
     * nextStarted takes the intent off the queue of started activities, so each click's intent is
     * read exactly once.
     */
    static Intent click(Activity detail, int button) {
        detail.findViewById(button).performClick();
        return nextStarted();
    }

    @Test
    public void detailShowsTheBountyAndApplyAndShareNeedLogin() {
        HomeFragment home = HomeListTest.home(launch(MainActivity.class));
        // The first page of the list holds 10 rows.
        waitUntil(() -> home.getAdapter().getData().size() == 10);
        ((RecyclerView) home.getView().findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(2).itemView.performClick(); // 小橙信用借, a loan bounty
        // Robolectric only records the started intent, so the test launches the detail activity
        // itself from it.
        Intent open = nextStarted();
        BountyDetailActivity detail = launch(BountyDetailActivity.class, open);

        assertEquals("小橙信用借", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        List<String> shown = texts(detail.findViewById(R.id.fragment_container));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("小橙信用借", "完成实名认证并提交借款申请",
                "1,000~5,000", ">=0.05%", "1", "4.6")));

        assertEquals(LoginActivity.class.getName(), click(detail, R.id.btn_apply_loan).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(detail, R.id.btn_share).getComponent().getClassName());

        // The logged-out checks above must run before this point, because saving a session changes
        // where both buttons lead.
        SessionStore.instance.saveLoginResult(new LoginResult());
        SessionStore.instance.saveUserInfo(new UserInfo("9555", "tester", "13800000000", "Test"));
        Intent apply = click(detail, R.id.btn_apply_loan);
        assertEquals(WebActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("https://loan.example.com/orange", apply.getStringExtra("url"));
        Intent share = click(detail, R.id.btn_share);
        assertEquals(WebActivity.class.getName(), share.getComponent().getClassName());
        // The share URL combines the stub server's host, bounty id 1002 and the userId 9555 saved
        // above.
        assertEquals(server().host() + "share/bounty/1002?userId=9555", share.getStringExtra("url"));

        // an ads URL that is a market link goes to a market app
        Gson gson = new Gson();
        // A round trip through JSON, with a string replace of the ads URL, yields a Bounty
        // identical to the original except for that URL.
        Bounty market = gson.fromJson(gson.toJson(open.getSerializableExtra("bounty"))
                .replace("https://loan.example.com/orange", "market://details?id=com.example.orange"), Bounty.class);
        // new Intent(open) keeps the original extras; putExtra then replaces only the bounty.
        BountyDetailActivity marketDetail = launch(BountyDetailActivity.class, new Intent(open).putExtra("bounty", market));
        Intent store = click(marketDetail, R.id.btn_apply_loan);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.orange", store.getDataString());
    }
}
