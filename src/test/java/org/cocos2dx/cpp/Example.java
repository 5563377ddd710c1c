/*
 * Runs one scripted session from start to end, printed rather than asserted. It queries a setting,
 * inits and mutes, loads a video, a page and a placement that gets no fill, then shows and taps
 * the video. It then shows the page, restarts the activity while the page is on screen, checks for
 * the background page and destroys. game drains the main looper before printing each step, so the
 * native lines for callbacks appear above the step that caused them.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.ads.Ad;
import com.ralvemex.lib.ShadowPlatformBridge;
import com.ralvemex.lib.ads.AdsGroupController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The example: starts the game under Robolectric and does the C++ side's part once through every
 * job; the native stand-in prints what reaches the C++ side. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private static void game(String what) {
        shadowOf(getMainLooper()).idle();
        System.out.println("game: " + what);
    }
    
    @Test
    public void play() throws Exception {
        // Page mode is on, so the restart and the later check can reach the background scene;
        // videoReward is read back by its key.
        ShadowPlatformBridge.GAME.put("isPageMode", "true");
        ShadowPlatformBridge.GAME.put("videoReward", "50");
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        game("setting videoReward is " + AdsGroupController.getAdsSettingExtraArgs("videoReward"));
        AdsGroupController.doAdsInit(1, 1, "1234");
        AdsGroupController.setAdsMuted(true);
        AdsGroupController.loadAds(1, 1, "100_200");
        AdsGroupController.loadAds(1, 2, "300_400");
        // This placement does not have the digits_digits form, so the stub reports no fill.
        AdsGroupController.loadAds(1, 2, "no-such-placement");
        game("loaded");
        game("video ready: " + AdsGroupController.isAdsReady(1, 1, "100_200"));
        AdsGroupController.showAds(1, 1, 1, "100_200");
        Ad.tapShowingAd();
        game("video shown and tapped");
        AdsGroupController.showAds(1, 2, 2, "300_400");
        // The restart comes while the page is still queued, so the unit closes it with success
        // false.
        app.pause().stop().restart();
        game("page was on screen when the game came back");
        // Sleeps past the cancel flag's delayed clear, the same wait the restart test uses, before
        // asking for the background page again.
        Thread.sleep(600);
        AdsGroupController.checkToShowBackgroundPage();
        app.pause().stop().destroy();
        game("destroyed");
    }
}
