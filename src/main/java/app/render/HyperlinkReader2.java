/*
 * Reads a hyperlink element's attributes into four strings, notes the current last child, parses
 * the element's children, and then decides from the node parsed last how to attach the link.
 */
package app.render;

/**
 * Reads a hyperlink.
 * If the content read last is a DrawingElement, the link attributes are
 * set on it; otherwise a FieldStart, FieldText, FieldSeparator and FieldEnd
 * are inserted around the content.
 */
public final class HyperlinkReader2
{
	public static final app.core.AttributeSet2 attributeNames = new app.core.AttributeSet2("dest", "bookmark", "target", "screenTip");

	public static void readHyperlink(app.render.TreeBuilder builder)
	{
		app.core.XmlReaderWrapper2 xmlReader = builder.getFontTable();
		java.lang.String dest = "";
		java.lang.String bookmark = "";
		java.lang.String screenTip = "";
		java.lang.String target = "";
		// Unrecognised attributes are reported and skipped while reading continues; a repeated
		// attribute keeps its last value.
		while (xmlReader.skipXmlns())
		{
			int index = attributeNames.indexOf(xmlReader.getName());
			if (index == 0)
			{
				dest = xmlReader.getValue();
			}
			else if (index == 1)
			{
				bookmark = xmlReader.getValue();
			}
			else if (index == 2)
			{
				target = xmlReader.getValue();
			}
			else if (index == 3)
			{
				screenTip = xmlReader.getValue();
			}
			else
			{
				builder.reportError(16777216, 14, app.core.MessageFormatter.format("Tag or attribute with name '{0}' is unexpected.", xmlReader.getName()));
			}
		}
		// Taken before the children are parsed, so it marks where the link's own content begins.
		app.render.Node2 lastChild = builder.currentNode.lastChild;
		app.render.InlineContentReader.parseElementChildren(builder);
		java.lang.Class<app.render.DrawingElement> cls = app.render.DrawingElement.class;
		app.render.Node2 last = builder.currentNode.lastChild;
		app.render.DrawingElement drawing = cls.isInstance(last) ? (app.render.DrawingElement) last : null;
		if (drawing != null)
		{
			// dest and bookmark are joined into one value; target and screenTip are stored only
			// when they have text.
			java.lang.String appendFragment = app.core.PathUtil.appendFragment(dest, bookmark);
			drawing.properties.setOwn(898, appendFragment);
			if (app.core.StringUtil.hasText(target))
			{
				drawing.properties.setOwn(4120, target);
			}
			if (app.core.StringUtil.hasText(screenTip))
			{
				drawing.properties.setOwn(909, screenTip);
				return;
			}
			return;
		}
		app.render.FormFieldNode fieldStart = new app.render.FormFieldNode(builder.getStyleSheet(), new app.render.CssStyle(), 88);
		// The field start follows the child that was last before parsing, each later node follows
		// the one inserted before it, and the end follows the container's last child, which leaves
		// the parsed content between separator and end.
		builder.insertNode(builder.currentNode, fieldStart, lastChild, true);
		app.render.HyperlinkField2 hyperlinkField2 = new app.render.HyperlinkField2(dest, bookmark, screenTip, target);
		// The field text is the string form of a HyperlinkField2 built from all four attributes.
		app.render.TextSpan fieldText = new app.render.TextSpan(builder.getStyleSheet(), hyperlinkField2.toString());
		builder.insertNode(builder.currentNode, fieldText, fieldStart, true);
		app.render.StyledNode separator = new app.render.StyledNode(builder.getStyleSheet(), new app.render.CssStyle(), 88);
		builder.insertNode(builder.currentNode, separator, fieldText, true);
		app.render.FlaggedNode fieldEnd = new app.render.FlaggedNode(builder.getStyleSheet(), new app.render.CssStyle(), 88, true);
		app.render.ParentNode container = builder.currentNode;
		builder.insertNode(container, fieldEnd, container.lastChild, true);
	}
}
