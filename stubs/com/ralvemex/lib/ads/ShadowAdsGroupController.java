// Stand-in for the game's C++ side of AdsGroupController.initNative (see ShadowPlatformBridge):
// records the call with the name of the thread it ran on.
package com.ralvemex.lib.ads;

import com.ralvemex.lib.ShadowPlatformBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdsGroupController.class)
public class ShadowAdsGroupController {
    @Implementation
    protected static void initNative() {
        ShadowPlatformBridge.record("initNative", 0, Thread.currentThread().getName());
    }
}
