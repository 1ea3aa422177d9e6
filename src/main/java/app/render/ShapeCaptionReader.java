/*
 * Builds a PictureShape2 for a caption element and appends it after e_'s last child. Attributes
 * are read first into props_: frame attributes go to readFrameAttribute, caption-point-x and
 * caption-point-y are scaled into property slots, and the other known names only produce warnings.
 * Children are read next, then outerProps, filled by ShapeFinalizer.applyGraphicStyle, becomes the
 * shape's property bag and props_ is copied into it. q.insideGroup stays true from the start until
 * the shape is inserted.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

// ShapeCaptionReader — reads a caption element: its attributes set the caption geometry,
// its children the text and description of the shape.
public final class ShapeCaptionReader
{
	/**
	 * Indexes 0 and 1 are read; indexes 2 to 17 are recognized but unsupported, and only produce a
	 * warning.
	 */
	public static final AttributeSet2 shapeAttributeNames = new AttributeSet2("caption-point-x", "caption-point-y", "caption-id", "class-names", "corner-radius", "id", "layer", "name", "style-name", "text-style-name", "transform", "z-index", "end-cell-address", "end-x", "end-y", "table-background", "anchor-page-number", "anchor-type");

	public static void applyCaptionLayout(FieldContext q, ParentNode e_, CssStyle vw)
	{
		q.insideGroup = true;
		PictureShape2 shape_ = new PictureShape2(q.document);
		if (vw != null)
			vw.copyTo(shape_.overrides, null);
		PropertyBag2 outerProps = new PropertyBag2();
		PropertyBag2 props_ = new PropertyBag2();
		// Unless the bag supplies property 4126, fullWidth is 21600 and halfWidth 10800, so
		// properties 328 and 330 start at 10800.
		props_.set(4155, 48);
		q.styleName = null;
		XmlReaderWrapper2 reader = q.xmlReader;
		Object value = props_.get(4126);
		int fullWidth;
		if (value != null) {
			fullWidth = (Integer) value;
		} else {
			fullWidth = 21600;
		}

		props_.set(327, 0);
		int halfWidth = fullWidth / 2;
		props_.set(328, halfWidth);
		int intVal = 330;

		// The caption-point-y attribute stores its scaled value under the next property id.
		readAttributes:
		while (true) {
			// On the first pass this writes 330 with halfWidth. After caption-point-y it writes
			// 332 with the scaled value and goes on with the remaining attributes.
			props_.set(intVal, halfWidth);

			while (reader.skipXmlns()) {
				// Frame attributes are offered to readFrameAttribute first; only those it declines
				// reach the switch.
				if (q.readFrameAttribute(q, props_, "caption"))
					continue;

				switch (shapeAttributeNames.indexOf(reader.getName()))
				{
					case 0:
					{
						// Scale the length into the shape's coordinate space.
						Object sizeValue = props_.get(4125);
						double coordSize = sizeValue != null ? ((Integer) sizeValue).intValue() : 21600;
						double viewSize = (Double) props_.get(4131);
						// With 4125 unset the coordinate size is 21600; if parseLengthPoints
						// yields 10 and 4131 holds 100.0, pointX is 10 × 21600 / 100 = 2160, so
						// 331 gets 2160 and 329 gets 1080.
						int pointX = (int) (FieldUtils.parseLengthPoints(reader.getValue()) * (coordSize / viewSize));
						props_.set(331, pointX);
						props_.set(329, pointX / 2);
						continue;
					}
					case 1:
					{
						double coordSize = fullWidth;
						double viewSize = (Double) props_.get(4132);
						intVal = 332;
						halfWidth = (int) (FieldUtils.parseLengthPoints(reader.getValue()) * (coordSize / viewSize));
						continue readAttributes;
					}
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
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
						q.warnUnsupportedAttr(256, false, "caption");
						continue;
					default:
						q.warnUnexpectedTag("caption", reader.getName());
						continue;
				}
			}

			break;
		}

		// Runs after all attributes are read, so the graphic style sees the final style state of
		// q.
		ShapeFinalizer.applyGraphicStyle(q, outerProps);
		XmlReaderWrapper2 reader2 = q.xmlReader;

		// Each child goes first to handleBodyChild, then to readDescriptionOrTitle; only names
		// that isIgnoredElement accepts produce a warning.
		while (reader2.searchElement("caption", 0)) {
			if (FieldContext.handleBodyChild(q, shape_))
				continue;

			if (q.readDescriptionOrTitle(props_))
				continue;

			if (FieldContext.isIgnoredElement(reader2.getName()))
				q.warnUnsupportedAttr(1, true, "caption");
		}

		// outerProps becomes the shape's bag, property 190 set to false, and the caption
		// properties from props_ are copied into it before the shape is inserted.
		outerProps.set(190, Boolean.FALSE);
		shape_.properties = outerProps;
		props_.copyTo(outerProps, null);
		e_.insertChild(shape_, e_.lastChild, true);
		q.insideGroup = false;
	}

}
