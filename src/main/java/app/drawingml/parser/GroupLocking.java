package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

/**
 * Group lock flags read from attributes. The element accepts only an extLst child.
 */
public final class GroupLocking extends XmlNode {
    /**
     * Value of the noGrp attribute; false when it is not
     * present.
     *
     */
    public boolean noGroup = false;
    /**
     * Value of the noUngrp attribute; false when it is not
     * present.
     *
     */
    public boolean noUngroup = false;
    /**
     * Value of the noSelect attribute; false when it is not
     * present.
     *
     */
    public boolean noSelect = false;
    /**
     * Value of the noRot attribute; false when it is not
     * present.
     *
     */
    public boolean noRotation = false;
    /**
     * Value of the noChangeAspect attribute; false when it
     * is not present.
     *
     */
    public boolean noChangeAspect = false;
    /**
     * Value of the noMove attribute; false when it is not
     * present.
     *
     */
    public boolean noMove = false;
    /**
     * Value of the noResize attribute; false when it is not
     * present.
     *
     */
    public boolean noResize = false;
    /**
     * Set only by an extLst child and null otherwise. A second extLst replaces the first.
     */
    public OfficeArtExtensionList extLst;


    @Override
    public final void readAttributes(Attributes attributes) {
        // A flag becomes true for "true" in any letter case or for "1". Any other present value,
        // including "0" and "false", sets it false.
        String attributeValue = attributes.getValue("noGrp");
        if (attributeValue != null) {
            noGroup = (Boolean.parseBoolean(attributeValue) || "1".equals(attributeValue));
        }

        attributeValue = attributes.getValue("noUngrp");
        if (attributeValue != null) {
            noUngroup = (Boolean.parseBoolean(attributeValue) || "1".equals(attributeValue));
        }

        attributeValue = attributes.getValue("noSelect");
        if (attributeValue != null) {
            noSelect = (Boolean.parseBoolean(attributeValue) || "1".equals(attributeValue));
        }

        attributeValue = attributes.getValue("noRot");
        if (attributeValue != null) {
            noRotation = (Boolean.parseBoolean(attributeValue) || "1".equals(attributeValue));
        }

        attributeValue = attributes.getValue("noChangeAspect");
        if (attributeValue != null) {
            noChangeAspect = (Boolean.parseBoolean(attributeValue) || "1".equals(attributeValue));
        }


        attributeValue = attributes.getValue("noMove");
        if (attributeValue != null) {
            noMove = (Boolean.parseBoolean(attributeValue) || "1".equals(attributeValue));
        }

        attributeValue = attributes.getValue("noResize");
        if (attributeValue != null) {
            noResize = (Boolean.parseBoolean(attributeValue) || "1".equals(attributeValue));
        }

    }


    /**
     * extLst is the only child accepted; any other name throws RuntimeException.
     */
    @Override
    public final XmlNode createChild(String nodeName) {
        if ("extLst".equals(nodeName)) {
            extLst = new OfficeArtExtensionList();
            return extLst;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GroupLocking' sholdn\'t have child element '", nodeName, "'!"));
        }
    }
}
