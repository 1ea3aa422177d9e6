/*
 * Style holder whose copy makes a separate duplicate and whose line properties are created on
 * first request.
 */
package app.render;

public final class Copyable extends StyleBase5 implements Cloneable
{
  public StyleSnapshot fillOptions;
  public Border lineProps;
  public int styleFlags;

  public final Copyable copy()
  {
    try
    {
      // clone is shallow, so the line and fill objects and the attributes are replaced by their
      // own copies to stop the duplicate sharing them with the source.
      Copyable copy = (Copyable)this.clone();
      if (this.lineProps != null)
        copy.lineProps = this.lineProps.copy();

      if (this.fillOptions != null)
        copy.fillOptions = this.fillOptions.copy();

      copy.attributes = this.copyAttributes();
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public final Border getOrCreateInfo()
  {
    if (this.lineProps == null)
      this.lineProps = new Border();

    return this.lineProps;
  }
}
