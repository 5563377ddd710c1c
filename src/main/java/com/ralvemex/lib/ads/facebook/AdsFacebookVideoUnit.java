/*
 * Wraps one Audience Network rewarded video the same way the page unit wraps an interstitial. Load
 * results go to AdsFacebookController by placement ID, and clicks and the close go by the unit ID
 * given to startShow. A refused show, the library's close callback and an activity restart all end
 * in onRewardedVideoClosed, which reports one close per show, with success meaning the completion
 * callback came first.
 */
package com.ralvemex.lib.ads.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController;

/**
 * One rewarded video of one placement. The show succeeds when the video is watched to its end.
 */
public class AdsFacebookVideoUnit extends AdsBaseUnit implements RewardedVideoAdListener {
    private final String m_placementID;
    private final RewardedVideoAd m_ad;
    private int m_unitID = 0;
    /**
     * Guards the single close report: it is set by startShow and cleared by the first close.
     */
    private boolean m_isShowing = false;
    private boolean m_isCompleted = false;
    
    public AdsFacebookVideoUnit(Activity activity, String placementID) {
        m_placementID = placementID;
        m_ad = new RewardedVideoAd(activity, placementID);
        m_ad.setAdListener(this);
    }
    
    public void startLoad() {
        m_ad.loadAd();
    }
    
    public boolean isReady() {
        return m_ad.isAdLoaded();
    }
    
    public void startShow(int unitID) {
        m_unitID = unitID;
        m_isShowing = true;
        if (!m_ad.show()) {
            // Nothing was loaded, so the close is sent at once rather than leaving the game
            // waiting for this unit ID.
            onRewardedVideoClosed();
        }
    }
    
    @Override
    public void destroy() {
        m_ad.destroy();
    }
    
    @Override
    public void onRestart() {
        // The video's screen is gone once the game's activity restarts.
        onRewardedVideoClosed();
    }
    
    @Override
    public void onError(Ad ad, AdError adError) {
        // Only no fill gives true; an internal error or any other code gives false.
        AdsFacebookController.onAdsLoadError(m_placementID, adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE);
    }
    
    @Override
    public void onAdLoaded(Ad ad) {
        AdsFacebookController.onAdsReady(m_placementID);
    }
    
    @Override
    public void onAdClicked(Ad ad) {
        AdsFacebookController.onAdsClicked(m_unitID);
    }
    
    @Override
    public void onLoggingImpression(Ad ad) {
    
    }
    
    @Override
    public void onRewardedVideoCompleted() {
        // The library sends this before onRewardedVideoClosed, so the close that follows reports
        // success.
        m_isCompleted = true;
    }
    
    @Override
    public void onRewardedVideoClosed() {
        // The close is reported once per show.
        if (m_isShowing) {
            m_isShowing = false;
            // The flag is false when the close comes from a refused show or a restart before
            // completion.
            AdsFacebookController.onAdsClosed(m_unitID, m_isCompleted, AdsGroupController.AdsType.Video);
        }
    }
}
