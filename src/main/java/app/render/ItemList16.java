package app.render;

public final class ItemList16 {
  /** Creates an empty {@link ItemList16}. */
  public ItemList16() {
    this.items = new java.util.ArrayList<>();
  }

  /**
   * This is a raw ArrayList, so elements come back as Object and need casts.
   */
  public java.util.ArrayList items;
}
