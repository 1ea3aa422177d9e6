/*
 * Gathers the attrName children of a behaviour attribute name list into attributeNames. Each child
 * gets one StringType node, which is appended in document order and returned so its text can be
 * filled. The element has no attributes, and any other child throws.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import xml.schema.builtintypes.StringType;
import org.xml.sax.Attributes;

public final class TLBehaviorAttributeNameList extends XmlNode {
    
    /**
     * Starts empty rather than null, so an element with no attrName children leaves an empty list.
     */
    public List<StringType> attributeNames = new ArrayList<>();

    public TLBehaviorAttributeNameList() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        // Has no attributes
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("attrName".equals(name)) {
            StringType attributeName = new StringType();
            attributeNames.add(attributeName);
            return attributeName;
        }
        else {
            throw new RuntimeException("Element '" + "CT_TLBehaviorAttributeNameList"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
