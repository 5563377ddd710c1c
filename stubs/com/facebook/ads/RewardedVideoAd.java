// Stand-in for Audience Network's rewarded video ad (see Ad).
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends Ad {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }
    
    public void setAdListener(RewardedVideoAdListener listener) {
        m_listener = listener;
    }
    
    @Override
    void play() {
        RewardedVideoAdListener listener = (RewardedVideoAdListener) m_listener;
        listener.onLoggingImpression(this);
        // Always completed; in Audience Network, a video closed early never calls
        // onRewardedVideoCompleted.
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
