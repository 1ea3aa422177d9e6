/*
 * Numeric helpers: an absolute tolerance comparison and conversion of an AffineTransform into an
 * Android Matrix.
 */
package app.core;

import android.graphics.Matrix;

public final class MatrixUtil
{
 public static boolean approxEquals(double firstValue, double expectedValue)
 {
  boolean returnValue = false;
  double valueDiff;

  // The tolerance is absolute, so 1.0000005 equals 1.0 whatever the values' magnitude.
  if (Math.abs((valueDiff = firstValue - expectedValue)) < 1e-06)
   returnValue = true;
  return returnValue;
 }



 public static Matrix toMatrix(AffineTransform affineTransform)
 {
  Matrix matrix = new Matrix();
  // setValues reads nine values row by row: scaleX, skewX, translateX, then skewY, scaleY,
  // translateY, and a fixed 0, 0, 1.
  matrix.setValues(   new float[] {
   affineTransform.scaleX,      
      affineTransform.skewX,      
      affineTransform.translateX,      
      affineTransform.skewY,      
      affineTransform.scaleY,      
      affineTransform.translateY,     
      0f,      
      0f,      
      1f       
   });// set values of Matrix from AffineTransform
  return matrix;  // return Matrix
 }

  }
