/*
 * Drives the ad library and the usage statistics end to end on Robolectric, against a local
 * service started fresh for each test. Each test sets the service's answers (ads, show chance,
 * messages, the game ad, files, failing methods), starts the game or the first page, and then
 * checks both the UI and the requests the service received. startService resets the static state
 * that tests would otherwise share. await polls the conditions that background threads fill in
 * while it also runs the main looper.
 */
package com.solbelor.bannerad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelor.bannerad.util.GameFlags;
import com.solbelor.bannerad.util.PrefsUtil;
import com.solbelor.bocce2.Bocce2FirstPage;
import com.solbelor.bocce2.DeviceHost;
import com.solbelor.bocce2.R;
import com.solbelor.bocce2.cache.UsageRecord;
import com.solbelor.bocce2.cache.UsageStore;
import com.solbelor.common.StoreConfig;
import com.solbelor.stubs.StandInService;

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
import java.time.Duration;

/**
 * The ad library and the usage statistics as their user meets them, with the ad library on
 * (GameFlags.version 1) and the stand-in service answering.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {

    /**
     * The {service} part is replaced by the running service's address, as the link checks against
     * service.address() show. backupUrl is given as empty.
     */
    static final String SAILING = "{\"packageName\":\"com.example.sailing\",\"name\":\"Sailing\","
            + "\"description\":\"Race the wind\",\"iconUrl\":\"{service}files/sailing.png\","
            + "\"url\":\"{service}games/sailing\",\"backupUrl\":\"\"}";
    /**
     * Text replacement gives packageName com.example.darts, name Darts, icon files/darts.png and
     * url games/darts. CHESS is built the same way.
     */
    static final String DARTS = SAILING.replace("sailing", "darts").replace("Sailing", "Darts");
    static final String CHESS = SAILING.replace("sailing", "chess").replace("Sailing", "Chess");

    private StandInService service;

    private DeviceHost host;

    /**
     * Every test gets a new service and the ad library turned on. The static ad lists and configs,
     * and the usage database, are cleared so that nothing carries over from an earlier test.
     */
    @Before
    public void startService() throws Exception {
        service = StandInService.start();
        GameFlags.version = 1;
        AdDialog.adItems.clear();
        AdManager.adConfig = null;
        AdManager.exitAdConfig = null;
        // a new phone: its own usage database
        java.lang.reflect.Field database = UsageStore.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, null);
    }

    /**
     * GameFlags.version is set back to 2 and the service is stopped after each test.
     */
    @After
    public void stopService() {
        GameFlags.version = 2;
        service.stop();
    }

    /**
     * This polls every 10 ms for up to 10 seconds. Each round runs the tasks posted to the main
     * looper, so work that a background thread hands to the UI thread can finish. On timeout it
     * fails with "waited for" plus what.
     */
    static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * AdManager.ready is checked through await, because init finishes off the test thread.
     */
    static void initAds() throws Exception {
        AdManager.init(RuntimeEnvironment.getApplication());
        await("the ad library's start", () -> AdManager.ready);
    }

    private void startGame() {
        host = new DeviceHost();
        host.start();
    }

    @Test
    public void usagePairsAreUploadedAndDeletedAndAFailedUploadKeepsThem() throws Exception {
        startGame();
        host.controller.pause();
        host.controller.resume();
        await("the report", () -> service.requests("report").size() == 1);
        JSONObject report = new JSONObject(service.requests("report").get(0));
        assertEquals("com.solbelor.bocce2", report.getString("packageName"));
        assertTrue(report.getLong("duration") >= 0);
        assertTrue(report.getLong("startTime") > 0);
        assertTrue(report.has("deviceId") && report.has("timeZone"));
        await("the pair's deletion", () -> UsageStore.loadRecords().size() == 1);
        assertEquals(1, ((UsageRecord) UsageStore.loadRecords().get(0)).recordType);

        service.failing.add("report");
        host.controller.pause();
        host.controller.resume();
        await("the failed report", () -> service.requests("report").size() == 2);
        Thread.sleep(200);
        assertEquals(3, UsageStore.loadRecords().size());
    }

    @Test
    public void adInitDropsInstalledAppsAndReportsTheInstallOnceItSucceeds() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.darts";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        service.ads = "[" + SAILING + "," + DARTS + "]";
        service.percentage = 40;
        service.failing.add("submitInstall");
        Context context = RuntimeEnvironment.getApplication();

        initAds();
        assertEquals(1, AdManager.adList.size());
        assertEquals("com.example.sailing", ((com.solbelor.client.api.model.AdInfo) AdManager.adList.get(0)).packageName);
        assertEquals(40, AdManager.showChance);
        assertTrue(PrefsUtil.getBoolean(context, "banner_ad_first_run"));

        service.failing.clear();
        initAds();
        assertEquals(2, service.requests("submitInstall").size());
        assertEquals("com.solbelor.bocce2",
                new JSONObject(service.requests("submitInstall").get(1)).getString("packageName"));
        assertFalse(PrefsUtil.getBoolean(context, "banner_ad_first_run"));
        initAds();
        assertEquals(2, service.requests("submitInstall").size());
    }

    @Test
    public void theMessagePopupShowsOncePerVersionAndItsActionOpensTheUrl() throws Exception {
        service.adMessage = "{\"version\":3,\"title\":\"News\",\"message\":\"Two new games\","
                + "\"url\":\"http://news.example/\"}";
        startGame();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof MessageDialog && popup.isShowing());
        assertEquals("News", ((TextView) popup.findViewById(R.id.msg_title)).getText().toString());
        assertEquals("Two new games", ((TextView) popup.findViewById(R.id.msg_text)).getText().toString());
        assertEquals(3, PrefsUtil.getInt(host.activity, "banner_ad_msg_version"));
        host.press("ok");
        assertFalse(popup.isShowing());

        AdResources.loadDrawables(host.activity);
        AdManager.showPopup(host.activity);
        assertSame(popup, ShadowDialog.getLatestDialog());

        AdManager.bannerVersion = 0;
        AdManager.showPopup(host.activity);
        host.press("msg_action");
        assertEquals("http://news.example/",
                shadowOf(host.activity).getNextStartedActivity().getDataString());
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void anUpgradeNoticeShowsWithItsTextsAndOkDismissesIt() throws Exception {
        PrefsUtil.clearFlag(RuntimeEnvironment.getApplication(), "banner_ad_first_run");
        service.adUpgrade = "{\"versionCode\":5,\"title\":\"Bocce 2.1\",\"message\":\"Faster balls\","
                + "\"forced\":false,\"downloadUrl\":\"http://dl.example/\"}";
        service.adMessage = "{\"version\":3,\"title\":\"News\"}";
        startGame();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(host.activity.getString(R.string.banner_upgrade),
                ((TextView) popup.findViewById(R.id.msg_notice_title)).getText().toString());
        assertEquals("Bocce 2.1", ((TextView) popup.findViewById(R.id.msg_title)).getText().toString());
        assertNull(AdManager.adConfig);
        host.press("ok");
        assertFalse(popup.isShowing());
        assertEquals(5, AdManager.exitVersion);
    }

    @Test
    public void theBannerDialogShowsTwoAdsWithTheirIconsAndAClickOpensAndReports() throws Exception {
        service.ads = "[" + SAILING + "," + DARTS + "," + CHESS + "]";
        service.percentage = 100;
        service.putFile("sailing.png", icon());
        service.putFile("darts.png", icon());
        startGame();
        host.tap(10, 10);
        host.tap(200, 300);
        host.tap(200, 670);
        host.tap(420, 150);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.getClass() == AdDialog.class && banner.isShowing());
        await("the icons", () -> ((ListView) banner.findViewById(R.id.game_list)).getVisibility() == View.VISIBLE);
        assertEquals(2, AdDialog.adItems.size());
        assertNotNull(((AdItem) AdDialog.adItems.get(1)).icon);
        assertEquals(1, service.requests("files/darts.png").size());

        ListView list = (ListView) banner.findViewById(R.id.game_list);
        list.performItemClick(null, 0, 0);
        assertFalse(banner.isShowing());
        assertEquals(service.address() + "games/sailing",
                shadowOf(host.activity).getNextStartedActivity().getDataString());
        JSONObject click = new JSONObject(service.requests("submitClick").get(0));
        assertEquals("com.example.sailing", click.getString("toPackageName"));
        assertEquals(1, click.getInt("type"));

        // a row recycled from the first position shows and reports the second ad
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        // The row built for position 0 and reused for position 1 must show Darts. Its download
        // button must open and report darts, not sailing.
        assertEquals("Darts", ((TextView) row.findViewById(R.id.game_name)).getText().toString());
        ((Button) row.findViewById(R.id.download)).performClick();
        assertEquals(service.address() + "games/darts",
                shadowOf(host.activity).getNextStartedActivity().getDataString());
        assertEquals("com.example.darts",
                new JSONObject(service.requests("submitClick").get(1)).getString("toPackageName"));
    }

    /**
     * Any PNG file from the project's resources serves as the image bytes the service hands out.
     */
    static byte[] icon() throws Exception {
        return java.nio.file.Files.readAllBytes(new File("res/drawable/banner_ad_item_bg.png").toPath());
    }

    @Test
    public void theExitDialogListsTheAdsAndYesEndsTheGameWhileNoStays() throws Exception {
        service.ads = "[" + SAILING + "]";
        startGame();
        host.tap(10, 10);
        host.back();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        host.press("no");
        assertFalse(exit.isShowing());
        assertFalse(host.activity.isFinishing());

        host.back();
        host.press("yes");
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void theFirstPageDownloadsTheGameAdOnceAndItsButtonOpensTheLinkAndTracks() throws Exception {
        service.gameAd = "{\"version\":1,\"imageUrls\":[\"{service}files/gamead.jpg\"],"
                + "\"marketLink\":\"com.example.sailing\"}";
        service.putFile("gamead.jpg", icon());
        File image = new File("/sdcard/.gameAd/AD_PORTRAIT.jpg");
        image.delete();
        try {
            DeviceHost.launchFirstPage(Duration.ofSeconds(6));
            Context context = RuntimeEnvironment.getApplication();
            await("the game ad", () -> context.getSharedPreferences("game_ad_version_preference",
                    Context.MODE_PRIVATE).getInt("game_ad_version", -1) == 1);
            assertTrue(image.exists());

            Bocce2FirstPage page = Robolectric.buildActivity(Bocce2FirstPage.class).setup().get();
            Button download = (Button) page.findViewById(R.id.banner_game_download);
            assertEquals(View.VISIBLE, download.getVisibility());
            await("the second page's check", () -> service.requests("loadGameAd").size() == 2);
            download.performClick();
            assertEquals("market://details?id=com.example.sailing",
                    shadowOf(page).getNextStartedActivity().getDataString());
            assertTrue(context.getSharedPreferences("game_ad_version_preference",
                    Context.MODE_PRIVATE).getBoolean("game_ad_isclicked", false));
            await("the tracked click", () -> service.requests("submitClick").size() == 1);
            assertEquals(0, new JSONObject(service.requests("submitClick").get(0)).getInt("type"));
            assertEquals(1, service.requests("files/gamead.jpg").size());

            StoreConfig.useMarket = false;
            download.performClick();
            assertEquals("https://www.studio.example/games/com.example.sailing.apk",
                    shadowOf(page).getNextStartedActivity().getDataString());
        } finally {
            StoreConfig.useMarket = true;
            image.delete();
        }
    }

    @Test
    public void theFirstPagesSocialButtonsOpenTheirPages() {
        Bocce2FirstPage page = Robolectric.buildActivity(Bocce2FirstPage.class).setup().get();
        page.findViewById(R.id.banner_facebook).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("http://www.facebook.com/"));
        page.findViewById(R.id.banner_twitter).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("http://twitter.com/"));
    }
}
