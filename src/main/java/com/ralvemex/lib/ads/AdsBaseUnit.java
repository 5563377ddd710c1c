/*
 * Common type of the ad units, so any unit can be destroyed or closed on restart alike.
 */
package com.ralvemex.lib.ads;

/**
 * One ad of one platform, loaded or on screen.
 */
public abstract class AdsBaseUnit {
    public abstract void destroy();
    
    /** Called when the game's activity restarts while this unit is on screen. */
    public abstract void onRestart();
}
