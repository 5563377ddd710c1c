// Stand-in for Audience Network's load error (see Ad).
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final int INTERNAL_ERROR_CODE = 2001;
    
    /**
     * Holds only a code; Audience Network's AdError also carries a message.
     */
    private final int m_errorCode;
    
    public AdError(int errorCode) {
        m_errorCode = errorCode;
    }
    
    public int getErrorCode() {
        return m_errorCode;
    }
}
