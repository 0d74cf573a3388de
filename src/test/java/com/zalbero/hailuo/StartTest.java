/*
 * Tests the start-up path against the in-process server: splash routing by the saved welcome
 * version, the guide pager, the main screen's login redirect and tab fallback, update dialogs for
 * older version names, exiting on a second back press, and the crash-log upload. The server and
 * the shared helpers come from AppTest. Each test sets the state it needs, such as the welcome
 * version or the reported version name, before it builds an activity. startMainWithUpdate and
 * nextScreen hold the waiting steps that several tests need.
 */
package com.zalbero.hailuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalbero.hailuo.activity.LoginActivity;
import com.zalbero.hailuo.activity.SplashActivity;
import com.zalbero.hailuo.activity.WelcomeActivity;
import com.zalbero.hailuo.main.MainActivity;
import com.zalbero.hailuo.mainfragment.HomeFragment;
import com.zalbero.hailuo.mainfragment.SharesFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void splashOpensWelcomeOnFirstStart() {
        // Robolectric gives each test a new application, so no welcome version has been saved
        // here.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = waitForNext(splash);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashOpensMainOnceWelcomeSeen() {
        // This is the value the guide saves on its last page (see
        // welcomeGuideSavesVersionAndOpensMain), so splash treats the guide as already seen.
        MyApplication.getInstance().getBaseSharePreference().saveWelcomeVer("1.0.0");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), waitForNext(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void welcomeGuideSavesVersionAndOpensMain() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.launcher_viewpager);
        View start = welcome.findViewById(R.id.launcher_btn);
        // On the second page the start button must still be hidden.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        // Reaching the third page saves the version before any click and shows the button.
        pager.setCurrentItem(2);
        assertEquals("1.0.0", MyApplication.getInstance().getBaseSharePreference().readWelcomeVer());
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), waitForNext(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void homeTabAsksToLogInThenSharesTabShows() {
        // No uid is saved, so the Home tab sends the user to log in.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RadioGroup tabs = main.findViewById(R.id.radioGroup1);
        assertEquals(R.id.main_radio_home, tabs.getCheckedRadioButtonId());
        assertTrue(visibleFragment(main) instanceof HomeFragment);
        Intent login = nextScreen(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Canceling the login makes the main screen fall back to the Shares tab. Idling the looper
        // runs the work that handling the result posts.
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.main_radio_shares, tabs.getCheckedRadioButtonId());
        assertTrue(visibleFragment(main) instanceof SharesFragment);
    }

    @Test
    public void oldVersionGetsUpdateDialog() {
        // The server reports version 1.0.0. The test expects 0.8.0 to get the forced dialog and
        // 0.9.5 the optional one.
        MainActivity main = startMainWithUpdate("0.8.0");
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update cannot be dismissed: it is not cancelable, it has no negative button,
        // and tapping the positive button leaves it showing.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(forced.isShowing());
        Intent download;
        // Started intents that are not ACTION_VIEW, such as the permission request, are skipped.
        // The download link must point at the test server.
        do {
            download = shadowOf(main).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(download.getAction()));
        assertTrue(download.getDataString().startsWith(System.getProperty("hailuo.baseUrl")));

        // Here the previous forced dialog is the "before" one, so the wait in startMainWithUpdate
        // ends only when the new dialog appears.
        startMainWithUpdate("0.9.5");
        AlertDialog normal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(normal).isCancelable());
        assertEquals("以后再说", normal.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void secondBackPressExits() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The same key-down is sent twice: the first shows the "press again" toast and the second
        // finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        // The toast uses the app's own layout, so its text is read from toast_tv rather than
        // through ShadowToast's text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals("再按一次退出", toast.getText().toString());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void crashLogIsUploadedOnNextStart() throws Exception {
        MyApplication app = MyApplication.getInstance();
        File log = new File(app.getFilesDir(), "crash.log");
        // nanoTime makes the text unique, so finding it in the server's logs proves this upload
        // happened.
        String text = "crash " + System.nanoTime();
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // What CrashHandler leaves behind after a crash.
        app.getBaseSharePreference().saveErrorFile(log.getPath());
        app.getBaseSharePreference().saveIsErrorFile("1");

        // Running onCreate again repeats the start-up check that uploads a saved crash log.
        app.onCreate();
        // The flag going back to "0" marks the upload as done, and only then are the server's logs
        // checked.
        waitFor(() -> "0".equals(app.getBaseSharePreference().readIsErrorFile()));
        assertTrue(server.logs().contains(text));
    }

    /** Starts the main screen as an app of that version would and waits for its update dialog. */
    private static MainActivity startMainWithUpdate(String version) {
        MyApplication app = MyApplication.getInstance();
        // Changing Robolectric's package info makes PackageManager report this version name to the
        // app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        // The previous dialog is remembered so the wait below ends only when a different dialog
        // appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 1.0.0", shadowOf(dialog).getTitle().toString());
        return main;
    }

    private static Fragment visibleFragment(MainActivity main) {
        // This returns the first visible fragment, or null when none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The next screen the activity opens, past the runtime permission request. */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        // Each pass waits for another started intent. Intents with no component, which are
        // implicit ones, are passed over.
        do {
            next = waitForNext(activity);
        } while (next.getComponent() == null);
        return next;
    }
}
