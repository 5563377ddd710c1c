/*
 * Keeps Facebook ad units for AdsGroupController: loaded video and page units sit in two maps
 * keyed by placement ID until shown. showAds then moves a unit into an array keyed by the caller's
 * unitID, and onAdsClosed destroys it there. init must run first; until then most methods do
 * nothing, and isAdsReady returns false. Unit events come in through the on* methods and are
 * passed on to AdsGroupController.
 */
package com.ralvemex.lib.ads.facebook;

import android.app.Activity;
import android.util.SparseArray;

import com.ralvemex.lib.ads.AdsBaseUnit;
import com.ralvemex.lib.ads.AdsGroupController;

import java.util.HashMap;

public class AdsFacebookController {
    private static boolean m_isInit = false;
    private static Activity m_activity = null;
    
    /**
     * Loaded units waiting to be shown, with at most one per placement ID. loadAds replaces an
     * entry and showAds removes it.
     */
    private static HashMap<String, AdsFacebookVideoUnit> m_videoUnits = null;
    private static HashMap<String, AdsFacebookPageUnit> m_pageUnits = null;

    /**
     * Units currently showing, keyed by the unitID given to showAds. onAdsClosed destroys and
     * removes them, but destroy leaves them in place.
     */
    private static SparseArray<AdsBaseUnit> m_adUnitsInShowing = null;
    
    /**
     * Only the first call after start or destroy has any effect. Later calls keep the first
     * activity and the existing maps.
     */
    public static synchronized void init(Activity activity) {
        if (!m_isInit) {
            m_isInit = true;
            
            m_activity = activity;
            
            m_videoUnits = new HashMap<String, AdsFacebookVideoUnit>();
            m_pageUnits = new HashMap<String, AdsFacebookPageUnit>();
            
            m_adUnitsInShowing = new SparseArray<AdsBaseUnit>();
        }
    }
    
    public static synchronized boolean isAdsReady(AdsGroupController.AdsType adsType, final String placementID) {
        boolean result = false;
    
        if (m_isInit) {
            switch (adsType) {
                case Video:
                {
                    // A placement counts as ready only when a unit exists for it and that unit
                    // reports ready. Native and Other always give false.
                    AdsFacebookVideoUnit unit = m_videoUnits.get(placementID);
                    if (unit != null && unit.isReady()) {
                        result = true;
                    }
                }
                    break;
                case Page:
                {
                    AdsFacebookPageUnit unit = m_pageUnits.get(placementID);
                    if (unit != null && unit.isReady()) {
                        result = true;
                    }
                }
                    break;
                default:
                    break;
            }
        }
        
        return result;
    }
    
    public static synchronized void loadAds(AdsGroupController.AdsType adsType, final String placementID) {
        
        if (m_isInit) {
            switch (adsType) {
                case Video:
                {
                    AdsFacebookVideoUnit unit = m_videoUnits.get(placementID);
                    if (unit != null)
                    {
                        // Reloading a placement destroys the old unit first, even a ready one, so
                        // each placement has at most one unit loading or loaded.
                        unit.destroy();
                        m_videoUnits.remove(placementID);
                    }
                    
                    unit = new AdsFacebookVideoUnit(m_activity, placementID);
                    m_videoUnits.put(placementID, unit);
                    unit.startLoad();
                }
                    break;
                case Page:
                {
                    AdsFacebookPageUnit unit = m_pageUnits.get(placementID);
                    if (unit != null)
                    {
                        unit.destroy();
                        m_pageUnits.remove(placementID);
                    }
                    
                    unit = new AdsFacebookPageUnit(m_activity, placementID);
                    m_pageUnits.put(placementID, unit);
                    unit.startLoad();
                }
                    break;
                    
                default:
                    break;
            }
        }
    }
    
    public static synchronized void showAds(AdsGroupController.AdsType adsType, final int unitID, final String placementID) {
        
        if (m_isInit) {
            switch (adsType) {
                case Video:
                {
                    AdsFacebookVideoUnit unit = m_videoUnits.get(placementID);
                    if (unit != null)
                    {
                        // Taking the unit out of the loaded map makes isAdsReady false for this
                        // placement until loadAds runs again. A showing entry with the same unitID
                        // is overwritten and no longer tracked.
                        m_adUnitsInShowing.put(unitID, unit);
                        m_videoUnits.remove(placementID);
                        unit.startShow(unitID);
                    } else {
                        // With nothing loaded, the close is reported at once with success false.
                        // Because AdsGroupController.showAds has just raised the cancel flag, this
                        // close schedules its clearing after 500 ms.
                        AdsFacebookController.onAdsClosed(unitID, false, adsType);
                    }
                }
                    break;
                case Page:
                {
                    AdsFacebookPageUnit unit = m_pageUnits.get(placementID);
                    if (unit != null)
                    {
                        m_adUnitsInShowing.put(unitID, unit);
                        m_pageUnits.remove(placementID);
                        unit.startShow(unitID);
                    } else {
                        AdsFacebookController.onAdsClosed(unitID, false, adsType);
                    }
                }
                    break;
                    
                default:
                    break;
            }
        }
    }
    
    public static void doAdsClose(AdsGroupController.AdsType adsType, final String placementID) {
        if (!m_isInit) {
        
        }
    }
    
    /**
     * Units report load results, closes and clicks through these methods, and each passes the
     * event on to AdsGroupController.
     */
    public static void onAdsReady(String placementID) {
        AdsGroupController.onAdsReady(placementID);
    }
    
    public static void onAdsLoadError(String placementID, boolean isNoFill) {
        AdsGroupController.onAdsLoadError(placementID, isNoFill);
    }
    
    public static void onAdsClosed(int unitID, boolean success, AdsGroupController.AdsType adsType) {
        // A unitID that is not showing, as after a failed show, only forwards the close.
        AdsBaseUnit unit = m_adUnitsInShowing.get(unitID);
        if (unit != null) {
            unit.destroy();
            m_adUnitsInShowing.remove(unitID);
        }
        
        AdsGroupController.onAdsClosed(unitID, success, adsType);
    }
    
    public static void onAdsClicked(int unitID) {
        AdsGroupController.onAdsClicked(unitID);
    }
    
    public static void onRestart() {
        if (m_isInit)
        {
            // Looping over a copy keeps the indices valid even if entries leave m_adUnitsInShowing
            // while units restart.
            SparseArray<AdsBaseUnit> adUnitsInShowingClone = m_adUnitsInShowing.clone();
            for (int i = 0; i < adUnitsInShowingClone.size(); ++i) {
                AdsBaseUnit unit = adUnitsInShowingClone.valueAt(i);
                unit.onRestart();
            }
        }
    }
    
    public static synchronized void destroy() {
        if (m_isInit) {
            // Only loaded units are destroyed here. Units in m_adUnitsInShowing stay where they
            // are. The next init sets everything up again with its activity.
            m_isInit = false;
            m_activity = null;
            
            for(AdsFacebookPageUnit unit : m_pageUnits.values() ) {
                unit.destroy();
            }
            // Clearing rather than replacing the maps lets the next init reuse them, since init
            // only builds maps when m_isInit is false.
            m_pageUnits.clear();
            
            for(AdsFacebookVideoUnit unit : m_videoUnits.values() ) {
                unit.destroy();
            }
            m_videoUnits.clear();
        }
    }
    
    public static void setAdsMuted(boolean isMuted) {
        if (!m_isInit)
            return;

    }
    
}
