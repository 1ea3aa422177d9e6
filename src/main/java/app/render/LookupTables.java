package app.render;

import app.core.IntHashMap;

/**
 * Two-way tables between the position codes of the binary Word format and the codes the document
 * model keeps for frames and floating tables. PropertyReader reads a stored code through map,
 * BaseShapeWriter writes a model code back through table.
 */
public final class LookupTables {
    /**
     * One table in both directions: map takes a stored code to the model's code, table the
     * model's code back to the stored one.
     */
    public static final class Codes {
        public final IntHashMap map = new IntHashMap();
        public final IntHashMap table = new IntHashMap();

        Codes(int... pairs) {
            for (int i = 0; i < pairs.length; i += 2) {
                map.putInternal(pairs[i], pairs[i + 1], true);
                table.putInternal(pairs[i + 1], pairs[i], true);
            }
        }
    }

    /**
     * Vertical anchor, bits 4-5 of the position byte: 0 margin, 1 page, 2 paragraph; the model
     * codes them alike.
     */
    public static final Codes VERTICAL_ALIGN = new Codes(0, 0, 1, 1, 2, 2);
    /**
     * Horizontal anchor, bits 6-7 of the position byte: 0 column, 1 margin, 2 page; the model
     * codes them 2, 0 and 1.
     */
    public static final Codes TEXT_ALIGN = new Codes(0, 2, 1, 0, 2, 1);
    /**
     * Special vertical positions: 0 inline, -4 top, -8 center, -12 bottom, -16 inside, -20
     * outside; the model codes them -1 and 1 to 5. Any other value is a distance.
     */
    public static final Codes RIGHT_INDENT = new Codes(0, -1, -4, 1, -8, 2, -12, 3, -16, 4, -20, 5);
    /**
     * Special horizontal positions: 0 left, -4 center, -8 right, -12 inside, -16 outside; the
     * model codes them 1 to 5. Any other value is a distance.
     */
    public static final Codes LEFT_INDENT = new Codes(0, 1, -4, 2, -8, 3, -12, 4, -16, 5);

    private LookupTables() {
    }
}
