/*
 * Builds a smart-tag node: a NamespacedElement is appended to the current node and made current,
 * its element and uri attributes are set, its children are read, and the node is closed with
 * closeNode(27). Children other than smartTagPr go to BodyElementReader.readElement, while attr
 * entries inside smartTagPr become Attribute objects keyed by name in the node's attribute runs.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;

public final class SmartTagParser {
    /**
     * Index 1, uri, is matched both on the smart tag and on attr entries; element, name and val
     * each serve one place.
     */
    public static final AttributeSet2 SMART_TAG_ATTRS = new AttributeSet2("element",
            "uri", "smartTagPr", "attr", "name", "val");

    public static void parseSmartTag(TreeBuilder tree) {
        NamespacedElement smartTag = new NamespacedElement(tree.getStyleSheet());
        tree.currentNode.appendNode(smartTag);
        tree.currentNode = smartTag;
        ElementReader xml = tree.getFontTable();

        while (xml.nextAttribute()) {
            int index = SMART_TAG_ATTRS.indexOf(xml.getName());
            if (index == 0) {
                smartTag.setElement(xml.getValue());
            } else if (index == 1) {
                smartTag.setUri(xml.getValue());
            }
        }

        xml.advance();

        while (xml.searchElement("smartTag", 0)) {
            // Any child that is not smartTagPr is handed to readElement while the smart tag is the
            // current node.
            if (SMART_TAG_ATTRS.indexOf(xml.getName()) != 2) {
                BodyElementReader.readElement(tree);
            } else {
                while (xml.searchElement("smartTagPr", 0)) {
                    if (SMART_TAG_ATTRS.indexOf(xml.getName()) != 3) {
                        xml.skipElement();
                    } else {
                        // Missing uri or val stay empty strings; an attr without a non-empty name
                        // is not stored.
                        String element = "";
                        String uri = "";
                        String val = "";

                        while (xml.nextAttribute()) {
                            // Attributes other than uri, name and val are ignored here, including
                            // element.
                            switch (SMART_TAG_ATTRS.indexOf(xml.getName())) {
                                case 1:
                                    uri = xml.getValue();
                                    break;
                                case 4:
                                    element = xml.getValue();
                                    break;
                                case 5:
                                    val = xml.getValue();
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (StringUtil.hasText(element)) {
                            Attribute attr = new Attribute(element, uri, val);
                            smartTag.attributes.runs.put(attr.name, attr);
                        }
                    }
                }
            }
        }

        tree.closeNode(27);
    }
}
