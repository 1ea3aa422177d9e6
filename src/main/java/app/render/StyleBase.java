package app.render;

public abstract class StyleBase extends StyleBase5 implements Cloneable
{
  public abstract void applyStyle(LinkBuilder builder);

  /**
   * Each subclass supplies both the style application and its index.
   */
  public abstract int styleIndex();

    // A subclass that has a kind overrides this; the others have none.
    public int kind() {
        throw new UnsupportedOperationException();
    }

    /**
     * Shallow clone. CloneNotSupportedException is rethrown unchecked.
     */
    public Object duplicate() {
        try {
            Object clone = clone();
            return clone;
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }

    public StyleBase copy() {
        return (StyleBase) this.duplicate();
    }
}
