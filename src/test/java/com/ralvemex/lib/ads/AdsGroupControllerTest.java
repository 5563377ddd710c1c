/*
 * Drives AdsGroupController's static entry points as the C++ side would, with AppActivity built
 * under Robolectric, and checks the exact sequence in ShadowPlatformBridge.CALLS. GAME holds the
 * answers that the native queries return. Stub ads post their callbacks to the main looper, so a
 * test must call idle before asserting on them. Controller state is static and outlives any one
 * activity, which is why setup resets a field by reflection and one test sleeps.
 */
package com.ralvemex.lib.ads;

import static android.os.Looper.getMainLooper;
import static com.ralvemex.lib.ShadowPlatformBridge.CALLS;
import static com.ralvemex.lib.ShadowPlatformBridge.GAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.ads.Ad;
import com.ralvemex.lib.ads.facebook.AdsFacebookController;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** Plays the game's C++ side against AppActivity; the native stand-in's record is the result. */
@RunWith(RobolectricTestRunner.class)
public class AdsGroupControllerTest {
    private ActivityController<AppActivity> m_app;
    
    @Before
    public void startGame() throws Exception {
        // As in a new process, Facebook is not yet initialised.
        Field isInit = AdsFacebookController.class.getDeclaredField("m_isInit");
        isInit.setAccessible(true);
        // The target is null because the field is static; without this line, its value from an
        // earlier test in the same JVM would carry over.
        isInit.setBoolean(null, false);
        // Cleared before start-up so every query answers false or empty unless the test sets it.
        GAME.clear();
        m_app = startApp();
        // Drops the start-up calls, such as initNative, so each test sees only its own calls.
        CALLS.clear();
    }
    
    private static ActivityController<AppActivity> startApp() throws InterruptedException {
        CALLS.clear();
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        // initNative runs on the GL thread, not the main looper, so this polls for it: up to 500
        // waits of 10 ms, about 5 s, then it returns even if the call never came.
        for (int i = 0; i < 500 && !CALLS.contains("initNative 0 GLThread"); i++) {
            Thread.sleep(10);
        }
        return app;
    }
    
    private static void idle() {
        // Runs every task posted to the main looper, where the stub ads deliver their load, show
        // and close callbacks.
        shadowOf(getMainLooper()).idle();
    }
    
    private static void initAndLoad() {
        // Platform 1 is Facebook; type 1 is the video and type 2 the page, and both placements
        // have the digits_digits form that loads.
        AdsGroupController.doAdsInit(1, 1, "app");
        AdsGroupController.loadAds(1, 1, "1_2");
        AdsGroupController.loadAds(1, 2, "3_4");
        idle();
        CALLS.clear();
    }
    
    @Test
    public void startRunsInitNativeOnTheGLThread() throws Exception {
        startApp();
        // Expects exactly one initNative, recorded with the thread name GLThread, so setup must
        // queue it through runOnGLThread.
        assertEquals(List.of("initNative 0 GLThread"), CALLS);
    }
    
    @Test
    public void backgroundPageNeedsAdsPageModeAndNoAdOnScreen() {
        GAME.put("isNoPageAds", "true");
        AdsGroupController.checkToShowBackgroundPage();
        // With isNoPageAds true, the check stops after that one query.
        assertEquals(List.of("isNoPageAds 0 "), CALLS);
        
        GAME.clear();
        CALLS.clear();
        AdsGroupController.checkToShowBackgroundPage();
        // isPageMode is unset and so false: both questions are asked and no scene is shown.
        assertEquals(List.of("isNoPageAds 0 ", "isPageMode 0 "), CALLS);
        
        GAME.put("isPageMode", "true");
        // The cancel flag, set with a delay of 0, stops the scene even in page mode.
        AdsGroupController.setCancelPlatformCallNativeAds(true, 0);
        CALLS.clear();
        AdsGroupController.checkToShowBackgroundPage();
        assertEquals(List.of("isNoPageAds 0 ", "isPageMode 0 "), CALLS);
        
        AdsGroupController.setCancelPlatformCallNativeAds(false, 0);
        CALLS.clear();
        m_app.pause().stop().restart();
        // With the flag cleared, a real restart in page mode ends in showBackgroundAdsScene.
        assertEquals(List.of("isNoPageAds 0 ", "isPageMode 0 ", "showBackgroundAdsScene 0 "), CALLS);
    }
    
    @Test
    public void adsSettingComesFromTheNativeSideByKey() {
        GAME.put("videoGap", "30");
        assertEquals("30", AdsGroupController.getAdsSettingExtraArgs("videoGap"));
    }
    
    @Test
    public void onlyFacebookActsAndUnknownPlatformCodesAreFacebook() {
        AdsGroupController.doAdsInit(2, 1, "app");
        AdsGroupController.loadAds(1, 1, "1_2");
        idle();
        // Initialising with platform 2 does not start Facebook, so a Facebook load never becomes
        // ready.
        assertFalse(AdsGroupController.isAdsReady(1, 1, "1_2"));
        
        AdsGroupController.doAdsInit(0, 1, "app");
        // Loads and shows for platform 2 are ignored and add no native call.
        AdsGroupController.loadAds(2, 1, "1_2");
        AdsGroupController.showAds(2, 1, 4, "1_2");
        AdsGroupController.setAdsMuted(true);
        // The unknown code 8 counts as Facebook and loads the page, giving the single onAdsReady.
        AdsGroupController.loadAds(8, 2, "3_4");
        idle();
        assertEquals(List.of("onAdsReady 0 3_4"), CALLS);
        assertTrue(AdsGroupController.isAdsReady(0, 2, "3_4"));
        assertFalse(AdsGroupController.isAdsReady(2, 2, "3_4"));
    }
    
    @Test
    public void loadsEndInReadyOrErrorAndReloadReplacesTheUnit() {
        AdsGroupController.doAdsInit(1, 1, "app");
        AdsGroupController.loadAds(1, 1, "1_2");
        // The second load replaces the first unit; only one onAdsReady follows for 1_2, because a
        // destroyed stub ad drops its posted callback.
        AdsGroupController.loadAds(1, 1, "1_2");
        AdsGroupController.loadAds(1, 2, "3_4");
        AdsGroupController.loadAds(1, 1, "");
        AdsGroupController.loadAds(1, 2, "bad");
        idle();
        // The number is the no-fill flag: 0 for the empty ID's internal error, and 1 for bad,
        // which has no digits_digits form.
        assertEquals(List.of("onAdsReady 0 1_2", "onAdsReady 0 3_4", "onAdsLoadError 0 ", "onAdsLoadError 1 bad"), CALLS);
        assertTrue(AdsGroupController.isAdsReady(1, 1, "1_2"));
        assertTrue(AdsGroupController.isAdsReady(1, 2, "3_4"));
        assertFalse(AdsGroupController.isAdsReady(1, 2, "bad"));
    }
    
    @Test
    public void showsEndInOneCloseEachAndTapsInClicks() {
        initAndLoad();
        AdsGroupController.loadAds(1, 1, "bad");
        idle();
        CALLS.clear();
        AdsGroupController.showAds(1, 1, 7, "1_2");
        // Showing uses up the loaded ad, so the placement is not ready again until it is reloaded.
        assertFalse(AdsGroupController.isAdsReady(1, 1, "1_2"));
        // The tap hits the video that is still queued to play, and is reported as a click for unit
        // 7.
        Ad.tapShowingAd();
        AdsGroupController.showAds(1, 2, 8, "3_4");
        // A second show of 3_4 before the first has played closes at once, as unit 9 with 0.
        AdsGroupController.showAds(1, 2, 9, "3_4");
        // bad never loaded, so unit 10 also closes at once with 0.
        AdsGroupController.showAds(1, 1, 10, "bad");
        idle();
        // The posted plays come last and close 7 and 8 with 1: the video was watched and the page
        // displayed.
        assertEquals(List.of("onAdsClicked 7 ", "onAdsClosed 9 0", "onAdsClosed 10 0", "onAdsClosed 7 1", "onAdsClosed 8 1"), CALLS);
    }
    
    @Test
    public void restartWhileAnAdShowsClosesItOnceWithoutBackgroundPage() throws Exception {
        // Lets an earlier test's delayed clear of the cancel flag pass first.
        Thread.sleep(600);
        GAME.put("isPageMode", "true");
        initAndLoad();
        AdsGroupController.showAds(1, 1, 5, "1_2");
        // The restart closes the queued video once, with 0, before the background check; even in
        // page mode the check shows no scene.
        m_app.pause().stop().restart();
        // The idle adds no second close for unit 5, because the unit's show guard is already
        // cleared when the posted play ends.
        idle();
        assertEquals(List.of("onAdsClosed 5 0", "isNoPageAds 0 ", "isPageMode 0 "), CALLS);
    }
    
    @Test
    public void destroyDestroysTheLoadedUnitsAndANewActivityLoadsAgain() throws Exception {
        initAndLoad();
        AdsGroupController.loadAds(1, 2, "5_6");
        // Destroy releases every unit, including 5_6 that is still loading, so the idle delivers
        // no callback at all.
        m_app.pause().stop().destroy();
        idle();
        assertEquals(List.of(), CALLS);
        assertFalse(AdsGroupController.isAdsReady(1, 1, "1_2"));
        
        // A new activity with its own init and loads makes 1_2 ready again.
        startApp();
        initAndLoad();
        assertTrue(AdsGroupController.isAdsReady(1, 1, "1_2"));
    }
}
