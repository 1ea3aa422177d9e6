/*
 * AngleValue subclass adding only a shared ZERO instance built from 0.
 */
package app.style;

public class DefaultIntValue extends AngleValue {
   public static final DefaultIntValue ZERO = new DefaultIntValue(0);

   public DefaultIntValue(int value) {
      super(value);
   }
}
