/*
 * Looks up font name strings by id across three name sources, trying the Unicode names, then the
 * Mac names, then the other names. getName returns one string or null, getRequiredName throws when
 * none is found, and getNames returns the first non-empty array.
 */
package app.core;

public final class FontNameTable {
    public String fallbackPrefix;
    public TrueTypeTableStub otherNames;
    public MacNameMap macNames = new MacNameMap();
    public UnicodeNameMap unicodeNames = new UnicodeNameMap();

    public FontNameTable() {
        this.otherNames = new TrueTypeTableStub();
        this.fallbackPrefix = "";
    }

    public final String getName(int i) {
        IntHashMap2 unicodeRecord = this.unicodeNames.getNameRecord(i);
        String otherName = null;
        // A Unicode record prefers the string under key 1033 and falls back to any name the record
        // holds.
        String name = unicodeRecord == null ? null : (String) unicodeRecord.get(1033);
        if (name == null && unicodeRecord != null) {
            name = NameRecords.anyName(unicodeRecord);
        }
        if (name == null) {
            IntHashMap2 macRecord = this.macNames.getNameRecord(i);
            // A Mac record prefers the string under key 0, again falling back to any name.
            name = macRecord == null ? null : (String) macRecord.get(0);
            if (name == null && macRecord != null) {
                name = NameRecords.anyName(macRecord);
            }
        }
        if (name == null) {
            // The last source has no preferred key, so any name in the record is taken.
            IntHashMap2 otherRecord = this.otherNames.getNameRecord(i);
            if (otherRecord != null) {
                otherName = NameRecords.anyName(otherRecord);
            }
            name = otherName;
        }
        return name;
    }

    public final String[] getNames(int i) {
        String[] names = this.unicodeNames.getNameStrings(i);
        // Only an empty array moves the lookup on to the next source.
        if (names.length == 0) {
            names = this.macNames.getNameStrings(i);
        }
        return names.length == 0 ? this.otherNames.getNameStrings(i) : names;
    }

    public final String getRequiredName(int i) {
        String name = getName(i);
        if (name != null) {
            return name;
        }
        throw new IllegalStateException("Requested a name string that is not present in the font.");
    }
}
