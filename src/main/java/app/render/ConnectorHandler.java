/*
 * Reads a connector element from the XML cursor into a new picture shape. Attributes are routed
 * into a property bag, where the type attribute becomes a numeric flag under key 771 and the other
 * known attributes raise unsupported warnings. Child elements are then scanned for a description
 * or title, the bag is copied into the shape's properties, and the shape is appended as the
 * parent's last child.
 */
package app.render;

import app.core.AttributeSet2;

public final class ConnectorHandler {

	/**
	 * The order here fixes the case numbers in the attribute switch.
	 */
	public static final AttributeSet2 connectorAttrs = new AttributeSet2("type", "end-glue-point", "end-shape",
			"line-skew", "start-glue-point", "start-shape", "d", "viewBox");

	public static void processConnector(FieldContext q, ParentNode e, CssStyle vw) {
		double[] coords;
		coords = new double[4];
		DrawingElement n = new PictureShape2(q.document);
		if (vw != null) {
			vw.copyTo(n.overrides, null);
		}
		PropertyBag2 props = new PropertyBag2();
		PropertyBag2 nu1 = new PropertyBag2();
		// Key 4155 is preset to 32 before any attribute is read.
		nu1.set(4155, 32);
		q.styleName = null;

		StyleCursor c = q.xmlReader;

		while (c.skipXmlns()) {
			if (!q.readFrameAttribute(q, nu1, "connector")) {

				String name = c.getName();
				switch (connectorAttrs.indexOf(name)) {
				case 0: { // type
					String v0 = c.getValue();
					int flags = 0;
					// Indices 59 and 60 keep flag 0, 61 gives 1, 62 gives 2, and any other value,
					// including an unknown one, gives 3.
					switch (ConnectorType.stringIndex.indexOf(v0)) {
					case 59:
					case 60:
						break;
					case 61:
						flags = 1;
						break;
					case 62:
						flags = 2;
						break;
					default:
						flags = 3;
						break;
					}
					nu1.set(771, flags);
					break;
				}
				case 1: // end-glue-point
				case 2: // end-shape
				case 3: // line-skew
				case 4: // start-glue-point
				case 5: // start-shape
				case 6: // d
				case 7: // viewBox
					q.warnUnsupportedAttr(256, false, "connector");
					break;
				default:
					q.warnUnexpectedTag("connector", c.getName());
				}
				// Coordinates are collected on each attribute that the frame reader did not
				// consume, and are turned into rectangle attributes once the loop ends.
				ChartWriter.parseCoordinates(c, coords);
			}
		}

		ChartWriter.setRectAttributes(nu1, coords);
		ShapeFinalizer.finish(q, props);

		StyleCursor reader = q.xmlReader;
		while (reader.searchElement("connector", 0)) {
			if (!q.readDescriptionOrTitle(nu1)) {
				String name = reader.getName();
				if (FieldContext.isIgnoredElement(name) || "list".equals(name) || "p".equals(name)) {
					q.warnUnsupportedAttr(1, true, "connector");
				}
			}
		}

		// The shape keeps props, and the collected values from nu1 are copied into it afterwards.
		n.properties = props;
		nu1.copyTo(props, null);
		e.insertChild(n, e.lastChild, true);
	}

}
