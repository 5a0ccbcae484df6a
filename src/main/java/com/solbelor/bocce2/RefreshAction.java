/*
 * Starts a fresh round with the style and AI level that the mode screen's static fields hold. In
 * one-player mode it also restarts the AI thread.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Mode screen, start: a new round in the chosen style.
 */
final class RefreshAction extends ButtonListener {

    final Bocce2Game game;

    RefreshAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        game.onEnter();
        game.setRunning();
        if (Bocce2Game.singlePlayerMode) {
            game.restartAiThread();
        }
    }
}
