/*
 * Resolves fill colors for shape and text properties against the document's TextStyleSet and
 * writes each resolved color back into its owner. applyTextProps and applyPrimaryProps do nothing
 * when the document gives no style set. Otherwise each fixes the shading or range entry under one
 * key, then every border stored under the ids in its table.
 */
package app.render;

import app.core.DrColor;

public final class ShapeStyleResolver2 {
   public static int[] shapeIds = new int[]{3120, 3140, 3110, 3130, 3210, 3200, 3150, 3160};
   public static int[] textIds = new int[]{4060, 4080, 4050, 4070, 4100, 4090};

   public static void applyPictureTransform(RangeInfo attributes, TextStyleSet fonts) {
      // The caption, hyperlink and tooltip feed the secondary color; the label, title and
      // description feed the primary. Each is assigned only when resolution yields a color.
      DrColor color = ChartWriter.resolveFillColor(attributes.caption, attributes.hyperlink, attributes.tooltip, fonts);
      if (color != null) {
         // resolveInherited is called just before each write and only when a color is about to be
         // set.
         attributes.resolveInherited();
         attributes.secondaryColor = color;
      }

      color = ChartWriter.resolveFillColor(attributes.label, attributes.title, attributes.description, fonts);
      if (color != null) {
         attributes.resolveInherited();
         attributes.primaryColor = color;
      }

   }

   public static void applyTextProps(CellRef handler) {
      TextStyleSet fonts = handler.getDocument().createPrinter();
      if (fonts != null) {
         DocumentSettings store = handler.propertyStore;
         if (store.contains(3170)) {
            applyPictureTransform(store.getShading(), fonts);
         }

         for(int id : shapeIds) {
            // Entries are passed on as returned; applyTransform ignores a null border.
            applyTransform((BorderFormat)store.getRaw(id), fonts);
         }

      }
   }

   public static void applyPrimaryProps(RowNode sprite) {
      TextStyleSet fonts = sprite.getDocument().createPrinter();
      if (fonts != null) {
         AttributeContainer state = sprite.state;
         if (state.contains(4330)) {
            applyPictureTransform((RangeInfo)state.getOwn(4330), fonts);
         }

         for(int id : textIds) {
            applyTransform((BorderFormat)state.getRaw(id), fonts);
         }

      }
   }

   public static void applyTransform(BorderFormat border, TextStyleSet fonts) {
      if (border != null) {
         DrColor color = ChartWriter.resolveFillColor(border.label, border.note, border.alias, fonts);
         if (color != null) {
            // detach runs before the color is stored, and is skipped when no color resolves.
            border.detach();
            border.color = color;
         }

      }
   }
}
