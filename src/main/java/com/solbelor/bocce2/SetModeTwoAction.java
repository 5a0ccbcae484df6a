/*
 * Sets the shared static Bocce2Game.style to 2, which the next onEnter reads for the throw.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Mode screen: style 2, the swipe.
 */
final class SetModeTwoAction extends ButtonListener {

    final Bocce2Game game;

    SetModeTwoAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        Bocce2Game.style = 2;
    }
}
