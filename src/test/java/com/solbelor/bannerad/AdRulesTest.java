/*
 * Checks the banner-ad rules against a StandInService that is started for each test. The tests
 * cover what the client parses from the service's replies, which messages init keeps against
 * stored versions, which popup shows first, when the cached game ad is given, and how a link that
 * no app opens falls back. The tests read and write static fields on AdManager, AdResources,
 * AdDialog and GameFlags. They therefore depend on setup clearing those fields before each one,
 * and on teardown stopping the service.
 */
package com.solbelor.bannerad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.solbelor.ads.AdClient;
import com.solbelor.bannerad.cache.AdCache;
import com.solbelor.bannerad.util.GameFlags;
import com.solbelor.bannerad.util.PrefsUtil;
import com.solbelor.client.api.model.AdResponse;
import com.solbelor.client.error.AdException;
import com.solbelor.stubs.StandInService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private StandInService service;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. Without it, configs and dialog items left by an earlier test would
     * reach assertions such as the null checks on AdManager.adConfig and exitAdConfig.
     */
    @Before
    public void startService() throws Exception {
        service = StandInService.start();
        GameFlags.version = 1;
        AdManager.adConfig = null;
        AdManager.exitAdConfig = null;
        AdDialog.adItems.clear();
    }

    /**
     * Sets GameFlags.version to 2 after every test, whatever value setup found, and stops the
     * service started in setup.
     */
    @After
    public void stopService() {
        GameFlags.version = 2;
        service.stop();
    }

    @Test
    public void adListNeedsAdsAndPercentageWhileBrokenMessagesAreLeftOut() throws Exception {
        // The service returns one ad, a 30 percent chance, a banner message without a version and
        // an upgrade with versionCode 4. The client must keep the ad and the chance, drop the
        // versionless message to a null bannerConfig, and parse the upgrade.
        service.ads = "[" + AdLibraryTest.SAILING + "]";
        service.percentage = 30;
        service.adMessage = "{\"title\":\"no version\"}";
        service.adUpgrade = "{\"versionCode\":4}";
        AdResponse response = AdClient.instance.fetchBanners("serial", "English", "US", 35, "com.solbelor.bocce2");
        assertEquals(1, response.ads.size());
        assertEquals(30, response.showChance);
        assertNull(response.bannerConfig);
        assertEquals(4, response.exitConfig.versionCode);
        // The first recorded loadBannerads request must carry the package name and the OS number
        // that were passed to fetchBanners.
        JSONObject request = new JSONObject(service.requests("loadBannerads").get(0));
        assertEquals("com.solbelor.bocce2", request.getString("pname"));
        assertEquals(35, request.getInt("os"));

        // A literal null in place of the ad array makes parsing fail, and fetchBanners must report
        // it as an AdException whose cause is the JSONException.
        service.ads = "null";
        try {
            AdClient.instance.fetchBanners("serial", "English", "US", 35, "p");
            fail();
        } catch (AdException e) {
            assertTrue(e.getCause() instanceof JSONException);
        }
        // Marking submitClick as failing in the service must surface as an AdException whose cause
        // is an IOException.
        service.failing.add("submitClick");
        try {
            AdClient.instance.submitClick("p", "serial", "q", 1, "English", "US");
            fail();
        } catch (AdException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
    }

    @Test
    public void adInitKeepsOnlyTheMessagesNewerThanWhatWasSeen() throws Exception {
        // the first run takes the current upgrade as seen
        service.adUpgrade = "{\"versionCode\":5}";
        AdLibraryTest.initAds();
        assertNull(AdManager.exitAdConfig);
        assertEquals(5, AdManager.exitVersion);

        // later runs: an upgrade above the app's version code wins over the banner message
        service.adMessage = "{\"version\":2}";
        AdLibraryTest.initAds();
        assertEquals(5, AdManager.exitAdConfig.versionCode);
        assertNull(AdManager.adConfig);
        assertNotNull(AdResources.msgDrawable);

        // no newer upgrade: the banner message stays while it is above the stored version
        service.adUpgrade = "{\"versionCode\":1}";
        AdLibraryTest.initAds();
        assertNull(AdManager.exitAdConfig);
        assertEquals(2, AdManager.adConfig.version);
        // Recording 2 as the seen message version means message version 2 is no longer above it,
        // so the next init leaves adConfig null.
        PrefsUtil.putInt(context, "banner_ad_msg_version", 2);
        AdLibraryTest.initAds();
        assertNull(AdManager.adConfig);
    }

    /**
     * When both an upgrade and a banner message are set, showPopup must open the MessageDialog in
     * mode 2. It must also raise exitVersion from 1 to the shown versionCode of 3.
     */
    @Test
    public void popupShowsTheUpgradeFirst() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdResources.loadDrawables(activity);
        AdManager.exitVersion = 1;
        AdManager.exitAdConfig = com.solbelor.client.api.model.ExitAdConfig.fromJson(
                new JSONObject("{\"versionCode\":3}"));
        AdManager.adConfig = com.solbelor.client.api.model.AdConfig.fromJson(
                new JSONObject("{\"version\":7}"));
        AdManager.showPopup(activity);
        MessageDialog popup = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, popup.mode);
        assertEquals(3, AdManager.exitVersion);
    }

    /**
     * Writes a portrait image into the game-ad directory, then checks AdCache.getDrawable against
     * the stored preferences. A drawable comes back while the market link names another package
     * and the ad is unclicked. It is null once the link names this app's own package or the
     * clicked flag is set. The finally block deletes the image whatever the assertions do.
     */
    @Test
    public void theCachedGameAdIsGivenUnlessClickedOrItIsThisGame() throws Exception {
        File image = new File("/sdcard/.gameAd/AD_PORTRAIT.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), AdLibraryTest.icon());
        try {
            context.getSharedPreferences("game_ad_version_preference", Context.MODE_PRIVATE).edit()
                    .putInt("game_ad_version", 1).putString("game_ad_marketlink", "com.example.sailing")
                    .commit();
            assertNotNull(new AdCache(context, true).getDrawable());
            context.getSharedPreferences("game_ad_version_preference", Context.MODE_PRIVATE).edit()
                    .putString("game_ad_marketlink", context.getPackageName()).commit();
            assertNull(new AdCache(context, true).getDrawable());
            context.getSharedPreferences("game_ad_version_preference", Context.MODE_PRIVATE).edit()
                    .putString("game_ad_marketlink", "com.example.sailing")
                    .putBoolean("game_ad_isclicked", true).commit();
            assertNull(new AdCache(context, true).getDrawable());
        } finally {
            image.delete();
        }
    }

    @Test
    public void aLinkThatNoAppOpensFallsBackToTheBackupUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities on, starting an intent that nothing resolves fails. Only the backup
        // intent gets a ResolveInfo, so the market link cannot open and the started activity must
        // carry the backup URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent backup = new Intent(Intent.ACTION_VIEW, Uri.parse("http://backup.example/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(backup, browser);

        AdLauncher.openUrl(activity, "market://details?id=x", "http://backup.example/");
        assertEquals("http://backup.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
