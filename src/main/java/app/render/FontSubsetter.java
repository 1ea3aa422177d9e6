package app.render;

import app.core.ByteBuffer2;
import app.core.CharIterator;
import app.core.Font;
import app.core.FontUtils;
import app.core.GlyphWidthProvider;
import app.core.MessageFormatter;
import app.core.StringDictionary;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.Iterator;

/**
 * Collects the characters used with each font of a document and builds the fonts to embed.
 */
public final class FontSubsetter extends NodeVisitor4 implements RenderListener {
	public FontResolver fontMapper;
	public boolean skipEmbed;
	public boolean subsetOnly;
	public StringDictionary subsetCache = new StringDictionary();
	public TextRunBuilder glyphWriter;
	public int embedDepth;
	public ElementHandler errorSink;

	/**
	 * @param doc
	 * @return the font table to write
	 */
	public static FontTable collectFonts(Document3 doc) {
		LayoutConfig settings = doc.settings;
		FontTable fontList = doc.properties;

		if (settings.embedTrueTypeFonts) {
			if (settings.saveSubsetFonts) {
				// copy the original font instances to keep the original values
				fontList = fontList.copy();
			}
			// saveSubsetFonts is passed as embed and embedSystemFonts as subset. The constructor
			// inverts the first into skipEmbed.
			FontTable embedded = collectEmbeddedFonts(doc, settings.saveSubsetFonts, settings.embedSystemFonts);
			fontList.addAll(embedded);
		} else {
			fontList.clearLinks();
			if (settings.embedSystemFonts || settings.saveSubsetFonts) {
				reportWarning(doc.dataSource, "Fonts are not embedded, despite either 'EmbedSystemFonts' or 'SaveSubsetFonts' is set to 'true' due to 'EmbedTrueTypeFonts' option is set to 'false'.");
			}
		}
		return fontList;
	}

	/**
	 * @param input
	 * @param embed
	 * @param subset
	 * @return the fonts collected from the document
	 */
	public static FontTable collectEmbeddedFonts(Document3 input, boolean embed, boolean subset) {
		FontSubsetter postProcessor = new FontSubsetter(embed, subset);
		// collect ranges
		input.accept(postProcessor);

		FontTable Fonts = new FontTable();

		Iterator iterator = ((StringDictionary.ValueCollection) postProcessor.subsetCache.getValues()).iterator();
		while (iterator.hasNext()) {
			GlyphWidthProvider tt = (GlyphWidthProvider) iterator.next();
			ContentInfo Font = null;

			ContentInfo original = input.properties.findByName(tt.name);
			// copy and add new entry to font collection
			if (original != null) {
				Font = original.copy();
				// The grid is reset, so only an entry reused below ends up in the copy.
				Font.grid = null;

				// do subsetting
				if (!embed || tt.isCompact()) {
					FontSubsetter2 Entry = original.getEntry(FontResolver.toStyleIndex(tt.flags));
					// check compact mode
					if (!(Entry == null || Entry.keepNames)) {
						if (Font.grid == null) {
							Font.grid = new CellGrid();
						}
						Font.grid.cells[Entry.fontIndex][Entry.collectionIndex] = Entry;
						// add by copyed object
						Fonts.add(Font);
						continue;
					}
				}
			} else {
				Font = new ContentInfo(tt.name);
			}

			// write the font data and register it as a new entry
			ByteBuffer2 buffer = new ByteBuffer2(0);
			try {
				tt.skip(buffer);
				// The last argument is true only for subset variants.
				Font.addEntry(buffer.toByteArray(), 1, FontResolver.toStyleIndex(tt.flags), false == tt.isCompact());
			} finally {
				buffer.close();
			}

			// add a font to lookup table
			Fonts.add(Font);
		}
		return Fonts;
	}

	/**
	 * @param name
	 * @param f
	 * @return whether the resolved font is the requested one
	 */
	public static boolean matchesFont(String name, Font f) {
		// check font family name
		if (false == StringUtil.matchesName(name, f.family)) {
			return false;
		}
		return !f.fallback;
	}

	/**
	 * @param style
	 * @param text
	 * @param runIndex
	 */
	public void addFontSubset(StyleWrapper style, String text, int runIndex) {
		// get font name and flag
		String fontName = style.getTextByIndex(runIndex);
		boolean isBold = false;
		boolean isItalic = false;

		// && binds tighter than ||, so this reads as runIndex 1, or runIndex 0 with property 400
		// equal to 1. Property 400 must be present for runIndex 0, or unboxing throws.
		if ((runIndex == 1) || (runIndex == 0) && ((Integer) style.getValue(400)).intValue() == 1) {
			isBold = style.hasFlag(250);
			isItalic = style.hasFlag(260);
		} else {
			isBold = style.isBold();
			isItalic = style.isItalic();
		}
		// Bit 1 means bold and bit 2 italic. For example, bold italic gives 3.
		int flag = isBold ? isItalic ? 3 : 1 : isItalic ? 2 : 0;

		Font font = fontMapper.getFont(fontName, flag);

		// make sure the resolved font is the requested one
		if (!matchesFont(fontName, font)) {
			return;
		}

		// skip common fonts unless they are to be embedded
		if (subsetOnly || !FontUtils.isCommonFont(font.family)) {
			// The cache key is the flag and the name, for example "3+Serif". Each style of a
			// family is therefore cached separately.
			String key = MessageFormatter.format("{0}+{1}", flag, fontName);
			GlyphWidthProvider embedFont = (GlyphWidthProvider) subsetCache.getValue(key);

			if (embedFont == null) {
				// fonts up to 4 MB are embedded whole unless subsets are requested
				boolean embedAllGlyphs = font.source.getSize() <= 4194304 && skipEmbed;
				if (!embedAllGlyphs && skipEmbed) {
					String message = MessageFormatter.format("Font subset embedded for font '{0}' due to exceeding the maximum allowed size of {1:N0} bytes.", fontName, 4194304);
					reportWarning(errorSink, message);
				}
				embedFont = font.createVariant(embedDepth > 0 | embedAllGlyphs, false, false);
				embedFont.flags = flag;
				embedFont.name = fontName;

				subsetCache.insert(key, embedFont, true);
			}

			// inside a page field, replace a subset by the whole font
			if (embedDepth > 0 && false == embedFont.isCompact()) {
				GlyphWidthProvider wholeFont = font.createVariant(true, false, false);
				wholeFont.flags = flag;
				wholeFont.name = fontName;
				subsetCache.insert(key, wholeFont, false);
			}

			// collect all characters
			if (false == embedFont.isCompact()) {
				CharIterator modifier = new CharIterator(text);

				while (modifier.hasNext()) {
					embedFont.widthOf((Integer) modifier.next());
				}
			}
		}
	}

	/**
	 * Prepares the glyph collector, the font resolver and the warning sink.
	 * @param root
	 */
	@Override
	public final int visitDocumentStart(Document2 root) {
		// The visitor itself receives the text callbacks, which feed addFontSubset.
		this.glyphWriter = new TextRunBuilder(this, root.settings.compatibility, 1);

		this.fontMapper = root.createLayout();

		// set warning handler
		this.errorSink = root.dataSource;
		return 0;
	}

	/**
	 * Leaves a field.
	 * @param node
	 */
	@Override
	public final int visitFlaggedNode(FlaggedNode node) {
		// Field starts and ends with code 68 must pair up, or embedDepth drifts for the rest of
		// the document.
		if (node.level == 68) {
			embedDepth--;
		}
		return 0;
	}

	/**
	 * Enters a field.
	 * @param node
	 */
	@Override
	public final int visitFormFieldNode(FormFieldNode node) {
		// embedDepth counts nesting, so nested code 68 fields stay above zero until the outermost
		// one ends.
		if (node.level == 68) {
			embedDepth++;
		}
		return 0;
	}

	/**
	 * On visiting inline.
	 * @param input
	 */
	@Override
	public final int visitTextSpan(TextSpan input) {
		// skip empty string
		if (input.text.length() != 0) {
			this.glyphWriter.processText(input.text, input.getLayoutCache());
		}
		return 0;
	}

	/**
	 * @param input
	 */
	@Override
	public final int visitStyledBoxPre(StyledBox input) {
		// check box spacing
		if (input.hasRightSpacing()) {
			// Text is collected here only when the box has right spacing.
			this.glyphWriter.processText(input.getBorderState().getPrefixLabel(), input.getBorderState().getFormatter());
		}
		return 0;
	}

	/**
	 * @param skipEmbed
	 * @param embedSystem
	 */
	public FontSubsetter(boolean skipEmbed, boolean embedSystem) {
		// set local flag
		this.skipEmbed = !skipEmbed;
		this.subsetOnly = embedSystem;
	}

	public static void reportWarning(ElementHandler errorSink, String message) {
		// Warnings are dropped when there is no sink.
		if (errorSink != null) {
			Helpers.enqueueRequest(0x40000, 0, message, errorSink);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void lineBreak() {}

	/** {@inheritDoc} */
	@Override
	public final void nonBreakingHyphen(StyleWrapper param) {
		// runIndex 3 means bold and italic come from isBold and isItalic.
		addFontSubset(param, "\u2011", 3);
	}

	/** {@inheritDoc} */
	@Override
	public final void optionalHyphen(StyleWrapper param) {
		addFontSubset(param, "\u00AD", 3);
	}

	/** {@inheritDoc} */
	@Override
	public final void text(StyleWrapper param, String param2, int param3) {
		addFontSubset(param, param2, param3);
	}

	/** {@inheritDoc} */
	@Override
	public final void tab(StyleWrapper param) {}

	/** {@inheritDoc} */
	@Override
	public final void directionMark(StyleWrapper param, boolean param2) {}

	/** {@inheritDoc} */
	@Override
	public final void pageBreak() {}

	/** {@inheritDoc} */
	@Override
	public final void fixedSpace(StyleWrapper param) {}

	/** {@inheritDoc} */
	@Override
	public final void paragraphBreak() {}

	/** {@inheritDoc} */
	@Override
	public final void columnBreak() {}
}
