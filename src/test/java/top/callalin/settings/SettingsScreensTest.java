/*
 * Drives the personal-info, security-settings, about and cooperation screens through launch() and
 * checks what they show and do. The checks cover their texts, the cache size and its clearing, the
 * screens the settings rows open, and log-out. Each test fills SessionStore.instance first, and
 * the cache test also writes files into the app's cache directory, so the screens read known data.
 */
package top.callalin.settings;

import android.content.Intent;
import android.widget.TextView;


import com.blankj.utilcode.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.RandomAccessFile;

import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.entities.LoginResult;
import top.callalin.entities.UserInfo;
import top.callalin.session.SessionStore;
import top.callalin.ui.about.AboutActivity;
import top.callalin.ui.cooperation.CooperationActivity;
import top.callalin.ui.main.MainActivity;
import top.callalin.ui.mine.personal.PersonalInfoActivity;
import top.callalin.ui.securitysetting.SecuritySettingActivity;

import static org.junit.Assert.*;
import static top.callalin.AppTestSupport.*;
import static top.callalin.login.LoginTest.toast;

@RunWith(ServerRunner.class)
public class SettingsScreensTest {

    @Test
    public void personalInfoShowsStoredRealNameAndPhone() {
        // The name view is expected to show the fourth constructor value and the phone view the
        // third.
        SessionStore.instance.saveUserInfo(new UserInfo("7", "user0091", "13700000091", "Ana Lee"));
        PersonalInfoActivity activity = launch(PersonalInfoActivity.class);
        assertEquals("Ana Lee", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("13700000091", ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());
    }

    @Test
    public void securitySettingsShowVersionAndCacheClearOpenScreensAndLogOut() throws Exception {
        // AboutActivity is launched only for a context to reach the cache directory. Emptying it
        // first makes the size shown depend on just the two files written below.
        File cache = launch(AboutActivity.class).getCacheDir();
        FileUtils.deleteAllInDir(cache);
        // setLength makes the file 1024 bytes long without writing content.
        try (RandomAccessFile f = new RandomAccessFile(new File(cache, "blob"), "rw")) {
            f.setLength(1024);
        }
        // A nested folder with a 512-byte file. The size must include subfolders (1024 + 512 =
        // 1536 bytes, shown to one decimal as "1.5 kB"), and clearing must remove the folder too.
        File folder = new File(cache, "image_manager_disk_cache");
        assertTrue(folder.mkdir());
        try (RandomAccessFile f = new RandomAccessFile(new File(folder, "picture"), "rw")) {
            f.setLength(512);
        }
        // An empty LoginResult and UserInfo are enough for isLoggedIn to report true, so log-out
        // has a session to end.
        SessionStore.instance.saveLoginResult(new LoginResult());
        SessionStore.instance.saveUserInfo(new UserInfo());
        assertTrue(SessionStore.instance.isLoggedIn());

        SecuritySettingActivity activity = launch(SecuritySettingActivity.class);
        TextView size = activity.findViewById(R.id.cache_size);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("1.5 kB", size.getText().toString());

        // Clearing shows the cache_cleared toast and resets the label to "0 B". An empty listing
        // also proves the nested folder is gone.
        activity.findViewById(R.id.clear_cache).performClick();
        assertEquals(activity.getString(R.string.cache_cleared), toast());
        assertEquals("0 B", size.getText().toString());
        assertEquals(0, cache.listFiles().length);

        activity.findViewById(R.id.tv_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.tv_business_cooperation).performClick();
        assertEquals(CooperationActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Log-out starts MainActivity with position 0 (a missing extra would read -1 here) and
        // clears the stored login result.
        activity.findViewById(R.id.btn_logout).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("position", -1));
        assertFalse(SessionStore.instance.isLoggedIn());
        assertNull(SessionStore.instance.loadLoginResult());
    }

    @Test
    public void aboutAndCooperationScreensShowTheirTexts() {
        AboutActivity about = launch(AboutActivity.class);
        // texts() gathers the texts under the decor view. The content string must be among them,
        // and the window title must come from the title resource.
        assertTrue(texts(about.getWindow().getDecorView()).contains(about.getString(R.string.about_content)));
        assertEquals(about.getString(R.string.title_about), about.getTitle().toString());
        CooperationActivity coop = launch(CooperationActivity.class);
        assertTrue(texts(coop.getWindow().getDecorView()).contains(coop.getString(R.string.cooperation_content)));
        assertEquals(coop.getString(R.string.title_cooperation), coop.getTitle().toString());
    }
}
