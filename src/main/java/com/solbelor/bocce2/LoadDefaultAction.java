/*
 * The two-player choice on the cover menu. It marks the shared mode as two-player, reads that
 * mode's save and either opens mode selection or moves the game to its next ready screen.
 */
package com.solbelor.bocce2;

import com.solbelor.bannerad.util.PrefsUtil;
import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Cover menu, two players: opens the saved two-player game, or the mode screen when there is none.
 */
final class LoadDefaultAction extends ButtonListener {

    final Bocce2Game game;

    LoadDefaultAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        Bocce2Game.singlePlayerMode = false;
        // The default "null" marks "no save", so a stored text that is exactly "null" also counts
        // as no saved game.
        game.savedData = PrefsUtil.getString(game.activity, Bocce2Game.multiPrefKey, "null");
        if (game.savedData.equals("null")) {
            game.showModeSelect();
        } else {
            game.readyScreen = 2;
        }
    }
}
