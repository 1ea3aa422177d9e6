/*
 * Base for fills that resolve to a colour. A subclass supplies the base colour and the type id. A
 * lazily created effect list is applied on top in list order, followed by an optional extra
 * effect. Equality and hashing combine the type id with the effects.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.DrColor;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class FillStyle
{

  public static FillStyle defaultFill = ColorValue.fromColor2(DrColor.transparent);

  public ArrayList effects;

  public abstract DrColor resolveColor(Tagged3 source);

  public abstract int getTypeId();

  public boolean isEmpty()
    {
      return false;
    }

  public abstract FillStyle copy();
  
  public final void copyEffectsTo(FillStyle target)
    {
      // Replaces the target's effect list with the unwrapped form of each effect here, in the same
      // order.
      ArrayList copies = new ArrayList(getEffectList().size());
      Iterator iterator = getEffectList().iterator();
      while (iterator.hasNext())
        {
          AbstractStyleFilter effect = (AbstractStyleFilter) iterator.next();
          copies.add(effect.unwrap());
          copies.size();
        }
      target.effects = copies;
    }

  public static FillStyle fromColor(DrColor color)
    {
      RgbColor rgb = new RgbColor ();
      // Channels go from 0–255 to fractions of 1; e.g. 51 becomes 0.2.
      rgb.red = (color.red () / 255.0D);
      rgb.green = (color.green () / 255.0D);
      rgb.blue = (color.blue () / 255.0D);
      // An opaque colour gets no effect; otherwise alpha is stored as transparency, e.g. alpha 51
      // gives 0.8.
      if (color.alpha() != 255)
        {
          NumericNode alpha = new AlphaEffect2 ();
          alpha.value = (1.0D - color.alpha () / 255.0D);
          Strings.addItem (rgb.getEffectList (), alpha);
        }
      return rgb;
    }

  public void onCopied(FillStyle target)
    {
    }

  public final DrColor resolve (Tagged3 owner, BorderStyle l) {
    DrColor color = resolveColor (owner);
    Iterator iter = getEffectList ().iterator ();
    while (iter.hasNext())
      color = ((BorderStyle) iter.next()).apply (color);
    if (l != null)
      color = l.apply (color);
    return color;
  }

  /** The colour with its effects applied, as resolve gives it. */
  public final DrColor resolveColor(Tagged3 owner, BorderStyle l) {
    return resolve(owner, l);
  }

  @Override
  public boolean equals(Object other)
    {
      if (other == this)
        return true;
      if (!Strings.sameClass(this, other))
        return false;
      FillStyle fill = (FillStyle) other;
      return getTypeId() == fill.getTypeId()
          && DateParseHelper.listsEqual (fill.getEffectList (), getEffectList ());
    }

  public final ArrayList getEffectList()
    {
      // Created on first use, so callers always get a list rather than null.
      if (effects == null)
        {
          effects = new ArrayList ();
        }
      return effects;
    }

  @Override
  public int hashCode() {
    int typeId = getTypeId ();
    Iterator iterator = getEffectList ().iterator ();
    int effectsHash = 0;
    // XOR ignores order, so the same effects in another order hash alike.
    while (iterator.hasNext())
      effectsHash ^= ((BorderStyle) iterator.next()).hashCode ();
    return typeId ^ effectsHash;
  }

}
