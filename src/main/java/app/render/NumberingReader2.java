package app.render;

import app.core.AttributeSet2;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the w:lists element of WordML markup into the document's lists: each w:listDef becomes a
 * list definition and each w:list a numbered list that points at one (its w:ilfo is the number
 * paragraphs give in w:listPr). Level and list styles are named by styleId, and the styles come
 * after the lists, so those links wait in the reader until applyPendingValues.
 */
public final class NumberingReader2 {
    /**
     * The cases below follow the order of this list.
     */
    public static final AttributeSet2 NAMES = new AttributeSet2("listPicBullet", "listDef", "list", "lsid", "plt",
            "tmpl", "name", "styleLink", "listStyleLink", "lvl", "start", "nfc", "lvlRestart", "pStyle", "isLgl",
            "suff", "lvlText", "lvlPicBulletId", "legacy", "lvlJc", "pPr", "rPr", "ilst", "lvlOverride",
            "startOverride");

    public static void readLists(BinaryDocumentReader builder) {
        ElementReader reader = builder.getFontTable();
        Document3 target = builder.getStyleSheet();
        HashMap<Integer, StyleRecord3> definitions = new HashMap<Integer, StyleRecord3>();
        while (reader.searchElement("lists", 0)) {
            switch (NAMES.indexOf(reader.getName())) {
                case 1:
                    readListDef(builder, target, definitions);
                    break;
                case 2:
                    readList(builder, target, definitions);
                    break;
                default:
                    // Picture bullets are not read: their levels keep the text of w:lvlText.
                    reader.skipElement();
                    break;
            }
        }
    }

    /**
     * w:listDef: the definition is kept by w:listDefId. One whose w:lsid a list of the document
     * already has is not added again; the id then names that list.
     */
    public static void readListDef(BinaryDocumentReader builder, Document3 target, HashMap<Integer, StyleRecord3> definitions) {
        ElementReader reader = builder.getFontTable();
        int listDefId = reader.getIntAttribute("listDefId", 0);
        int nsid = 0;
        boolean hasNsid = false;
        int listType = 2;
        int templateCode = 0;
        String listName = null;
        String styleLink = null;
        ArrayList<Object[]> levels = new ArrayList<Object[]>();
        StyleRecord3 list = null;
        while (reader.searchElement("listDef", 0)) {
            switch (NAMES.indexOf(reader.getName())) {
                case 3:
                    nsid = OfficeValueUtil.parseHexValue(reader.findAttribute("val", "0"));
                    hasNsid = true;
                    break;
                case 4:
                    listType = parseListType(reader.findAttribute("val", null));
                    break;
                case 5:
                    templateCode = OfficeValueUtil.parseHexValue(reader.findAttribute("val", "0"));
                    break;
                case 6:
                    listName = reader.findAttribute("val", null);
                    break;
                case 7:
                case 8:
                    styleLink = reader.findAttribute("val", null);
                    break;
                case 9: {
                    // The definition is made at the first level, from what was read before it.
                    if (list == null) {
                        list = new StyleRecord3(target, nsid, listType, templateCode);
                        list.label = listName;
                    }
                    int level = reader.getIntAttribute("ilvl", 0);
                    if (level < 0 || level > 8 || listType == 0 && level > 0) {
                        reader.skipElement();
                        break;
                    }
                    readLevel(builder, list.attributes.get(level));
                    break;
                }
                default:
                    reader.skipElement();
                    break;
            }
        }
        StyleRecord3 existing = hasNsid ? target.resources.findOverrideById(nsid) : null;
        if (existing != null) {
            definitions.put(listDefId, existing);
            return;
        }
        if (list == null) {
            list = new StyleRecord3(target, nsid, listType, templateCode);
            list.label = listName;
        }
        if (!hasNsid) {
            list.index = ElementReader.generateUniqueId(target.resources);
        }
        if (styleLink != null) {
            Strings.addItem(pendingOf(builder), new Object[] {list, styleLink});
        }
        Strings.addItem(target.resources.listOverrides, list);
        definitions.put(listDefId, list);
    }

    /**
     * w:list: a numbered list under its w:ilfo, on the definition its w:ilst names, with the
     * level overrides of its w:lvlOverride children.
     */
    public static void readList(BinaryDocumentReader builder, Document3 target, HashMap<Integer, StyleRecord3> definitions) {
        ElementReader reader = builder.getFontTable();
        StyleNode2 numbering = new StyleNode2(target, reader.getIntAttribute("ilfo", 0));
        while (reader.searchElement("list", 0)) {
            switch (NAMES.indexOf(reader.getName())) {
                case 22: {
                    StyleRecord3 definition = definitions.get(reader.getIntAttribute("val", 0));
                    if (definition != null) {
                        numbering.nodeIndex = definition.index;
                    }
                    break;
                }
                case 23: {
                    CopyableState4 override = new CopyableState4(target, reader.getIntAttribute("ilvl", 0));
                    // keepLines marks a level override and keepWithNext a start override.
                    override.keepLines = false;
                    override.keepWithNext = false;
                    while (reader.searchElement("lvlOverride", 0)) {
                        switch (NAMES.indexOf(reader.getName())) {
                            case 9:
                                override.keepLines = true;
                                readLevel(builder, override.context);
                                break;
                            case 24:
                                override.keepWithNext = true;
                                override.level = reader.getIntAttribute("val", 0);
                                break;
                            default:
                                reader.skipElement();
                                break;
                        }
                    }
                    Strings.addItem(numbering.entries, override);
                    break;
                }
                default:
                    reader.skipElement();
                    break;
            }
        }
        target.resources.registerList(numbering);
    }

    /**
     * A w:lvl element. Values come in w:val attributes; w:nfc is already the number format code.
     */
    public static void readLevel(BinaryDocumentReader builder, ComputedStyle style) {
        ElementReader reader = builder.getFontTable();
        // A level without w:start starts at 0.
        style.setSize(0);
        while (reader.searchElement("lvl", 0)) {
            switch (NAMES.indexOf(reader.getName())) {
                case 10:
                    style.trySetSize(reader.getIntAttribute("val", 0));
                    break;
                case 11:
                    style.setType(reader.getIntAttribute("val", 0));
                    break;
                case 12:
                    // Stored one lower than written, so lvlRestart 1 becomes 0.
                    style.trySetOrder(reader.getIntAttribute("val", 0) - 1);
                    break;
                case 13: {
                    String styleId = reader.findAttribute("val", null);
                    if (styleId != null) {
                        Strings.addItem(pendingOf(builder), new Object[] {style, styleId});
                    }
                    break;
                }
                case 14:
                    style.setInherited(reader.readOnOffValue());
                    break;
                case 15:
                    style.setSpacing(parseSuffix(reader.findAttribute("val", null)));
                    break;
                case 16: {
                    // Level placeholders %1..%9 become the characters 0..8.
                    String text = reader.findAttribute("val", "");
                    for (int i = 0; i < 9; ++i) {
                        text = text.replace("%" + (i + 1), Character.toString((char) i));
                    }
                    style.trySetName(text);
                    break;
                }
                case 18: {
                    style.setHidden(ElementReader.parseOnOff(reader.findAttribute("legacy", "off")));
                    String space = reader.findAttribute("legacySpace", null);
                    if (space != null) {
                        style.setOffset(StyleSheetReader2.parseInt(space));
                    }
                    String indent = reader.findAttribute("legacyIndent", null);
                    if (indent != null) {
                        style.setIndent(StyleSheetReader2.parseInt(indent));
                    }
                    break;
                }
                case 19:
                    style.setLineHeight(parseAlignment(reader.findAttribute("val", null)));
                    break;
                case 20:
                    ParagraphPropertiesImporter.importParagraphProperties(builder, style.getBox(), style.getProps());
                    break;
                case 21:
                    RunPropertyParser.applyRunProperties(builder, style.getProps());
                    break;
                default:
                    reader.skipElement();
                    break;
            }
        }
    }

    /**
     * Links the levels to their paragraph styles and the lists to their list styles, now that the
     * styles are read.
     */
    public static void applyPendingValues(BinaryDocumentReader builder) {
        for (Object[] link : pendingOf(builder)) {
            if (link[0] instanceof StyleRecord3) {
                ((StyleRecord3) link[0]).setFontId(builder.findIndex(link[1], 12));
            } else {
                ((ComputedStyle) link[0]).setStyleIndex(builder.findIndex(link[1], 4095));
            }
        }
        pendingOf(builder).clear();
    }

    public static ArrayList<Object[]> pendingOf(BinaryDocumentReader builder) {
        return builder.pendingListLinks;
    }

    /**
     * w:plt: SingleLevel 0, Multilevel 1, HybridMultilevel (or anything else) 2.
     */
    public static int parseListType(String value) {
        if ("SingleLevel".equalsIgnoreCase(value)) {
            return 0;
        }
        if ("Multilevel".equalsIgnoreCase(value)) {
            return 1;
        }
        return 2;
    }

    /**
     * w:suff: Tab 0 (also when missing), Space 1, Nothing 2.
     */
    public static int parseSuffix(String value) {
        if ("Space".equalsIgnoreCase(value)) {
            return 1;
        }
        if ("Nothing".equalsIgnoreCase(value)) {
            return 2;
        }
        return 0;
    }

    /**
     * w:lvlJc: left 0, center 1, right 2.
     */
    public static int parseAlignment(String value) {
        if ("center".equalsIgnoreCase(value)) {
            return 1;
        }
        if ("right".equalsIgnoreCase(value) || "end".equalsIgnoreCase(value)) {
            return 2;
        }
        return 0;
    }
}
