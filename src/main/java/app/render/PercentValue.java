/*
 * CSS percentage whose minimum is the stored percent and whose text is formatTwoDecimals of it
 * followed by %; the base gets kind 5.
 */
package app.render;

import app.core.FormatUtils;
import doc.util.Strings;

public final class PercentValue extends CssValue
  {public double percent;

   @Override
   public final double minimum(){return percent;}

   @Override
   public final void appendTo(StringBuilder sb)
    {Strings.appendFormat
      (sb,"{0}%",FormatUtils.formatTwoDecimals(percent));
    }

   public PercentValue(double percent)
    {super(5,percent);
     this.percent=percent;
    }

  }
