/*
 * Builds the document's style list from a w:styles element in two passes. readStyles hands each
 * w:style child to readStyle, which creates a StyleNode4 of the w:type kind, fills it from the
 * child elements, names it, adds it to the StyleCollection and maps its styleId to a primaryId in
 * builder.keyMap. readStyle also queues the raw based-on, next and link ids in the shared links
 * list. readStyles resolves them only after every style is registered.
 */
package app.render;

import app.core.AttributeSet2;
import java.util.ArrayList;

/**
 * Reads the w:styles element of WordML markup into the document's styles. Each style's w:styleId
 * is registered with the builder, so that later references find its index; based-on, next and
 * linked styles are resolved once all styles are read, since they may point forward.
 */
public final class StyleSheetReader2 {
    /**
     * The cases below follow the order of this list.
     */
    public static final AttributeSet2 NAMES = new AttributeSet2("style", "name", "basedOn", "next", "link",
            "hidden", "semiHidden", "locked", "personal", "personalCompose", "personalReply", "rsid",
            "pPr", "rPr", "autoRedefine", "qFormat", "unhideWhenUsed", "uiPriority");

    /**
     * Style kinds 1 to 4 in w:type.
     */
    public static final AttributeSet2 TYPES = new AttributeSet2("paragraph", "character", "table", "list");

    public static void readStyles(TreeBuilder builder) {
        ElementReader reader = builder.getFontTable();
        StyleCollection styles = builder.rootNode.layoutCache;
        // Each entry holds the style and the styleIds of its based-on, next and linked styles.
        ArrayList<Object[]> links = new ArrayList<Object[]>();
        while (reader.searchElement("styles", 0)) {
            // Children whose name is not "style" (index 0 in NAMES) are skipped whole, so stray
            // elements do not reach readStyle.
            if (NAMES.indexOf(reader.getName()) != 0) {
                reader.skipElement();
                continue;
            }
            readStyle(builder, styles, links);
        }
        // Second pass: by now every styleId is in keyMap, so a style can refer to one defined
        // after it.
        for (Object[] link : links) {
            StyleNode4 style = (StyleNode4) link[0];
            if (link[1] != null) {
                style.parentId = builder.findIndex(link[1], 4095);
            }
            if (link[2] != null) {
                // For next, findIndex gets the style's own primaryId as its second argument, where
                // based-on and link pass 4095.
                style.nextId = builder.findIndex(link[2], style.primaryId);
            }
            if (link[3] != null) {
                style.linkedId = builder.findIndex(link[3], 4095);
            }
            // Marked dirty after its ids change.
            style.markDirty();
        }
    }

    /**
     * A style without a name is named after its styleId; one with neither is dropped.
     */
    public static void readStyle(TreeBuilder builder, StyleCollection styles, ArrayList<Object[]> links) {
        ElementReader reader = builder.getFontTable();
        // The kind is the TYPES index plus one; "table" at index 2 gives kind 3. An unrecognised
        // type gives an index below 0 and falls back to kind 1.
        int kind = TYPES.indexOf(reader.findAttribute("type", "paragraph")) + 1;
        if (kind <= 0) {
            kind = 1;
        }
        // Read before the child loop, since the attributes belong to the w:style element itself.
        String isDefault = reader.findAttribute("default", "off");
        String styleId = reader.findAttribute("styleId", null);
        StyleNode4 style = StyleNode4.createOfType(kind);
        String name = null;
        Object[] link = new Object[4];
        link[0] = style;
        while (reader.searchElement("style", 0)) {
            switch (NAMES.indexOf(reader.getName())) {
                case 1:
                    name = reader.findAttribute("val", null);
                    break;
                case 2:
                case 3:
                case 4:
                    // The NAMES index minus one picks the link slot: basedOn 2 goes to slot 1,
                    // next 3 to slot 2, link 4 to slot 3.
                    link[NAMES.indexOf(reader.getName()) - 1] = reader.findAttribute("val", null);
                    break;
                case 5:
                    style.hidden = reader.readOnOffValue();
                    break;
                case 6:
                    style.semiHidden = reader.readOnOffValue();
                    break;
                case 7:
                    style.locked = reader.readOnOffValue();
                    break;
                case 8:
                    style.personal = reader.readOnOffValue();
                    break;
                case 9:
                    style.personalCompose = reader.readOnOffValue();
                    break;
                case 10:
                    style.personalReply = reader.readOnOffValue();
                    break;
                case 11:
                    style.rsid = parseHex(reader.findAttribute("val", null));
                    break;
                case 12:
                    // Paragraph properties get the run properties too, so both attribute sets can
                    // be filled from w:pPr.
                    ParagraphPropertiesImporter.importParagraphProperties(builder, style.attrs, style.runProperties);
                    break;
                case 13:
                    RunPropertyParser.applyRunProperties(builder, style.runProperties);
                    break;
                case 14:
                    style.autoRedefine = reader.readOnOffValue();
                    break;
                case 15:
                    style.qFormat = reader.readOnOffValue();
                    break;
                case 16:
                    style.unhideWhenUsed = reader.readOnOffValue();
                    break;
                case 17:
                    style.uiPriority = parseInt(reader.findAttribute("val", null));
                    break;
                // A nested "style" (index 0) or an unknown element lands here and is skipped.
                default:
                    reader.skipElement();
                    break;
            }
        }
        if (name == null) {
            name = styleId;
        }
        if (name == null) {
            // A dropped style is not added, its styleId is not registered and its links are not
            // queued.
            return;
        }
        // Only "on", "true" and "1" make it a default style; a missing attribute reads as "off".
        boolean isDefaultStyle = "on".equals(isDefault) || "true".equals(isDefault) || "1".equals(isDefault);
        StyleNaming.applyName(name, styles, false, isDefaultStyle, false, style);
        styles.addStyleWithNames(style, null);
        // addStyleWithNames may take the built-in style instead, under the same name.
        StyleNode4 added = styles.getStyleByName(style.styleName, false);
        if (added == null) {
            added = style;
        }
        if (styleId != null) {
            // The id maps to the kept style's primaryId, so references reach the style the
            // collection holds.
            builder.keyMap.insert(styleId, added.primaryId, false);
        }
        // Links are queued only when this style was kept; a built-in style that replaced it keeps
        // its own links.
        if (added == style) {
            links.add(link);
        }
    }

    /**
     * w:rsid values are hexadecimal; an unreadable one gives 0.
     */
    public static int parseHex(String value) {
        try {
            // The value is parsed as a long, then cast to int, so "FFFFFFFF" (4294967295) becomes
            // -1.
            return value != null ? (int) Long.parseLong(value, 16) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt(String value) {
        try {
            // Surrounding spaces are trimmed first; a null or non-numeric value gives 0.
            return value != null ? Integer.parseInt(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
