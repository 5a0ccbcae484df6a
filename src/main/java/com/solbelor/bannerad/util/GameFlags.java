/*
 * Global mutable switches read across the ad code: debug makes the dialogs prefer store-package
 * links over URLs, and enabled turns on the first page's logo step.
 */
package com.solbelor.bannerad.util;

public abstract class GameFlags {
    public static int version = 2;
    public static boolean debug=false;

    public static boolean enabled=false;
 
    public static boolean isVersionTwo() {
        return version == 2;
    }

    public static boolean isDebug() {
        return debug;
    }
}
