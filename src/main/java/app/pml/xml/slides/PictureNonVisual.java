/*
 * Collects the non-visual parts of a picture element: the drawing id and name, the
 * picture-specific properties and the application properties. Each is created on demand by
 * createChild and stored in its own field.
 */
package app.pml.xml.slides;

import app.drawingml.parser.NonVisualDrawingProps;
import app.drawingml.parser.NonVisualPictureProperties;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class PictureNonVisual extends XmlNode {

    // drawing element id and name
    public NonVisualDrawingProps nonVisualDrawingProps;

    // non-visual picture drawing properties
    public NonVisualPictureProperties nonVisualPictureProps;

    // non-visual application information
    public ApplicationNonVisualDrawingProps nvPr;

    @Override
    final public void readAttributes(Attributes attrs) { }

    /**
     * Two of the three node types come from the drawing parser package, while the application
     * properties node comes from this package. Any tag other than cNvPr, cNvPicPr or nvPr throws.
     */
    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                case "cNvPr":
                    XmlNode node = nonVisualDrawingProps = new NonVisualDrawingProps();
                    return node;
                case "cNvPicPr":
                    node = nonVisualPictureProps = new NonVisualPictureProperties();
                    return node;
                case "nvPr":
                    node = nvPr = new ApplicationNonVisualDrawingProps();
                    return node;
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PictureNonVisual' sholdn't have child element '", qName, "'!"));
    }

}
