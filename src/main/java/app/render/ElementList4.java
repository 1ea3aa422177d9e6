package app.render;

import java.util.ArrayList;

/**
 * Adds no members; it behaves exactly as a raw ArrayList.
 */
public final class ElementList4 extends ArrayList {
}
