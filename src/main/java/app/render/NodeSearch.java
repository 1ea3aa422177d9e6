/*
 * Walks a layout tree in document order, forward when after3 is true and backward otherwise, to
 * find the first span whose extra height equals extra. The flags 8, 16, 32 and 64 decide how each
 * node is stepped: containers are entered at their first or last child, and when no sibling is
 * left the walk climbs to the parent with descending set. Wrapped block boxes whose owning row has
 * link state 2 or 3 are searched by recursion through their unwrapped box. Any other flag ends the
 * walk with null.
 */
package app.render;

public final class NodeSearch {
    public static FootnoteSpan findNode(LayoutNode eTextRun,
        boolean after3, int extra, BlockLayoutBox footnote) {
        boolean descending = false;
        while (eTextRun != null) {
            switch (eTextRun.getFlags()) {
                case 8: {
                    BlockLayoutNode eBox = (BlockLayoutNode) eTextRun;

                    // Arriving from above, the walk enters the container at its first child
                    // (forward) or last child (backward). Coming back up from a child, it moves to
                    // this container's sibling instead. An empty container yields a null child,
                    // which ends the whole search.
                    if (!descending) {
                        eTextRun =
                            (BlockLayoutBox) (after3 ? eBox.firstChild
                                : eBox.lastChild);
                    } else {
                        if (after3) {
                            eTextRun = eTextRun.getNextSibling();
                        } else {
                            eTextRun = eTextRun.getPrevSibling();
                        }

                        // With no sibling left, the walk climbs to the parent and continues,
                        // skipping the span and wrapping checks below for that parent.
                        if (eTextRun == null) {
                            descending = true;
                            eTextRun = eBox.getParent2();
                            continue;
                        }
                    }
                }
                    break;
                case 16: {
                    BlockLayoutBox eBox = (BlockLayoutBox) eTextRun;

                    // A block box with wrapping is never entered here; it is stepped past like a
                    // leaf, and its content is searched only by the recursive call below.
                    if (!descending && !eBox.hasWrapping()) {
                        eTextRun = after3 ? eBox.firstChild
                            : eBox.lastChild;
                    } else {
                        // Reaching the box given as footnote ends the walk with null instead of
                        // leaving that box. The recursion passes its start box here, so its walk
                        // is held inside that box.
                        if (eBox == footnote) {
                            eTextRun = null;
                        } else {
                            if (after3) {
                                eTextRun = eTextRun.getNextSibling();
                            } else {
                                eTextRun = eTextRun.getPrevSibling();
                            }

                            if (eTextRun == null) {
                                descending = true;
                                eTextRun = (BlockLayoutNode) eBox.getParent2();
                                continue;
                            }
                        }
                    }
                }
                    break;
                case 32: {
                    LayoutBox2 eBox = (LayoutBox2) eTextRun;
                    if (!descending) {
                        eTextRun = (Span3) (after3 ? eBox.firstChild
                            : eBox.lastChild);
                    } else {
                        if (after3) {
                            eTextRun = eTextRun.getNextSibling();
                        } else {
                            eTextRun = eTextRun.getPrevSibling();
                        }

                        if (eTextRun == null) {
                            descending = true;
                            eTextRun = eBox.getParent2();
                            continue;
                        }
                    }
                }
                    break;
                case 64: {
                    // Spans are leaves: the walk steps to the adjacent sibling, or climbs to the
                    // parent box when there is none.
                    Span3 eSpan = (Span3) eTextRun;
                    if (after3) {
                        eTextRun = eTextRun.getNextSibling();
                    } else {
                        eTextRun = eTextRun.getPrevSibling();
                    }

                    if (eTextRun == null) {
                        descending = true;
                        eTextRun = (LayoutBox2) eSpan.getParent2();
                        continue;
                    }
                }
                    break;
                default:
                    eTextRun = null;
                    break;
            }

            // Search the nested flow of a detached box whose link state is 2 or 3.
            BlockLayoutBox eBox = eTextRun instanceof BlockLayoutBox
                ? (BlockLayoutBox) eTextRun : null;
            // Only a block box reached by a step qualifies. The recursive call gets the unwrapped
            // box as both its start and its bound, and a null result lets the outer walk go on.
            if (eBox != null && eBox.hasWrapping()
                && (((RowLayoutBox) eBox.getOwner()).getLinkState() == 2
                    || ((RowLayoutBox) eBox.getOwner()).getLinkState() == 3)) {
                BlockLayoutBox footnoteBox = ChartWriter.unwrapGlyph(eBox, false);
                FootnoteSpan eFound =
                    findNode(footnoteBox, after3, extra, footnoteBox);
                if (eFound != null) {
                    return eFound;
                }
            }

            // The test runs only after a step, so the starting node is never matched itself. For
            // example, starting forward at span S1 whose next sibling S2 has the wanted extra
            // height, case 64 steps to S2 and the loop breaks here. The final cast requires the
            // matched span to be a FootnoteSpan.
            if (eTextRun instanceof Span3
                && ((Span3) eTextRun).getExtraHeight() == extra) {
                break;
            }

            // Every path that reaches this line has just stepped sideways or downward, so
            // descending is cleared before the next node is handled.
            descending = false;
        }

        return (FootnoteSpan) eTextRun;
    }
}
