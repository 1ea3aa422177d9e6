/*
 * Imports a text:section element. In the nested case the children go straight into the parent.
 * Otherwise the StyleNode held by config.font is deep-cloned, its row count is reset and a new
 * body is appended. The attributes are then read, the named section style is applied to the
 * clone's properties, and the children are imported into the clone's body while the clone sits on
 * top of fontTable.
 */
package app.render;

import app.core.AttributeSet2;

public final class SectionHandler {

    public static final AttributeSet2 ELEMENT_NAMES = new AttributeSet2(new String[]{"protected", "condition", "display", "name", "protection-key", "protection-key-digest-algorithm", "id"});

    /**
     * Inside a table cell, or under an CellRef parent, the section content is imported
     * straight into the parent. Otherwise it is wrapped in a new StyleNode.
     */
    public static void handleSection(FieldContext importer, FontFaceSpec config, ParentNode parent, String defaultStyle) {
        boolean nested = "table-cell".equals(defaultStyle);
        if(!nested) {
            if(CellRef.class.isInstance(parent)) {
                nested = true;
            } else {
                nested = false;
            }
        }

        if(nested) {
            OdfElementImporter.importChildren(importer, "section", parent, null);
        } else {
            StyleNode table = config.font.cloneStyle();
            PageSettings props = table.properties;
            props.setRowCount(0);
            // The new body is inserted after lastChild, so it follows any children the deep clone
            // carried over.
            TableCellNode row = new TableCellNode(importer.document);
            table.insertChild(row, table.lastChild, true);
            StyleCursor xml = importer.xmlReader;

            // The nested loops only walk attributes. The inner do-while moves on whenever
            // readStyleNameAttr consumes a style-name attribute, and the method leaves only
            // through the return, once skipXmlns returns false.
            while(true) {
                while(true) {
                    while(true) {
                        String value;
                        do {
                            if(!xml.skipXmlns()) {
                                xml.advance();
                                // The lookup runs after all attributes are read, so styleName is
                                // already set. Only a style that keeps its columns unbalanced sets noColumnBalance.
                                StyleHolder2 style = (StyleHolder2)importer.styleRegistry.findEntryOrDefault(importer.styleName, "section", importer.inHeaderFooter);
                                // Each non-nested section overwrites this compatibility flag, so
                                // the last one processed wins; the flag is false when the lookup
                                // finds no style.
                                importer.document.settings.compatibility.setFlag5(style != null && style.visible);
                                if(style != null) {
                                    AttributeContainer format = style.format;
                                    if(format != null) {
                                        format.copyTo(props, null);
                                    }
                                }

                                // The clone is pushed before its children are imported and popped
                                // afterwards, which keeps fontTable balanced; isTableCell and
                                // hasAnchor stay set after the return.
                                importer.fontTable.push(table);
                                importer.isTableCell = true;
                                OdfElementImporter.importChildren(importer, "section", table.getTable(), null);
                                importer.hasAnchor = true;
                                importer.fontTable.pop();
                                return;
                            }
                        } while(importer.readStyleNameAttr(xml));

                        switch(ELEMENT_NAMES.indexOf(xml.getName())) {
                            case 0:
                                value = xml.getValue();
                                // Only the literal value true counts; it marks the importer and
                                // stores FALSE under key 2390 on the section.
                                if("true".equals(value)) {
                                    importer.isCustomShape = true;
                                    props.setOwn(2390, Boolean.FALSE);
                                }
                                break;

                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                // These attributes are recognized but not converted; each one only
                                // triggers a warning.
                                importer.warnUnsupportedAttr(256, false, "text:section");
                                break;

                            default:
                                importer.warnUnexpectedTag("text:section", xml.getName());
                        }
                    }
                }
            }
        }
    }
}
