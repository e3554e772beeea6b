package io.dratetor.amr;

/**
 * Told by AudioEncoder when a recording stops by itself at its longest length, and by AudioDecoder
 * when a voice file has played to its end.
 */
public interface AudioListener {
    /**
     * Carries no reason or position; the listener only learns that an end was reached.
     */
    void end();
}
