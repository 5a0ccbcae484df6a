/*
 * Opens the help screen. It resets the scroll panel, switches the game's ready screen to 3, and
 * hides the banner on the UI thread.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.ai.ScrollPanel;
import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Cover menu, help: opens the help screen with the ad taken down; back returns to the cover.
 */
final class StartGameAction extends ButtonListener {

    final Bocce2Game game;

    StartGameAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        // The panel is reset before the screen switches, so the help text opens from its start
        // each time.
        ScrollPanel.init();
        game.readyScreen = 3;
        ((Bocce2Activity) game.activity).hideAd();
    }
}
