/*
 * Reads the attributes of the SVG shape element the reader is on and builds a ContainerNode2
 * holding that shape's geometry. It then attaches stroke and fill from the collected style
 * attributes, and the clip path. Geometry is built before the fill is resolved because gradient
 * and object fills are fitted to the group's computed bounds. The constructor captures the element
 * name and style context, so a parser must be created while the reader is positioned on the
 * element it will parse. parseClipPath repeats this for each clipPath element.
 */
package app.render;

import app.core.AffineTransform;
import app.core.ArcSegment;
import app.core.AttributeSet2;
import app.core.BoundsCalculator;
import app.core.Brush;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.PathBuilder;
import app.core.HatchBrush;
import app.core.ImageShape;
import app.core.RegexMatch;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.ObjectArrayNode;
import app.core.PathUtil;
import app.core.Rect2;
import app.core.RectangleShape;
import app.core.StringUtil;
import app.core.StrokeStyle2;
import app.core.ValueObject;

public final class SvgShapeParser {
	/**
	 * Both switches in parseShape use indices into this one set. Indices 0 to 18 are attribute
	 * names and 19 to 25 are element names.
	 */
	public static final AttributeSet2 ATTRIBUTE_NAMES = new AttributeSet2(new String[] {
				"id", "x", "cx", "x1", "y", "cy", "y1", "width", "height", "rx", "ry", "r", "x2", 
				"y2", "points", "d", "transform", "style", "clip-path", "path", "rect", "circle", 
				"ellipse", "line", "polyline", "polygon"
			});
	public SvgDocument reader;
	public StyleAttributes styleAttrs;

	public StyleContext4 defs;
	public AffineTransform transform;
	public ContainerNode2 clipPathRef;
	public String elementName;
	/**
	 * x, cx and x1 all land in rectX, and y, cy and y1 in rectY. For circles and ellipses these
	 * hold the centre, and radiusX and radiusY hold the radii.
	 */
	public float rectX, rectY, rectWidth, rectHeight, radiusX, radiusY, endX, endY;
	public String pathData, polyData;
	public final ContainerNode2 parseShape() {
		// Any attribute not in the set goes into styleAttrs under its own name, so presentation
		// attributes can be read later by the stroke and fill lookups.
		while(reader.nextAttribute()) {
			switch(ATTRIBUTE_NAMES.indexOf(reader.getElementName())) {
			case 0: {
				reader.readValue(); // id
				break;
			}
			case 1:
			case 2: {
				rectX = SvgValueParser.parseLength(reader.readValue(), defs); // x, cx
				break;
			}
			case 3: {
				rectX = SvgValueParser.parseLength(reader.readValue(), defs); // x1
				break;
			}
			case 4:
			case 5: {
				rectY = SvgValueParser.parseLength(reader.readValue(), defs);
				break; // y, cy
			}
			case 6: {
				rectY = SvgValueParser.parseLength(reader.readValue(), defs);
				break; // y1
			}
			case 7: {
				rectWidth = SvgValueParser.parseLength(reader.readValue(), defs);
				break; // width
			}
			case 8: {
				rectHeight = SvgValueParser.parseLength(reader.readValue(), defs);
				break; // height
			}
			case 9: {
				radiusX = SvgValueParser.parseLength(reader.readValue(), defs);
				break; // rx
			}
			case 10: {
				radiusY = SvgValueParser.parseLength(reader.readValue(), defs);
				break; // ry
			}
			case 11: {
				// r fills both radii, so a circle goes through the same code as an ellipse.
				radiusX = radiusY = SvgValueParser.parseLength(reader.readValue(), defs);
				break; // r
			}
			case 12: {
				endX = SvgValueParser.parseLength(reader.readValue(), defs);
				break; // x2
			}
			case 13: {
				endY = SvgValueParser.parseLength(reader.readValue(), defs);
				break; // y2
			}
			case 14: {
				polyData = reader.readValue();
				break; // points
			}
			case 15: {
				pathData = reader.readValue();
				break; // d
			}
			case 16: {
				transform = SvgValueParser.parseTransform(reader.readValue(), defs);
				break; // transform
			}
			case 17: {
				styleAttrs.parseStyleString(reader.readValue());
				break; // style
			}
			case 18: {
				clipPathRef = defs.loadStyle(reader.readValue());
				break; // clip-path
			}
			default: {
				styleAttrs.put(reader.getElementName(), reader.readValue());
				break;
			}
			}
		}

		ContainerNode2 group = new ContainerNode2();
		// The transform rides on the group as its payload and is null when no transform attribute
		// was read.
		if(transform != null) {
			group.payload = transform;
		}
		PathBuilder pathBuilder1;
		SvgPathBuilder builder1;
		float rx, ry;

		switch(ATTRIBUTE_NAMES.indexOf(elementName)) {
		case 20: { // rect
			Rect2 rect = new Rect2(rectX, rectY, rectWidth, rectHeight);

			rx = radiusX;
			ry = radiusY;
			// Both radii zero gives a plain rectangle. Otherwise a missing radius copies the other
			// one, so rx=10 with no ry gives ry=10.
			if(MathUtil.isZero((double)rx) && MathUtil.isZero(ry)) {
				pathBuilder1 = PathBuilder.fromRect(rect);
			} else {
				rx = MathUtil.isZero((double)rx) ? ry : rx;
				ry = MathUtil.isZero(ry) ? rx : ry;
				// Each corner is a 90-degree arc of an ellipse 2rx by 2ry wide, placed in that
				// corner. For a 100x50 rect at the origin with rx=ry=10, the top-right arc's box
				// is (80,0,20,20), sweeping from 270 degrees.
				float width = rx * 2F;
				float height = ry * 2F;
				ArcSegment r1 = new ArcSegment(new Rect2(rect.x, rect.y, width, height), 180D, 90D);
				ArcSegment r2 = new ArcSegment(new Rect2(rect.right() - width, rect.y, width, height), 270D, 90D);
				ArcSegment r3 = new ArcSegment(new Rect2(rect.right() - width, rect.bottom() - height, width, height), 0D, 90D);
				ArcSegment r4 = new ArcSegment(new Rect2(rect.x, rect.bottom() - height, width, height), 90D, 90D);
				pathBuilder1 = new PathBuilder();
				pathBuilder1.addArc(r1);
				pathBuilder1.addArc(r2);
				pathBuilder1.addArc(r3);
				pathBuilder1.addArc(r4);
				pathBuilder1.closed = true;
			}
			group.add(pathBuilder1);
			break;
		}
		case 23: { // line
			float x1 = rectX;
			float y1 = rectY;
			float x2 = endX;
			float y2 = endY;

			// Each endpoint is packed into a single long holding two floats.
			pathBuilder1 = PathBuilder.ofSegment(DateParseHelper.packFloats(x1, y1), DateParseHelper.packFloats(x2, y2));
			group.add(pathBuilder1);
			break;
		}
		case 24: { // polyline
			// Polyline and polygon differ only in the third ofPoints argument, which is true for
			// polygon.
			pathBuilder1 = PathBuilder.ofPoints(parsePoints(polyData), false, false);
			group.add(pathBuilder1);
			break;
		}
		case 25: { // polygon
			pathBuilder1 = PathBuilder.ofPoints(parsePoints(polyData), false, true);
			group.add(pathBuilder1);
			break;
		}
		case 21: // circle
		case 22: { // ellipse
			// The ellipse box starts at centre minus radius. For example, cx=50 and rx=20 give
			// x=30 and width=40.
			float x = rectX - (rx = radiusX);
			float y = rectY - (ry = radiusY);
			float width = rx * 2F;
			float height = ry * 2F;
			ArcSegment ell = new ArcSegment(new Rect2(x, y, width, height), 0D, 360D);
			pathBuilder1 = new PathBuilder();
			pathBuilder1.addArc(ell);
			group.add(pathBuilder1);
			break;
		}
		case 19: { // path
			builder1 = new SvgPathBuilder(group);

			String data = pathData;
			StyleContext4 defs1 = defs;
			// Each match yields the command name in group 1 and its raw argument text in group 2.
			for(RegexMatch cmd : SvgPathBuilder.COMMAND_PATTERN.matches(data)) {
				String name = cmd.groups().get(1).value;
				float[] args = SvgValueParser.parseNumbers(cmd.groups().get(2).value);

				// forget the control points that the next command cannot continue
				switch(SvgPathBuilder.COMMAND_NAMES.indexOf(name)) {
				default:
					builder1.lastCubicCtrl = 0L;
				case 10:
				case 11:
				case 12:
				case 13:
					builder1.lastQuadCtrl = 0L;
					break;
				case 14:
				case 15:
				case 16:
				case 17:
					builder1.lastCubicCtrl = 0L;
					break;
				}

				// Each command has a pair of indices: the first passes true and the second false
				// to the same builder method. Pairs 4–5 and 6–7 differ only in interleavePoints'
				// last flag.
				switch(SvgPathBuilder.COMMAND_NAMES.indexOf(name)) {
				case 0:
					builder1.moveTo(args, true);
					break;
				case 1:
					builder1.moveTo(args, false);
					break;
				case 2:
					builder1.addLineTo(args, true);
					break;
				case 3:
					builder1.addLineTo(args, false);
					break;
				case 4:
					builder1.addLineTo(builder1.interleavePoints(args, true, false), true);
					break;
				case 5:
					builder1.addLineTo(builder1.interleavePoints(args, false, false), false);
					break;
				case 6:
					builder1.addLineTo(builder1.interleavePoints(args, true, true), true);
					break;
				case 7:
					builder1.addLineTo(builder1.interleavePoints(args, false, true), false);
					break;
				case 8:
					builder1.addArcs(args, true);
					break;
				case 9:
					builder1.addArcs(args, false);
					break;
				case 10:
					builder1.addCubicTo(args, true);
					break;
				case 11:
					builder1.addCubicTo(args, false);
					break;
				case 12:
					builder1.addSmoothCubicTo(args, true);
					break;
				case 13:
					builder1.addSmoothCubicTo(args, false);
					break;
				case 14:
					builder1.addQuadTo(args, true);
					break;
				case 15:
					builder1.addQuadTo(args, false);
					break;
				case 16:
					builder1.addSmoothQuadTo(args, true);
					break;
				case 17:
					builder1.addSmoothQuadTo(args, false);
					break;
				case 18:
				case 19:
					// Closing only marks the current path; it does not flush or start a new path.
					builder1.currentPath.closed = true;
					break;
				default: {
					// An unknown command is reported, its arguments are dropped, and parsing
					// continues with the next match.
					defs1.reportError(16777216, MessageFormatter.format("'{0}' is unexpected path command and will be ignored", name));
					break;
				}
				}
			}
			// Without this final flush, the last subpath would never reach the group.
			builder1.flushPath(builder1.currentPath);
			break;
		}
		default: {
			// The group for an unknown element is still returned with its transform, styles and
			// clip path, but with no geometry.
			defs.reportError(16777216, MessageFormatter.format(
								 "'{0}' shape is unexpected and will be ignored", elementName));
			break;
		}
		}
		String fill;
		StyleAttributes src = styleAttrs;
		// A stroke is applied only when it is present, not "none", and not a transparent color,
		// and its width is always 1.
		String stroke = src.getString(45);

		if(StringUtil.isNotEmpty(stroke) && !"none".equals(stroke)) {
			DrColor color = StyleFormatter.parseColor(stroke);
			if(!color.isTransparent()) {
				group.properties = new StrokeStyle2(color, 1F);
				group.properties.opacity = src.getNumber(52);
				// An opacity of zero is treated as unset and becomes 1, so an explicit zero stroke
				// opacity still draws opaque.
				if(MathUtil.isZero(group.properties.opacity)) {
					group.properties.opacity = 1F;
				}
				applyAlpha(group.properties.brush, src.getClampedFloat(51));
			}
		}

		fill = src.getString(36);
		if(StringUtil.isNotEmpty(fill) && !"none".equals(fill)) {
			Brush fs;
			// A non-transparent color becomes a solid brush. Otherwise the fill text is turned
			// into a key for defs.objectMap, with a second lookup on the key combined with '#'.
			DrColor color = StyleFormatter.parseColor(fill);
			if(!color.isTransparent()) {
				fs = new ValueObject(color);
				group.attributes = fs;
			} else {
				if(defs == null) {
					throw null;
				}
				String key = PathUtil.getFragment(StyleContext4.escapeUrlPattern(fill));
				Brush found = (Brush)defs.objectMap.get(key);
				if(found == null) {
					found = (Brush)defs.objectMap.get(MessageFormatter.concat(key, '#'));
				}

				if(found != null) {
					// The adjustments below act on the result of copy(), not on the entry held in
					// objectMap.
					fs = found.copy();
					// For a type 3 brush, the brush rectangle is mapped onto the group's bounds.
					// That mapping is pre-concatenated onto the brush transform, which is created
					// first when missing.
					if(fs.type == 3) {
						RectangleShape gradient = (RectangleShape)fs;
						Rect2 bbox = new BoundsCalculator().computeBounds(group);
						AffineTransform t = AffineTransform.fromRects(gradient.rectangle, bbox);
						if(gradient.getTransform() == null) {
							gradient.transform = new AffineTransform();
						}
						gradient.getTransform().preConcatenate(t, 1);
					} else if(fs.type == 4) {
						ObjectArrayNode svgObj = (ObjectArrayNode)fs;
						BoundsCalculator getObjectBounds = new BoundsCalculator();
						Rect2 objectBox = getObjectBounds.computeBounds(group);
						Rect2 contentBox = getObjectBounds.computeBounds(svgObj.owner);
						AffineTransform t = AffineTransform.fromRects(contentBox, objectBox);
						svgObj.owner.applyAll(t);
						svgObj.offset = t.transformPoint(svgObj.offset);
						AffineTransform objMatrix = svgObj.getTransform();
						float scaleX = t.scaleX, scaleY = t.scaleY;
						if(objMatrix != null) {
							objMatrix = objMatrix.copy();
							objMatrix.preScale(scaleX, scaleY, 1);
							objMatrix.preScale((float)(1D / scaleX), (float)(1D / scaleY), 0);
						}
						svgObj.transform = objMatrix;
					}
					group.attributes = fs;
				}
			}
			// The fill alpha applies to whichever brush ended up on the group, whether solid or
			// resolved from defs.
			if((fs = group.attributes) != null) {
				applyAlpha(fs, src.getClampedFloat(37));
			}
		}
		// The clip path is stored in nextSibling and is null when no clip-path attribute was read.
		group.nextSibling = clipPathRef;
		return group;
	}
	public SvgShapeParser(SvgDocument reader) {
		this.reader = reader;
		this.defs = reader.context;
		this.elementName = reader.getElementName();
		this.styleAttrs = defs.peekContext().copy();
	}
	/**
	 * Only alphas in the range 0 (inclusive) to 1 (exclusive) have any effect. For example, 0.5
	 * becomes (int)127.5 = 127. Solid, gradient and hatch brushes get it as a color alpha, image
	 * brushes get it as a float opacity, and other brush types are left untouched.
	 */
	public static void applyAlpha(Brush paint, float alpha) {
		if(paint != null && alpha >= 0F && alpha < 1F) {
			switch(paint.type) {
			case 0: {
				ValueObject solidPaint = (ValueObject)paint;
				solidPaint.value = new DrColor((int)(alpha * 255F), solidPaint.value);
				break;
			}
			case 3: {
				RectangleShape gradientPaint = (RectangleShape)paint;
				int a = (int)(alpha * 255F);
				gradientPaint.strokeColor = new DrColor(a, gradientPaint.strokeColor);
				gradientPaint.fillColor = new DrColor(a, gradientPaint.fillColor);
				break;
			}
			case 1: {
				HatchBrush hatchPaint = (HatchBrush)paint;
				DrColor drc = new DrColor((int)(alpha * 255F), hatchPaint.background);
				hatchPaint.background = drc;
				drc = new DrColor((int)(alpha * 255F), hatchPaint.foreground);
				hatchPaint.foreground = drc;
				break;
			}
			case 2: {
				ImageShape imgPaint = (ImageShape)paint;
				imgPaint.opacity = alpha;
				break;
			}
			}
		}
	}
	public static long[] parsePoints(String pointsStr) {
		float[] coords = SvgValueParser.parseNumbers(pointsStr);
		// Numbers are taken in pairs, so an odd trailing number is dropped. For example, "1,2 3"
		// yields one point.
		long[] points = new long[coords.length / 2];
		for(int i = 0, iCoords = 0; i < points.length; i++, iCoords += 2) {
			points[i] = DateParseHelper.packFloats(coords[iCoords], coords[iCoords + 1]);
		}
		return points;
	}
	public static ContainerNode2 parseClipPath(SvgDocument reader) {
		ContainerNode2 clipPathGroup = null;

		// Every clipPath element is parsed, but only the last group is returned. The result is
		// null when there are none.
		while(reader.moveToNextElement("clipPath", 0)) {
			SvgShapeParser shapeParser = new SvgShapeParser(reader);
			clipPathGroup = shapeParser.parseShape();
		}
		return clipPathGroup;
	}

}
