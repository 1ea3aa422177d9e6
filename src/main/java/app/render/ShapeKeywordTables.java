/*
 * Four two-way keyword tables for horizontal and vertical anchoring, one pair for the shp keyword
 * family and one for the do family. In every table, margin maps to 0, page to 1, and column or
 * para to 2. The lookup methods check the shape table first and fall back to the drawing table. As
 * a result, either spelling of the same anchor gives the same code.
 */
package app.render;

import app.core.PropertyMap;
import app.core.StringIntMap;

public final class ShapeKeywordTables {
   public static PropertyMap shapeHorizontalKeywords = new PropertyMap(true);
   public static PropertyMap shapeVerticalKeywords = new PropertyMap(true);
   public static PropertyMap drawingHorizontalKeywords = new PropertyMap(true);
   public static PropertyMap drawingVerticalKeywords = new PropertyMap(true);

   /**
    * For example, "\\dobypara" is missing from the shape table, so the drawing table answers 2.
    * When both tables miss, the drawing table's missing result is returned unchanged.
    */
   public static int lookupVerticalPosition(String keyword) {
      int value = shapeVerticalKeywords.findInt(keyword);
      return StringIntMap.isMissing(value) ? drawingVerticalKeywords.findInt(keyword) : value;
   }

   public static int lookupHorizontalPosition(String keyword) {
      int value = shapeHorizontalKeywords.findInt(keyword);
      return StringIntMap.isMissing(value) ? drawingHorizontalKeywords.findInt(keyword) : value;
   }

   static {
      PropertyMap shapeHorizontal = shapeHorizontalKeywords;
      // Each anchor is stored in both directions so that codes can be turned back into keywords.
      shapeHorizontal.intMap.put("\\shpbxcolumn", 2, true);
      shapeHorizontal.objMap.put(2, "\\shpbxcolumn", true);
      shapeHorizontal.intMap.put("\\shpbxmargin", 0, true);
      shapeHorizontal.objMap.put(0, "\\shpbxmargin", true);
      shapeHorizontal.intMap.put("\\shpbxpage", 1, true);
      shapeHorizontal.objMap.put(1, "\\shpbxpage", true);
      PropertyMap shapeVertical = shapeVerticalKeywords;
      shapeVertical.intMap.put("\\shpbymargin", 0, true);
      shapeVertical.objMap.put(0, "\\shpbymargin", true);
      shapeVertical.intMap.put("\\shpbypara", 2, true);
      shapeVertical.objMap.put(2, "\\shpbypara", true);
      shapeVertical.intMap.put("\\shpbypage", 1, true);
      shapeVertical.objMap.put(1, "\\shpbypage", true);
      PropertyMap drawingHorizontal = drawingHorizontalKeywords;
      drawingHorizontal.intMap.put("\\dobxcolumn", 2, true);
      drawingHorizontal.objMap.put(2, "\\dobxcolumn", true);
      drawingHorizontal.intMap.put("\\dobxmargin", 0, true);
      drawingHorizontal.objMap.put(0, "\\dobxmargin", true);
      drawingHorizontal.intMap.put("\\dobxpage", 1, true);
      drawingHorizontal.objMap.put(1, "\\dobxpage", true);
      PropertyMap drawingVertical = drawingVerticalKeywords;
      drawingVertical.intMap.put("\\dobymargin", 0, true);
      drawingVertical.objMap.put(0, "\\dobymargin", true);
      drawingVertical.intMap.put("\\dobypara", 2, true);
      drawingVertical.objMap.put(2, "\\dobypara", true);
      drawingVertical.intMap.put("\\dobypage", 1, true);
      drawingVertical.objMap.put(1, "\\dobypage", true);
   }
}
