/*
 * A pause-button handler that only forwards the click to game.pause.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Running game, pause button: pauses the game.
 */
final class ShowMenuAction extends ButtonListener {

    final Bocce2Game game;

    ShowMenuAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        game.pause();
    }
}
