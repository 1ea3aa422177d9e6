/*
 * Handles a CT_Comment element. authorId and idx are required 64-bit integers, and dt is optional
 * and passed to DateTimeType.parseDate. The pos, text and extLst children are created into
 * matching fields.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.drawingml.parser.Point2DHandler;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import xml.schema.builtintypes.DateTimeType;
import xml.schema.builtintypes.StringType;

public final class CommentHandler extends XmlNode {
	public Point2DHandler position;
	public StringType text;
	public ExtensionListModify extensionList;

	@Override
    public final void readAttributes(Attributes attributes) {
        // A missing or non-numeric authorId or idx throws NumberFormatException; authorId is
        // parsed before dt and idx, so it fails first.
        Long.parseLong(attributes.getValue("authorId"));
        final String dt = attributes.getValue("dt");
        if (dt != null) DateTimeType.parseDate(dt);
        Long.parseLong(attributes.getValue("idx"));
    }

    @Override
    public final XmlNode createChild(final String name) {
        // Each recognised child is stored and returned in one expression, so a repeated child name
        // overwrites the earlier node.
        if ("pos".equals(name)) return this.position = new Point2DHandler();
        if ("text".equals(name)) return this.text = new StringType();
        if ("extLst".equals(name)) return this.extensionList = new ExtensionListModify();
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Comment' sholdn't "
                                     + "have child element '", name, "'!"));
    }
}
