/*
 * A fill style that names a color and resolves it through NamedColors. getValue replaces a null
 * name with an empty string, and equality, hashing and copying all read the name through it.
 * isEmpty is true for both a null and an empty name.
 */
package app.render;

import app.core.DrColor;
import app.core.NamedColors;
import app.core.StringUtil;
import doc.util.Strings;

public final class ColorNameValue
  extends FillStyle
{
  public String value;

  @Override
  public final boolean isEmpty()
  {
    return !StringUtil.isNotEmpty(this.value);
  }

  @Override
  public final DrColor resolveColor(Tagged3 context)
  {
    // The context argument is not used; the result depends only on the name.
    return NamedColors.getColor(getValue());
  }

  @Override
  public final boolean equals(Object other)
  {
    if (!super.equals(other)) {
      return false;
    }
    ColorNameValue otherValue = (ColorNameValue)other;
    return Strings.areEqual(otherValue.getValue(), getValue());
  }

  @Override
  public final int getTypeId()
  {
    return 4;
  }

  @Override
  public final FillStyle copy()
  {
    ColorNameValue copy = new ColorNameValue();
    copy.value = getValue();
    copyEffectsTo(copy);
    return copy;
  }

  @Override
  public final int hashCode()
  {
    // The name's hash is XORed into the base hash, so equal names give equal contributions.
    return super.hashCode() ^ getValue().hashCode();
  }

  public final String getValue()
  {
    if (this.value == null) {
      this.value = "";
    }
    return this.value;
  }
}
