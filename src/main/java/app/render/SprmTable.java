/*
 * Holds a table of CellStyleFlags entries keyed by style identifier, plus a few document-level
 * flags and numbers with fixed starting values. A new instance starts with an empty table;
 * resetDefaults clears it and refills it from a built-in list, ending with the entries added by
 * initExtendedDefaults. copy gives a table whose entry list is separate from the original's.
 */
package app.render;

public final class SprmTable
implements Cloneable {
    /**
     * Empty until resetDefaults or addEntry fills it; getSprms hands out this same list, not a
     * copy.
     */
    public ShapeList sprms = new ShapeList();
    public boolean autoHyphenate = true;
    public boolean dirty;
    public int maxLevel = 99;
    public boolean autoSpacing = true;
    public int wordVersion = 267;
    public boolean fastSaved;

    /**
     * The arguments are reordered for CellStyleFlags: addEntry(1, 9, false, false, true) builds
     * CellStyleFlags(1, false, true, false, 9, false), with a fixed false in second place. Entries
     * are put under their styleIdentifier, so adding an identifier already present takes the
     * earlier entry's place.
     */
    public final void addEntry(int n, int n2, boolean bl, boolean bl2, boolean bl3) {
        ShapeList sprms = this.sprms;
        CellStyleFlags entry = new CellStyleFlags(n, false, bl3, bl, n2, bl2);
        sprms.items.put(entry.styleIdentifier, entry);
    }

    /**
     * Clearing first makes the method repeatable: two calls leave the same entries. Only the entry
     * table is reset; the boolean and int fields keep whatever values they hold.
     */
    public final void resetDefaults() {
        this.sprms.items.clear();
        // Identifier 0 pairs with 0; identifiers 1 through 9 all pair with 9, and 2 through 9 also
        // set all three flags.
        this.addEntry(0, 0, false, false, true);
        this.addEntry(1, 9, false, false, true);
        this.addEntry(2, 9, true, true, true);
        this.addEntry(3, 9, true, true, true);
        this.addEntry(4, 9, true, true, true);
        this.addEntry(5, 9, true, true, true);
        this.addEntry(6, 9, true, true, true);
        this.addEntry(7, 9, true, true, true);
        this.addEntry(8, 9, true, true, true);
        this.addEntry(9, 9, true, true, true);
        // Identifiers 19 through 27 share one set of values, with the last flag off.
        this.addEntry(19, 39, true, true, false);
        this.addEntry(20, 39, true, true, false);
        this.addEntry(21, 39, true, true, false);
        this.addEntry(22, 39, true, true, false);
        this.addEntry(23, 39, true, true, false);
        this.addEntry(24, 39, true, true, false);
        this.addEntry(25, 39, true, true, false);
        this.addEntry(26, 39, true, true, false);
        this.addEntry(27, 39, true, true, false);
        // The remaining base entries each pair an identifier with its own value and flags.
        this.addEntry(34, 35, true, true, true);
        this.addEntry(62, 10, false, false, true);
        this.addEntry(65, 1, true, true, false);
        this.addEntry(74, 11, false, false, true);
        this.addEntry(87, 22, false, false, true);
        this.addEntry(88, 20, false, false, true);
        this.addEntry(154, 59, false, false, false);
        // Must follow the clear above; the base identifiers stop at 154 and the extended ones
        // start at 156, so neither list overwrites the other.
        this.initExtendedDefaults();
    }

    /**
     * clone copies every field, the list reference included, so sprms is replaced with
     * sprms.copy() afterwards; without that step both tables would share one list and edits to
     * either would show in both.
     */
    public final SprmTable copy() {
        try {
            SprmTable sprmTable;
            sprmTable = (SprmTable)this.clone();
            sprmTable.sprms = this.sprms.copy();
            return sprmTable;
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new IllegalStateException(cloneNotSupportedException);
        }
    }

    /**
     * Adds identifiers 156 through 266 without clearing, so called alone it adds to whatever
     * entries already exist. Most entries come in runs whose second argument climbs from 60 to 73
     * with all flags off: 158 to 171, then 172 to 177 and 182 to 189 split around 178 to 181, then
     * five full runs covering 190 to 259.
     */
    public final void initExtendedDefaults() {
        this.addEntry(156, 99, true, false, false);
        this.addEntry(157, 1, false, false, true);
        this.addEntry(158, 60, false, false, false);
        this.addEntry(159, 61, false, false, false);
        this.addEntry(160, 62, false, false, false);
        this.addEntry(161, 63, false, false, false);
        this.addEntry(162, 64, false, false, false);
        this.addEntry(163, 65, false, false, false);
        this.addEntry(164, 66, false, false, false);
        this.addEntry(165, 67, false, false, false);
        this.addEntry(166, 68, false, false, false);
        this.addEntry(167, 69, false, false, false);
        this.addEntry(168, 70, false, false, false);
        this.addEntry(169, 71, false, false, false);
        this.addEntry(170, 72, false, false, false);
        this.addEntry(171, 73, false, false, false);
        this.addEntry(172, 60, false, false, false);
        this.addEntry(173, 61, false, false, false);
        this.addEntry(174, 62, false, false, false);
        this.addEntry(175, 63, false, false, false);
        this.addEntry(176, 64, false, false, false);
        this.addEntry(177, 65, false, false, false);
        // Repeats the shape of 156: second value 99 with only the first flag set.
        this.addEntry(178, 99, true, false, false);
        // Identifiers 179 to 181 break the run with their own values and only the last flag set.
        this.addEntry(179, 34, false, false, true);
        this.addEntry(180, 29, false, false, true);
        this.addEntry(181, 30, false, false, true);
        this.addEntry(182, 66, false, false, false);
        this.addEntry(183, 67, false, false, false);
        this.addEntry(184, 68, false, false, false);
        this.addEntry(185, 69, false, false, false);
        this.addEntry(186, 70, false, false, false);
        this.addEntry(187, 71, false, false, false);
        this.addEntry(188, 72, false, false, false);
        this.addEntry(189, 73, false, false, false);
        this.addEntry(190, 60, false, false, false);
        this.addEntry(191, 61, false, false, false);
        this.addEntry(192, 62, false, false, false);
        this.addEntry(193, 63, false, false, false);
        this.addEntry(194, 64, false, false, false);
        this.addEntry(195, 65, false, false, false);
        this.addEntry(196, 66, false, false, false);
        this.addEntry(197, 67, false, false, false);
        this.addEntry(198, 68, false, false, false);
        this.addEntry(199, 69, false, false, false);
        this.addEntry(200, 70, false, false, false);
        this.addEntry(201, 71, false, false, false);
        this.addEntry(202, 72, false, false, false);
        this.addEntry(203, 73, false, false, false);
        this.addEntry(204, 60, false, false, false);
        this.addEntry(205, 61, false, false, false);
        this.addEntry(206, 62, false, false, false);
        this.addEntry(207, 63, false, false, false);
        this.addEntry(208, 64, false, false, false);
        this.addEntry(209, 65, false, false, false);
        this.addEntry(210, 66, false, false, false);
        this.addEntry(211, 67, false, false, false);
        this.addEntry(212, 68, false, false, false);
        this.addEntry(213, 69, false, false, false);
        this.addEntry(214, 70, false, false, false);
        this.addEntry(215, 71, false, false, false);
        this.addEntry(216, 72, false, false, false);
        this.addEntry(217, 73, false, false, false);
        this.addEntry(218, 60, false, false, false);
        this.addEntry(219, 61, false, false, false);
        this.addEntry(220, 62, false, false, false);
        this.addEntry(221, 63, false, false, false);
        this.addEntry(222, 64, false, false, false);
        this.addEntry(223, 65, false, false, false);
        this.addEntry(224, 66, false, false, false);
        this.addEntry(225, 67, false, false, false);
        this.addEntry(226, 68, false, false, false);
        this.addEntry(227, 69, false, false, false);
        this.addEntry(228, 70, false, false, false);
        this.addEntry(229, 71, false, false, false);
        this.addEntry(230, 72, false, false, false);
        this.addEntry(231, 73, false, false, false);
        this.addEntry(232, 60, false, false, false);
        this.addEntry(233, 61, false, false, false);
        this.addEntry(234, 62, false, false, false);
        this.addEntry(235, 63, false, false, false);
        this.addEntry(236, 64, false, false, false);
        this.addEntry(237, 65, false, false, false);
        this.addEntry(238, 66, false, false, false);
        this.addEntry(239, 67, false, false, false);
        this.addEntry(240, 68, false, false, false);
        this.addEntry(241, 69, false, false, false);
        this.addEntry(242, 70, false, false, false);
        this.addEntry(243, 71, false, false, false);
        this.addEntry(244, 72, false, false, false);
        this.addEntry(245, 73, false, false, false);
        this.addEntry(246, 60, false, false, false);
        this.addEntry(247, 61, false, false, false);
        this.addEntry(248, 62, false, false, false);
        this.addEntry(249, 63, false, false, false);
        this.addEntry(250, 64, false, false, false);
        this.addEntry(251, 65, false, false, false);
        this.addEntry(252, 66, false, false, false);
        this.addEntry(253, 67, false, false, false);
        this.addEntry(254, 68, false, false, false);
        this.addEntry(255, 69, false, false, false);
        this.addEntry(256, 70, false, false, false);
        this.addEntry(257, 71, false, false, false);
        this.addEntry(258, 72, false, false, false);
        this.addEntry(259, 73, false, false, false);
        // The closing entries 260 through 266 each pair with an individual value and their own
        // flags.
        this.addEntry(260, 19, false, false, true);
        this.addEntry(261, 21, false, false, true);
        this.addEntry(262, 31, false, false, true);
        this.addEntry(263, 32, false, false, true);
        this.addEntry(264, 33, false, false, true);
        this.addEntry(265, 37, true, true, false);
        this.addEntry(266, 39, true, true, true);
    }

    public final ShapeList getSprms() {
        return this.sprms;
    }

    public final int getWordVersion() {
        return this.wordVersion;
    }

    public final boolean getAutoSpacing() {
        return this.autoSpacing;
    }

    public final int getMaxLevel() {
        return this.maxLevel;
    }

    public final boolean getAutoHyphenate() {
        return this.autoHyphenate;
    }

    public final boolean getDirty() {
        return this.dirty;
    }

    public final boolean getFastSaved() {
        return this.fastSaved;
    }
}
