package app.core;

/**
 * The /FontDescriptor of the descendant CID font of a Type0 font. Its entries are those of any
 * font descriptor; it also keeps the map of the CIDs the font uses.
 */
public final class CidFontDescriptorWriter extends FontDescriptorWriter {
    public ToUnicodeCMap cidMap;

    public CidFontDescriptorWriter(Context2 context, CompositeFontWriter font, FrequencyReport fontProgram, ToUnicodeCMap cidMap) {
        super(context, font, fontProgram);
        this.cidMap = cidMap;
    }
}
