// Stand-in for Audience Network's interstitial ad (see Ad).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends Ad {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }
    
    public void setAdListener(InterstitialAdListener listener) {
        m_listener = listener;
    }
    
    @Override
    void play() {
        InterstitialAdListener listener = (InterstitialAdListener) m_listener;
        // Dismissed right after display; in Audience Network, dismissal waits for the user to
        // close the page.
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
