/*
 * Exercises the utility singletons on Robolectric: FileDownloader against a MockWebServer, AES in
 * EncryptionUtils and FileUtils, device and package readings in AppUtils, and DateUtils' day
 * comparison. download turns the downloader's callbacks into a list of strings and uses idleUntil
 * to wait on the main looper until success or failure arrives. The two queued server responses are
 * taken in order: the good download gets the first and the failing one the second. AppUtils is fed
 * shadow telephony, subscription and connectivity state one change at a time, and its result
 * strings are checked after each change.
 */
package com.ym.sdk.utils;

import static com.ym.sdk.TestHost.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Sixteen ASCII characters give 16 UTF-8 bytes, an AES-128 key.
     */
    private static final String KEY = "0123456789abcdef";
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> download(String url, String path) throws InterruptedException {
        List<String> events = new ArrayList<>();
        // Progress arrives as a float and is stored as its string, so a finished download ends
        // with "100.0" and then "success".
        new FileDownloader(url, path, 2000, 2000).downloadSmallFile(new FileDownloader.OnDownloadListener() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailed(String msg) {
                events.add("failed");
            }

            @Override
            public void onProgressUpdate(float progress) {
                events.add(String.valueOf(progress));
            }
        });
        // Stops at the first success or failure, or after about five seconds. The list is returned
        // either way, so a hang fails an assertion instead of stalling the test.
        idleUntil(() -> events.contains("success") || events.contains("failed"));
        return events;
    }

    @Test
    public void downloadWritesBodyOrReportsFailure() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("level data"));
            server.enqueue(new MockResponse().setResponseCode(500));
            server.start();
            // An empty path puts the file under files/ymdownload, named after the URL's last
            // segment, as the saved-file check shows.
            List<String> events = download(server.url("/res/level1.bin").toString(), "");
            assertEquals("100.0", events.get(events.size() - 2));
            assertEquals("success", events.get(events.size() - 1));
            File saved = new File(app.getFilesDir(), "ymdownload/level1.bin");
            assertEquals("level data", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

            File target = new File(app.getCacheDir(), "x.bin");
            // The second queued response is a 500, which must give "failed" alone, with no
            // progress events, even with an explicit target path.
            assertEquals("[failed]", download(server.url("/x.bin").toString(), target.getPath()).toString());
        }
        // These run after the server is closed: an empty URL and one with no scheme must also
        // fail, without contacting any server.
        assertEquals("[failed]", download("", "").toString());
        assertEquals("[failed]", download("level1.bin", "").toString());
    }

    @Test
    public void encryptionRoundTripsAndAWrongKeyFails() {
        // Both key arguments are 16 characters. The text mixes Chinese and ASCII, so multi-byte
        // UTF-8 has to survive the round trip.
        String secret = EncryptionUtils.INSTANCE.encrypt(KEY, "fedcba9876543210", "游戏存档 save");
        assertEquals("游戏存档 save", EncryptionUtils.INSTANCE.decrypt(KEY, "fedcba9876543210", secret));
        // Decrypting with a different first key is expected to throw.
        assertThrows(Exception.class,
                () -> EncryptionUtils.INSTANCE.decrypt("abcdef0123456789", "fedcba9876543210", secret));
    }

    @Test
    public void decryptFileReadsAesEcbOrGivesNull() throws Exception {
        // The input is made with plain AES/ECB/PKCS5Padding from the same key bytes, so
        // decryptFile has to read that format back.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        File in = new File(app.getCacheDir(), "patch.enc");
        try (FileOutputStream out = new FileOutputStream(in)) {
            out.write(cipher.doFinal("patch".getBytes(StandardCharsets.UTF_8)));
        }
        String outPath = new File(app.getCacheDir(), "patch.dex").getPath();
        File plain = FileUtils.INSTANCE.decryptFile(KEY, in, outPath);
        assertEquals("patch", new String(Files.readAllBytes(plain.toPath()), StandardCharsets.UTF_8));
        // An empty key, or an input file that does not exist, gives null instead of an exception.
        assertNull(FileUtils.INSTANCE.decryptFile("", in, outPath));
        assertNull(FileUtils.INSTANCE.decryptFile(KEY, new File(app.getCacheDir(), "none"), outPath));
    }

    @Test
    public void appUtilsReadPackageAndDevice() {
        AppUtils utils = AppUtils.INSTANCE;
        assertEquals("com.ym.sdk.xiaomitg", utils.getPkgName());
        assertEquals("示例游戏", utils.getAppName());
        assertEquals("1.0", utils.getVersionName());
        assertEquals(1, utils.getVersionCode());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", utils.getAndroidID());

        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setImei("860000000000001");
        // Without READ_PHONE_STATE the IMEI reads as an empty string. Once that permission is
        // granted, the value given to the shadow is returned.
        assertEquals("", utils.getImei());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001", utils.getImei());

        shadowOf(tm).setActiveModemCount(2);
        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimState(1, TelephonyManager.SIM_STATE_ABSENT);
        // Four digits: with slot 0 ready and slot 1 absent, only the first digit is 1, giving
        // "1000". After the changes below, the second and third digits are also 1, giving "1110".
        assertEquals("1000", utils.getSimState());
        // Subscription ids start at 1: data on the SIM with id 1, which sits in slot 0.
        shadowOf(tm).setSimState(1, TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setDataEnabled(true);
        // Subscription 1 maps to the same shadowed TelephonyManager, so its data-enabled flag is
        // what is read for that SIM.
        shadowOf(tm).setTelephonyManagerForSubscriptionId(1, tm);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        assertEquals("1110", utils.getSimState());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Two digits: no capabilities gives "00", a Wi-Fi transport gives "10", and adding VPN
        // gives "11".
        assertEquals("00", utils.getNetworkState());
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        assertEquals("10", utils.getNetworkState());
        // The capabilities object is changed after being set, and the next reading sees the added
        // VPN transport.
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        assertEquals("11", utils.getNetworkState());

        String ip = utils.getLocalIPAddress();
        // The test machine may have no usable network, so the result is either the text "null" or
        // a dotted IPv4 address that is not loopback.
        assertTrue(ip, ip.equals("null") || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
        assertEquals(app.getPackageName(), utils.getCurrentProcessName(app));
    }

    @Test
    public void sameDateIgnoresTimeOfDay() {
        // The times are 00:01 and 23:59 of one day and 00:01 of the next, in the default time
        // zone, passed as millisecond strings. Two minutes apart across midnight must count as
        // different days.
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MAY, 1, 0, 1);
        String morning = String.valueOf(day.getTimeInMillis());
        day.set(2024, Calendar.MAY, 1, 23, 59);
        String night = String.valueOf(day.getTimeInMillis());
        day.set(2024, Calendar.MAY, 2, 0, 1);
        String nextDay = String.valueOf(day.getTimeInMillis());
        assertTrue(DateUtils.INSTANCE.isSameDate(night, morning));
        assertFalse(DateUtils.INSTANCE.isSameDate(nextDay, night));
    }
}
