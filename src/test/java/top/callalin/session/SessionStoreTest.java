/*
 * Checks SessionStore's login rule: a user counts as logged in only when both the user info and a
 * filled login result are stored. Tokens and the app secret are read from the stored login result,
 * and clear removes both records.
 */
package top.callalin.session;


import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.ServerRunner;
import top.callalin.entities.LoginResult;
import top.callalin.entities.UserInfo;

import static org.junit.Assert.*;

@RunWith(ServerRunner.class)
public class SessionStoreTest {

    @Test
    public void loggedInNeedsBothRecordsAndClearForgetsThem() {
        SessionStore store = SessionStore.instance;
        assertFalse(store.isLoggedIn());
        assertNull(store.getAccessToken());

        UserInfo user = new UserInfo("9", "user0099", "13700000099", "Bo");
        store.saveUserInfo(user);
        // User info alone is not enough.
        assertFalse(store.isLoggedIn());
        store.saveLoginResult(new LoginResult("1", "9", "U9", "13700000099", "1", "user0099",
                "acc", "ref", "bearer", "7200", "app", "sec"));
        assertTrue(store.isLoggedIn());
        assertEquals(user, store.loadUserInfo());
        // getAccessToken, getRefreshToken and getAppSecret return the fields of the stored login
        // result.
        assertEquals("acc", store.getAccessToken());
        assertEquals("ref", store.getRefreshToken());
        assertEquals("sec", store.getAppSecret());

        store.clear();
        assertFalse(store.isLoggedIn());
        assertNull(store.loadUserInfo());
        assertNull(store.loadLoginResult());
        assertNull(store.getAccessToken());

        store.saveLoginResult(new LoginResult());
        // A default login result stored after clear, with no user info, does not count as logged
        // in.
        assertFalse(store.isLoggedIn());
    }
}
