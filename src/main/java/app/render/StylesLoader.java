/*
 * Reads styles.xml from the package, if it is present, and hands each top-level child of
 * document-styles to its importer: font faces, common styles, automatic styles and master pages.
 * Any other element is skipped. Afterwards it makes sure a table style named Standard exists,
 * registering a TableOptionsModel keyed pm0 with empty PageSettings and a Standard entry that
 * refers to it and holds an empty StyleNode.
 */
package app.render;

import app.core.AttributeSet2;

public final class StylesLoader {

    public static final AttributeSet2 ELEMENT_NAMES = new AttributeSet2(new String[]{"font-face-decls", "styles", "automatic-styles", "master-styles"});

    public static void load(FieldContext reader) {
        reader.inHeaderFooter = false;
        PackagePart stylesPart = reader.packageContext.getEntry("/styles.xml");
        // Without a styles part nothing is loaded, and the Standard fallback is not added either.
        if(stylesPart == null) {
            return;
        }
        StyleCursor cursor = new StyleCursor(stylesPart.data);
        // The cursor is stored on the reader so the importers called below, which receive only the
        // reader, can reach it.
        reader.xmlReader = cursor;
        FieldContext.warnOnVersionAttrs(reader, "document-styles");

        while(cursor.searchElement("document-styles", 0)) {
            switch(ELEMENT_NAMES.indexOf(cursor.getName())) {
                case 0:
                    FontFaceParser.parseFontFaces(reader);
                    break;

                case 1:
                    StyleElementImporter.importStyles(reader);
                    break;

                case 2:
                    ChartWriter.processAutomaticStyles(reader);
                    break;

                case 3:
                    MasterPageConverter.convert(reader);
                    break;

                default:
                    cursor.skipElement();
                    break;
            }
        }

        // make sure a default "Standard" style exists
        if(reader.tableStyles.findByName("Standard") == null) {
            TableOptionsModel baseStyle = new TableOptionsModel();
            baseStyle.key = "pm0";
            baseStyle.styles = new PageSettings();
            reader.styleRegistry.addEntry(baseStyle, false, true);
            FontFaceSpec standardStyle = new FontFaceSpec();
            standardStyle.name = "Standard";
            standardStyle.family = baseStyle.key;
            standardStyle.font = new StyleNode(reader.document);
            doc.util.Strings.addItem(reader.tableStyles, standardStyle);
        }

    }
}
