/*
 * Reads font-face declarations: each font-face child of font-face-decls has its attributes scanned
 * and its child elements checked, and a font-face that has a name is recorded in field.styleMap
 * and as a ContentInfo in field.document.properties. Only font-family, name, font-family-generic,
 * font-pitch and font-charset are kept; the other listed descriptors raise an unsupported warning
 * and any other index an unexpected-tag warning. xmlReader, attrReader and childReader all refer
 * to field.xmlReader, so the attribute loop and the child loop advance one shared reader and must
 * run in that order.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

public final class FontFaceParser {
    /**
     * Positions in this set are the switch cases below: 0 font-family, 1 name, 2
     * font-family-generic, 3 font-pitch, 4 font-charset, and 5 to 37 the remaining descriptors, so
     * inserting a name shifts every later case.
     */
    public static final AttributeSet2 FONT_ATTRS = new AttributeSet2("font-family", "name",
            "font-family-generic", "font-pitch", "font-charset", "font-adornments",
            "accent-height", "alphabetic", "ascent", "bbox", "cap-height", "descent",
            "font-size", "font-stretch", "font-style", "font-variant", "font-weight",
            "hanging", "ideographic", "mathematical", "overline-position",
            "overline-thickness", "panose-1", "slope", "stemh", "stemv",
            "strikethrough-position", "strikethrough-thickness", "underline-position",
            "underline-thickness", "unicode-range", "units-per-em", "v-alphabetic",
            "v-hanging", "v-ideographic", "v-mathematical", "widths", "x-height");

    public static void parseFontFaces(FieldContext field) {
        XmlReaderWrapper2 xmlReader = field.xmlReader;

        while (xmlReader.searchElement("font-face-decls", 0)) {
            // Children other than font-face are skipped whole.
            if (!"font-face".equals(xmlReader.getName())) {
                xmlReader.skipElement();
            } else {
                XmlReaderWrapper2 attrReader = field.xmlReader;
                String family = null;
                String name = null;
                String familyGeneric = null;
                String pitch = null;
                String charset = null;

                while (attrReader.skipXmlns()) {
                    // value is read before the switch; the font-family case reads the value again
                    // itself.
                    String value = attrReader.getValue();
                    switch (FONT_ATTRS.indexOf(attrReader.getName())) {
                        case 0: {
                            // Single quotes are dropped before splitting on commas, only the first
                            // entry is kept and it is cut at a space by substringBefore; no
                            // entries leaves family null.
                            String[] fonts = StringUtil.split(attrReader.getValue()
                                    .replace("'", ""), ',');
                            if (fonts.length > 0) {
                                family = StringUtil.substringBefore(fonts[0], ' ');
                            } else {
                                family = null;
                            }
                            break;
                        }
                        case 1:
                            name = value;
                            break;
                        case 2:
                            familyGeneric = value;
                            break;
                        case 3:
                            pitch = value;
                            break;
                        case 4:
                            // font-charset warns as unsupported yet is still kept, because an
                            // x-symbol charset sets the font's type below.
                            field.warnUnsupportedAttr(256, false,
                                    "style:font-face");
                            charset = value;
                            break;
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                            field.warnUnsupportedAttr(256, false,
                                    "style:font-face");
                            break;
                        default:
                            field.warnUnexpectedTag("font-face",
                                    attrReader.getName());
                    }
                }

                XmlReaderWrapper2 childReader = field.xmlReader;

                // definition-src and font-face-src children only produce a warning flagged true;
                // every other child is skipped.
                while (childReader.searchElement("font-face", 0)) {
                    if (!"definition-src".equals(childReader.getName())
                            && !"font-face-src".equals(childReader.getName())) {
                        field.xmlReader.skipElement();
                    } else {
                        field.warnUnsupportedAttr(256, true, "style:font-face");
                    }
                }

                // A font-face without a name attribute is read and then dropped.
                if (name != null) {
                    // The first family stored for a name is kept, and a repeated name still adds
                    // another ContentInfo. The raw family is stored before the fallback below, so
                    // the entry may be null.
                    if (!field.styleMap.containsKey(name)) {
                        field.styleMap.put(name, family);
                    }

                    // An empty or missing family falls back to the name itself.
                    if (!StringUtil.hasText(family)) {
                        family = name;
                    }

                    ContentInfo font = new ContentInfo(family);
                    // Generic family and pitch are parsed only when present; otherwise depth and
                    // priority keep what the ContentInfo constructor gave them.
                    if (StringUtil.hasText(familyGeneric)) {
                        font.depth = ConnectorType.fontFamilies.parse(
                                familyGeneric, 0);
                    }

                    if (StringUtil.hasText(pitch)) {
                        font.priority = ConnectorType.pitchTypes.parse(pitch, 0);
                    }

                    if ("x-symbol".equals(charset)) {
                        font.setType(2);
                    }

                    field.document.properties.add(font);
                }
            }
        }
    }
}
