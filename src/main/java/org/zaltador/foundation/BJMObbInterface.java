package org.zaltador.foundation;

/**
 * Outcome of the expansion-file (OBB) check that PublishMainActivity waits for before it starts
 * the game.
 */
public interface BJMObbInterface {
    /**
     * The check passed, and PublishMainActivity may start the game.
     */
    void onSuccess();

    void onFailed();
}
