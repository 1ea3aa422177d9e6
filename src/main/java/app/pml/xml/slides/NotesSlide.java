/*
 * Parses a notes slide element. readAttributes checks the showMasterSp and showMasterPhAnim flags.
 * createChild builds handlers for the common slide data, colour map override and extension list
 * children, and keeps each in its field. Any other child ends parsing with a RuntimeException
 * naming CT_NotesSlide and the child.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.drawingml.parser.ColorMappingOverride;
import org.xml.sax.Attributes;

public final class NotesSlide extends XmlNode {

    // Common slide data
    public CommonSlideData commonSlideData;
    // Color Map Override on Notes Slide
    public ColorMappingOverride colorMapOverride;
    // Extension list
    public ExtensionListModify extensionList;

    public NotesSlide() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        // Value 'showMasterSp' is read but not stored
        String showMasterSpValue = attributes.getValue("showMasterSp");
        if (showMasterSpValue != null) {
            // Either spelling of true is accepted: 'true' (letter case ignored) or '1'. '0',
            // 'false' and any other text give false.
            boolean showMasterSp = (Boolean.parseBoolean(showMasterSpValue) 
                    || "1".equals(showMasterSpValue));
        }

        // Value 'showMasterPhAnim' is read but not stored
        String showMasterPhAnimValue = attributes.getValue("showMasterPhAnim");
        if (showMasterPhAnimValue != null) {
            boolean showMasterPhAnim = (Boolean.parseBoolean(showMasterPhAnimValue) 
                    || "1".equals(showMasterPhAnimValue));
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        // A child that never appears leaves its field null, so code reading a parsed notes slide
        // must check for null before use.
        if ("cSld".equals(name)) {
            commonSlideData = new CommonSlideData();
            return commonSlideData;
        }
        else if ("clrMapOvr".equals(name)) {
            colorMapOverride = new ColorMappingOverride();
            return colorMapOverride;
        }
        else if ("extLst".equals(name)) {
            extensionList = new ExtensionListModify();
            return extensionList;
        }
        else {
            throw new RuntimeException("Element '" + "CT_NotesSlide"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
