/*
 * Parses a hyperlink element. Its two possible children are stored: createChild keeps a snd child
 * as an EmbeddedWAVAudioFile in sound and an extLst child as an OfficeArtExtensionList in
 * extensionList, and throws for any other name. Only these two fields carry data out of this node.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class Hyperlink extends XmlNode {
    /**
     * Stays null when the hyperlink has no snd child; extensionList likewise stays null without an
     * extLst child.
     */
    public EmbeddedWAVAudioFile sound;
    public OfficeArtExtensionList extensionList;

    public Hyperlink() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        // Attribute values are read but not kept.
        String attrValue = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        // Absent attributes come back null and are skipped, so none of these attributes is
        // required and a bare element parses without error.
        if (attrValue != null) {
            new String(attrValue);
        }
        attrValue = atts.getValue("invalidUrl");
        if (attrValue != null) {
            new String(attrValue);
        }
        attrValue = atts.getValue("action");
        if (attrValue != null) {
            new String(attrValue);
        }
        attrValue = atts.getValue("tgtFrame");
        if (attrValue != null) {
            new String(attrValue);
        }
        attrValue = atts.getValue("tooltip");
        if (attrValue != null) {
            new String(attrValue);
        }
        attrValue = atts.getValue("history");
        // Boolean.parseBoolean never throws, so any text in history, highlightClick or endSnd is
        // accepted.
        if (attrValue != null && !Boolean.parseBoolean(attrValue)) {
            "1".equals(attrValue);
        }
        attrValue = atts.getValue("highlightClick");
        if (attrValue != null && !Boolean.parseBoolean(attrValue)) {
            "1".equals(attrValue);
        }
        attrValue = atts.getValue("endSnd");
        if (attrValue != null && !Boolean.parseBoolean(attrValue)) {
            "1".equals(attrValue);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        XmlNode xmlNode;
        // A second snd or extLst replaces the earlier node in its field, so the last one wins.
        if ("snd".equals(name)) {
            xmlNode = new EmbeddedWAVAudioFile();
            sound = (EmbeddedWAVAudioFile)xmlNode;
            return xmlNode;
        } else if ("extLst".equals(name)) {
            xmlNode = new OfficeArtExtensionList();
            extensionList = (OfficeArtExtensionList)xmlNode;
            return xmlNode;
        } else {
            // Unknown child names stop parsing with a RuntimeException that names this element
            // type.
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Hyperlink' sholdn't have child element '", name, "'!"));
        }
    }
}
