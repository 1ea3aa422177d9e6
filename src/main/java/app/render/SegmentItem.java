package app.render;

import java.util.ArrayList;

/**
 * Runs of one bidi segment that share a width value and text-like state; reversed when their
 * level is odd (extent 1), so that they are emitted right to left.
 */
public final class SegmentItem {
    public ArrayList entries;
    public boolean reversed;

    public SegmentItem(ArrayList entries, boolean reversed) {
        this.entries = entries;
        this.reversed = reversed;
    }
}
