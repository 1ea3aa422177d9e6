package app.core;

import doc.util.Strings;
import java.util.ArrayList;

/**
 * A page of a Flash document while it is drawn: the shapes defined on it, by the ids that
 * defineShape hands out, its sprites and hyperlinks by their level, the fonts its text uses and
 * the text runs set in them. The page waits in the writer's queue until the document is written.
 */
public final class LinkTarget {
	public final DestinationWriter writer;
	public final short id;
	public final long size;
	public final EncodingTable shapes = new EncodingTable();
	public final ArrayList<NumberedEntryList> finishedSprites = new ArrayList<>();
	public final EncodingTable sprites = new EncodingTable();
	/**
	 * The hyperlinks of the page by the level of the sprite that carries them, in level order.
	 */
	public final EncodingTable links = new EncodingTable();
	public final ArrayList<Font> usedFonts = new ArrayList<>();
	public final FontTable fontTable;
	public final TextRuns textRuns = new TextRuns();
	/**
	 * The page size in points, whole points only.
	 */
	public final int width;
	public final int height;

	public LinkTarget(DestinationWriter writer, short id, long size) {
		this.writer = writer;
		this.id = id;
		this.size = size;
		this.fontTable = new FontTable(writer);
		this.width = (int) Float.intBitsToFloat((int) size);
		this.height = (int) Strings.highFloat(size);
	}

	/**
	 * Writes the page's tags as one frame of the main timeline: the fonts not yet defined, the
	 * shapes, then the sprites, inner ones first and the page root last; the root then replaces
	 * the previous page at depth 1. With a viewer embedded the page instance is named "pageN" so
	 * that the viewer can reach it.
	 */
	public final void write(int pageIndex, boolean embedViewer) {
		BitWriter out = this.writer.writer;
		for (Font font : this.usedFonts) {
			if (this.writer.definedFonts.add(font)) {
				new GlyphStreamWriter(this.writer).writeFont(font);
			}
		}

		for (int i = 0; i < this.shapes.count; i++) {
			writeShape((short) this.shapes.keyAt(i), (ContainerNode2) this.shapes.valueAt(i));
		}

		// A sprite is always made after the sprite that places it, so a falling level defines
		// every sprite before its parent.
		EncodingTable allSprites = new EncodingTable();
		for (NumberedEntryList sprite : this.finishedSprites) {
			allSprites.put(sprite.level, sprite);
		}
		for (int i = 0; i < this.sprites.count; i++) {
			allSprites.put(this.sprites.keyAt(i), this.sprites.valueAt(i));
		}
		for (int i = allSprites.count - 1; i >= 0; i--) {
			writeSprite((NumberedEntryList) allSprites.valueAt(i));
		}

		if (pageIndex > 0) {
			// RemoveObject2 clears depth 1 for this page.
			out.writeTagAndLength(28, 2);
			out.writeShort(1);
		}
		String name = embedViewer ? MessageFormatter.format("page{0}", pageIndex) : null;
		new RecordWriter2(this.writer).writeRecord(new TagDescriptor(this.id, new AffineTransform(), (short) 1, name, false));
		// ShowFrame
		out.writeTagAndLength(1, 0);
	}

	/**
	 * DefineSprite (39): one frame placing the sprite's entries in order, each at its own depth.
	 */
	public final void writeSprite(NumberedEntryList sprite) {
		OffsetRecord record = new OffsetRecord(this.writer);
		record.markStart();
		this.writer.writer.writeShort(sprite.level);
		this.writer.writer.writeShort(1);
		RecordWriter2 placer = new RecordWriter2(this.writer);
		for (Object entry : sprite.entries) {
			placer.writeRecord((TagDescriptor) entry);
		}
		this.writer.writer.writeTagAndLength(1, 0);
		this.writer.writer.writeTagAndLength(0, 0);
		record.writeLength(39);
	}

	/**
	 * DefineShape (2): the outline of the shape's figures with one solid fill and one line style,
	 * each only when the shape has a solid colour for it.
	 */
	public final void writeShape(short shapeId, ContainerNode2 shape) {
		BitWriter out = this.writer.writer;
		DrColor fill = shape.attributes instanceof ValueObject ? ((ValueObject) shape.attributes).value : null;
		DrColor line = shape.properties != null && shape.properties.brush instanceof ValueObject
				? ((ValueObject) shape.properties.brush).value : null;
		OffsetRecord record = new OffsetRecord(this.writer);
		record.markStart();
		out.writeShort(shapeId);
		// Bounds in twips: the page's extent, which holds every figure drawn on it.
		out.writeQuad(0, this.width * 20, 0, this.height * 20);
		out.writeByte(fill != null ? 1 : 0);
		if (fill != null) {
			out.writeByte(0);
			out.writeRgb(fill);
		}
		out.writeByte(line != null ? 1 : 0);
		if (line != null) {
			out.writeShort(MathUtil.toInt(shape.properties.strokeWidth * 20.0F));
			out.writeRgb(line);
		}
		out.writeBits(fill != null ? 1 : 0, 4, false);
		out.writeBits(line != null ? 1 : 0, 4, false);
		// A style change record selecting fill style 0 and the line style that were written.
		out.writeBit(false, false);
		out.writeBit(false, false);
		out.writeBit(line != null, false);
		out.writeBit(false, false);
		out.writeBit(fill != null, false);
		out.writeBit(false, false);
		if (fill != null) {
			out.writeBits(1, 1, false);
		}
		if (line != null) {
			out.writeBits(1, 1, false);
		}
		GlyphSection section = new GlyphSection(this.writer);
		shape.accept(new ContourPathWriter(section));
		section.end();
		record.writeLength(2);
	}

	/**
	 * Gives the shape the writer's next id and keeps it under that id.
	 */
	public final short defineShape(ContainerNode2 shape) {
		short shapeId = this.writer.nextId();
		this.shapes.put(shapeId, shape);
		return shapeId;
	}

	public final void finishSprite(NumberedEntryList sprite) {
		this.finishedSprites.add(sprite);
	}

	/**
	 * The fonts of the page in the order of first use; get selects a font, whose glyphs are then
	 * added, and fontId is the writer's id of the font selected last.
	 */
	public static final class FontTable {
		public final DestinationWriter writer;
		public final ArrayList<Font> fonts = new ArrayList<>();
		public Font current;

		public FontTable(DestinationWriter writer) {
			this.writer = writer;
		}

		public final GlyphIndexTable get(Font font) {
			if (this.fonts.indexOf(font) < 0) {
				this.fonts.add(font);
			}
			this.current = font;
			return this.writer.getEntry(font);
		}

		public final short fontId() {
			return this.writer.getFontId(this.current);
		}
	}

	/**
	 * The text runs of the page in drawing order, each with the id of its font.
	 */
	public static final class TextRuns {
		public final ArrayList<Short> fontIds = new ArrayList<>();
		public final ArrayList<ImageElement> runs = new ArrayList<>();

		public final void add(short fontId, ImageElement run) {
			this.fontIds.add(fontId);
			this.runs.add(run);
		}
	}
}
