package app.core;

/**
 * <p>
 * A keyword entry that can be linked to neighbouring entries.
 * </p>
 */
public final class LinkedKeyword {

  public final String name;
  public DateInfo font;
  public boolean required;
  public Payload openHandler;
  public Payload closeHandler;
  /**
   * The constructor leaves next and prev null; linking is left to whoever builds the chain.
   */
  public LinkedKeyword next;
  public LinkedKeyword prev;

  public LinkedKeyword(String name, DateInfo font, boolean required,
      Payload openHandler, Payload closeHandler) {
    this.name = name;
    this.font = font;
    this.required = required;
    this.openHandler = openHandler;
    this.closeHandler = closeHandler;
  }

  /**
   * Checks whether a range of a char array equals this keyword.
   * @param c the data to test
   * @param p the position to start the test at
   * @param length the number of characters to compare
   * @return true if the range equals the keyword, otherwise false
   */
  public boolean matches(char[] c, final int p, final int length) {
    // Differing lengths fail at once; an empty name with length 0 would throw at charAt(0).
    if (name.length() != length) {
      return false;
    }

    // The caller must ensure that p + length stays within c.
    if(c[p] == name.charAt(0)) {
        int i = p;
        int end = p + length;
        int q = 0;
        // Both indices are pre-incremented, so c[p+1..end-1] is compared against name[1..].
        while (++i < end) {
          if(c[i] != name.charAt(++q))
            return false;
        }
    }
    else return false;

    return true;
  }

  @Override
  public String toString() {
    return name;
  }
}
