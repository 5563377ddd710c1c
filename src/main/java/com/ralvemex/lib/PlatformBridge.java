/*
 * Three static natives let Java reach the C++ side: one call with no result, and two queries that
 * return a string or a boolean.
 */
package com.ralvemex.lib;

/**
 * The JNI boundary to the game's C++ side, which implements these methods.
 */
public class PlatformBridge {
    public static native void callNative(String name, int number, String text);
    
    public static native String getNativeString(String name, int number, String text);
    
    public static native boolean getNativeBool(String name, int number, String text);
}
