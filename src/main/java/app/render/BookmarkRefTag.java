/*
 * Implements a field that shows a number from a named sequence (first argument), optionally tied
 * to a bookmark (second argument). createFieldResult checks three error conditions and returns
 * error text for the first one that holds. With the \h switch and an empty case list it returns
 * empty text. Otherwise it registers a ListAddAction on the engine's current pass and resolves the
 * number through the node walker. isInvalid and isExcluded apply the same three checks, so a field
 * that shows an error is left out of the numbering.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;

public class BookmarkRefTag extends FieldBase implements IndexResolver {

	public static final AttributeSet2 escapes;
	static {
		escapes = new AttributeSet2("\\c", "\\h", "\\n", "\\r", "\\s");
	}

	@Override
	public final DocumentTask createFieldResult() {
        // The checks run in a fixed order: a misplaced field that also has no sequence name
        // reports the main-document error.
        if (isMisplaced()) {
            return new BookmarkField2(this, "Error! Main Document Only.");
        }
        if (!StringUtil.hasText(getSequenceName())) {
            return new BookmarkField2(this, "Error! No sequence specified.");
        }
        if (isBookmarkMissing(getContextInfo())) {
            return new BookmarkField2(this, "Error! Bookmark not defined.");
        }
        // When \h is present and the validator's case list is empty, the result is empty text and
        // no listener is registered.
        boolean hidden = ensureState().findSwitch("\\h") != null;
        if (hidden) {
            double d=getValidator().getCaseList().getCount();
            if (d==0) {
                return new TextLineBuilder(this,"",true);
            }
        }
        ListAddAction resolver = new ListAddAction(getContextInfo(), new TabStopReader(this));
        RecalcEngine engine = getContextInfo();
        engine.registerListener(resolver, engine.currentPass);
        FormulaValue result = getContextInfo().nodeWalker.resolveElement(this);
        return new TextLineBuilder(this,result);
	}

	public final boolean isInvalid(RecalcEngine evaluator) {
        // Uses the same three conditions as the error branches of createFieldResult, so a field is
        // invalid exactly when it would render an error text.
        return isMisplaced() || !StringUtil.hasText(getSequenceName()) || isBookmarkMissing(evaluator);
	}

	public final boolean isMisplaced() {
        // A field without an ancestor of type 3 counts as misplaced unless it carries the \c
        // switch.
        return this.context.startMarker.findAncestorOfType(3) == null
                && ensureState().findSwitch("\\c") == null;
	}

	@Override
	@Deprecated
	public int indexOfName(String name) {
		// \c, \h and \n map to 1; \r and \s map to 2; any other name maps to 0.
		switch (BookmarkRefTag.escapes.indexOf(name)) {
		case 0:
		case 1:
		case 2: {
			return 1;
		}
		case 3:
		case 4: {
			return 2;
		}
		default: {
			return 0;
		}
		}
	}

	@Override
	@Deprecated
	public int lookupIndex(int decodeMask) {
		return 0;
	}

	public String getBookmarkName() {
		return ensureState().nameAt(1);
	}

	public String getSequenceName() {
		return ensureState().nameAt(0);
	}

	/** The sequence that this field numbers, as the index renderer matches it. */
	public String getEntryType() {
		return getSequenceName();
	}

	/** A field that shows an error instead of a number takes no part in the numbering. */
	public final boolean isExcluded(RecalcEngine evaluator) {
		return isInvalid(evaluator);
	}

	/** True for a field inside a footnote or endnote. */
	public final boolean isInFootnote() {
		return this.context.startMarker.findAncestorOfType(20) != null;
	}

	public final boolean isBookmarkMissing(RecalcEngine evaluator) {
		// A field with no bookmark name is never reported missing; only a named bookmark that
		// lookupReference cannot find counts.
		return StringUtil.hasText(getBookmarkName()) && evaluator.lookupReference(getBookmarkName()) == null;
	}

}
