/*
 * Expands a shorthand property's values into its longhand properties, matching them in any order
 * and filling unmatched longhands with defaults.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public abstract class SequenceMerger extends ShorthandProperty {


    @Override
    public PropertyBag resolveLonghand(SelectorList values, boolean first) {
        if (values.getCount() == 0) {
            return null;
        }

        PropertyMap v3 = new PropertyMap();
        ArrayList v4 = Strings.copyOf(getLonghandProps());

        int v2_1 = 0;
        while (v2_1 < values.getCount()) {
            boolean v7 = false;

            for (int v8 = 0; v8 < v4.size() && v7 == false; ++v8) {
                PendingEntry v7_1 = (PendingEntry) v4.get(v8);
                int[] v9 = new int[]{0};
                StyleRule v0_2 = v7_1.anchor.buildRule(values, v2_1, first, v9);
                PropertyBag v0_3;
                if (v0_2 != null) {
                    v0_3 = new PropertyBag(v0_2);
                } else {
                    v0_3 = null;
                }

                int v2_2 = v9[0];
                if (v0_3 != null) {
                    v3.putAll(v0_3);
                    v4.remove(v8);
                    v2_1 += v2_2;
                    v7 = true;
                }
            }

            if (!v7) {
                return null;
            }
        }

        if (v3.getCount() == 0) {
            return null;
        }


        for (PendingEntry a : ((ArrayList<PendingEntry>) v4)) {
            if (a.isEnd) {
                return null;
            }

            StyleRule v4_2 = a.anchor.createDefaultRule(first);
            PropertyBag v5;
            if (v4_2 != null) {
                v5 = new PropertyBag(v4_2);
            } else {
                v5 = null;
            }

            if (v5 != null) {
                v3.putAll(v5);
            }
        }

        return v3.snapshot();
    }


    public SequenceMerger(String v0, boolean v1) {
        super(v0, v1);
    }
}
