/*
 * Parses a slide layout element. readAttributes overwrites the public option fields from whichever
 * of showMasterSp, showMasterPhAnim, matchingName, type, preserve and userDrawn are present, so
 * absent attributes keep the field defaults. createChild builds a handler for each of the six
 * known children, stores it in its field and returns it; any other child name throws a
 * RuntimeException.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.drawingml.parser.ColorMappingOverride;
import org.xml.sax.Attributes;

public final class SlideLayout extends XmlNode {

    public CommonSlideData commonSlideData;
    public ColorMappingOverride colorMapOverride;
    public SlideTransition transition;
    public SlideTiming timing;
    public HeaderFooter headerFooter;
    public ExtensionListModify extensionList;

    /**
     * These defaults hold when an attribute is absent: both master flags start true, preserve and
     * userDrawn false, type 'cust' and matchingName null.
     */
    public boolean showMasterShapes = true;    
    public boolean showMasterPlaceholderAnimations = true;
    public String type = "cust";
    public String matchingName;
    public boolean preserve = false;
    public boolean userDrawn = false;

    public SlideLayout() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        String showMasterSpValue = attributes.getValue("showMasterSp");
        if (showMasterSpValue != null) {
            // A present attribute always decides the flag: 'false' or '0' turns the default true
            // into false, while 'true', 'TRUE' or '1' keep it true.
            showMasterShapes = (Boolean.parseBoolean(showMasterSpValue) 
                    || "1".equals(showMasterSpValue));
        }

        String showMasterPhAnimValue = attributes.getValue("showMasterPhAnim");
        if (showMasterPhAnimValue != null) {
            showMasterPlaceholderAnimations = (Boolean.parseBoolean(showMasterPhAnimValue) 
                    || "1".equals(showMasterPhAnimValue));
        }

        String matchingNameValue = attributes.getValue("matchingName");
        if (matchingNameValue != null) {
            // The value is stored as given, so an empty attribute yields an empty name rather than
            // null.
            matchingName = new String(matchingNameValue);
        }

        String typeValue = attributes.getValue("type");
        if (typeValue != null) {
            // type is not checked against any list of layout kinds, so any text replaces 'cust'.
            type = new String(typeValue);
        }

        String preserveValue = attributes.getValue("preserve");
        if (preserveValue != null) {
            preserve = (Boolean.parseBoolean(preserveValue) 
                    || "1".equals(preserveValue));
        }

        String userDrawnValue = attributes.getValue("userDrawn");
        if (userDrawnValue != null) {
            userDrawn = (Boolean.parseBoolean(userDrawnValue) 
                    || "1".equals(userDrawnValue));
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        // Children may arrive in any order, and each match sets only its own field; a repeated
        // child replaces the earlier node.
        if ("cSld".equals(name)) {
            commonSlideData = new CommonSlideData();
            return commonSlideData;
        }
        else if ("clrMapOvr".equals(name)) {
            colorMapOverride = new ColorMappingOverride();
            return colorMapOverride;
        }
        else if ("transition".equals(name)) {
            transition = new SlideTransition();
            return transition;
        }
        else if ("timing".equals(name)) {
            timing = new SlideTiming();
            return timing;
        }
        else if ("hf".equals(name)) {
            headerFooter = new HeaderFooter();
            return headerFooter;
        }
        else if ("extLst".equals(name)) {
            extensionList = new ExtensionListModify();
            return extensionList;
        }
        else {
            throw new RuntimeException("Element '" + "CT_SlideLayout"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
