/*
 * Reads the settings part of an ODF package into the document's settings. importSettings opens
 * "/settings.xml", points the shared odfReader.xmlReader at a new StyleCursor over it, and walks
 * document-settings, then settings, then config-item-set. importConfigItemSet recurses through
 * nested sets and the "Views" indexed map, and importConfigItem maps each recognised config:name
 * onto compatibility flags, view settings or reader state. A one-element boolean array is threaded
 * through all three methods, so a UseFormerTextWrapping item found at any depth can turn off the
 * compatibility-mode step that runs after the walk.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.XmlReaderWrapper2;

public final class ConfigSettingsImporter {
    /**
     * One table serves two lookups: indexes 0 to 3 are element names switched on in
     * importConfigItemSet, and indexes 4 to 11 are config:name values switched on in
     * importConfigItem, so the case numbers in both switches depend on this order.
     */
    public static final AttributeSet2 ATTRIBUTE_NAMES;

    static {
        ATTRIBUTE_NAMES = new AttributeSet2("config-item", "config-item-map-indexed", "config-item-map-named", "config-item-set", "UseFormerTextWrapping", "AddParaSpacingToTableCells", "ShowRedlineChanges", "AddParaTableSpacing", "AddExternalLeading", "ZoomType", "ZoomFactor", "UseFormerLineSpacing");
    }

    public static void importSettings(FieldContext odfReader) {
        // Set before the part is looked up, so true is kept when settings.xml is absent or carries
        // no AddParaTableSpacing item; that item overwrites it in importConfigItem.
        odfReader.document.settings.compatibility.setFlag34(true);
        PackagePart partByName = odfReader.packageContext.getEntry("/settings.xml");
        if (partByName == null) {
            // Without a settings part nothing else runs, including the compatibility-mode step at
            // the end.
            return;
        }
        StyleCursor styleCursor = new StyleCursor(partByName.data);
        // Must precede the helper calls: importConfigItemSet and importConfigItem read from
        // odfReader.xmlReader, not from this local cursor.
        odfReader.xmlReader = styleCursor;
        FieldContext.warnOnVersionAttrs(odfReader, "document-settings");
        boolean isZoomType = true;
        // Java passes booleans by value, so this one-slot array is what lets importConfigItem,
        // reached through any depth of nested sets, write the UseFormerTextWrapping result back
        // here.
        boolean[] zoomChecked = {false};

        while (styleCursor.searchElement("document-settings", 0)) {
            if ("settings".equals(styleCursor.getName())) {
                // The running value is copied in before each settings element and read back once
                // that element is done, so several settings elements share one value.
                zoomChecked[0] = isZoomType;
                XmlReaderWrapper2 settingsReader = odfReader.xmlReader;
                while (settingsReader.searchElement("settings", 0)) {
                    if ("config-item-set".equals(settingsReader.getName())) {
                        importConfigItemSet(odfReader, zoomChecked);
                    } else {
                        settingsReader.skipElement();
                    }
                }
                isZoomType = zoomChecked[0];
            } else {
                styleCursor.skipElement();
            }
        }

        // Runs unless a UseFormerTextWrapping item read false; a file with no such item keeps true
        // here, so revisions are forced and a compatibilityMode control of "15" is appended.
        if (isZoomType) {
            Document2 doc = odfReader.document;
            RtfFlags flags = doc.settings.compatibility;
            if (doc.revisions == null) {
                doc.revisions = new NamespaceContext2();
            }

            NamespaceContext2 revisions = doc.revisions;
            revisions.isForced = true;
            revisions.ensureMinimum();
            flags.controlList.add(new NameTriple("compatibilityMode", "http://schemas.microsoft.com/office/word", "15"));
        }

    }

    /**
     * Consumes one config-item-set: its attributes first (a name attribute only triggers a
     * warning), then its child elements, dispatching on their position in ATTRIBUTE_NAMES; names
     * not at indexes 0 to 3 are skipped.
     */
    public static void importConfigItemSet(FieldContext odfReader, boolean[] zoomChecked) {
        XmlReaderWrapper2 reader = odfReader.xmlReader;

        while (reader.skipXmlns()) {
            if ("name".equals(reader.getName())) {
                odfReader.warnUnsupportedAttr(65536, false, "config:config-item-set");
            }
        }

        while (reader.searchElement("config-item-set", 0)) {
            int attrIndex = ATTRIBUTE_NAMES.indexOf(reader.getName());
            switch (attrIndex) {
                case 0:
                    importConfigItem(odfReader, zoomChecked);
                    break;
                case 1:
                    XmlReaderWrapper2 indexedReader = odfReader.xmlReader;
                    String viewName = indexedReader.findAttribute("name", "");
                    // Only the indexed map named "Views" is read; any other name produces a
                    // warning and its children are not walked.
                    if (!"Views".equals(viewName)) {
                        odfReader.reportWarning(65536, MessageFormatter.format("Import of {0} is not supported for this format by Aspose.Words", MessageFormatter.format("'config:config-item-map-indexed' element whose 'config:name' attribute is '{0}'", indexedReader.getValue())) + ". Import of 'config:config-item-map-indexed' elements is supported for elements whose 'config:name' attribute is 'Views' only");
                        break;
                    }
                    XmlReaderWrapper2 indexedReader2 = odfReader.xmlReader;
                    while (indexedReader2.searchElement("config-item-map-indexed", 0)) {
                        if ("config-item-map-entry".equals(indexedReader2.getName())) {
                            XmlReaderWrapper2 entryReader = odfReader.xmlReader;
                            while (entryReader.skipXmlns()) {
                                if ("name".equals(entryReader.getName())) {
                                    odfReader.warnUnsupportedAttr(65536, false, "config:config-item-map-entry");
                                }
                            }

                            // Inside a map entry, config-item children are imported like those of
                            // a set, nested indexed or named maps are reported as unsupported, and
                            // anything else is skipped.
                            while (entryReader.searchElement("config-item-map-entry", 0)) {
                                int entryAttrIndex = ATTRIBUTE_NAMES.indexOf(entryReader.getName());
                                if (entryAttrIndex == 0) {
                                    importConfigItem(odfReader, zoomChecked);
                                } else if (entryAttrIndex == 1 || entryAttrIndex == 2) {
                                    odfReader.warnUnsupportedAttr(65536, true, "config:config-item-map-entry");
                                } else {
                                    odfReader.xmlReader.skipElement();
                                }
                            }
                        } else {
                            indexedReader2.skipElement();
                        }
                    }
                    break;
                case 2:
                    odfReader.warnUnsupportedAttr(65536, true, "config:config-item-set");
                    break;
                case 3:
                    // Nested sets recurse with the same array, so a UseFormerTextWrapping item at
                    // any depth still reaches importSettings.
                    importConfigItemSet(odfReader, zoomChecked);
                    break;
                default:
                    odfReader.xmlReader.skipElement();
            }
        }
    }

    /**
     * Applies one config-item by the index of its config:name in ATTRIBUTE_NAMES; indexes 4 to 11
     * each set one target, and any other name, including the element names at 0 to 3, only
     * produces a warning.
     */
    public static void importConfigItem(FieldContext odfReader, boolean[] zoomChecked) {
        XmlReaderWrapper2 reader = odfReader.xmlReader;
        RtfFlags rtfFlags = odfReader.document.settings.compatibility;
        String name = reader.findAttribute("name", null);
        if (name == null) {
            // An item without a config:name is ignored without a warning.
            return;
        }

        switch (ATTRIBUTE_NAMES.indexOf(name)) {
            case 4:
                boolean fontType = reader.readIsNumeric();
                zoomChecked[0] = fontType;
                break;
            case 5:
                odfReader.autoSize = reader.readIsNumeric();
                break;
            case 6:
                odfReader.document.settings.setRevisionMarksVisible(reader.readIsNumeric());
                break;
            case 7:
                rtfFlags.setFlag34(reader.readIsNumeric());
                break;
            case 8:
                // Stored inverted: an AddExternalLeading item read as true clears flag19, and
                // false sets it.
                rtfFlags.setFlag19(!reader.readIsNumeric());
                break;
            case 9:
                int zoomType = reader.readIntValue();
                odfReader.document.settings.viewSettings.minZoom = zoomType;
                break;
            case 10:
                int zoomFactor = reader.readIntValue();
                odfReader.document.settings.viewSettings.setZoom(zoomFactor);
                break;
            case 11:
                rtfFlags.setFlag45(reader.readIsNumeric());
                break;
            default:
                String msg = MessageFormatter.format("'config:config-item' element whose 'config:name' attribute is '{0}'", name);
                odfReader.reportWarning(65536, MessageFormatter.format("Import of {0} is not supported for this format by Aspose.Words", msg) + ". Import of 'config:config-item' elements is supported for elements whose 'config:name' attribute is one of following values only: 'AddParaSpacingToTableCells', 'ShowRedlineChanges', 'AddParaTableSpacing', 'AddExternalLeading', 'ZoomType', 'ZoomFactor', 'UseFormerLineSpacing'");
        }

    }
}
