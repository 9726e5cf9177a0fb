/*
 * Exercises the "Mine" tab of the main screen in three states: logged out, after logging in, and
 * reopened with stale stored user data. The click helper presses a view and returns the next
 * intent that the test support recorded as started, so the queue of started intents must be
 * drained first. Logging in reuses LoginTest.logIn on a login screen launched from the intent that
 * the avatar click produced. userInfoCalls counts the user-info requests seen by the stub server,
 * so the resume check compares counts before and after rather than absolute values.
 */
package top.callalin.mine;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.base.web.WebActivity;
import top.callalin.entities.UserInfo;
import top.callalin.login.LoginTest;
import top.callalin.session.SessionStore;
import top.callalin.ui.login.LoginActivity;
import top.callalin.ui.main.MainActivity;
import top.callalin.ui.mine.personal.PersonalInfoActivity;
import top.callalin.ui.securitysetting.SecuritySettingActivity;

import static org.junit.Assert.*;
import static top.callalin.AppTestSupport.*;

@RunWith(ServerRunner.class)
public class MineTest {

    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Null when the click started nothing.
        return nextStarted();
    }

    private static long userInfoCalls() {
        return server().requests().stream().filter(r -> r.startsWith("/superapi/s/user/userinfo")).count();
    }

    @Test
    public void mineTabShowsNumberOpensScreensAndFollowsLoginAndResume() {
        String mobile = "13700000081";
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        settle();
        TextView number = main.findViewById(R.id.tv_phone_number);
        assertTrue(number.isShown());
        assertEquals(main.getString(R.string.not_registered), number.getText().toString());
        // Drains intents started before the clicks below, so each click's result is the next one
        // read.
        while (nextStarted() != null) { }

        Intent faq = click(main, R.id.btn_account_faq);
        assertEquals(WebActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("http://app-host.example/static/vietnam/Q&A.html", faq.getStringExtra("url"));
        assertEquals(SecuritySettingActivity.class.getName(),
                click(main, R.id.btn_account_settings).getComponent().getClassName());
        // While logged out, the avatar leads to the login screen; after login it leads to personal
        // info.
        Intent login = click(main, R.id.btn_account_avatar);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Logging in posts the login event; the tab shows the number without being resumed.
        LoginTest.logIn(launch(LoginActivity.class, login), mobile);
        // The already visible tab updates from the login event alone, with no resume or reload in
        // between.
        assertEquals(mobile, number.getText().toString());
        assertEquals(PersonalInfoActivity.class.getName(),
                click(main, R.id.btn_account_avatar).getComponent().getClassName());

        // A fresh tab shows the stored number, then on resume reloads the user from the server.
        SessionStore.instance.saveUserInfo(new UserInfo("1", "old", "13700000000", "Old"));
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) again.get().findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        settle();
        TextView shown = again.get().findViewById(R.id.tv_phone_number);
        waitUntil(() -> mobile.equals(shown.getText().toString()));
        assertEquals(mobile, SessionStore.instance.loadUserInfo().getMobile());
        // Taken after the tab's own loads, so that only the resume's request is counted.
        long asked = userInfoCalls();
        again.pause().resume();
        // Exactly one more user-info request follows the pause and resume.
        waitUntil(() -> userInfoCalls() == asked + 1);
    }
}
