/*
 * Decides whether a Spacing node counts as a cell match: a node with any content or a gap above 5
 * never matches, and matchType sets the result for every other node.
 */
package app.render;

public final class CellMatcher
{
   public app.render.Spacing node;
   public int           matchType;
   static
   {
      if (app.render.Spacing.null_width == null)
         throw new NullPointerException("width");
   }

   public CellMatcher(app.render.Spacing node)
   {
      this.node = node;
      this.matchType = 2;
   }

   public final boolean matches(boolean isNested)
   {
      if (this.node.hasAny())
      {
         return false;
      }

      if (this.node.gap > 5)
      {
         return false;
      }

      boolean result = false;

      // Type 0 never matches, 1 follows isNested, 2 (the constructor's value) always matches, and
      // any other value throws.
      switch (this.matchType)
      {
      case 0:
         break;
      case 1:
         result = isNested;
         break;
      case 2:
         result = true;
         break;
      default:
         throw new IllegalStateException(
            "Unexpected cell match type value.");
      }

      return result;
   }
}
