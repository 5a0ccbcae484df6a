/*
 * Sends the saved-game prompt back to mode selection. Nothing here deletes the stored game.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Saved-game prompt, start over: the mode screen for a new game.
 */
final class ResetProgressAction extends ButtonListener {

    final Bocce2Game game;

    ResetProgressAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        game.showModeSelect();
    }
}
