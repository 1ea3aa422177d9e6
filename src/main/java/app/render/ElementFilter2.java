/*
 * Strips attributes from a target run by testing each of the source run's own attributes against
 * the value the run resolves to. Subclasses supply process, and visit calls it only when both
 * nodes are runs. The style tree fetched by identifier in the constructor is a fallback match for
 * boolean attributes whose values differ.
 */
package app.render;

public abstract class ElementFilter2 {
   public StyleNode4 tree;

   public ElementFilter2(int key, Document3 doc) {
      this.tree = doc.layoutCache.fetchStyleByIdentifier(key, true);
   }

   public ElementFilter2(int key, StyleCollection styles) {
      this.tree = styles.fetchStyleByIdentifier(key, true);
   }

   public final void copyMatching(StyledRun2 source, StyledRun2 target) {
      AttributeContainer attrs = source.runProps;
      // The first pass records each accepted key and marks rejected keys -1. The second pass then
      // removes every accepted key from the target.
      int[] keys = new int[attrs.attributeCount()];

      int i;
      for(i = 0; i < attrs.attributeCount(); ++i) {
         int key = attrs.getKey(i);
         keys[i] = this.accepts(key, attrs.getOwn(key), source) ? key : -1;
      }

      AttributeContainer destAttrs = target.runProps;

      for(i = 0; i < keys.length; ++i) {
         if (keys[i] != -1) {
            destAttrs.remove(keys[i]);
         }
      }

   }

   public static boolean isSpecialCode(int code) {
      switch(code) {
      case 50:
      case 190:
      case 350:
         return true;
      default:
         return false;
      }
   }

   public boolean accepts(int attrType, Object attrValue, StyledRun2 element) {
      if (isSpecialCode(attrType)) {
         return true;
      } else {
         Object elementValue = ChartWriter.resolveValue(element, attrType);
         // An attribute is accepted when its own value equals the resolved one. Integers compare
         // by value and other values use equals, so own 12 against resolved 12 is accepted, and 12
         // against 14 is not.
         boolean killAttr = attrValue instanceof Integer && elementValue instanceof Integer ? ((Integer)attrValue).intValue() != ((Integer)elementValue).intValue() : !attrValue.equals(elementValue);
         if (killAttr && attrValue instanceof BoolExpression) {
            // A differing boolean is still accepted when the character style holds TRUE for it, or
            // when the style tree's value matches the container's value.
            boolean blockValue = (BoolExpression)element.getLayoutCache().getCharacterStyle().getStyleValue(attrType, false) == BoolExpression.TRUE_VALUE;
            killAttr = !(blockValue || this.hasMatchingValue(attrType, element));
         }

         return !killAttr;
      }
   }

   public final boolean hasMatchingValue(int type, StyledRun2 element) {
      // With no style tree, no boolean fallback can match.
      if (this.tree == null) {
         return false;
      } else {
         Object treeValue = this.tree.getStyleValue(type, true);
         Object elementValue = ChartWriter.resolveValue(element.getLayoutCache().container, type);
         return elementValue.equals(treeValue);
      }
   }

   public final Node2 visit(Node2 elem, Node2 parent) {
      if (elem instanceof StyledRun2 && parent instanceof StyledRun2) {
         this.process((StyledRun2)elem, (StyledRun2)parent);
      }

      return parent;
   }

   public abstract void process(StyledRun2 source, StyledRun2 target);
}
