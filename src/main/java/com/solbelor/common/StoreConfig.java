/*
 * Static switches for store-dependent behaviour, read through the static getters or the public
 * fields.
 */
package com.solbelor.common;

/**
 * Build settings for the store the game is published in.
 */
public final class StoreConfig {

    /**
     * Links open in the market app rather than as a direct download.
     */
    public static boolean useMarket = true;

    public static boolean useAmazon = false;

    public static boolean adFree = false;

    /**
     * Only hasDeviceFlag reads it. With false, as here, Bocce2FirstPage's onDeviceFlag does
     * nothing.
     */
    public static boolean deviceFlag = false;

    public static boolean isAmazon() {
        return useAmazon;
    }

    public static boolean isAdFree() {
        return adFree;
    }

    public static boolean hasDeviceFlag() {
        return deviceFlag;
    }
}
