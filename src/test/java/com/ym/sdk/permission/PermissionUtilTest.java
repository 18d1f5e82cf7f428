/*
 * Checks, under Robolectric, how PermissionUtil asks for the phone-state and storage permissions
 * on a UnityPlayerActivity and reports back through an IPermission listener. Each test starts from
 * resetPermissionUtil and a fresh activity. recorder turns every callback into a string in a list,
 * so a whole callback sequence is compared in one assertion. answer plays the system permission
 * dialog by replying to the request the activity started for result, and SplashPermissionTest
 * reuses it. fragmentShown looks for the fragment tagged "permission" once the main looper has
 * run.
 */
package com.ym.sdk.permission;

import static org.junit.Assert.*;
import static com.ym.sdk.TestHost.idle;
import static com.ym.sdk.TestHost.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ym.crackgame.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    /**
     * These two are the set that requestPermission(activity, code, listener) is expected to check
     * when no names are given, in this order, as the expected strings show.
     */
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final List<String> results = new ArrayList<>();
    private final IPermission listener = recorder(results);
    private Activity activity;

    /**
     * Each callback becomes "code:[names]:result" or "error code". For example, code 7 with only
     * STORAGE denied reads "7:[android.permission.WRITE_EXTERNAL_STORAGE]:0". In the expected
     * strings, 1 means granted and 0 means denied.
     */
    static IPermission recorder(List<String> results) {
        return new IPermission() {
            @Override
            public void requestPermissionResult(int requestCode, String[] permissions, int result) {
                results.add(requestCode + ":" + Arrays.toString(permissions) + ":" + result);
            }

            @Override
            public void requestErrorCallback(int errorCode, String message) {
                results.add("error " + errorCode);
            }
        };
    }

    /**
     * Answers the permission request the activity has started, as the system dialog would, and
     * returns what it asked for.
     */
    public static IntentForResult answer(Activity activity, int grantResult) {
        // Runs pending main-looper work first, so a request posted there has been started before
        // it is read.
        idle(0);
        // Activity.requestPermissions starts the system request as an activity for result, and its
        // intent carries the asked names, so the shadow returns it like any other started
        // activity.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] grants = new int[names.length];
        // Every name gets the same answer, so a test cannot grant some names and deny others.
        Arrays.fill(grants, grantResult);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants);
        // Replying to the same intent lets the activity route the result to its permission
        // callback with the request code it was started with.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle(0);
        return request;
    }

    private boolean fragmentShown() {
        // Fragment adds and removes are committed on the main looper, so they are flushed before
        // the lookup.
        idle(0);
        return activity.getFragmentManager().findFragmentByTag("permission") != null;
    }

    @Before
    public void setUp() {
        // PermissionUtil keeps static state that would otherwise carry over from the previous
        // test.
        PermissionUtil.resetPermissionUtil();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void allGrantedAnswersAtOnceWithCallersCode() {
        // With both permissions already held, the listener is called before requestPermission
        // returns, with the caller's code and result 1, and no fragment is added.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE, STORAGE);
        assertTrue(PermissionUtil.requestPermission(activity, 7, listener));
        assertEquals(Collections.singletonList("7:[" + PHONE + ", " + STORAGE + "]:1"), results);
        assertFalse(fragmentShown());
    }

    @Test
    public void missingPermissionsAreAskedThroughFragmentAndAnswered() {
        // Only STORAGE is missing, so only STORAGE is asked. The denial arrives as result 0 under
        // code 7, and the fragment is removed afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        assertFalse(PermissionUtil.requestPermission(activity, 7, listener));
        assertTrue(fragmentShown());
        IntentForResult request = answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(7, request.requestCode);
        assertEquals(Collections.singletonList("7:[" + STORAGE + "]:0"), results);
        assertFalse(fragmentShown());

        // The finished request no longer blocks a new one.
        PermissionUtil.requestPermission(activity, new String[]{STORAGE}, 8);
        // The second request, code 8, is granted, so it gives the second entry with result 1.
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("8:[" + STORAGE + "]:1", results.get(1));
    }

    @Test
    public void requestInFlightAddsNoSecondFragmentOrListener() {
        List<String> late = new ArrayList<>();
        PermissionUtil.requestPermission(activity, 7, listener);
        // A call made while the first request waits returns false. Its listener is never called,
        // and after the answer no second request has been started.
        assertFalse(PermissionUtil.requestPermission(activity, 8, recorder(late)));
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, results.size());
        assertTrue(late.isEmpty());
    }

    @Test
    public void resetDropsListenersAndRestoresDefaults() {
        PermissionUtil.requestPermission(activity, 7, listener);
        // A reset while a request is pending drops that listener, so the later all-granted call
        // reaches only fresh.
        PermissionUtil.resetPermissionUtil();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE, STORAGE);
        List<String> fresh = new ArrayList<>();
        PermissionUtil.requestPermission(activity, 9, recorder(fresh));
        assertEquals(Collections.singletonList("9:[" + PHONE + ", " + STORAGE + "]:1"), fresh);
        assertTrue(results.isEmpty());
    }

    @Test
    public void deniedDialogOpensSettingsOrJustFinishes() {
        PermissionUtil.showNormalDialog(activity);
        // The positive button opens this app's details page in Settings and finishes the activity.
        tap(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ym.sdk.xiaomitg", settings.getDataString());
        assertTrue(activity.isFinishing());

        // A second activity is used because the first is already finishing. The negative button
        // finishes it without starting anything.
        Activity other = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        PermissionUtil.showNormalDialog(other);
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }
}
