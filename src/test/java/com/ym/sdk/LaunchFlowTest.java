package com.ym.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ym.crackgame.UnityPlayerActivity;
import com.ym.sdk.xiaomitg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Test
    public void launchReachesGame() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(privacy);
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HealthActivity.class.getName(), next.getComponent().getClassName());
        HealthActivity health = Robolectric.buildActivity(HealthActivity.class, next).setup().get();
        assertEquals("软著登记号：2024SR0000000", ((TextView) health.findViewById(R.id.soft_num_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Intent game = shadowOf(health).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(health.isFinishing());
    }
}
