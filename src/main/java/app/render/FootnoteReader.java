package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.IntHashMap2;
import java.util.ArrayList;

/**
 * Reads the footnotes and endnotes parts of a package document before its body. Each note body is
 * kept under its id (a list, since an id may stand more than once) until a reference in the body
 * takes it through ReadContext.createTextStyle.
 */
public final class FootnoteReader {
    public static final AttributeSet2 noteTags = new AttributeSet2("footnote", "endnote");
    public IntHashMap2 footnotes = new IntHashMap2(0);
    public IntHashMap2 endnotes = new IntHashMap2(0);

    public FootnoteReader(ReadContext context) {
        readNotes(context, 16, "footnotes", 0, this.footnotes);
        readNotes(context, 17, "endnotes", 1, this.endnotes);
    }

    /**
     * Reads the part of the given relation; a document without that part has no notes of the type.
     * Elements other than the note tag of the type are skipped with their content.
     */
    public static void readNotes(ReadContext context, int relation, String rootTag, int type, IntHashMap2 notes) {
        ElementCursor reader = context.enterRelatedPart(context.getRelations().getUriForIndex(relation));
        if (reader == null) {
            return;
        }
        while (reader.searchElement(rootTag, 0)) {
            if (noteTags.indexOf(reader.getName()) == type) {
                int id = FormatUtils.parseIntOrZero(reader.getAttribute("id", null));
                Footnote note = new Footnote(context.rootNode, type);
                ElementDispatcher.appendElement(context, note);
                ArrayList list = (ArrayList) notes.get(id);
                if (list == null) {
                    list = new ArrayList();
                    notes.put(id, list);
                }
                list.add(note);
            } else {
                reader.skipElement();
            }
        }
        context.getDefaultFont();
    }
}
