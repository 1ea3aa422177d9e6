/*
 * Parses a control element. readAttributes reads the spid, name, showAsIcon, relationship id, imgW
 * and imgH attributes into local values. createChild accepts only an extLst child, which it keeps
 * in extensionList.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class Control extends XmlNode {

    public ExtensionList extensionList;
    
    public Control() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        String shapeIdValue = attributes.getValue("spid");
        @SuppressWarnings("unused")
        String shapeId = new String(shapeIdValue);
        
        String nameValue = attributes.getValue("name");
        if (nameValue != null) {
            @SuppressWarnings("unused")
            String name = new String(nameValue);
        }
        
        String showAsIconValue = attributes.getValue("showAsIcon");
        if (showAsIconValue != null) {
            // '1' or 'true' in any letter case counts as true; anything else, such as '0', counts
            // as false.
            boolean showAsIcon = (Boolean.parseBoolean(showAsIconValue) 
                    || "1".equals(showAsIconValue));
        }
        
        // The relationship id is looked up by namespace URI plus local name, so it is found
        // whatever prefix the document binds to that namespace.
        String relationshipIdValue = attributes.getValue(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        if (relationshipIdValue != null) {
            @SuppressWarnings("unused")
            String relationshipId = new String(relationshipIdValue);
        }
        
        // imgW and imgH must be plain decimal integers: '100' parses, while '100.5' or an empty
        // value makes Integer.parseInt throw NumberFormatException.
        String widthValue = attributes.getValue("imgW");
        if (widthValue != null) {
            @SuppressWarnings("unused")
            int width = Integer.parseInt(widthValue);
        }
        
        String heightValue = attributes.getValue("imgH");
        if (heightValue != null) {
            @SuppressWarnings("unused")
            int height = Integer.parseInt(heightValue);
        }        
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("extLst".equals(name)) {
            extensionList = new ExtensionList();
            return extensionList;
        }
        else {
            throw new RuntimeException("Element '" + "CT_Control"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
