/*
 * Exposes sizes, source and target colors, a byte array with its offset and stride, and numeric
 * settings. Only scale and the enabled flag have setters.
 */
package app.render;

import app.core.DrColor;

public interface RenderState4 {
   int getWidth();

   void setScale(double scale);

   int getHeight();

   DrColor getSource();

   DrColor getTarget();

   byte[] getBytes();

   int getOffset();

   int getStride();

   int getDepth();

   int getCount();

   boolean isEnabled();

   void setEnabled(boolean enabled);

   int getFlags();

   int getMode();

   double getWeight();

   int getLength();

   int getIndex();

   double getAlpha();

   int getLimit();
}
