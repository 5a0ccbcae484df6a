/*
 * Stores 2 in the shared static Bocce2Game.aiLevel, where it stays until another level button
 * overwrites it.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Mode screen: AI level 2.
 */
final class SelectLevelTwoAction extends ButtonListener {

    final Bocce2Game game;

    SelectLevelTwoAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        Bocce2Game.aiLevel = 2;
    }
}
