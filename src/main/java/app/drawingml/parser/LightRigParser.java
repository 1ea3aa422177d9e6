/*
 * Reads a light rig: rig and dir attributes are both required, and a rot child becomes a
 * SphereCoords stored in rotation; other child names throw a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_LightRig
public final class LightRigParser extends XmlNode {
    public SphereCoords rotation;

    @Override
    public final void readAttributes(final Attributes attributes) {
        String attrValue;
        attrValue = attributes.getValue("rig");
        // new String(null) throws NullPointerException, so a missing rig stops reading before dir
        // is looked up.
        new String(attrValue);
        attrValue = attributes.getValue("dir");
        new String(attrValue);
    }

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode _handler;
        if ("rot".equals(childName)) {
            _handler = rotation = new SphereCoords();
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_LightRig' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }
}
