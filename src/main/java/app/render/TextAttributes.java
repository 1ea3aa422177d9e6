package app.render;

public final class TextAttributes implements Cloneable {
  public boolean dirty;
  public Matrix2 colorState;
  public RunList fontState;
  /** Set by useSpRect: the text is laid out in the shape's rectangle rather than its own. */
  public boolean useShapeRect;

  /**
   * Shallow clone, then deep-copies both state objects so the copy changes independently; null
   * states stay null.
   */
  public final TextAttributes copy() {
    TextAttributes copy;

    try {
      copy = (TextAttributes) this.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }

    if (this.colorState != null) {
      copy.colorState = this.colorState.copy();
    }

    if (this.fontState != null) {
      copy.fontState = this.fontState.copy();
    }

    return copy;
  }

  /**
   * Creates the state lazily on first access.
   */
  public final RunList fontStateOrCreate() {
    if (this.fontState == null) {
      this.fontState = new RunList();
    }

    return this.fontState;
  }

  public final Matrix2 colorStateOrCreate() {
    if (this.colorState == null) {
      this.colorState = new Matrix2();
    }

    return this.colorState;
  }

  /** The text's own placement and rotation. */
  public final Matrix2 getTransform() {
    return colorStateOrCreate();
  }

  /** The paragraphs and their body settings. */
  public final RunList getBody() {
    return fontStateOrCreate();
  }
}
