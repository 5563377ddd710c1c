/*
 * Wraps one Audience Network interstitial and turns its listener callbacks into reports to
 * AdsFacebookController. Load results are reported by placement ID, while clicks and closes are
 * reported by the unit ID given to startShow. startLoad must finish, as isReady shows, before
 * startShow can put a page on screen. A show that the library refuses, the library's dismissal and
 * an activity restart all go through onInterstitialDismissed, which sends one close whose success
 * flag says whether the page was displayed.
 */
package com.ralvemex.lib.ads.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController;

/**
 * One interstitial of one placement. The show succeeds when the page was displayed.
 */
public class AdsFacebookPageUnit extends AdsBaseUnit implements InterstitialAdListener {
    private final String m_placementID;
    private final InterstitialAd m_ad;
    /**
     * The unit ID of the latest startShow; clicks and the close are reported under it, and it is 0
     * before any show.
     */
    private int m_unitID = 0;
    /**
     * True from startShow until the first close report, so a refused show, a restart and the
     * library's own dismissal together still give one report.
     */
    private boolean m_isShowing = false;
    private boolean m_isDisplayed = false;
    
    public AdsFacebookPageUnit(Activity activity, String placementID) {
        m_placementID = placementID;
        m_ad = new InterstitialAd(activity, placementID);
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
        // show returns false when nothing is loaded; the close is then reported at once, so the
        // game still hears back for this unit ID.
        if (!m_ad.show()) {
            onInterstitialDismissed(m_ad);
        }
    }
    
    @Override
    public void destroy() {
        m_ad.destroy();
    }
    
    @Override
    public void onRestart() {
        // The page's screen is gone once the game's activity restarts.
        onInterstitialDismissed(m_ad);
    }
    
    @Override
    public void onError(Ad ad, AdError adError) {
        // The flag is true only for no fill; any other code, such as an internal error, reports
        // false.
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
    public void onInterstitialDisplayed(Ad ad) {
        m_isDisplayed = true;
    }
    
    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The close is reported once per show.
        if (m_isShowing) {
            m_isShowing = false;
            // The second argument is the success flag, set once onInterstitialDisplayed has run.
            AdsFacebookController.onAdsClosed(m_unitID, m_isDisplayed, AdsGroupController.AdsType.Page);
        }
    }
}
