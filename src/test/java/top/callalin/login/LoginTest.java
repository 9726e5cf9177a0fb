/*
 * Drives the login screen under Robolectric against a stub server that the test runner starts,
 * checking the SMS-code flow end to end. Each test types into the screen's fields and clicks. It
 * then polls with waitUntil or settle until the effect shows: in the server's recorded requests,
 * the latest toast, the send button's countdown text or the activity's finishing state. A
 * successful login must leave a stored session and exactly one login event on the default
 * EventBus, which the nested Bus collects. logIn and toast are public so other screen tests can
 * reuse the login steps and the toast reading.
 */
package top.callalin.login;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.base.web.WebActivity;
import top.callalin.event.AuthState;
import top.callalin.session.SessionStore;
import top.callalin.ui.login.LoginActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static top.callalin.AppTestSupport.*;

@RunWith(ServerRunner.class)
public class LoginTest {

    /**
     * Subscriber that records each AuthState event posted on the bus it is registered with, in
     * delivery order; only AuthState events reach it.
     */
    public static class Bus {
        public final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(AuthState e) {
            events.add(e);
        }
    }

    /** The text of the latest toast (the app's toasts carry their text in a custom view). */
    public static String toast() {
        // Null when no toast has been shown; otherwise the texts found under the toast's view,
        // joined with "|", so a single-text toast compares equal to its plain message.
        return ShadowToast.getLatestToast() == null ? null
                : String.join("|", texts(ShadowToast.getLatestToast().getView()));
    }

    private static long count(String path) {
        // Counts recorded requests that contain the fragment anywhere, so callers end the fragment
        // with "&" to stop an 8-digit mobile from matching an 11-digit one.
        return server().requests().stream().filter(r -> r.contains(path)).count();
    }

    /** Logs in on the login screen with the SMS code the server sent; waits until it closes. */
    public static void logIn(LoginActivity activity, String mobile) {
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        activity.findViewById(R.id.tv_send_sms_code).performClick();
        // The code exists only once the send request has reached the server, so it is read after
        // this wait, not right after the click.
        waitUntil(() -> server().lastCode(mobile) != null);
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(server().lastCode(mobile));
        activity.findViewById(R.id.btn_login).performClick();
        // The screen closes itself on success; returning earlier could leave callers with no
        // stored session yet.
        waitUntil(activity::isFinishing);
    }

    @Test
    public void sendsCodeThenLogsInStoresSessionPostsEventAndCloses() {
        String mobile = "13700000071";
        LoginActivity activity = launch(LoginActivity.class);
        EditText etMobile = activity.findViewById(R.id.et_mobile);
        EditText etCode = activity.findViewById(R.id.et_sms_code);
        TextView send = activity.findViewById(R.id.tv_send_sms_code);
        Button login = activity.findViewById(R.id.btn_login);
        Bus bus = new Bus();
        EventBus.getDefault().register(bus);
        try {
            etMobile.setText(mobile);
            send.performClick();
            // While its countdown runs, the send button shows a number followed by S, which marks
            // the send request as done.
            waitUntil(() -> send.getText().toString().matches("\\d+S"));
            String code = server().lastCode(mobile);
            assertNotNull(code);

            // Picks a value that differs from the real code in either case, so this login must be
            // rejected.
            etCode.setText(code.equals("1111") ? "2222" : "1111");
            login.performClick();
            waitUntil(() -> "验证码错误".equals(toast()));
            // A rejected code keeps the screen open and stores no login result.
            assertFalse(activity.isFinishing());
            assertNull(SessionStore.instance.loadLoginResult());

            etCode.setText(code);
            login.performClick();
            waitUntil(activity::isFinishing);
            assertEquals(mobile, SessionStore.instance.loadUserInfo().getMobile());
            assertEquals(mobile, SessionStore.instance.loadLoginResult().getMobile());
            assertTrue(SessionStore.instance.isLoggedIn());
            // Exactly one login event, and no other AuthState event, reaches the subscriber.
            assertEquals(List.of(AuthState.LoginEventMessage.INSTANCE), bus.events);
        } finally {
            // Unregistering in finally stops this subscriber from collecting events in later tests
            // when an assertion fails.
            EventBus.getDefault().unregister(bus);
        }
    }

    @Test
    public void sendCodeNeedsNineDigitsAndWaitsOutTheCountdown() {
        String mobile = "13700000072";
        LoginActivity activity = launch(LoginActivity.class);
        EditText etMobile = activity.findViewById(R.id.et_mobile);
        TextView send = activity.findViewById(R.id.tv_send_sms_code);

        // Eight digits are too few; the screen must reject them with a toast before any request is
        // made.
        etMobile.setText(mobile.substring(0, 8));
        send.performClick();
        settle();
        assertEquals(activity.getString(R.string.phone_number_input_error), toast());
        assertEquals(0, count("sendcode?mobile=" + mobile.substring(0, 8) + "&"));

        etMobile.setText(mobile);
        send.performClick();
        waitUntil(() -> send.getText().toString().matches("\\d+S"));
        // A click during the countdown must not send again, so the count stays at one.
        send.performClick();
        settle();
        assertEquals(1, count("sendcode?mobile=" + mobile + "&"));

        // Idling the main looper runs the countdown's timer ticks. After 50 seconds it is still
        // running; after 11 more (61 in all) the label is back, and a further click sends a second
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(send.getText().toString().matches("\\d+S"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(activity.getString(R.string.verification_code), send.getText().toString());
        send.performClick();
        waitUntil(() -> count("sendcode?mobile=" + mobile + "&") == 2);
    }

    @Test
    public void loginButtonFollowsBothFieldsAndAgreementLinkOpensAgreement() {
        LoginActivity activity = launch(LoginActivity.class);
        EditText etMobile = activity.findViewById(R.id.et_mobile);
        EditText etCode = activity.findViewById(R.id.et_sms_code);
        Button login = activity.findViewById(R.id.btn_login);
        // The login button is enabled only while both fields are non-empty. The mobile alone keeps
        // it off, adding a code turns it on, and clearing the mobile turns it off again.
        assertFalse(login.isEnabled());
        etMobile.setText("13700000073");
        assertFalse(login.isEnabled());
        etCode.setText("1234");
        assertTrue(login.isEnabled());
        etMobile.setText("");
        assertFalse(login.isEnabled());

        TextView agreement = activity.findViewById(R.id.login_agreements);
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The agreement text carries exactly one clickable span, and that span covers the app-name
        // string.
        assertEquals(1, spans.length);
        assertEquals(activity.getString(R.string.app_name),
                text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Clicking the span must start the web screen with the agreement page passed in its url
        // extra.
        spans[0].onClick(agreement);
        Intent started = nextStarted();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://app.example/static/vietnam/service_Callalin.html", started.getStringExtra("url"));
    }
}
