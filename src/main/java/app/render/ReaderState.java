package app.render;

import app.core.ContentElement;
import app.core.NestedList;
import app.core.ListItem;

/**
   Holds a source element together with a position and cached references, which start out cleared.
*/
public final class ReaderState
{
  public ContentElement source;

  public int index;

  public NestedList lastHyperlink;

  public ListItem lastField;




  public ReaderState(ContentElement source)
  {
    this.source = source;
    reset();
  }

  /** Clears the position and the cached references. */
  public final void reset()
  {
    // -1 marks "no current position". The constructor runs reset too, so new instances start
    // cleared.
    this.index = -1;
    this.lastHyperlink = null;
    this.lastField = null;
  }
}
