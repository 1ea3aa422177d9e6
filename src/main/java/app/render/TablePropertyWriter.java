package app.render;

import doc.util.Strings;

/**
 * Writes the table-level properties of a table style as binary Word table modifiers. A property
 * is written only where its own value differs from the given defaults.
 */
public final class TablePropertyWriter {

    /** Header rows (0x3404), justification (0x560B) and the two right-to-left flags (0x3615). */
    private static final int[][] BOOL_AND_SHORT = {
        {0x3404, 4040, 0}, {0x560B, 4380, 1}, {0x9410, 4210, 1}, {0x9411, 4220, 1},
        {0x3615, 4240, 0}, {0x941E, 4270, 1}, {0x941F, 4280, 1}};

    public static void write(ChartSeriesProperties props, SwfShapeEncoder encoder, ChartSeriesProperties defaults) {
        encoder.source = props;
        for (int[] entry : BOOL_AND_SHORT) {
            if (!differs(props, defaults, entry[1])) {
                continue;
            }
            if (entry[2] == 0) {
                encoder.writeBoolAt(entry[0], entry[1]);
            } else {
                encoder.writeShortRefAt(entry[0], entry[1]);
            }
        }
        if (differs(props, defaults, 4150) || differs(props, defaults, 4160)) {
            encoder.writeAlignment(0x360D, 4150, 4160);
        }
        if (differs(props, defaults, 4170) || differs(props, defaults, 4180)) {
            encoder.writeRangeValue(0x940E, 4170, 4180, true);
        }
        if (differs(props, defaults, 4190) || differs(props, defaults, 4200)) {
            encoder.writeOffsetValue(0x940F, 4190, 4200, true);
        }
        if (differs(props, defaults, 4250)) {
            encoder.writeOptionalInt(0xF617, 4250);
        }
        if (differs(props, defaults, 4260)) {
            encoder.writeOptionalInt(0xF618, 4260);
        }
    }

    private static boolean differs(ChartSeriesProperties props, ChartSeriesProperties defaults, int key) {
        Object own = props.getOwn(key);
        return own != null && !Strings.objectsEqual(own, defaults.getOrDefault(key));
    }
}
