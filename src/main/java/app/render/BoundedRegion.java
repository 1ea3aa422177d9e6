package app.render;

public final class BoundedRegion extends app.render.MatchState
{
   public BoundedRegion(app.render.MatchInput style, int index)
   {
      super(style, index);
   }

   /**
    * Returns the resolved style, not the stored one.
    */
   @Override
   public final app.render.MatchInput getStyle()
   {
      return this.style.resolve();
   }
}
