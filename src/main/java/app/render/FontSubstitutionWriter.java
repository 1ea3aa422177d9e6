/*
 * Walks a document to collect the embedded fonts its text needs and the characters drawn with
 * each. visitDocumentStart must run first, because it creates every map and the TextRunBuilder
 * that the other visits use. Text spans and list label prefix and suffix strings go to that
 * builder, which calls back into this class as its listener. The text, optionalHyphen and
 * nonBreakingHyphen callbacks all lead to recordFontUsage. That method gives each font a unique
 * output file name and a glyph source in fontTable; the other callbacks ignore their events.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.CharIterator;
import app.core.FilePaths;
import app.core.Font;
import app.core.GlyphWidthProvider;
import app.core.MessageFormatter;
import app.core.OrderedCollection;
import app.core.ResourceProvider;
import java.util.HashMap;

public final class FontSubstitutionWriter extends NodeVisitor4 implements RenderListener
{
    public TextRunBuilder fontMapper;
    public OrderedCollection fontTable;
    /**
     * Maps a key made of style, a plus sign and file name to the file name chosen for it, so a
     * repeated key always reuses its name.
     */
    public HashMap keyToName;
    /**
     * Tracks how often a sanitized file name has been handed out: null after the first use, then
     * 1, 2 and so on for each later clash.
     */
    public HashMap usedNames;
    public ResourceProvider fontContext;
    public HashMap fontNameMap;

    /**
     * Resolves the embedded font for the wrapper's name at the given index, registers it under a
     * unique file name and sends every character of text to that file's glyph source. Example: two
     * fonts with different keys both give f.ttf. The first keeps f.ttf; the second is built from
     * base name f, an underscore, suffix 1 and the extension; a third clash gets suffix 2.
     */
    public final void recordFontUsage(StyleWrapper wrapper, String text, int index) {
        String fontName = wrapper.getTextByIndex(index);
        Font font = this.fontContext.getEmbeddedFont(fontName, wrapper.getFontStyle());
        // Only the first family seen for a font name is stored; later fonts with that name leave
        // it unchanged.
        if (!this.fontNameMap.containsKey(fontName)) {
            this.fontNameMap.put(fontName, font.family);
        }

        String key = MessageFormatter.format("{0}+{1}", (Object) font.style, (Object) font.getFileName());
        String fileName = (String) this.keyToName.get(key);
        if (fileName == null) {
            fileName = MessageFormatter.sanitize(FilePaths.fileName(font.getFileName()));
            int suffix;
            if (this.usedNames.containsKey(fileName)) {
                Object count = this.usedNames.get(fileName);
                if (count == null) {
                    suffix = 1;
                } else {
                    suffix = (Integer) count + 1;
                }
                this.usedNames.put(fileName, suffix);
            } else {
                this.usedNames.put(fileName, null);
                suffix = 0;
            }

            // a file name already in use gets a numbered suffix before its extension
            if (suffix != 0) {
                fileName = MessageFormatter.format("{0}_{1}{2}", (Object) FilePaths.baseName(fileName), (Object) suffix, (Object) FilePaths.extension(fileName));
            }

            this.keyToName.put(key, fileName);
        }

        // fontTable is keyed by the unique file name, so every key that resolved to the same name
        // shares one glyph source.
        GlyphWidthProvider glyphs = (GlyphWidthProvider) this.fontTable.get(fileName);
        if (glyphs == null) {
            glyphs = font.createGlyphSource(false);
            this.fontTable.put(fileName, glyphs);
        }

        CharIterator chars = new CharIterator(text);
        // Each character is passed to widthOf; the returned width is not used here.
        while (chars.hasNext()) {
            glyphs.widthOf((Integer) chars.next());
        }
    }

    @Override
    public final int visitDocumentStart(Document2 document) {
        this.fontMapper = new TextRunBuilder(this, document.settings.compatibility, 1);
        this.fontTable = new OrderedCollection(true);
        this.keyToName = new HashMap<>();
        this.usedNames = new HashMap<>();
        this.fontContext = document.createLayout();
        this.fontNameMap = new HashMap<>();
        return 0;
    }

    @Override
    public final int visitStyledBoxPre(StyledBox footer) {
        // Prefix labels are processed only when hasBottomSpacing holds, and suffix text only when
        // hasTopSpacing holds; in each case the label's string array must have elements.
        if (footer.hasBottomSpacing()) {
            ListLabel state = footer.getBorderState();
            if (ArrayUtils.hasElements(state.prefixStrings)) {
                this.fontMapper.processText(state.getPrefixLabel(), state.getFormatter());
            }
        }

        if (footer.hasTopSpacing()) {
            ListLabel state = footer.getBorderState();
            if (ArrayUtils.hasElements(state.suffixStrings)) {
                this.fontMapper.processText(state.getSuffixText(), state.getFormatter());
            }
        }

        return 0;
    }

    @Override
    public final int visitTextSpan(TextSpan span) {
        // Empty span text is skipped, so it never reaches the builder or its callbacks.
        if (span.text.length() != 0) {
            this.fontMapper.processText(span.text, span.getLayoutCache());
        }

        return 0;
    }

    @Override
    public final void tab(StyleWrapper wrapper) {
    }

    @Override
    public final void pageBreak() {
    }

    @Override
    public final void fixedSpace(StyleWrapper wrapper) {
    }

    @Override
    public final void optionalHyphen(StyleWrapper wrapper) {
        // The soft hyphen is recorded with the wrapper's text at index 3, as the non-breaking
        // hyphen is below.
        this.recordFontUsage(wrapper, "\u00ad", 3);
    }

    @Override
    public final void lineBreak() {
    }

    @Override
    public final void columnBreak() {
    }

    @Override
    public final void nonBreakingHyphen(StyleWrapper wrapper) {
        this.recordFontUsage(wrapper, "\u2011", 3);
    }

    @Override
    public final void directionMark(StyleWrapper wrapper, boolean flag) {
    }

    @Override
    public final void text(StyleWrapper wrapper, String text, int index) {
        this.recordFontUsage(wrapper, text, index);
    }

    @Override
    public final void paragraphBreak() {
    }
}
