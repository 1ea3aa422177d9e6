package app.render;

public final class BoundedRegion extends app.render.MatchState
{
   public BoundedRegion(app.render.Typeface2 style, int index)
   {
      super(style, index);
   }

   /**
    * Returns the resolved style, not the stored one.
    */
   @Override
   public final app.render.Typeface2 getStyle()
   {
      return this.style.resolve();
   }
}
