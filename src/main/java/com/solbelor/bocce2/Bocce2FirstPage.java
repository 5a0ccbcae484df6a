/*
 * Sets up the launcher page as portrait and hands over to the game activity when the page is done.
 * The device-flag hook is left empty.
 */
package com.solbelor.bocce2;

import android.content.Intent;

import com.solbelor.bannerad.firstpage.BannerFirstPage;

/**
 * The launcher: the first page, then the game.
 */
public final class Bocce2FirstPage extends BannerFirstPage {

    @Override
    public void setupPage() {
        // The game is drawn for a 480 by 854 portrait screen.
        portrait = true;
    }

    @Override
    public void showNextPage() {
        // Finishing the first page takes it off the back stack, so back from the game does not
        // return to it.
        startActivity(new Intent(this, Bocce2Activity.class));
        finish();
    }

    @Override
    public void onDeviceFlag() {
        // This build sets no device flag (StoreConfig.hasDeviceFlag), so the page stays as it is.
    }
}
