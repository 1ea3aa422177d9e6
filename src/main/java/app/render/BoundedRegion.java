package app.render;

public final class BoundedRegion extends app.render.MatchState
{
   public BoundedRegion(app.render.Typeface2 style, int index)
   {
      super(style, index);
   }

   /**
    * Returns the element just before the stored one, its previous sibling (sibling combinators).
    */
   @Override
   public final app.render.Typeface2 getStyle()
   {
      return this.style.getDerived();
   }
}
