package app.render;

public class AngleState implements Cloneable {

  /**
   * All fields are primitives, so the clone shares no state with the original. The catch is
   * required only because clone declares a checked exception.
   */
  public final AngleState copy() {
    try {
      return (AngleState) this.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public boolean isActive() {
    return this.active;
  }

  public boolean isEnabled() { return this.enabled; }

  public int getFullTurn() { return fullTurn; }

  public int value = 0;

  public int fullTurn = 360;

  public boolean enabled;

  public int getValue() { return this.value; }

  /**
   * As hyphenation settings: a zone of 0 or less sets no hyphenation zone, so words are
   * hyphenated wherever they start on the line.
   */
  public boolean isZoneIgnored() { return this.fullTurn <= 0; }

  public boolean active;
  /**
   * A new state is active, not enabled, has value 0 and fullTurn 360.
   */
  public AngleState() {
    this.active = true;
  }
}
