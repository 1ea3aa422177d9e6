package app.core;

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
	public final IntHashMap2 shapes = new IntHashMap2();
	public final ArrayList<NumberedEntryList> finishedSprites = new ArrayList<>();
	public final IntHashMap2 sprites = new IntHashMap2();
	public final IntHashMap2 hyperlinks = new IntHashMap2();
	public final ArrayList<Font> usedFonts = new ArrayList<>();
	public final FontTable fontTable;
	public final TextRuns textRuns = new TextRuns();

	public LinkTarget(DestinationWriter writer, short id, long size) {
		this.writer = writer;
		this.id = id;
		this.size = size;
		this.fontTable = new FontTable(writer);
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
