/*
 * The one-player counterpart of LoadDefaultAction. It sets the static singlePlayerMode that
 * NextRoundAction and RefreshAction later read to decide on the AI thread.
 */
package com.solbelor.bocce2;

import com.solbelor.bannerad.util.PrefsUtil;
import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Cover menu, one player: opens the saved one-player game, or the mode screen when there is none.
 */
final class LoadGameAction extends ButtonListener {

    final Bocce2Game game;

    LoadGameAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        Bocce2Game.singlePlayerMode = true;
        // This reads the one-player key. A missing save comes back as the text "null" and is
        // handled like no save.
        game.savedData = PrefsUtil.getString(game.activity, Bocce2Game.singlePrefKey, "null");
        if (game.savedData.equals("null")) {
            game.showModeSelect();
        } else {
            game.readyScreen = 2;
        }
    }
}
