/*
 * Resumes a stored game. It loads the mode's saved style, starts a round, lays the saved state
 * over it and sets the game running. In one-player mode it also restarts the AI.
 */
package com.solbelor.bocce2;

import com.solbelor.bannerad.util.PrefsUtil;
import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Saved-game prompt, continue: the saved game runs on where it stood.
 */
final class NextRoundAction extends ButtonListener {

    final Bocce2Game game;

    NextRoundAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        // BallManager.reset in onEnter sets the throw from the style, so the mode's saved style
        // comes first.
        if (Bocce2Game.singlePlayerMode) {
            // Each mode keeps its style under its own key. When none is stored the style is 2.
            Bocce2Game.style = PrefsUtil.getInt(game.activity, "BOCCE_ONE_STYLE_PRE", 2);
        } else {
            Bocce2Game.style = PrefsUtil.getInt(game.activity, "BOCCE_MUTI_STYLE_PRE", 2);
        }
        game.onEnter();
        // This follows onEnter, so the round that onEnter set up is the one the saved game is
        // restored into.
        game.restoreSavedGame();
        game.setRunning();
        if (Bocce2Game.singlePlayerMode) {
            // Only one-player games have the AI thread restarted. Two-player games run without it.
            game.restartAiThread();
        }
    }
}
