/*
 * Size and spacing settings with defaults set in the constructor, and a copy that does not share
 * attributes.
 */
package app.render;

public final class StyleSettings extends TextBase implements Cloneable {
  public int maxWidth;
  public int maxHeight;
  public int margin;
  public int spacing;
  public int padding;
  public boolean forceSize;
  public boolean keepAspect;

  /* Clones this object and gives the clone its own copy of the attributes. */
  public final StyleSettings copy() {
    Object cloned;

    try {
      cloned = this.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }

    StyleSettings copy = (StyleSettings) cloned;
    // Object.clone copies fields shallowly. The ints and booleans are already independent, but
    // attributes would still point at this object's copy without this line.
    copy.attributes = this.copyAttributes();
    return copy;
  }

  /**
   * The defaults are max width and height 100, margin 30, padding 15 and spacing 20; forceSize and
   * keepAspect start false.
   */
  public StyleSettings() {
    this.maxWidth  = 100;
    this.maxHeight = 100;
    this.margin = 30;
    this.padding  = 15;
    this.spacing = 20;
  }
}
