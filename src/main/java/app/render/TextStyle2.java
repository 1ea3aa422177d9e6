package app.render;

import app.core.OrderedCollection;

public final class TextStyle2 {
   public NodeBase marginLeft;
   public NodeBase marginRight;
   public NodeBase marginTop;
   public NodeBase marginBottom;
   public int spacingMode = 1;
   public int fillMode = 0;
   public int verticalAnchor = 2;
   public int horizontalAlignment = 1;
   public int indentMode = 1;
   public int columnCount = 1;
   public int anchorAlignment = 2;
   public int flags = 0;

   public static int convertVerticalAnchor(int pptValue) {
      switch(pptValue) {
      case 0:
         return 2;
      case 1:
         return 1;
      case 2:
         return 0;
      default:
         throw new IllegalStateException("Unexpected vertical text anchor.");
      }
   }

   public static int convertTextAlignment(int pptValue) {
      switch(pptValue) {
      case 0:
         return 0;
      case 1:
         return 1;
      case 2:
         return 2;
      default:
         throw new IllegalStateException("Unexpected text alignment.");
      }
   }

   public static NodeBase readPercent(OrderedCollection properties, String name, double defaultValue) {
      double value = ChartWriter.readDouble(properties, name, defaultValue, 0.0D, 1000.0D);
      return new ScalarValue(value / 100.0D);
   }
}
