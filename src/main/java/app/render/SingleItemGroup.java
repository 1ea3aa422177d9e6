package app.render;

import app.core.Bounds;
import java.util.Iterator;

/**
 * Iterates over the layout parts of a group of runs, skipping empty runs.
 * The iterator is its own iterable.
 */
public final class SingleItemGroup implements Iterable, Iterator {
  public Node4[] runs;
  public LayoutNode current;
  /**
   * A value of -1 means iteration has not started.
   */
  public int runIndex = -1;
  public Bounds range;

  /**
   * Creates the group from the runs collected from <code>layout</code>.
   *
   * @param layout layout to collect the runs from
   */
  public SingleItemGroup(final PageNode layout) {
    Node4[] runs = layout.collectRows(
       (Node4)layout.firstChild, layout.getFirstChild2());
    this.runs = runs;
    // This expects collectRows to return at least one run, because an empty array throws here.
    range = ColumnLayout.createBounds(runs[0], runs[runs.length - 1].getBottom());
  } /* SingleItemGroup */

  /**
   * Creates the group for a single run.
   *
   * @param run the only run of the group
   * @see #SingleItemGroup(PageNode)
   */
  public SingleItemGroup(final Node4 run) {
    runs = new Node4[1];
    runs[0] = run;
    range = ColumnLayout.createBounds(run, run.getBottom());
  } /* SingleItemGroup */

  /**
   * Returns the tail node of the last non-empty run, or null if all runs are empty.
   */
  public final LayoutNode lastElement() {
    Node4[] runs = this.runs;
    for (int i = (runs.length) - 1; i >= 0; --i) {
      if (!runs[i].isEmpty()) {
        return runs[i].lastChild;
      }
    }
    return null;
  } /* lastElement */

  /**
   * Returns the head node of the first non-empty run, where hasNext starts, or null if all runs
   * are empty.
   */
  public final LayoutNode getFirstNode() {
    for (int i = 0; i < runs.length; ++i) {
      if (!runs[i].isEmpty()) {
        return runs[i].firstChild;
      }
    }
    return null;
  } /* getFirstNode */

  /**
   * Advances to the next layout part, moving on to the next non-empty run
   * when the current run is exhausted.
   */
  @Override
  public final boolean hasNext() {
    // hasNext performs the advance and next only returns current. Each next call must follow a
    // hasNext that returned true, and calling hasNext twice skips a part.
    int runIndex1 = runIndex;
    if (runIndex1 == -1) {
      int i = 0;
      // Skip empty runs and start with the first non-empty.
      while (i < runs.length) {
        if (!runs[i].isEmpty()) {
          break;
        }
        ++i;
      }
      if (i == runs.length) {
        return false;
      }
      runIndex = i;
      current = runs[i].firstChild;
      return true;
    }
    LayoutNode g = current.getNextSibling();
    if (g == null) {
      int i = runIndex;
      // At the last run there is nothing further to visit. Otherwise, empty runs are skipped until
      // a non-empty one is found.
      if (i == runs.length - 1) {
        return false;
      }
      // Skip empty runs and continue with the next non-empty.
      while (++i < runs.length) {
        if (!runs[i].isEmpty()) {
          break;
        }
      }
      if (i == runs.length) {
        return false;
      }
      runIndex = (i);
      g = runs[i].firstChild;
    }
    current = g;
    return true;
  } /* hasNext */

  /** Returns this iterator. */
  @Override
  public final Iterator iterator() {
    // Returns this same object, so the group can be iterated only once and all loops share one
    // position.
    return this;
  }

  /**
   * Returns the part reached by the last call to {@link #hasNext()}.
   */
  @Override
  public final Object next() {
    return current;
  }

  /**
   * Unsupported.
   *
   * @exception UnsupportedOperationException always
   */
  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the offset of <code>part</code> relative to the top of the first run.
   */
  public final int offsetOf(final LayoutNode part) {
    // Example: parent top 120, first run top 100 and part bottom 15 give an offset of 35.
    int m = part.getParent2().getTop();
    m -= runs[0].top;
    return m + part.getBottom();
  }
}
