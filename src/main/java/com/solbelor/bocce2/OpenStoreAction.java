/*
 * A cover-menu button handler that opens the store page for this game.
 */
package com.solbelor.bocce2;

import com.solbelor.bannerad.AdLauncher;
import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Cover menu, store: opens the game's store page.
 */
final class OpenStoreAction extends ButtonListener {

    final Bocce2Game game;

    OpenStoreAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        // Passing the app's own package name makes the store show this game rather than another
        // app.
        AdLauncher.openStore(game.activity, game.activity.getPackageName());
    }
}
