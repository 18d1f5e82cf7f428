/*
 * Walks through a cold start under Robolectric and prints what it sees rather than asserting. It
 * resolves the app's launcher activity, builds the splash from that intent and taps agree on the
 * privacy dialog. It then builds the health screen from the intent the splash started and prints
 * its text. Last, it idles five seconds and prints the short class name of the screen started
 * next.
 */
package com.ym.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.ym.sdk.xiaomitg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of a start: launches the launcher activity, agrees to the privacy policy, lets
 * time pass and prints each screen reached. Run with: mvn -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(YMSDK.mainappref.getPackageName());
        // Resolving through the package manager fills in the component marked as launcher, so the
        // splash sees the same intent a real start sends.
        launcher.setComponent(YMSDK.mainappref.getPackageManager().resolveActivity(launcher, 0)
                .getComponentInfo().getComponentName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("screen: " + splash.getClass().getSimpleName());

        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("dialog: " + shadowOf(privacy).getTitle() + " -> tap agree");
        TestHost.tap(AlertDialog.BUTTON_POSITIVE);

        // Built by hand because Robolectric only records started intents and does not create the
        // activities.
        Activity health = Robolectric.buildActivity(HealthActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        System.out.println("screen: " + health.getClass().getSimpleName() + ", text: "
                + ((TextView) health.findViewById(R.id.soft_num_tv)).getText());

        TestHost.idle(5000);
        System.out.println("screen: " + shadowOf(health).getNextStartedActivity().getComponent().getShortClassName());
    }
}
