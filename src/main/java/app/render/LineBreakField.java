package app.render;

import app.core.AttributeSet2;

/**
 * Field driven by the \n, \f and \l switches.
 */
public class LineBreakField extends FieldBase implements Drawable2, IndexResolver {
  private static final String GENERALFORMAT_LINELIMIT = "\\l";

  private static final String GENERALFORMAT_PAGEBREAK = "\\f";

  private static final String GENERALFORMAT_NEWDIV = "\\n";

  /**
   * The switches known to this field.
   */
  public static final AttributeSet2 LINE_BREAKS = new AttributeSet2(GENERALFORMAT_NEWDIV, GENERALFORMAT_PAGEBREAK, GENERALFORMAT_LINELIMIT);

  /*
   * First box where we could add our bookmark.
   */
  public ElementRange firstBox;
  /*
   * Value of the \l switch when it lies in 1..9, otherwise 1.
   */
  public int lineCount;
  public boolean hasLines;

  /**
   * Builds the field range and reads the field's arguments.
   *
   * @see app.render.FieldBase#init(FieldStart, FieldSeparator, FieldEnd)
   */
  @Override
  public final void init(FormFieldNode start, StyledNode separator, FlaggedNode end) {
    context = new FieldRange(start, separator, end);
    final ResolvedText newLines = ensureState().getPositional(0);
    // hasLines requires a nonempty first positional argument. Without one, getValidBox always
    // returns null.
    hasLines = newLines != null && newLines.getText().length() > 0;
    final ArgumentParser state = ensureState();
    firstBox = state.resolveSource(state.getPositional(0));
    // Any \l value outside 1..9 falls back to 1. getLineLimit reads the switch again on each call.
    lineCount = getLineLimit() > 0 && getLineLimit() <= 9 ? getLineLimit() : 1;
  }

  /**
   * Returns whether the \n switch is present.
   */
  @Override
  public boolean isVisible() {
    return ensureState().findSwitch(GENERALFORMAT_NEWDIV) != null;
  }

  @Deprecated
  @Override
  public int lookupIndex(int index) {
    return 0;
  }

  @Deprecated
  @Override
  public String getName() {
    throw new IllegalStateException();
  }

  @Deprecated
  @Override
  public int indexOfName(String name) {
    // Maps \n to 1, maps \f and \l to 2, and maps any other name to 0.
    int index = LINE_BREAKS.indexOf(name);
    switch (index) {
      case 0:
        return 1;
      case 1:
      case 2:
        return 2;
    }
    return 0;
  }

  @Override
  @Deprecated
  public ElementRange getParent() {
    return null;
  }

  @Override
  @Deprecated
  public StyledBox getBounds() {
    ElementRange range = getValidBox();
    return range == null ? null :
        (StyledBox) range.start.node.findAncestorOfType(8);
  }

  @Override
  @Deprecated
  public int getCount2() {
    return lineCount;
  }

  @Override
  @Deprecated
  public ElementRange createChild(String name) {
    ElementRange range = getValidBox();
    if (range == null) {
      return null;
    }
    // The bookmark start goes after the first node when the range starts at that node's end, and
    // before it otherwise.
    NamedNode start = new NamedNode(context.startMarker.requireMainDocument(), name, 0);
    DocCursor runRange;
    runRange = range.start;
    applyRelation(start, runRange.node, runRange.isAtEnd());
    NamedElement end = new NamedElement(context.startMarker.requireMainDocument(), name);
    runRange = range.end;
    // The bookmark end goes after the last node unless the range ends at that node's start.
    applyRelation(end, runRange.node, !runRange.isAtStart());
    return BookmarkRange.rangeBetween(start, end);
  } /* createChild */

  public final ElementRange getValidBox() {
    // Returns null when there is no first argument or its range is empty. Otherwise detachRange is
    // called before the range is returned.
    if (!hasLines || firstBox.isEmpty()) {
      return null;
    }
    firstBox.detachRange();
    return firstBox;
  }

  public final int getLineLimit() {
    return ensureState().indexOfSwitch(GENERALFORMAT_LINELIMIT);
  }

  /**
   * Applies the given relation to insert the node <code>x1</code> relative to the node <code>x2</code>.
   */
  public static void applyRelation(Node2 x1, Node2 x2, boolean afterChild) {
    // Both branches insert through the parent of x2. afterChild only chooses which side of x2
    // receives x1.
    if (afterChild) {
      x2.getParentNode().insertChild(x1, x2, true);
    } else {
      x2.getParentNode().insertChild(x1, x2, false);
    }
  }
} /* class LineBreakField */
