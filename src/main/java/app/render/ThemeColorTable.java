/*
 * Fills the two primaryFilters slots inherited from DualChannelRecorder with fixed lists of
 * integer ids.
 */
package app.render;

import app.core.IntList;

public final class ThemeColorTable extends DualChannelRecorder
{
    public ThemeColorTable()
    {
        // The superclass constructor must already have created primaryFilters with at least two
        // slots.
        primaryFilters[0] = new IntList(new int[] { 13, 14, 16, 17, 18, 19, 20 });
        primaryFilters[1] = new IntList(new int[] { 21, 22, 24, 25, 26, 27, 28 });
    }
}
