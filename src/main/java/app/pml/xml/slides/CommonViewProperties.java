/*
 * Parses a common view properties element: readAttributes looks only at 'varScale', and
 * createChild builds a scale or origin node for the matching child and keeps it in a field. Any
 * other child name ends parsing with a RuntimeException.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.drawingml.parser.Point2DHandler;
import app.drawingml.parser.Scale2D;
import org.xml.sax.Attributes;

public final class CommonViewProperties extends XmlNode {

    // Scale of the view
    public Scale2D scale;
    // Origin of the view
    public Point2DHandler origin; 

	public CommonViewProperties() {
		super();
    }
    
	@Override
	public final void readAttributes(Attributes attributes) {
		// Value 'varScale' is read but not stored
		String varScaleValue = attributes.getValue("varScale");
        if (varScaleValue != null) {
            // 'true' in any letter case or '1' gives true, while '0', 'false' or any other text
            // gives false.
            boolean varScale = (Boolean.parseBoolean(varScaleValue) 
                    || "1".equals(varScaleValue));
        }
	}

	@Override
	public final XmlNode createChild(String name) {
		if ("scale".equals(name)) {
            scale = new Scale2D();
            return scale;
		}
		else if ("origin".equals(name)) {
            origin = new Point2DHandler();
            return origin;
		}
		else {
			throw new RuntimeException("Element '" + "CT_CommonViewProperties"
					+ "' sholdn't have child element '" + name + "'!");
		}
	}

}
