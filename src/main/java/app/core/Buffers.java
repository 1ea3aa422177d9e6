/*
 * Mutable holder for a size counter, two IntHashMap2 maps and a raw list.
 */
package app.core;

import java.util.ArrayList;

public final class Buffers {
    public int size = 0;
    public IntHashMap2 first = new IntHashMap2(0);
    public ArrayList entries = new ArrayList();
    public IntHashMap2 second = new IntHashMap2(0);
}
