/*
 * Writes footnotes (type 0) or endnotes (type 1) into their own package part. The constructor
 * picks the relationship, file name, content type and root element, creates the part and writes
 * its root. writeNoteReference looks a note up by label, opens it with writeNoteStart, which
 * pushes the note writer onto the document so the note's children write into the note part, then
 * closes and pops it and writes an id element naming it. writeNotePr writes footnotePr or
 * endnotePr from stored properties and can embed the separator notes.
 */
package app.render;

public final class NoteWriter {
    public int noteType;
    public DocxBodyExporter document;
    public DocumentWriter noteBody;
    public int nextId;

    public NoteWriter(int type, DocxBodyExporter doc) {
        this.noteType = type;
        this.document = doc;
        String part;
        String fileName;
        String contentType;
        String root;
        // Any type other than 0 or 1 throws before a part is created.
        switch (type) {
        default:
            throw new IllegalStateException("Unknown footnote type.");
        case 1:
            part = doc.documentSettings().getRelationshipType(17);
            fileName = "endnotes.xml";
            contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.endnotes+xml";
            root = "w:endnotes";
            break;
        case 0:
            part = doc.documentSettings().getRelationshipType(16);
            fileName = "footnotes.xml";
            contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.footnotes+xml";
            root = "w:footnotes";
            break;
        }
        this.noteBody = this.document.createPart(fileName, contentType, part);
        this.noteBody.writeDocumentRoot(root);
    }

    public final boolean isEndnote() {
        return noteType == 1;
    }

    public final void writeNoteReference(int label) {
        // A label with no entry is skipped, and nextId is not advanced.
        RowFilter notebody = this.document.getDocument().getSeparators().get(label);
        if (notebody == null) {
            return;
        }
        writeNoteStart(label);
        notebody.acceptChildren(this.document);
        this.noteBody.endElement(false);
        // This pop undoes the push in writeNoteStart and comes before the id element is written.
        this.document.popWriter();
        // The note and its reference share the current nextId, which then advances: with nextId 0,
        // the note is written with w:id 0, the reference with id 0, and the next note uses 1.
        int curid = this.nextId++;
        this.document.writeIdElement(isEndnote() ? "w:endnote" : "w:footnote", curid);
    }

    public final void writeNoteStart(int noteid) {
        this.noteBody.startElement(isEndnote() ? "w:endnote" : "w:footnote");
        this.noteBody.writeAttributeIfChanged("w:type",
                JcValues.footnoteFormat.getStringOrDefault(noteid, ""),
                "normal");
        this.noteBody.writeIntAttribute("w:id", this.nextId);
        this.document.pushWriter(this.noteBody);
    }

    public final void writeNotePr(AttributeContainer props, boolean writeDefaults) {
        // Endnote property keys sit 100 above the footnote ones, so endnote position is read from
        // key 2600 instead of 2500.
        int o = 0;
        if (isEndnote()) {
            o = 100;
        }
        Object obj_pos = props.getOwn(o + 2500);
        Object obj_numfmt = props.getOwn(o + 2530);
        Object obj_start = props.getOwn(o + 2520);
        Object obj_restart = props.getOwn(o + 2510);
        // With no stored property and writeDefaults false, nothing is written, not even an empty
        // element.
        if (obj_pos == null && obj_numfmt == null && obj_start == null && obj_restart == null && !writeDefaults) {
            return;
        }
        DocumentWriter dw = this.document.writer;
        dw.startElement(isEndnote() ? "w:endnotePr" : "w:footnotePr");
        if (obj_pos != null) {
            dw.writeNonEmptyVal("w:pos", OdfTokens.getNotePositionName((Integer) obj_pos, true));
        }
        if (obj_numfmt != null) {
            dw.writeNonEmptyVal("w:numFmt", JcValues.numberFormat((Integer) obj_numfmt));
        }
        if (obj_start != null) {
            int num = ((Integer) obj_start).intValue();
            // A start number of 1 is not written.
            if (num != 1) {
                dw.writeIntVal("w:numStart", num);
            }
        }
        if (obj_restart != null) {
            dw.writeNonEmptyVal("w:numRestart", OdfTokens.getLineNumberRestartName((Integer) obj_restart, true));
        }
        // Three notes are written inside the properties element: labels 0, 1 and 2 for footnotes
        // and 3, 4 and 5 for endnotes, each skipped when the separators map has no entry for it.
        if (writeDefaults) {
            writeNoteReference(isEndnote() ? 3 : 0);
            writeNoteReference(isEndnote() ? 4 : 1);
            writeNoteReference(isEndnote() ? 5 : 2);
        }
        dw.endElement(false);
    }
}
