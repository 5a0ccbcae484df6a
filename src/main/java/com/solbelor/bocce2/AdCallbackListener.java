/*
 * A dismiss callback that finishes the game's activity through GLGameActivity.exitGame.
 */
package com.solbelor.bocce2;

import com.solbelor.bannerad.DismissCallback;

/**
 * The exit dialog's yes: the game ends.
 */
final class AdCallbackListener implements DismissCallback {

    final Bocce2Game game;

    AdCallbackListener(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onDismissed() {
        game.activity.exitGame();
    }
}
