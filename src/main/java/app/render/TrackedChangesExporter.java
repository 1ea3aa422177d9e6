/*
 * Writes a document's tracked revisions as OpenDocument text:tracked-changes markup, along with
 * the inline change-start, change-end and change markers that refer to them. exportTrackedChanges
 * walks the revision list and skips moves and anything shouldSkipRevision rejects. For each
 * remaining deletion or insertion it opens a changed region, and exportRevisionRange folds in the
 * following revisions that continue it. Ids come from nextChangeId, which counts up
 * context.columnCount. writeChangeStart pushes each id on context.pageState and writeChangeEnd
 * pops it, so starts and ends must pair in order. The static predicates classify nodes by the edit
 * and format revisions on their root box.
 */
package app.render;

import app.core.CalendarSource;
import app.core.FormatUtils;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.util.Helpers;

/** 
 Writes the tracked changes of a document in ODT form.
*/
public final class TrackedChangesExporter
{
    /**
     * Shared conversion state: the document, the XML writer, the pass flag, and the counters and
     * stack that this class reads and changes.
     */
    public ConvertContext context;
    
    public TrackedChangesExporter(ConvertContext context)
    {
        this.context = context;
    }
    
    public final void exportParagraphMarks()
    {
        StyleContext revisions = context.document.document.getHeaderFooters();

        for (int i = 0; i < revisions.getCount(); i++)
        {
            // When the next revision refers to the same node, i steps to it, so only the later
            // revision of the pair is examined.
            if (isContinuationRun(revisions, i))
            	i++;
            	
            StyleRevision revision = revisions.getRevision(i);
            ParentNode para = getParagraphOf(revision);
            FrameContainer2 section = ConvertContext.getAncestorStyleBase(para);

            // Only deletions (type 1) that shouldSkipRevision accepts are written. The paragraph's
            // visit action runs first, then the revision node is visited with inDeletion set.
            // Finally exportRevisionRange moves i past any revisions it absorbed.
            if (!shouldSkipRevision(revision, para, section) && (revision.styleType == 1))
            {
                this.context.currentSection = (StyleNode) para.getAncestor(2);
                context.cellCount = 0;
                context.inDeletion = true;
                para.visitAction(context);
                revision.getNode().accept(context);
                context.inDeletion = false;
                i = exportRevisionRange(revision, i, section);
            }
        }
    }
    
    // Writes the following revisions that continue the given one and returns the index of the last one written.
    public final int exportRevisionRange(StyleRevision initialRevision, int revisionIndex, FrameContainer2 section)
    {
        StyleContext revisions = this.context.document.document.getHeaderFooters();
        ParentNode paragraph = getParagraphOf(initialRevision);
        StyleRevision revision = initialRevision;

        // The loop always looks one revision ahead, so it stops before the last index. A following
        // revision that shares its node with the one after it is stepped over first.
        while (revisionIndex < (revisions.getCount() - 1))
        {
            if (isContinuationRun(revisions, revisionIndex + 1))
            	revisionIndex++;

            int nextIndex = revisionIndex + 1;
            StyleRevision nextRevision = revisions.getRevision(nextIndex);
            ParentNode nextParagraph = getParagraphOf(nextRevision);

            boolean revisionEnded;

            // The skip test uses initialRevision, which never changes in the loop, together with
            // the current paragraph; a rejection ends the range before anything more is written.
            if (shouldSkipRevision(initialRevision, paragraph, section))
                revisionEnded = true;
            else
            {
                Node2 lastNode = revision.getNode();
                Node2 nextNode = nextRevision.getNode();
                Node2 beforeNext = nextNode.getNextSibling();
                StyledNode fieldBefore = (StyledNode)(StyledNode.class.isInstance(beforeNext)? beforeNext : null);

                // Three structural cases end the range: a form field before the last node with
                // both nodes format-marked; a field node of a matching type after the next node
                // with both format-marked; or a flagged node after the next node with both
                // format-marked.
                if (FormFieldNode.class.isInstance(lastNode.getPreviousSibling())
                    && isTrackedMark(lastNode, 1) && isTrackedMark(lastNode.getPreviousSibling(), 1))
                    revisionEnded = true;
                else if (fieldBefore != null && ReferenceLookup2.matchesFieldType(fieldBefore.level)
                    && isTrackedMark(nextNode, 1) && isTrackedMark(beforeNext, 1))
                    revisionEnded = true;
                else if (FlaggedNode.class.isInstance(beforeNext)
                    && isTrackedMark(nextNode, 1) && isTrackedMark(beforeNext, 1))
                    revisionEnded = true;
                else
                {
                    LayoutState stateBefore = (LayoutState)(LayoutState.class.isInstance(beforeNext)? beforeNext : null);

                    // The range continues only if the node after the next revision carries an edit
                    // or format revision. Given that, a move revision always continues it.
                    if (stateBefore == null || (stateBefore.getRootBox().getEditRevision() == null
                        && stateBefore.getRootBox().getFormatRevision() == null))
                        revisionEnded = true;
                    else if (isMoveRevision(nextRevision))
                        revisionEnded = false;
                    else
                    {
                        boolean bothEdited = isTrackedMark(initialRevision.getNode(), 0) && isTrackedMark(nextNode, 0);
                        boolean bothFormatted = isTrackedMark(initialRevision.getNode(), 1) && isTrackedMark(nextNode, 1);
                        boolean otherAuthorOrDate = !(MessageFormatter.areEqual(nextRevision.info.author, initialRevision.info.author)
                            && CalendarSource.sameDate(nextRevision.info.date, initialRevision.info.date));

                        // Otherwise the range ends on a change of paragraph or revision type, or
                        // when author or date differ while both nodes carry the same kind of mark.
                        // Example: two deletions in one paragraph by the same author on the same
                        // date merge; a third by another author, with both edit-marked, ends the
                        // range.
                        revisionEnded = nextParagraph != paragraph
                            || nextRevision.styleType != initialRevision.styleType
                            || otherAuthorOrDate && (bothEdited || bothFormatted);
                    }
                }
            }

            if (revisionEnded)
                break;

            // A format-marked revision that is not the start of a deleted paragraph mark is
            // written in deletion mode as part of the range; any other revision only advances the
            // index.
            if (isTrackedMark(nextRevision.getNode(), 1) && !isStartOfRevision(nextRevision))
            {
                context.inDeletion = true;
                nextRevision.getNode().accept(context);
                context.inDeletion = false;
            }

            revisionIndex = nextIndex;
            revision = nextRevision;
            paragraph = nextParagraph;
        }

        return revisionIndex;
    }

    /**
     * Skips when a header/footer section differs from the paragraph's story, or header/footer
     * membership does not match this export pass. Also skips flagged nodes that merge with neither
     * neighbour, moves, form-feed/ctrlSo runs, deleted paragraph marks and pictures. Only
     * list-style revisions outside type 3 pass the last test.
     */
    public final boolean shouldSkipRevision(StyleRevision revision, ParentNode paragraph, FrameContainer2 section)
    {
        Node2 node = revision.getNode();
        // The result of isFieldBegin is compared with isBodyPass, and a non-null paragraph is
        // skipped when the two disagree.
        boolean inMainText = ConvertContext.isFieldBegin(paragraph);

        if ((!(ConvertContext.getAncestorStyleBase(paragraph) == section || (ModeBox.class.isInstance(section)? section : null) == null) || paragraph != null && (!inMainText && this.context.isBodyPass() || inMainText && !this.context.isBodyPass())))
            return true;

        // A flagged node is kept only if it merges with at least one neighbour.
        if ((FlaggedNode.class.isInstance(node)? node : null) != null && !isMergeableRun(node, node.getNextSibling()) && !isMergeableRun(node, node.getPreviousSibling()))
            return true;

        return isMoveRevision(revision) || isFormattedRun(node)
            || isStartOfRevision(revision) || (PictureShape2.class.isInstance(node)? node : null) != null 
            || !(revision.styleType != 3 && revision.isListStyle);
    }

    public final void exportTrackedChanges(FrameContainer2 section)
    {
        StyleContext revisions = this.context.document.document.getHeaderFooters();

        // The first pass only adds a warning, naming the type, for each move revision; moves are
        // left out of the markup below.
        StyleContext.RevisionIterator enumerator = new StyleContext.RevisionIterator(revisions);
        while (enumerator.hasNext())
        {
            StyleRevision revision = (StyleRevision) enumerator.next();

            if (isMoveRevision(revision))
                this.context.addWarning(1, MessageFormatter.format("RevisionType.{0} export is not supported for ODT format by Aspose.Words.", ConnectorType.changeTypes.lookup(revision.styleType, "none")), true);
        }

        Document2 doc = this.context.document.document;
        StyleContext revisions2 = doc.getHeaderFooters();
        boolean shouldWriteTrackedChanges = false;

        // The second pass checks whether any revision would be written; the first one that is
        // neither skipped nor a continuation is enough.
        for (int i = 0; i < revisions2.getCount(); i++)
        {
            StyleRevision revision = revisions2.getRevision(i);
            ParentNode para = getParagraphOf(revision);

            if (!shouldSkipRevision(revision, para, section) && !isContinuationRun(revisions2, i))
            {
                shouldWriteTrackedChanges = true;
                break;
            }
        }

        // The block is written when revision tracking is on or at least one revision qualifies;
        // otherwise nothing is emitted.
        if (!(doc.settings.trackRevisions || doc.settings.isRevisionMarksVisible() && shouldWriteTrackedChanges || shouldWriteTrackedChanges))
            return;

        // Resetting the counter restarts ids for this block, so the first one is
        // R_<outlineCounter>_1.
        context.columnCount = 0;
        XmlWriter writer = context.xmlWriter;

        writer.startElement("text:tracked-changes");
        writer.writeAttribute("text:track-changes", context.document.document.settings.trackRevisions ? "true" : "false");

        StyleContext revisions3 = context.document.document.getHeaderFooters();

        for (int i = 0; i < revisions3.getCount(); i++)
        {
            // Same continuation step as in exportParagraphMarks.
            if (isContinuationRun(revisions3, i))
            	i++;
            	
            StyleRevision revision = revisions3.getRevision(i);

            if (isMoveRevision(revision))
                continue;

            ParentNode paragraph = getParagraphOf(revision);

            if (shouldSkipRevision(revision, paragraph, section))
                continue;

            XmlWriter changedRegion = context.xmlWriter;
            // One id is used as both the xml:id and the text:id of the region.
            String changeId = nextChangeId();

            changedRegion.startElement("text:changed-region");
            changedRegion.writeAttribute("xml:id", changeId);
            changedRegion.writeAttribute("text:id", changeId);

            switch (revision.styleType)
            {
                case 1:
                {
                    MarkupWriter manualWriter = context.xmlWriter;

                    manualWriter.startElement("text:deletion");
                    writeChangeInfo(revision);

                    int prevMode = context.exportMode;

                    // Deletion content is written in export mode 1 during the body pass and mode 4
                    // otherwise; the previous mode is restored afterwards.
                    context.exportMode = context.isBodyPass() ? 1 : 4;
                    context.inDeletion = true;

                    // A styled-box paragraph gets its full paragraph start; anything else gets a
                    // bare text:p element.
                    StyledBox cell = (StyledBox)(StyledBox.class.isInstance(paragraph)? paragraph : null);

                    if (cell != null)
                    {
                    	context.cellCount = 0;
                        String paraLabel = context.getParagraphElementName(cell);

                        context.writeParagraphStart(cell, paraLabel);
                    }
                    else
                        manualWriter.startElement("text:p");

                    // A revision that starts a deleted paragraph mark adds no node content of its
                    // own.
                    if (!isStartOfRevision(revision))
                        revision.getNode().accept(context);

                    context.inDeletion = false;
                    // Continuing revisions are written inside the same paragraph element, and i
                    // moves past them.
                    i = exportRevisionRange(revision, i, section);
                    // The first endElement closes the paragraph and the second closes
                    // text:deletion.
                    manualWriter.endElement(false);
                    context.exportMode = prevMode;
                    manualWriter.endElement(false);

                    break;
                }

                case 0:
                {
                    // An insertion region holds only its change info, but i still advances past
                    // the revisions that continue it.
                    this.context.xmlWriter.startElement("text:insertion");
                    writeChangeInfo(revision);
                    this.context.xmlWriter.endElement(false);
                    i = exportRevisionRange(revision, i, section);

                    break;
                }
            }

            changedRegion.endElement(false);
        }

        writer.endElement(false);
        this.context.columnCount = 0;
    }

    public final void writeChangeInfo(StyleRevision revision)
    {
        // The author becomes dc:creator and the date is written in ISO date-time form as dc:date,
        // both inside office:change-info.
        XmlWriter writer = context.xmlWriter;
        writer.startElement("office:change-info");
        Helpers.writeTextElement(writer, "dc:creator", revision.info.author, false);

        String dateText = FormatUtils.formatIsoDateTime(revision.info.date);

        writer.startElement("dc:date");
        writer.writeText(dateText);
        writer.endElement(false);
        writer.endElement(false);
    }

    public final String nextChangeId()
    {
        // The counter is incremented before formatting. For example, outlineCounter 2 with three
        // ids already issued gives R_2_4.
        context.columnCount++;

        return MessageFormatter.format("R_{0}_{1}", context.outlineCounter, context.columnCount);
    }

    public static boolean isContinuationRun(StyleContext revisions, int index)
    {
        // The last index has no successor, so it gives false. Otherwise index is a continuation
        // when index+1 refers to the same node and neither revision is a move; for example,
        // revisions 4 and 5 on one run make 4 a continuation, and callers step to 5.
        if (index >= revisions.getCount() - 1)
            return false;

        return revisions.getRevision(index + 1).getNode() == revisions.getRevision(index).getNode()
            && !isMoveRevision(revisions.getRevision(index + 1))
            && !isMoveRevision(revisions.getRevision(index));
    }

    public static boolean isStartOfRevision(StyleRevision revision)
    {
        // A deletion whose node passes isTrackedParagraphMark.
        return revision.styleType == 1 && isTrackedParagraphMark(revision.getNode());
    }

    public static boolean isFormattedRun(Node2 node)
    {
        // Matches a single-character run whose text is a form feed or the ctrlSo control
        // character.
        StyledRun2 run = (StyledRun2)(StyledRun2.class.isInstance(node)? node : null);

        return run != null && run.getTextLength() == 1
            && (MessageFormatter.areEqual(run.getText(), ControlChars.formFeedChar) || MessageFormatter.areEqual(run.getText(), ControlChars.ctrlSo));
    }

    public final boolean isPendingChangeRun(Node2 node)
    {
        // A node without an edit-only mark counts as pending, so no change marker is written for
        // it. In deletion mode, an edit-marked run counts only when it is both deleted and marked.
        if (!isTrackedMark(node, 0))
            return true;

        if (context.inDeletion)
            return ((StyledRun2)node).isDeleted() && ((StyledRun2)node).isMarked();

        return false;
    }

    public static boolean sameRevisionProperties(TextStyleSpec r1, TextStyleSpec r2)
    {
        // Author, date and kind must all match, where kind is insertion, deletion or formatting.
        return MessageFormatter.areEqual(r1.author, r2.author)
            && CalendarSource.sameDate(r1.date, r2.date) && kindOf(r1) == kindOf(r2);
    }

    public static boolean isTrackedMark(Node2 node, int revisionType)
    {
        // Type 1 asks for any format revision on the root box. Type 0 asks for an edit revision
        // with no format revision. Any other node type, a null root box, or any other type value
        // gives false.
        LayoutState mark = (LayoutState)(LayoutState.class.isInstance(node)? node : null);

        if (mark != null)
        {
            ReferenceNode refMark = mark.getRootBox();

            if (refMark == null)
                return false;

            if (revisionType == 1)
                return refMark.getFormatRevision() != null;

            if ((revisionType == 0 && refMark.getEditRevision() != null) && refMark.getFormatRevision() == null)
                return true;
        }

        return false;
    }

    /**
     * A node that ends its paragraph is followed by the first node of the next paragraph only
     * when the paragraph mark between them is a tracked deletion, which joins the two.
     */
    public static boolean isTrackedParagraphMark(Node2 markedNode)
    {
        int nodeType = markedNode.getNodeType();

        // With no adjacent sibling, the parent is checked: if it is a root-attribute styled box
        // followed by a styled-box paragraph whose first child is a LayoutState, that child is
        // used in place of the sibling.
        Node2 footnoteRef = markedNode.getAdjacentSibling(false);

        if (footnoteRef == null)
        {
            Node2 node = markedNode.getParentNode();
            Node2 linked = node.getAdjacentSibling(false);
            ParentNode paragraph = (ParentNode)(ParentNode.class.isInstance(linked)? linked : null);
            boolean prepared = false;

            if (StyledBox.class.isInstance(node) && ((StyledBox) node).isRootAttribute())
            {
                // The deleted paragraph mark joins this paragraph to the next one.
                prepared = true;
            }

            if (prepared && (StyledBox.class.isInstance(node)? node : null) != null 
                && (StyledBox.class.isInstance(paragraph)? paragraph : null) != null)
            {
                Node2 mark = paragraph.getFirstChild();
                if ((LayoutState.class.isInstance(mark)? mark : null) != null)
                    footnoteRef = mark;
            }
        }

        // A field node of a matching type, a commented run, node type 25, or a type-22 neighbour
        // each qualify.
        if ((StyledNode.class.isInstance(footnoteRef)? footnoteRef : null) != null && ReferenceLookup2.matchesFieldType(((StyledNode)footnoteRef).level))
            return true;

        return (CommentedRun.class.isInstance(markedNode)? markedNode : null) != null || nodeType == 25 || footnoteRef != null && footnoteRef.getNodeType() == 22;
    }

    /**
     * The kind of a revision: 0 an insertion, 1 a deletion; a change of formatting (RevisionEntry)
     * is 2.
     */
    public static int kindOf(TextStyleSpec revision)
    {
        return revision instanceof RevisionInfo ? ((RevisionInfo) revision).kind : 2;
    }

    public static boolean isLeadingRevision(Node2 baseMark, TextStyleSpec revision)
    {
        // A deletion on a node that passes isTrackedParagraphMark.
        return (kindOf(revision) == 1) && isTrackedParagraphMark(baseMark);
    }

    public static boolean isMergeableRun(Node2 newRun, Node2 prevMark)
    {
        // Both nodes need edit revisions with the same author, date and kind. Neither may be a
        // picture, and the new node may have no format revision; a missing mark, root box or
        // revision anywhere gives false.
        if (!isTrackedMark(prevMark, 0))
            return false;

        LayoutState newMark = (LayoutState)(LayoutState.class.isInstance(newRun)? newRun : null);

        if (newMark == null)
            return false;

        LayoutState prevMark1 = (LayoutState)(LayoutState.class.isInstance(prevMark)? prevMark : null);

        if (prevMark1 == null)
             return false;

        ReferenceNode newRefMark = newMark.getRootBox();

        if (newRefMark == null)
            return false;

        ReferenceNode prevRefMark = prevMark1.getRootBox();

        if (prevRefMark == null)
            return false;

        RevisionInfo newRevision = newRefMark.getEditRevision();

        if (newRevision == null)
            return false;

        RevisionInfo prevRevision = prevRefMark.getEditRevision();

        if (prevRevision == null)
            return false;

        return sameRevisionProperties(newRevision, prevRevision)
            && !((PictureShape2.class.isInstance(newRun)? newRun : null) != null || (PictureShape2.class.isInstance(prevMark)? prevMark : null) != null)
            && newRefMark.getFormatRevision() == null;
    }

    public static boolean isMoveRevision(StyleRevision revision)
    {
        // Style types 2, 3 and 4 count as moves.
        return revision.styleType == 2 || revision.styleType == 4
            || revision.styleType == 3;
    }

    public static ParentNode getParagraphOf(StyleRevision revision)
    {
        // The node itself when it is a parent node, otherwise its parent.
        ParentNode paragraph = (ParentNode)(ParentNode.class.isInstance(revision.getNode())? revision.getNode() : null);

        return paragraph == null ? revision.getNode().getParentNode() : paragraph;
    }

    public final boolean exportFormatChange(Node2 child)
    {
        // Returns false for a node without a format mark, in deletion mode, or for a form-feed or
        // ctrlSo run. Otherwise it returns true whether or not a marker is written.
        if (!isTrackedMark(child, 1) || context.inDeletion || isFormattedRun(child))
            return false;

        Node2 footnoteRef = child.getNextSibling();

        boolean isChangeEnd = false;
        if (isTrackedMark(footnoteRef, 1))
        {
            LayoutState prevMark1 = (LayoutState)(LayoutState.class.isInstance(footnoteRef)? footnoteRef : null);

            if (prevMark1 != null )
            {		LayoutState prevMark2 = (LayoutState)(LayoutState.class.isInstance(child)? child : null);
            if (prevMark2 != null)
            {
                ReferenceNode prevRefMark = prevMark1.getRootBox();

                if ( prevRefMark != null )
                {		ReferenceNode newRefMark = prevMark2.getRootBox();
                if ( newRefMark != null)
                {
                    TextStyleSpec newRevision = prevRefMark.getFormatRevision();

                    if (newRevision != null)
                    {
                        TextStyleSpec prevRevision = newRefMark.getFormatRevision();

                        // The next sibling continues the same format change when its revision
                        // matches in author, date and kind, both nodes agree on being a leading
                        // deletion, neither is a form-feed or ctrlSo run, and no comment is being
                        // written; in that case no marker is written here.
                        if (  prevRevision != null && sameRevisionProperties(newRevision, prevRevision) 
                            && (isLeadingRevision(footnoteRef, newRevision) == isLeadingRevision(child, prevRevision)
                            && !((isFormattedRun(footnoteRef) || isFormattedRun(child)))
                            && !context.inComment ))
                            isChangeEnd = true;
                    }
                }
                }
            }
            }
        }

        if (isChangeEnd)
            return true;

        XmlWriter writer = context.xmlWriter;

        // A self-closing text:change element refers to a freshly issued id.
        writer.writeRawElementOpen("text:change");
        writer.writeRawAttribute("text:change-id", nextChangeId());
        writer.writeChunk("/>", false);

        return true;
    }

    public final void writeChangeStart(Node2 child)
    {
        // Nothing is written when the node is pending or its next sibling merges with it, or when
        // a flagged node does not merge with its previous sibling. Otherwise the new id is pushed
        // for writeChangeEnd.
        if (isPendingChangeRun(child) || isMergeableRun(child.getNextSibling(), child))
            return;

        if ((FlaggedNode.class.isInstance(child)? child : null) != null  && !isMergeableRun(child, child.getPreviousSibling()))
            return;

        String changeId = nextChangeId();

        context.pageState.push(changeId);

        context.xmlWriter.writeRawElementOpen("text:change-start");

        XmlWriter writer = context.xmlWriter;

        writer.writeRawAttribute("text:change-id", changeId);
        writer.writeChunk("/>", false);
    }

    public final void writeChangeEnd(Node2 child)
    {
        // Mirrors writeChangeStart with the neighbours swapped. The most recently pushed id is
        // popped, so each end written must follow a matching start.
        if (isPendingChangeRun(child) || isMergeableRun(child, child.getPreviousSibling()))
            return;

        if ((FlaggedNode.class.isInstance(child)? child : null) != null && !isMergeableRun(child.getNextSibling(), child))
            return;

        context.xmlWriter.writeRawElementOpen("text:change-end");

        XmlWriter writer = context.xmlWriter;

        writer.writeRawAttribute("text:change-id", context.pageState.pop());
        writer.writeChunk("/>", false);
    }
}
