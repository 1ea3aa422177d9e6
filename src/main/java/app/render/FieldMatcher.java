/*
 * Matches styles against a search text that is either a style id or a style name. The constructor
 * parses the text once, and matchesNode compares ids when parsing succeeded and names otherwise.
 * matchesDirection sets the direction and scans from a field's start marker. For each box, visit
 * stores in lastSelection the whole box, one run of matching rows, the box's end mark, or nothing.
 */
package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

// Finds the boxes and rows whose style matches the search text, going forward or backward.
public final class FieldMatcher extends NodeVisitor {
    public TextStyle3 lastSelection;
    public String searchText;
    // style id parsed from the search text; Integer.MIN_VALUE means the style is matched by name
    public int cachedValue;
    public boolean forward;

    @Override public final boolean isDone() { return forward; }

    @Override public final void onEnter() { forward = true; }

    @Override public final void onExit() { forward = false; }

    @Override
    public final StyledBox visit(StyledBox sb) {
        TextStyle3 selection = null;
        // Boxes with no ancestor of type 3 give no selection, and lastSelection is cleared.
        if (sb.findAncestorOfType(3) != null) {
            int count = sb.getTableState().getCount();
            // Going forward, an orphan block with no rows cannot match as a whole, so only its end
            // mark can still match.
            if (!(forward && sb.isOrphanBlock() && sb.getTableState().getCount() == 0) && matchesNode(sb, sb.styleAttrs, true)) {
                // the whole box matches: select all of its rows
                boolean hasRows = sb.getTableState().getCount() != 0;
                // With rows the selection spans 0 to count - 1; with none it is -1 to 0.
                selection = new TextStyle3(sb, hasRows ? 0 : -1, hasRows ? sb.getTableState().getCount() - 1 : 0, forward, false);
            } else {
                // Going backward the end mark is checked first; if it matches and is selectable, a
                // non-matching row stops the scan at once, so the rows must touch the end.
                boolean endMatches = !forward && matchesNode(sb, sb.ownAttrs, false);
                boolean includeEnd = endMatches && isSelectable(sb);
                int first = -1;
                int last = -1;
                for (int i = 0; i < count; i++) {
                    // Backward, first holds the highest matched index and last the lowest; e.g.
                    // count 4 with rows 3 and 2 matching gives first 3 and last 2.
                    int index = forward ? i : count - 1 - i;
                    StyledRun2 run = (StyledRun2) sb.getTableState().get(index);
                    if (matchesNode(run, run.runProps, false)) {
                        if (first < 0) {
                            first = last = index;
                        } else {
                            last = index;
                        }
                    } else if (first >= 0 || includeEnd) {
                        break;
                    }
                }
                if (forward) {
                    // going forward the end mark only counts when the matched rows reach the last row
                    int max = Math.max(first, last);
                    // E.g. count 4 with rows 2 and 3 matching: max 3 equals count - 1, so the end
                    // mark is tested; with rows 1 and 2 it is not.
                    endMatches = (max < 0 || max == count - 1) && matchesNode(sb, sb.ownAttrs, false);
                    includeEnd = endMatches && isSelectable(sb);
                }
                if (endMatches || (first >= 0 && last >= 0)) {
                    selection = new TextStyle3(sb, first, last, forward, includeEnd);
                }
            }
        }
        lastSelection = selection;
        if (selection != null) {
            return selection.font;
        }
        return null;
    }

    public final boolean matchesDirection(FieldBase nodeWithStyleSep, boolean isForward) {
        this.forward = isForward;
        return scan(nodeWithStyleSep.context.startMarker.getStyledBox(), isForward, false) != null;
    }

    // compares the style name, its aliases and "name,aliases" with the search text
    public final boolean matchesNode(Node2 node2, AttributeContainer attributes, boolean isBlock) {
        int value = (Integer) attributes.getOrDefault(isBlock ? 1000 : 50);
        // A numeric search text matches by id only; e.g. "12" matches a style with id 12 and names
        // are never compared.
        if (cachedValue != Integer.MIN_VALUE) { return cachedValue == value; }
        StyleNode4 options = node2.getDocument().layoutCache.getStyleOrFallback(value, !isBlock ? 10 : 0);
        if (Strings.textEquals(options.styleName, searchText)) { return true; }
        String formatDisplay = options.collection.getDisplayName(options, false);
        String format = StringUtil.isNullOrEmpty(formatDisplay) ? options.styleName :
            MessageFormatter.format("{0},{1}", options.styleName, formatDisplay);
        if (Strings.textEquals(format, searchText)) { return true; }
        // Each comma-separated alias is also compared alone, so aliases "A,B" match a search for
        // B.
        for (String s : MessageFormatter.split(options.collection.getDisplayName(options, false), ',')) {
            if (Strings.textEquals(s, searchText)) { return true; }
        }
        return false;
    }

    public FieldMatcher(String searchText) {
        this.searchText = searchText;
        this.cachedValue = FormatUtils.tryParseInt(searchText);
    }

    public static boolean isSelectable(StyledBox sb) {
        int i = sb.getParentNode().getNodeType();
        return i != 7 || !sb.isEndOfCell();
    }
}
