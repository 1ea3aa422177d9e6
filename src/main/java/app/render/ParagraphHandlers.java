package app.render;

import app.core.AttributeSet2;

/**
 * Reads the fontTable part of a WordprocessingML package into the document's font table, before
 * the styles and the body that name its fonts: for each font its name, alternate names, PANOSE
 * bytes, character set, family, TrueType flag, pitch and signature.
 */
public final class ParagraphHandlers {
    /**
     * Parsing switches on each name's position in this list, so reordering it breaks the cases
     * below.
     */
    public static final AttributeSet2 fontTags = new AttributeSet2("font", "altName", "panose1", "charset", "family",
            "notTrueType", "pitch", "sig", "usb0", "usb1", "usb2", "usb3", "csb0", "csb1", "val", "characterSet");

    /**
     * Without a fontTable part nothing is read and no part is left.
     */
    public static void register(ReadContext context) {
        ElementCursor reader = context.enterRelatedPart(context.getRelations().getUriForIndex(5));
        if (reader == null) {
            return;
        }
        FontTable fonts = context.getStyleSheet().properties;
        while (reader.searchElement("fonts", 0)) {
            if (fontTags.indexOf(reader.getName()) != 0) {
                reader.skipElement();
                continue;
            }
            // A missing name attribute gives an empty font name, which the table does not store.
            ContentInfo font = new ContentInfo(reader.findAttribute("name", ""));
            while (reader.searchElement("font", 0)) {
                switch (fontTags.indexOf(reader.getName())) {
                    case 1:
                        font.setTitle(reader.findAttribute("val", null));
                        break;
                    case 2:
                        font.setSignature(OfficeValueUtil.toTenBytes(reader.findAttribute("val", null)));
                        break;
                    case 3:
                        // val is the charset in hex; the strict form names it in characterSet,
                        // which ContentInfo.getType resolves when no charset number is given.
                        while (reader.skipXmlns()) {
                            switch (fontTags.indexOf(reader.getName())) {
                                case 14:
                                    font.setType(OfficeValueUtil.parseIntValue(reader.getValue()));
                                    break;
                                case 15:
                                    font.url = reader.getValue();
                                    break;
                            }
                        }
                        break;
                    case 4:
                        // An unknown family maps to 0 (auto).
                        font.depth = JcValues.fontFamily.getIntOrDefault(reader.findAttribute("val", null), 0);
                        break;
                    case 5:
                        // notTrueType is inverted into enabled.
                        font.enabled = !reader.readOnOffValue();
                        break;
                    case 6:
                        font.priority = ThemeAttributes.attributes.getIntOrDefault(reader.findAttribute("val", null), 0);
                        break;
                    case 7:
                        // sig packs six 4-byte hex fields, usb0 to csb1, at offsets 0 to 20 of 24
                        // bytes. Other attributes are ignored.
                        font.extraData = new byte[24];
                        while (reader.skipXmlns()) {
                            int field = fontTags.indexOf(reader.getName()) - 8;
                            if (field >= 0 && field < 6) {
                                OfficeValueUtil.writeHexBytes(reader.getValue(), font.extraData, field * 4);
                            }
                        }
                        break;
                    default:
                        reader.skipElement();
                        break;
                }
            }
            // The font is added only after all of its child elements are read.
            fonts.add(font);
        }
        context.getDefaultFont();
    }
}
