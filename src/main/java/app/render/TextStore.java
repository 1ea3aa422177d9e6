package app.render;

import app.core.MessageFormatter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The texts the paragraphs of a document add to the outline of fixed-page output (the bookmarks
 * of a PDF), by paragraph: a heading's own text first, then the entry text of each TC field in
 * it, with the outline levels of those entries. The layout keeps one (FrameContext.textStore), so
 * it is built once per layout, on first use.
 */
public final class TextStore {
    public Document3 document;
    /** The texts by paragraph (NumberingKey to an ArrayList of String). */
    public HashMap outlineTexts = new HashMap();
    /** The levels of the TC entries by paragraph (NumberingKey to an ArrayList of Integer). */
    public HashMap outlineLevels = new HashMap();
    public boolean loaded;

    public TextStore(Document3 document) {
        this.document = document;
    }

    /**
     * Walks every paragraph of the document once. A paragraph with an outline level (key 1280
     * other than 9, body text) gives its text as a navigation heading does; each TC field in it
     * gives its entry text at the level of its \l switch, \l 1 at level 0 as heading 1.
     */
    public final void load() {
        if (this.loaded) {
            return;
        }
        for (Object node : new NodeCollection2(this.document, 8, true)) {
            StyledBox paragraph = (StyledBox) node;
            ArrayList texts = new ArrayList();
            ArrayList levels = new ArrayList();
            if (paragraph.getLineState().getOutlineLevel() != 9) {
                texts.add(MessageFormatter.normalizeText(TextExtractor3.extractTextWithBreaks(paragraph, true, paragraph, true, true)));
            }
            for (Object item : findEntries(paragraph)) {
                LineBreakField entry = (LineBreakField) item;
                ResolvedText text = entry.ensureState().getPositional(0);
                texts.add(text != null ? text.getText() : "");
                levels.add(entry.lineCount - 1);
            }
            if (texts.size() != 0) {
                NumberingKey key = new NumberingKey(paragraph);
                this.outlineTexts.put(key, texts);
                this.outlineLevels.put(key, levels);
            }
        }
        this.loaded = true;
    }

    /**
     * The TC fields (field type 9) that start in the paragraph itself, in document order.
     */
    public static ArrayList findEntries(StyledBox paragraph) {
        ArrayList entries = new ArrayList();
        for (Object node : new NodeCollection2(paragraph, 22, false)) {
            FormFieldNode start = (FormFieldNode) node;
            if (start.level == 9) {
                FieldBase field = start.toDateTime();
                if (field instanceof LineBreakField) {
                    entries.add(field);
                }
            }
        }
        return entries;
    }
}
