/*
 * Holds default shape option values: labels and visibility on, level 1, ratio 10, style name "aw",
 * a true default value and UTF-8 page encoding, with format code 45.
 */
package app.render;

import app.core.CodePageEncoding;
import app.core.ElementHolder;
import app.core.ValueSource;

public class ShapeDefaults extends BaseOption {
  public boolean showLabels = true;
  public int level = 1;
  public double ratio = 10.0D;
  public boolean visible4 = true;
  public int index = 0;
  public String styleName = "aw";
  public boolean enabled3 = true;
  public ValueSource defaultValue = new ElementHolder(Boolean.TRUE);
  /** The text encoding of the page. */
  public CodePageEncoding encoding = CodePageEncoding.getUtf8Encoding();
  public int flags;

  @Override
  public int getFormatCode() {
    return 45;
  }

  @Override
  public boolean isLocked() {
    // The lock state is the enabled3 flag, true by default.
    return this.enabled3;
  }
}
