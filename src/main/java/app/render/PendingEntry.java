/*
 * Pairs an anchor style factory with a flag telling whether it marks an end.
 */
package app.render;

public final class PendingEntry
  {

    public AbstractStyleFactory anchor;
    public boolean isEnd;

    public PendingEntry (AbstractStyleFactory placeholder, boolean flag)
      {
        anchor = placeholder;
        isEnd = flag;
      }
  }
