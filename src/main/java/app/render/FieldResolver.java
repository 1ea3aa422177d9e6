/*
 * Computes a field's result in two stages: first from document layout through the context's
 * iteration handler, then from an ordered list of fallback resolvers. resolveElement turns
 * layout-derived numbers into TextRunValue results for a few field types, using -1 internally as
 * the no-answer marker, and on that marker falls through to the resolvers' createLayout.
 * resolveValue consults only the resolvers' getValue. In both, the first non-null resolver result
 * wins and null means none answered.
 */
package app.render;

import java.util.Iterator;

public final class FieldResolver {
    public RecalcEngine context;
    public ItemList9 resolvers;

    public final FormulaValue resolveElement(FieldBase field) {
        FormulaValue v4_1 = null;
        FieldFactory v0_1 = this.context.iterationHandler;
        if(v0_1 != null) {
            // The reader is placed at the field's start marker and gets the field as its
            // cachedRange before its type is examined.
            PathNode v2_1 = ((ContainerLookup) v0_1).createReader(field.context.startMarker);
            LevelNode2 v0 = v2_1;
            int v4;
            if(v0 != null) {
                v2_1.cachedRange = field;
                switch(v2_1.getFieldType()) {
                    // Type 26 counts the items in the column layout's page sequence.
                    case 26: {
                        v4 = v0.getContext().getColumnLayout().pageSequence.items.size();
                        break;
                    }
                    case 33: {
                        v4 = PathNode.getFirstNodeIndex(v0);
                        break;
                    }
                    case 37: {
                        // Type 37 resolves a bookmark by name; a missing bookmark gives -1,
                        // otherwise the reference caches the bookmark's source and the bookmark
                        // node's first node index is used.
                        BookmarkReference v3 = (BookmarkReference) v2_1.getFieldRangeValue();
                        PictureNode v2 = (PictureNode) v0.getContext().getBookmarks().get(v3.getBookmarkName());
                        v0 = v2;
                        if(v0 == null) {
                            new StringBuilder("Bookmark \'").append(v3.getBookmarkName()).append("\' was ignored because it\'s either missing from the document, or start/end is inside field code.");
                            v4 = -1;
                        }
                        else {
                            v3.cachedDestination = v2.source;
                            v4 = PathNode.getFirstNodeIndex(v0);
                        }

                        break;
                    }
                    // Type 65 needs a first segment; without one the result is -1.
                    case 65: {
                        Span3 v0_2 = PathNode.findFirstSegment(v0);
                        if(v0_2 == null) {
                            v4 = -1;
                            break;
                        }

                        if(v0_2 != null) {
                            v0_2.getLocalResult();
                        }

                        Class<PageGridRow> v2_2 = PageGridRow.class;
                        LayoutNode5 v0_3 = v0_2.getLocalResult().getCurrent();
                        LayoutNode5 v5;
                        // The current container is used when it is a section. Otherwise the
                        // segment's frame node is used.
                        if((!v2_2.isInstance(v0_3) ? null : v0_3) != null) {
                            Class<PageGridRow> v2_3 = PageGridRow.class;
                            v5 = v0_2.getLocalResult().getCurrent();
                            if(!v2_3.isInstance(v5)) {
                                v5 = null;
                            }
                        }
                        else {
                            v5 = v0_2.getFrame().getOwner();
                        }

                        // Count the resolved section and the sections before it.
                        LayoutNode5 v6 = (PageGridRow) v5;
                        v4 = 0;
                        while(v6 != null) {
                            ++v4;
                            v6 = ((PageGridRow) v6.rightChild);
                        }

                        break;
                    }
                    // Type 66 counts containers of the segment's owning row: 1 for a non-empty
                    // first container, plus one per following sibling still owned by that row. An
                    // empty first container followed by two owned siblings gives 2; the walk stops
                    // at the first sibling with another owner.
                    case 66: {
                        Span3 v0_4 = PathNode.findFirstSegment(v0);
                        if(v0_4 == null) {
                            v4 = -1;
                            break;
                        }

                        PageGridRow v1 = (PageGridRow) v0_4.getFrame().getOwner();
                        v4 = !((PageNode) v1.firstContainer).isEmpty() ? 1 : 0;
                        LayoutNode v2 = v1.firstContainer;
                        while(true) {
                            v2 = v2.nextSibling;
                            if(v2 == null || v2.getOwner() != v1) {
                                break;
                            }

                            ++v4;
                        }

                        break;
                    }
                    default: {
                        v4 = -1;
                        break;
                    }
                }
            }
            else {
                v4 = -1;
            }

            TextRunValue v5_1;
            // Only -1 means no result, so a value of 0 still becomes a TextRunValue.
            if(v4 != -1) {
                v5_1 = new TextRunValue(v4);
            }
            else {
                v5_1 = null;
            }

            if(v5_1 != null) {
                return v5_1;
            }
        }

        // Reached with no iteration handler or no layout value; resolvers are asked in list order.
        if(this.resolvers.hasItems()) {
            Iterator v0_5 = this.resolvers.items.iterator();
            while(true) {
                if(!v0_5.hasNext()) {
                    break;
                }

                FormulaValue v4_2 = ((ElementHandler2) (v0_5.next())).createLayout(field);
                if(v4_2 != null) {
                    return v4_2;
                }
            }
        }

        return v4_1;
    }

    /**
     * Returns the first non-null getValue from the resolvers in order, or null when there are none
     * or none answer.
     */
    public final Object resolveValue(FieldBase field) {
        if(this.resolvers.hasItems()) {
            Iterator v0 = this.resolvers.items.iterator();
            while(v0.hasNext()) {
                Object v1 = ((ElementHandler2) (v0.next())).getValue(field);
                if(v1 != null) {
                    return v1;
                }
            }
        }

        return null;
    }

    public FieldResolver(RecalcEngine context, ItemList9 resolvers) {
        super();
        this.context = context;
        this.resolvers = resolvers;
    }
}
