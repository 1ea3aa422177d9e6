/*
 * Copies property values between fixed numeric ids on an EntryVisitor, and sends them to alternate
 * target ids when property 1560 is true. remapAll applies remapDocument to every node of kind 1 in
 * a StyleCollection. remapProperty separately copies id 5101 into 4010 on chart series properties.
 * A PropertyRemapper instance reads the 1560 flag at most once and reuses it for all its copies.
 */
package app.render;

public final class PropertyRemapper {
    public EntryVisitor properties;
    /**
     * flagA records that flagB has already been read from property 1560; flagB holds that value.
     */
    public boolean flagB;
    public boolean flagA;

    public static void remapAll(StyleCollection w) {
        for (StyleNode4 s : w) {
            if (s.kind != 1) continue;
            PropertyRemapper.remapDocument(s);
        }
    }

    public PropertyRemapper(EntryVisitor properties) {
        this.properties = properties;
    }

    public static void remapProperty(ChartSeriesProperties cp) {
        // Copies 5101 only when 4010 is unset, passing the value through normalizeMode when the
        // series is smooth; if the source is missing, nothing changes.
        Object src = cp.resolveOrDefault(5101, 0);
        if (src == null) {
            return;
        }
        Object tgtRef = cp.resolveOrDefault(4010, 0);
        if (tgtRef != null) {
            return;
        }
        cp.setOwn(4010, cp.isSmooth() ? Integer.valueOf(ChartSeriesProperties.normalizeMode((Integer)src)) : src);
    }

    public static void remapDocument(EntryVisitor properties) {
        PropertyRemapper r = new PropertyRemapper(properties);
        // Normally 1620 goes to 1160 and 1630 to 1150; in alternate mode these targets swap, and
        // 1640 always goes to 1170. Missing source values are skipped.
        r.copyProperty(1620, 1160, 1150);
        r.copyProperty(1630, 1150, 1160);
        r.copyProperty(1640, 1170, 1170);
        // 1610 is copied to 1020, mapped through KeyWriter.mapAlignment only in alternate mode.
        Object src = properties.getValueAt(1610);
        if (src != null) {
            Object tgt = r.useAlternate() ? (Object)Integer.valueOf(KeyWriter.mapAlignment((Integer)src)) : src;
            properties.setValue(1020, tgt);
        }
    }

    public final void copyProperty(int idA, int idB, int alt) {
        Object src = this.properties.getValueAt(idA);
        if (src == null) {
            return;
        }
        int tgt = this.useAlternate() ? alt : idB;
        this.properties.setValue(tgt, src);
    }

    public final boolean useAlternate() {
        if (!this.flagA) {
            this.flagB = (Boolean)this.properties.getValue3(1560);
            this.flagA = true;
        }
        return this.flagB;
    }
}
