package com.zalbero.hailuo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalbero.hailuo.activity.SplashActivity;
import com.zalbero.hailuo.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashOpensWelcomeOnFirstStart() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = waitForNext(splash);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
