// Stand-in for Audience Network's rewarded video listener (see Ad).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();
    
    void onRewardedVideoClosed();
}
