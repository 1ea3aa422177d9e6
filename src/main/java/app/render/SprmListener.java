package app.render;

import app.core.DataReader;

/**
 * Receives each modifier (sprm) that SprmReader reads, with the reader placed on its operand.
 * Returns false when the modifier was not taken.
 */
public interface SprmListener {
    boolean handleSprm(int sprm, int sprmType, int opSize, DataReader reader);
}
