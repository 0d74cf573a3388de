/*
 * Walks the app's launch path in Robolectric and prints what each screen shows. start() opens each
 * activity that the previous one started, through open(), and pages through the guide on the way.
 * Once the main screen stops changing (waitForQuiet), printMain prints it. texts and collect
 * flatten the visible TextViews into one line, which is used both for printing and for telling
 * when the screen has settled. printMain drains the main activity's queue of started intents and
 * resets the toasts, so a later call reports only what happened after the earlier one.
 */
package com.zalbero.hailuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbero.hailuo.activity.LoginActivity;
import com.zalbero.hailuo.activity.SplashActivity;
import com.zalbero.hailuo.activity.WelcomeActivity;
import com.zalbero.hailuo.main.MainActivity;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its launcher does (README, "Start the app"): SplashActivity, the welcome guide on a first
 * start, then the main screen, whose contents it prints. Not named *Test, so the normal suite leaves it out.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        // Robolectric resolves the launcher intent from the app's manifest, so the first activity
        // opened is the one the launcher would open.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // This is the base URL that AppTest's static block points at the in-process server.
        System.out.println("Server: " + System.getProperty("hailuo.baseUrl"));
        Activity activity = open(launch);
        // The wait ends when the server's image has loaded or when splash has already moved on, so
        // a missing image cannot stall the run until waitFor times out.
        if (activity instanceof SplashActivity) {
            ImageView image = activity.findViewById(R.id.activity_splash_iv);
            Activity splash = activity;
            waitFor(() -> image.getDrawable() instanceof GlideBitmapDrawable
                    || shadowOf(splash).peekNextStartedActivity() != null);
            System.out.println("  splash image: " + (image.getDrawable() instanceof GlideBitmapDrawable
                    ? "the server's, " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight()
                    : "none (placeholder)"));
        }
        // Each pass opens the intent that the current activity started. The welcome guide is
        // handled only when it appears, and waitForNext fails with "timed out" if a screen starts
        // nothing.
        while (!(activity instanceof MainActivity)) {
            if (activity instanceof WelcomeActivity) {
                ViewPager pager = activity.findViewById(R.id.launcher_viewpager);
                // Paging starts at 1 because the guide opens on page 0. With 3 pages it prints
                // "guide page 2 of 3" and then "guide page 3 of 3".
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page);
                    System.out.println("  guide page " + (page + 1) + " of " + pager.getAdapter().getCount());
                }
                activity.findViewById(R.id.launcher_btn).performClick();
            }
            activity = open(waitForNext(activity));
        }
        MainActivity main = (MainActivity) activity;
        waitForQuiet(main);
        Intent login = printMain(main);
        if (login != null) {
            // Logged out, the Home tab opens the login screen; backing out of it returns to the main screen.
            System.out.println("Back from " + login.getComponent().getShortClassName() + " without logging in");
            // Handing back RESULT_CANCELED for the login intent acts like the user pressing back
            // on the login screen.
            shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
            waitForQuiet(main);
            printMain(main);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            // The intent must name a component. Its class is loaded by name, and setup() then
            // takes the activity through create, start and resume, so it is showing when it is
            // returned.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("Open " + type.getSimpleName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the screen's requests answer: idles until its visible texts stay the same for a second. */
    private static void waitForQuiet(Activity activity) {
        // These are one-element arrays because the lambda may only capture effectively final
        // locals. They keep the last text and the time it changed across repeated checks.
        String[] last = {""};
        long[] since = {System.currentTimeMillis()};
        waitFor(() -> {
            String now = texts(activity.getWindow().getDecorView());
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            // The screen counts as quiet once its texts have stayed the same for more than a
            // second. A screen that keeps changing fails at waitFor's ten-second limit.
            return System.currentTimeMillis() - since[0] > 1000;
        });
    }

    /** Prints the main screen; returns the login screen's intent when the main screen opened it. */
    private static Intent printMain(MainActivity main) {
        RadioGroup tabs = main.findViewById(R.id.radioGroup1);
        System.out.println("Main screen");
        StringBuilder labels = new StringBuilder();
        // Tabs are joined with " | " and the checked one is marked. For example, two tabs A and B
        // with B checked give "A | B (checked)".
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            labels.append(i == 0 ? "" : " | ").append(tab.getText()).append(tab.isChecked() ? " (checked)" : "");
        }
        System.out.println("  tabs: " + labels);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                System.out.println("  visible: " + f.getClass().getSimpleName());
                System.out.println("  texts: " + texts(f.getView()));
            }
        }
        // The latest dialog may already be dismissed, so only one that is still showing is
        // printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("  dialog: " + (dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "none"));
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Only toasts that have a content view are printed, since texts() needs a view tree to
            // read.
            if (toast.getView() != null) {
                System.out.println("  toast: " + texts(toast.getView()));
            }
        }
        // Clearing the toasts here makes the second printMain list only the toasts shown since the
        // first one.
        ShadowToast.reset();
        Intent login = null;
        // This loop drains every started intent. Implicit intents are printed by their action, and
        // if several intents target LoginActivity, the last one is returned.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            System.out.println("  opens: " + (next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction()));
            if (next.getComponent() != null && next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                login = next;
            }
        }
        return login;
    }

    /** The texts of the visible TextViews under the view, in tree order. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree, and a null
        // root yields "".
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out and newlines become spaces, so each screen prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        // Children are visited depth-first in child order, which gives the tree order promised
        // above.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
