/*
 * A static switch for the cover menu's store button, read through isMenuButtonHidden.
 */
package com.solbelor.util;

/**
 * Build settings of the game.
 */
public final class AppConfig {

    /**
     * When set, the cover menu neither draws nor answers its store button.
     */
    public static boolean menuButtonHidden = false;

    public static boolean isMenuButtonHidden() {
        return menuButtonHidden;
    }
}
