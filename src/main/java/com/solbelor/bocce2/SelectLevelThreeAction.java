/*
 * Stores 3 in the shared static Bocce2Game.aiLevel, where it stays until another level button
 * overwrites it.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Mode screen: AI level 3.
 */
final class SelectLevelThreeAction extends ButtonListener {

    final Bocce2Game game;

    SelectLevelThreeAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        Bocce2Game.aiLevel = 3;
    }
}
