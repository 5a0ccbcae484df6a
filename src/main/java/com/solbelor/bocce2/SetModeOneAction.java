/*
 * Sets the shared static Bocce2Game.style to 1. The next onEnter reads it when BallManager.reset
 * sets up the throw.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Mode screen: style 1, aiming from the ball.
 */
final class SetModeOneAction extends ButtonListener {

    final Bocce2Game game;

    SetModeOneAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        Bocce2Game.style = 1;
    }
}
