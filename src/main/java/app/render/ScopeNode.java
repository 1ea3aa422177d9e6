/*
 * Abstract scope that accepts stroke styles and reports its depth and parent.
 */
package app.render;

import app.core.StrokeStyle2;

public abstract class ScopeNode
  {
    public abstract void attach (StrokeStyle2 s);
    public abstract int getDepth ();
    public abstract ScopeNode getParent ();
  }
