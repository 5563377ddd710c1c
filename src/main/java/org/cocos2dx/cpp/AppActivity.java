/*
 * Forwards the activity's life cycle to AdsGroupController. The ad layer starts after the engine's
 * onCreate and is torn down before the engine's onDestroy. On a restart, onRestart runs before the
 * background page check, so a unit still on screen reports its close before that check asks the
 * native side anything.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.ralvemex.lib.ads.AdsGroupController;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands its life cycle on to the ad layer.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsGroupController.init(this);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        AdsGroupController.onRestart();
        AdsGroupController.checkToShowBackgroundPage();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        AdsGroupController.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        AdsGroupController.onResume();
    }
    
    @Override
    protected void onDestroy() {
        AdsGroupController.destroy();
        super.onDestroy();
    }
}
