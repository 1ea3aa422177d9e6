/*
 * Token filter whose applyAll rewrites a token list in three passes, and whose accept decides
 * whether a typed grouping character may be inserted. applyAll first drops separator FormulaNodes
 * that sit between named references, then drops every NamedValueRef. Finally, if every remaining
 * token is a NumericValue, ValueFormula or EdgeMerger, it inserts a SumFunction between adjacent
 * numbers. accept compares the character with the current culture's grouping separator and with a
 * second separator cached by FormatUtils.
 */
package app.render;

import app.core.FormatUtils;
import app.core.CultureRegistry;
import app.core.NumberSymbols;
import app.util.Helpers;
import java.util.ArrayList;

/**
 * apply returns the queue untouched; only token resolution and grouping checks do work.
 */
public final class GroupingSeparatorFilter implements TextProcessor {
    @Override
    public final PendingQueue apply(PendingQueue queue, ContextHolder3 context) {
        return queue;
    }

    @Override
    public final ArrayList applyAll(ArrayList list, ContextHolder3 params) {
        // Drop separators that sit between two named references
        if (list.size() != 0) {
            ArrayList wasFound = new ArrayList(list.size());
            for (int i = 0; i < list.size(); i++) {
                Class<FormulaNode> cls = FormulaNode.class;
                Object eltAt = list.get(i);
                FormulaNode separator = (FormulaNode) (cls.isInstance(eltAt) ? eltAt : null);
                if (separator == null || !separator.isSeparator()) {
                    wasFound.add(eltAt);
                } else {
                    // The first and last tokens are always kept, because a separator is dropped
                    // only when neighbours exist on both sides and both are NamedValueRef. For
                    // example, [ref, sep, ref] becomes [ref, ref] here and an empty list after the
                    // next pass.
                    boolean between = i != 0 && (list.get(i - 1) instanceof NamedValueRef)
                            && i != list.size() - 1 && (list.get(i + 1) instanceof NamedValueRef);
                    if (!between) {
                        wasFound.add(eltAt);
                    }
                }
            }
            list = wasFound;
        }
        // The references are removed only after the first pass has used them as neighbours, so the
        // two passes cannot swap order.
        if (list.size() != 0) {
            ArrayList wasFound2 = new ArrayList(list.size());
            for (Object element : list) {
                if (!(element instanceof NamedValueRef)) {
                    wasFound2.add(element);
                }
            }
            list = wasFound2;
        }
        // Only lists of two or more tokens are considered; any token of another type returns the
        // list without sums.
        if (list.size() > 1) {
            boolean allFormulas = true;
            for (Object next : list) {
                if (!((next instanceof NumericValue) || (next instanceof ValueFormula) || (next instanceof EdgeMerger))) {
                    allFormulas = false;
                    break;
                }
            }
            if (!allFormulas) {
                return list;
            }
            // Insert a sum between adjacent numeric values
            ArrayList<Object> spaced = new ArrayList<>((list.size() * 2) - 1);
            spaced.add(list.get(0));
            for (int i = 1; i < list.size(); i++) {
                Object last = Helpers.getFromEnd(spaced, 1);
                Object curr = list.get(i);
                // The check looks at the end of the output list. So [3, 4, f] becomes [3, sum, 4,
                // f], and a number after a SpacingRule also gets a sum.
                if ((curr instanceof NumericValue) && ((last instanceof NumericValue) || (last instanceof SpacingRule))) {
                    spaced.add(new SumFunction());
                }
                spaced.add(curr);
            }
            list = spaced;
        }
        return list;
    }

    @Override
    public final boolean accept(char ch, String inputText, int previousPos, StringBuilder insertAt) {
        boolean accepted;
        char mCachedGroupingSeparator2 = FormatUtils.getGroupingSeparator2();
        char actualGrouping = NumberSymbols.formatFor(CultureRegistry.current().locale).getDecimalFormatSymbols().getGroupingSeparator();
        // Any character other than the two separators is rejected.
        if (ch == actualGrouping || ch == mCachedGroupingSeparator2) {
            // If the text already contains the cached separator, either separator is accepted.
            // Otherwise only the culture separator can pass; the cached one falls through as
            // rejected.
            if (!insertAt.toString().contains(Character.toString(mCachedGroupingSeparator2))) {
                accepted = false;
                if (ch == actualGrouping) {
                    int groupSize = NumberSymbols.groupSize();
                    // A group size of zero rejects the character.
                    if (groupSize != 0) {
                        // Accepted when fewer than groupSize characters follow previousPos.
                        // Otherwise the next groupSize characters are scanned: any non-digit
                        // accepts, all digits rejects. With groupSize 3, input "1234" and
                        // previousPos 0, the characters at positions 1 to 3 are all digits, so the
                        // character is rejected.
                        if (previousPos + groupSize >= inputText.length()) {
                            accepted = true;
                        } else {
                            int nonDigitFound = 0;
                            while (true) {
                                if (nonDigitFound >= groupSize) {
                                    accepted = false;
                                    break;
                                }
                                if (Character.isDigit(inputText.charAt(previousPos + nonDigitFound + 1))) {
                                    nonDigitFound++;
                                } else {
                                    accepted = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                accepted = true;
            }
        } else {
            accepted = false;
        }
        return accepted;
    }
}
