// Stand-in for the game's C++ side (not part of this project): a Robolectric shadow, listed in
// robolectric.properties, that answers PlatformBridge's natives. It prints and keeps each call,
// and answers the queries from the game state that the example or a test sets.
package com.ralvemex.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(PlatformBridge.class)
public class ShadowPlatformBridge {
    /** Each call as "name int string". */
    public static final List<String> CALLS = new CopyOnWriteArrayList<String>();
    /** Game state by method name; for getAdsSettingExtraArgs by its key. Unset is false or "". */
    public static final Map<String, String> GAME = new ConcurrentHashMap<String, String>();
    
    public static void record(String name, int number, String text) {
        String call = name + " " + number + " " + text;
        System.out.println("native: " + call);
        CALLS.add(call);
    }
    
    @Implementation
    protected static void callNative(String name, int number, String text) {
        record(name, number, text);
    }
    
    @Implementation
    protected static String getNativeString(String name, int number, String text) {
        record(name, number, text);
        return GAME.getOrDefault(name.equals("getAdsSettingExtraArgs") ? text : name, "");
    }
    
    @Implementation
    protected static boolean getNativeBool(String name, int number, String text) {
        record(name, number, text);
        return Boolean.parseBoolean(GAME.get(name));
    }
}
