/*
 * Parses a QuickTime file reference. readAttributes requires the link attribute in the
 * relationships namespace, and createChild accepts only an extLst child, which it keeps in
 * extensionList.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class QuickTimeFile extends XmlNode {
    public OfficeArtExtensionList extensionList;

    public QuickTimeFile() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        // The required link attribute is read but not kept.
        String attrValue = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "link");
        // A missing link yields null, and new String(null) throws NullPointerException, so an
        // element without it fails here.
        new String(attrValue);
    }

    @Override
    public final XmlNode createChild(String name) {
        XmlNode xmlNode;
        // A repeated extLst replaces the earlier node; any other child name throws.
        if ("extLst".equals(name)) {
            xmlNode = new OfficeArtExtensionList();
            extensionList = (OfficeArtExtensionList)xmlNode;
            return xmlNode;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_QuickTimeFile' sholdn't have child element '", name, "'!"));
        }
    }
}
