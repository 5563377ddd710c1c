/*
 * Routes ad requests from the native engine side to per-platform controllers and reports platform
 * events back through PlatformBridge.callNative. Public request methods take integer codes, which
 * _convertToAdsPlatform and _convertToAdsType turn into enums, and then dispatch through switches
 * in which Facebook is the only platform with a case. All of them share the activity stored by
 * init. A volatile flag, raised when a page or video ad is shown and cleared 500 ms after it
 * closes, makes checkToShowBackgroundPage return early while such an ad is in progress.
 */
package com.ralvemex.lib.ads;

import android.app.Activity;
import android.util.Log;

import com.ralvemex.lib.PlatformBridge;
import com.ralvemex.lib.ads.facebook.AdsFacebookController;

import org.cocos2dx.cpp.AppActivity;

public class AdsGroupController {
    // MARK: - AdsType enum
    public enum AdsType {
        Video,
        Page,
        Native,
        Other,
    }
    
    // MARK: - AdsPlatform enum
    public enum AdsPlatform {
        Facebook,
        Admob,
        Vungle,
        Unity,
        Mobvista,
        IronSource,
        Applovin,
    }
    
    // MARK: - Static Variables
    private static Activity m_activity = null;
    /**
     * Read without the lock in isCancelPlatformCallNativeAds, so volatile makes writes from the
     * delayed setter thread visible to every reader.
     */
    private static volatile boolean m_isCancelPlatformCallNativeAds = false;
    /** Counts the calls to setCancelPlatformCallNativeAds, so that a delayed set gives way to a later one. */
    private static int m_cancelPlatformCallNativeAdsSetCount = 0;
    private static boolean m_isAdsMuted = false;
    
    // MARK: - Initial
    public static void init(Activity activity) {
        // Must run before loadAds, showAds, doAdsClose, doAdsInit or setAdsMuted, which all post
        // work through m_activity. The activity must also be an AppActivity, or the cast below
        // throws.
        m_activity = activity;
        ((AppActivity)m_activity).runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                // initNative runs on the engine's GL thread, not on the caller's thread.
                AdsGroupController.initNative();
            }
        });
    }
    
    // MARK: - Ads API
    public static boolean isAdsReady(int _platform, int _adsType, final String placementID){
        // Runs on the caller's thread, unlike loadAds and showAds, so it answers from the unit
        // maps as they stand at the moment of the call.
        final AdsPlatform platform = _convertToAdsPlatform(_platform);
        AdsType adsType = _convertToAdsType(_adsType);
        
        boolean result = false;
        
        switch (platform) {
            case Facebook:
                result = AdsFacebookController.isAdsReady(adsType, placementID);
                break;
                
            default:
                break;
        }
        
        return result;
    }
    
    public static void loadAds(final int _platform, final int _adsType, final String placementID) {
        // Returns at once. The codes are converted and the load starts later, on the UI thread, so
        // isAdsReady can still be false right after this call.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsPlatform platform = _convertToAdsPlatform(_platform);
                AdsType adsType = _convertToAdsType(_adsType);
                
                switch (platform) {
                    case Facebook:
                        AdsFacebookController.loadAds(adsType, placementID);
                        break;
                        
                    default:
                        break;
                }
            }
        });
    }
    
    public static void destroyAds(final int _platform, final int _adsType, final String placementID) {
    
    }
    
    public static void showAds(final int _platform, final int _adsType, final int unitID, final String placementID) {
        
        m_activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                AdsPlatform platform = _convertToAdsPlatform(_platform);
                AdsType adsType = _convertToAdsType(_adsType);
                
                // Page and video shows raise the cancel flag immediately with no delay, so
                // checkToShowBackgroundPage returns early until onAdsClosed clears it again.
                if (adsType == AdsType.Page || adsType == AdsType.Video) {
                    AdsGroupController.setCancelPlatformCallNativeAds(true, 0);
                }
                
                switch (platform) {
                    case Facebook:
                        AdsFacebookController.showAds(adsType, unitID, placementID);
                        break;
                        
                    default:
                        break;
                }
            }
        });
    }
    
    /**
     * Asks the native side to show its background scene only when page ads are enabled, page mode
     * is on and no page or video ad holds the cancel flag. Each of the first two checks is a
     * separate round trip through PlatformBridge.
     */
    public static void checkToShowBackgroundPage() {
        if (AdsGroupController.isNoPageAds()) {
            return;
        }
        
        if (!AdsGroupController.isPageMode()) {
            return;
        }
        
        if (AdsGroupController.isCancelPlatformCallNativeAds()) {
            Log.i("AdsGroupController", "isCancelPlatformCallNativeAds == true");
            return;
        }
        
        PlatformBridge.callNative("showBackgroundAdsScene", 0, "");
    }
    
    public static void doAdsClose(final int _platform, final int _adsType, final String placementID) {
        m_activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                AdsPlatform platform = _convertToAdsPlatform(_platform);
                AdsType adsType = _convertToAdsType(_adsType);
                
                switch (platform) {
                    case Facebook:
                        AdsFacebookController.doAdsClose(adsType, placementID);
                        break;
                        
                    default:
                        break;
                }
            }
        });
    }
    
    // MARK: - Called from platforms
    public static void onAdsReady(String placementID) {
        PlatformBridge.callNative("onAdsReady", 0, placementID);
    }
    
    public static void onAdsLoadError(String placementID, boolean isNoFill) {
        // isNoFill travels as the integer argument, 1 for no fill and 0 for any other load error.
        PlatformBridge.callNative("onAdsLoadError", isNoFill ? 1 : 0, placementID);
    }
    
    public static void onAdsClosed(int unitID, boolean success, AdsType adsType) {
        if (adsType == AdsType.Page || adsType == AdsType.Video) {
            // The 500 ms delay keeps the flag raised briefly after the close, so a
            // checkToShowBackgroundPage call right after it still returns early. A show that
            // starts within that window keeps its true value because of the call counter.
            AdsGroupController.setCancelPlatformCallNativeAds(false, 500);
        }
        
        // unitID travels as the integer and success as the string "1" or "0".
        PlatformBridge.callNative("onAdsClosed", unitID, success ? "1" : "0");
    }
    
    public static void onAdsClicked(int unitID) {
        PlatformBridge.callNative("onAdsClicked", unitID, "");
    }
    
    // MARK: - Platform init
    public static void doAdsInit(final int _platform, final int _adsType, final String _appID){
        
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the platform code decides what gets initialised. Facebook init receives the
                // activity stored by init.
                AdsPlatform platform = _convertToAdsPlatform(_platform);
                
                switch (platform) {
                    case Facebook:
                        AdsFacebookController.init(m_activity);
                        break;
                        
                    default:
                        break;
                }
            }
        });
    }
    
    // MARK: - setCancelPlatformCallNativeAds
    public static synchronized void setCancelPlatformCallNativeAds(final boolean value, final int delayMilliseconds) {
        // A zero delay sets the flag at once on the caller's thread. Any other delay sets it from
        // a new thread after sleeping, unless another call came meanwhile.
        final int setCount = ++m_cancelPlatformCallNativeAdsSetCount;
        if (delayMilliseconds == 0) {
            m_isCancelPlatformCallNativeAds = value;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Thread.sleep(delayMilliseconds);
                        synchronized (AdsGroupController.class) {
                            // Example: onAdsClosed sets false with 500 ms and takes count 5. A
                            // showAds 200 ms later sets true at once as count 6. When the thread
                            // wakes, 5 differs from 6, so true stays.
                            if (setCount == m_cancelPlatformCallNativeAdsSetCount) {
                                m_isCancelPlatformCallNativeAds = value;
                            }
                        }
                    }catch (InterruptedException e) {
                        // An interrupted sleep skips the set, leaving the flag as it was.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
    
    public static boolean isCancelPlatformCallNativeAds() {
        return m_isCancelPlatformCallNativeAds;
    }
    
    public static String getAdsSettingExtraArgs(String key) {
        return PlatformBridge.getNativeString("getAdsSettingExtraArgs", 0, key);
    }
    
    public static boolean isPageMode() {
        return PlatformBridge.getNativeBool("isPageMode", 0, "");
    }
    
    public static boolean isNoPageAds() {
        return PlatformBridge.getNativeBool("isNoPageAds", 0, "");
    }
    
    private static native void initNative();
    
    // MARK: - Life Cycle
    public static void destroy() {
        AdsFacebookController.destroy();
    }
    
    public static void onPause() {
    
    }
    
    public static void onResume() {
    
    }
    
    public static void onRestart() {
        AdsFacebookController.onRestart();
    }
    
    public static void setAdsMuted(boolean isMuted) {
        // The runnable reads the field when it runs, not the argument. After two quick calls, both
        // runnables pass the latest value.
        m_isAdsMuted = isMuted;
        m_activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                AdsFacebookController.setAdsMuted(m_isAdsMuted);
            }
        });
    }
    
    /**
     * Codes 1 to 7 follow the enum's declared order. Any other code, including 0 or a negative
     * one, falls back to Facebook.
     */
    private static AdsPlatform _convertToAdsPlatform(int platform) {
        switch (platform) {
            case 1:
                return AdsPlatform.Facebook;
            case 2:
                return AdsPlatform.Admob;
            case 3:
                return AdsPlatform.Vungle;
            case 4:
                return AdsPlatform.Unity;
            case 5:
                return AdsPlatform.Mobvista;
            case 6:
                return AdsPlatform.IronSource;
            case 7:
                return AdsPlatform.Applovin;
            default:
                return AdsPlatform.Facebook;
        }
    }
    
    /**
     * Codes 1, 2 and 3 give Video, Page and Native. Every other code becomes Other, which the
     * Facebook controller's switches skip, so such requests do nothing there.
     */
    private static AdsType _convertToAdsType(int adsType) {
        switch (adsType) {
            case 1:
                return AdsType.Video;
            case 2:
                return AdsType.Page;
            case 3:
                return AdsType.Native;
            default:
                return AdsType.Other;
        }
    }
    
}// the end of AdsGroupController
