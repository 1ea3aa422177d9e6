/*
 * Converts a draw:g element into an Anchor2 group node. processGroup reads the attributes, then
 * applies the graphic style and the caller's style, then reads the child drawing elements into the
 * anchor. Finally it sizes and places the group from its children's bounding box and appends it to
 * the parent. An empty group whose parent is an Anchor2 is dropped.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;
import app.core.DateParseHelper;

// Reads a draw:g element into a group shape and appends it to the parent node.
public final class GroupConverter
{
    /**
     * Indexes used by the switch in processGroup: index 0 is kept, indexes 1 to 11 are reported as
     * unsupported, and any name missing from the set is reported as unexpected.
     */
    public static final AttributeSet2 GROUP_ATTRIBUTES = new AttributeSet2("z-index", "caption-id", "class-names", "id", "name", "style-name", "y", "end-cell-address", "end-x", "end-y", "table-background", "anchor-page-number");

    public static void processGroup(FieldContext reader, ParentNode parent, CssStyle style)
    {
        PropertyBag2 decorationProps;
        Anchor2 anchor = new Anchor2(reader.document);
        StyleCursor attrCursor = reader.xmlReader;
        // Style name and anchor type attributes are consumed by the reader's helpers before the
        // name lookup.
        while (attrCursor.moveToNextAttribute())
        {
            if (reader.readStyleNameAttr(attrCursor))
                continue;
            boolean anchorTypeMatched = reader.readAnchorTypeAttribute(reader, anchor.properties, "draw:g");
            if (anchorTypeMatched)
                continue;
            switch (GROUP_ATTRIBUTES.indexOf(attrCursor.getName()))
            {
                case 0:
                    // The z-index value is stored as a string under property key 4154.
                    anchor.properties.setProperty(4154, attrCursor.getValue());
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    reader.warnUnsupportedAttr(256, false, "g");
                    break;
                default:
                    reader.warnUnexpectedTag("g", attrCursor.getName());
            }
        }
        // The lookup uses the style name read from the attributes, and the cast expects a
        // FrameShape or null.
        FrameShape frameShape = (FrameShape)reader.styleRegistry.findStyle(reader.styleName, "graphic", reader.inHeaderFooter, true);
        // The graphic style fills anchor.properties, while the style passed in fills
        // anchor.overrides.
        if (frameShape != null && (decorationProps = frameShape.style) != null)
        {
            decorationProps.copyTo(anchor.properties, null);
        }
        if (style != null)
        {
            style.copyTo(anchor.overrides, null);
        }
        XmlReaderWrapper2 xmlReader = reader.xmlReader;
        // Each child is first offered to processDrawElement with the anchor as the target. A child
        // that is not taken may be a description or title, which fills the anchor's properties; an
        // ignored element name produces a warning.
        while (xmlReader.searchElement("g", 7))
        {
            boolean childProcessed = FieldContext.processDrawElement(reader, anchor, style, null, "g");
            if (childProcessed)
            {
                // Any child drawing element that is processed sets lockAspect on the reader.
                reader.lockAspect = true;
                continue;
            }
            if (reader.readDescriptionOrTitle(anchor.properties))
                continue;
            boolean ignored = FieldContext.isIgnoredElement(xmlReader.getName());
            if (ignored)
            {
                reader.warnUnsupportedAttr(1, true, "g");
            }
        }
        // An empty group under a non-Anchor2 parent is still inserted, but with no size or
        // position set.
        if (anchor.getChildNodes().getCount() <= 0)
        {
            if (parent instanceof Anchor2)
            {
                return;
            }
        }
        if (anchor.getChildNodes().getCount() > 0)
        {
            NodeCollection2 nodes = anchor.getChildNodes();
            NodeIterator nodeIter = new NodeIterator(nodes);
            // The bounds start at the extreme doubles, so the first child sets all four.
            double minX = Double.MAX_VALUE;
            double minY = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE;
            while (nodeIter.hasNext())
            {
                Object child = nodeIter.next();
                // Every child must be a DrawingElement, or this cast throws.
                DrawingElement frame = (DrawingElement)child;
                minX = Math.min(frame.getX(), minX);
                minY = Math.min(frame.getY(), minY);
                maxX = Math.max(frame.getX() + frame.getWidth(), maxX);
                maxY = Math.max(frame.getY() + frame.getHeight(), maxY);
            }
            // Example: a child at (10, 20) sized 50 by 30 and a child at (60, 40) sized 50 by 30
            // give a width of 100 and a height of 50, with the group placed at (10, 20).
            int packedWidth = (int)(maxX - minX);
            int packedHeight = (int)(maxY - minY);
            long packedDims = DateParseHelper.packInts(packedWidth, packedHeight);
            // The size is set only when one half of the packed value is positive. As read below,
            // the high 32 bits serve as the width and the low 32 bits as the height.
            if ((int)(packedDims >>> 32) > 0 || (int)packedDims > 0)
            {
                anchor.setPackedSize(packedDims);
                anchor.setActualHeight((int)packedDims);
                anchor.setActualWidth((int)(packedDims >>> 32));
            }
            anchor.setX((int)minX);
            anchor.setY((int)minY);
            // The coordinate origin is set to the group's own position, read back after the casts
            // to int.
            anchor.setCoordOriginX((int)anchor.getX());
            anchor.setCoordOriginY((int)anchor.getY());
        }
        // The group goes after the parent's current last child.
        parent.insertChild(anchor, parent.lastChild, true);
    }
}
