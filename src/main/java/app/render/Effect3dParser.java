/*
 * Reads the 3D shape and 3D scene settings of a drawing from an element cursor into ShadowProps
 * and ElementProperties objects. Both static readers look up each element or attribute name's
 * position in KEYS and switch on that position. A first pass stores simple values, then the cursor
 * is rewound and a second pass reads nested structures. A parser instance is created only so its
 * helpers readOffset, readRotation and readPresetSize can share the read context, namespace
 * context and reader, reading attributes of whatever element that reader stands on. Names outside
 * the handled positions go to reportUnexpectedTag.
 */
package app.render;

import app.core.AttributeSet2;

/**
 * Parses the 3D shape and scene properties of a drawing.
 */
public final class Effect3dParser extends TagMapper {
	/**
	 * Positions in this list are what every switch compares against; for example extLst is 3, rot
	 * is 14 and up is 20, so inserting or reordering names shifts the meaning of every case label.
	 */
	public static final AttributeSet2 KEYS
            = new AttributeSet2("backdrop", "camera", "lightRig", "extLst", "z", "extrusionH",
			"contourW", "prstMaterial", "bevelT", "bevelB", "extrusionClr", "contourClr",
			"dir", "rig", "rot", "fov", "prst", "zoom", "anchor", "norm", "up");

	public NamespaceContext2 context;
	public ElementReader reader;
	public ReadContext owner;

	/**
	 * Creates a parser bound to the reader and context
	 *
	 * @param owner   read context holding the current reader
	 * @param context namespace context used for measures
	 */
	public Effect3dParser(ReadContext owner, NamespaceContext2 context) {
		this.owner = owner;
		// The reader is taken once here, so the helpers keep using this object even if the
		// context's currentContext is replaced later; in the static readers it is the same object
		// as their local cursor.
		this.reader = owner.currentContext;
        this.context = context;
	}

	/**
	 * Parses the 3D shape properties
	 *
	 * @param return_value flag passed to the created properties
	 * @return parsed properties reference
	 */
	public static ShadowProps readShape3d(ReadContext ve1, boolean return_value, NamespaceContext2 s) {
		ElementCursor cursor = ve1.currentContext;
        Effect3dParser parser = new Effect3dParser(ve1, s);
		String elementName = cursor.currentName();
		ShadowProps effect = new ShadowProps(return_value);
		int tag_index = 0;

		// Parse element values
		while (cursor.hasNextElement()) {
			// First pass: z, extrusionH, contourW and prstMaterial (positions 4 to 7) are read as
			// a measure, two doubles and a material preset; other names are reported but not
			// skipped.
			tag_index = KEYS.indexOf(cursor.currentName());
			switch (tag_index) {
				case 4:
					effect.blurRadius = ElementReader.parseMeasureOrZero(cursor.currentText(), 9, s);
					break;
				case 5:
					effect.angle = cursor.readDouble();
					break;
				case 6:
					effect.distance = cursor.readDouble();
					break;
				case 7:
					effect.scaleMode = ColorConverter.MATERIALS.getIntOrDefault(cursor.currentText(), 7);
					break;
				default:
					reportUnexpectedTag(cursor);
					break;
			}
		}
		// Rewinding lets the second pass start over the same element to reach its child
		// structures.
		cursor.rewind();

		// Parse sub-group structures
		while (cursor.advanceWithin(elementName)) {
			tag_index = KEYS.indexOf(cursor.currentName());

			switch (tag_index) {
				case 3:
					effect.attributes = DrawingReader2.readDrawings(ve1);
					break;
				case 8:
					// bevelT and bevelB both go through readPresetSize, which reads w, h and prst
					// from the current element.
					effect.outerShadow = parser.readPresetSize();
					break;
				case 9:
					effect.innerShadow = parser.readPresetSize();
					break;
				case 10:
					// Keep the first extrusion color
					while (cursor.isAtElement("extrusionClr", 0)) {
						FillStyle fill = ColorParser.parseFill(cursor, s);

						if ((effect.innerColor == null) && (fill != null)) {
							effect.innerColor = fill;
						}
					}
					break;
				case 11:
					// Keep the first contour color
					while (cursor.isAtElement("contourClr", 0)) {
						FillStyle fill = ColorParser.parseFill(cursor, s);

						if ((effect.outerColor == null) && (fill != null)) {
							effect.outerColor = fill;
						}
					}
					break;
				default:
					reportUnexpectedTag(cursor);
					// Unknown child elements are reported and then skipped as a whole.
					cursor.skipElement();
					break;
			}
		}
		return effect;
	}

	/**
	 * Parses the 3D scene properties
	 *
	 * @param return_value flag passed to the created properties
	 * @return parsed properties reference
	 */
	public static ElementProperties readScene3d(ReadContext ve1, boolean return_value, NamespaceContext2 s) {
		ElementCursor cursor = ve1.currentContext;
		Effect3dParser parser = new Effect3dParser(ve1, s);
		ElementProperties props3d = new ElementProperties(return_value);
		int tag_index = 0;

		// Parse scene3d properties
		while (cursor.isAtElement(TAG_SCENE3D, 0)) {
			tag_index = KEYS.indexOf(cursor.currentName());
		    switch (tag_index) {
				case 0: {
					BorderSet5 backdrop = new BorderSet5();
					while (parser.reader.isAtElement(TAG_BACKDROP, 0)) {
						int backdropTag = KEYS.indexOf(parser.reader.currentName());
						switch (backdropTag) {
							case 3:
								backdrop.attributes = DrawingReader2
										.readDrawings(parser.owner);
								break;
							case 18: {
								Point3 anchor = new Point3();
								// An anchor reads the x, y and z attributes, unlike readOffset,
								// which reads dx, dy and dz.
								anchor.x = parser.reader.parseMeasureAttr("x", parser.context);
								anchor.y = parser.reader.parseMeasureAttr("y", parser.context);
								anchor.z = parser.reader.parseMeasureAttr("z", parser.context);
								backdrop.top = anchor;
								break;
							}
							case 19:
								// norm and up share readOffset, landing in bottom and inside
								// respectively.
								backdrop.bottom = parser.readOffset();
								break;
							case 20:
								backdrop.inside = parser.readOffset();
								break;
							default: {
								ElementReader r1 = parser.reader;
								reportUnexpectedTag(r1);
								r1.skipElement();
								break;
							}
						}
					}
					props3d.layout = backdrop;
					break;
				}
				case 1: {
					ShapeTransform camera = props3d.getProperties();
					// Camera first pass: fov becomes a Duration in matrix, prst a preset code and
					// zoom a percentage; after the rewind, a rot child fills clip.
					while (parser.reader.hasNextElement()) {
						int cameraTag = KEYS.indexOf(parser.reader.currentName());

						switch (cameraTag) {
							case 15:
								camera.matrix = new Duration(parser.reader.readDouble());
								break;

							case 16:
								camera.preset = ColorConverter.CAMERA_PRESETS
										.getIntOrDefault(parser.reader.currentText(), 18);
								break;

							case 17:
								camera.zoom = PercentUtil.parseOrZero(parser.reader.currentText(),
										parser.context);
								break;

							default:
								reportUnexpectedTag(parser.reader);
								break;
						}

					}
					parser.reader.rewind();
					while (parser.reader.isAtElement(TAG_CAMERA, 0)) {
						if (KEYS.indexOf(parser.reader.currentName()) == 14) {
							camera.clip = parser.readRotation();
						} else {
							ElementReader r1 = parser.reader;
							reportUnexpectedTag(r1);
							r1.skipElement();
						}
					}
					break;
				}
				case 2: {
					CursorPosition transform = props3d.getSettings();
					while (parser.reader.hasNextElement()) {
						int transformTag = KEYS.indexOf(parser.reader.currentName());

						switch (transformTag) {
							case 12:
								transform.direction = ColorConverter.LIGHT_DIRECTIONS
										.getIntOrDefault(parser.reader.currentText(), 1);
								break;

							case 13:
								transform.rig = ColorConverter.LIGHT_RIGS
										.getIntOrDefault(parser.reader.currentText(), 13);
								break;

							default:
								reportUnexpectedTag(parser.reader);
								break;
						}
					}
					// lightRig uses the same two passes, and its rot child is stored in rotation.
					parser.reader.rewind();

					while (parser.reader.isAtElement("lightRig", 0)) {
						if (KEYS.indexOf(parser.reader.currentName()) == 14) {
							transform.rotation = parser.readRotation();
						} else {
							ElementReader r2 = parser.reader;
							reportUnexpectedTag(r2);
							r2.skipElement();
						}
					}
					break;
				}
				case 3:
					props3d.attributes = DrawingReader2.readDrawings(ve1);
					break;
				default:
					reportUnexpectedTag(cursor);
					cursor.skipElement();
					break;
			}
		}
		return props3d;
	}

	/**
	 * Reads dx, dy and dz from the element the shared reader is on, as measures in the parser's
	 * namespace context.
	 */
	public final Point3 readOffset() {
		Point3 offset = new Point3();
		offset.x = this.reader.parseMeasureAttr("dx", this.context);
		offset.y = this.reader.parseMeasureAttr("dy", this.context);
		offset.z = this.reader.parseMeasureAttr("dz", this.context);
		return offset;
	}

	public final ShapeStyle4 readRotation() {
		ShapeStyle4 geom = new ShapeStyle4();

		double angle = this.reader.getDoubleAttribute("lat", 0.0);
		geom.fillStyle = new Duration(angle);

		angle = this.reader.getDoubleAttribute("lon", 0.0);
		geom.lineStyle = new Duration(angle);

		angle = this.reader.getDoubleAttribute("rev", 0.0);
		geom.effectStyle = new Duration(angle);

		return geom;
	}

	public final DoublePoint readPresetSize() {
		DoublePoint size = new DoublePoint();
		double angle = 0.0;

		angle = this.reader.getDoubleAttribute("w", 0.0);
		size.y = angle;
		angle = this.reader.getDoubleAttribute("h", 0.0);
		size.x = angle;

		String thickness = this.reader.getStringAttribute("prst", "");
		size.weight = ColorConverter.BEVEL_PRESETS.getIntOrDefault(thickness, 1);

		return size;
	}

	// Element names
    private static final String TAG_CAMERA = "camera";
    private static final String TAG_SCENE3D = "scene3d";
	private static final String TAG_BACKDROP = "backdrop";

    /**
     * Shortcut that passes false as the flag given to the created properties.
     */
    public static ShadowProps parseShape3d(ReadContext ve1, NamespaceContext2 s) {
        return readShape3d(ve1, false, s);
    }

    public static ElementProperties parseScene3d(ReadContext ve1, NamespaceContext2 s) {
        return readScene3d(ve1, false, s);
    }
}
