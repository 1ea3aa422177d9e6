/*
 * Fits a list of items under a height limit, one item per isDone call, adding each item's height
 * to the running total and moving index forward. A split replaces the current item and inserts its
 * remainder right after it, so the next call measures the remainder. fits and accumulate compare
 * the total against the same limit.
 */
package app.core;

import doc.util.Strings;
import java.util.Iterator;

// Running total that splits the item crossing the limit: its text elements are divided between
// the current item and a new item inserted right after it. Elements of kind 1 are never cut.
public final class LineSplitter extends RunningTotal {
    @Override
    public void accumulate() {
        // Once the total has passed the limit, further accumulation is skipped and the total stays
        // where it is.
        if (total > limit)
            return;
        super.accumulate();
    }

    @Override
    public boolean fits(double height) {
        // Returns true when the item would overflow, allowing 0.02 of slack: with limit 100 and
        // total 90, a height of 10.01 gives false and 10.05 gives true.
        return total + height > limit + 0.02;
    }

    @Override
    public boolean isDone() {
        Dimensions dim = (Dimensions) items.get(index);

        // Items of kind 2 are always taken whole.
        if (dim.getCount() == 2) {
            total += dim.getHeight();
            ++index;
            return true;
        }

        if (dim.getHeight() > limit) {
            dim = (Dimensions) items.get(index);
            if (dim.getCount() == 0) {
                // Items reporting count 0 are cast to FixedFlagStream, so another class reporting
                // that count would throw ClassCastException here.
                FixedFlagStream ff = (FixedFlagStream) dim;
                if (!(ff.totalWidth <= limit)) {
                    FixedFlagStream firstStream = new FixedFlagStream();
                    FixedFlagStream nextPage = new FixedFlagStream();
                    double totalHeight = 0;
                    boolean second = false;

                    Iterator iterator = ff.elements.iterator();
                    while (iterator.hasNext()) {
                        TextElement textElement = (TextElement) iterator.next();
                        if (second) {
                            nextPage.add(textElement);
                        } else {
                            // Element widths are summed against limit; the first element that does
                            // not fit is split, and every later element goes whole to nextPage.
                            if (totalHeight + textElement.getWidth() <= limit) {
                                firstStream.add(textElement);
                                totalHeight += textElement.getWidth();
                            } else {
                                double left = limit - totalHeight;
                                TextElement firstText;
                                TextElement secondText;

                                // Cut the text at the last character that still fits; at least one character stays.
                                if (textElement.index != 1) {
                                    StringBuilder leftSb = new StringBuilder();
                                    StringBuilder rightSb = new StringBuilder();
                                    CharIterator iter = new CharIterator(textElement.getText());
                                    boolean takeRest = false;

                                    while (iter.hasNext()) {
                                        int ch = (Integer) iter.next();
                                        if (takeRest) {
                                            rightSb.append(Strings.fromCodePoint(ch));
                                        }
                                        else {
                                            // Each candidate prefix is measured as a whole
                                            // TextRun; with 10 units left and prefixes "a", "ab"
                                            // and "abc" measuring 4, 8 and 12, the left part keeps
                                            // "ab" and "c" starts the right part.
                                            String test = leftSb + Strings.fromCodePoint(ch);
                                            TextRun textRun = new TextRun(textElement.owner, textElement.metrics, test, textElement.index);
                                            if (textRun.width <= left)
                                                leftSb.append(Strings.fromCodePoint(ch));
                                            else {
                                                if (leftSb.length() == 0)
                                                    leftSb.append(Strings.fromCodePoint(ch));
                                                else
                                                    rightSb.append(Strings.fromCodePoint(ch));
                                                takeRest = true;
                                            }
                                        }
                                    }

                                    firstText = new TextRun(textElement.owner, textElement.metrics, leftSb.toString(), textElement.index);
                                    secondText = rightSb.length() == 0 ? null : new TextRun(textElement.owner, textElement.metrics, rightSb.toString(), textElement.index);
                                } else {
                                    firstText = textElement;
                                    secondText = null;
                                }

                                firstStream.add(firstText);
                                if (secondText != null)
                                    nextPage.add(secondText);

                                second = true;
                            }
                        }
                    }
                    // When nothing spilled over, the original item stays in place and both new
                    // streams are dropped.
                    if (nextPage.elements.size() != 0) {
                        items.set(index, firstStream);
                        items.add(index + 1, nextPage);
                    }
                }
            }
        }

        // The item is read again because the split may have replaced it; only the first part's
        // height is added now.
        Dimensions dim1 = (Dimensions) items.get(index);
        total += dim1.getHeight();
        ++index;
        return false;
    }
}
