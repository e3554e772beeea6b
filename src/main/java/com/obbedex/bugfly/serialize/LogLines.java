package com.obbedex.bugfly.serialize;

/**
 * Indented text lines that SerializableObject.toString builds, four spaces per level.
 */
public class LogLines {

    private final StringBuilder mBuilder = new StringBuilder();

    /**
     * tab counts levels of four spaces each; zero or a negative tab adds no indent, and every line
     * ends in a newline.
     */
    public void append(int tab, String line) {
        for (int i = 0; i < tab; i++) {
            mBuilder.append("    ");
        }
        mBuilder.append(line).append('\n');
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }

}
