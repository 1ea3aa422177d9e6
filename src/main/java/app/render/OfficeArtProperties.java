/*
 * Holds the integer position, size and style settings of an OfficeArt shape, along with helpers
 * that add property elements to an ElementAttributes list. addComplexProperty and addEnumProperty
 * add an IntValueElement only when the value passes their test. checkKnownProperty logs a warning
 * for any id other than the three it accepts.
 */
package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;

public final class OfficeArtProperties {

	public static void addComplexProperty(ElementAttributes list, int propId, int position) {
		// Only positions with a bit set in the upper 16 bits are added: 0x00010000 is added,
		// 0x0000FFFF is not.
		if ((position & 0xFFFF0000) != 0) {
			AbstractRun id = new IntValueElement(propId, position);
			list.add(id.length, id);
		}
	}

	public final void checkKnownProperty(int propId) {
		switch (propId) {
		case 1343:
		case 4161:
		case 4160:
			return;
		}
		Object[] tmp = { propId };
		// The id is formatted as four hex digits.
		this.logger.logWarning(MessageFormatter.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", tmp));
		MessageFormatter.format("Unknown shape property id:{0}.", propId);

	}

	public int shapeType;

	public static int packProperty(int id, int position, boolean bitmask) {
		// The position is also shifted into the upper 16 bits and ORed with the encodeFlags
		// result, so position 3 contributes 0x30000.
		return Strings.encodeFlags(id, position, bitmask) | (position << 16);
	}

	public int left;
	public int top;
	public int width;
	public int height;
	public int lineWidth;
	public int fillType;
	public int lineStyle;
	public int shadowOffset;
	public int right;
	public int bottom;
	public int zOrder;
	public int groupId;
	public int opacity;
	public int rotation;
	public int wrapStyle;
	public int shapeId;
	public int textAnchor;
	public int textMargin;
	public int hidden;

	public OfficeArtProperties(DocContext logger) {
		super();
		this.logger = logger;
	}

	public DocContext logger;

	public DrawingElement shapeProperties;
	public ElementAttributes primaryBlock;
	public ElementAttributes secondaryBlock;

	public static void addEnumProperty(ElementAttributes list, int propId, BorderFormat growFlags) {

		// A border equal to BorderFormat.defaultBorder adds nothing. Otherwise its colour, as an
		// ARGB int, is added under propId.
		if (!growFlags.equalsAttributes(BorderFormat.defaultBorder)) {
			int id = ColorPalette.toArgbInt(growFlags.getColorValue());
			AbstractRun element = new IntValueElement(propId, id);
			list.add(element.length, element);
		}
	}

}
