// Stand-in for Audience Network, Facebook's ad service, which is not rebuilt here: the members
// that the ad units call, with no network. Every callback is posted to the UI thread, and a
// destroyed ad calls back no more. An empty placement ID fails with an internal error, an ID not
// of the form <digits>_<digits> fails with no fill, any other loads. An ad needs a context.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public abstract class Ad {
    private static Ad s_showing = null;
    
    private final String m_placementId;
    AdListener m_listener = null;
    private boolean m_isLoaded = false;
    private boolean m_isDestroyed = false;
    
    Ad(Context context, String placementId) {
        Objects.requireNonNull(context, "context");
        m_placementId = placementId;
    }
    
    /** Plays a user's tap on the ad now on screen, if there is one. */
    public static void tapShowingAd() {
        if (s_showing != null && !s_showing.m_isDestroyed) {
            s_showing.m_listener.onAdClicked(s_showing);
        }
    }
    
    public void loadAd() {
        post(() -> {
            if (m_placementId.isEmpty()) {
                m_listener.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE));
            } else if (!m_placementId.matches("\\d+_\\d+")) {
                m_listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE));
            } else {
                m_isLoaded = true;
                m_listener.onAdLoaded(this);
            }
        });
    }
    
    public boolean isAdLoaded() {
        return m_isLoaded;
    }
    
    /** Returns false when nothing is loaded; else the ad plays through on the UI thread. */
    public boolean show() {
        if (!m_isLoaded) {
            return false;
        }
        m_isLoaded = false;
        // tapShowingAd is this stub's own hook with no counterpart in Audience Network; an ad
        // counts as showing only until its posted play task runs.
        s_showing = this;
        post(() -> {
            play();
            if (s_showing == this) {
                s_showing = null;
            }
        });
        return true;
    }
    
    /** Tells the listener that the ad was shown, watched to its end and closed. */
    abstract void play();
    
    public void destroy() {
        m_isDestroyed = true;
        m_isLoaded = false;
    }
    
    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!m_isDestroyed) {
                callback.run();
            }
        });
    }
}
