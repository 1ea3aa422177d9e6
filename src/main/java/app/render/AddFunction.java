/*
 * Wraps an owner pattern part so that its title and name read with a leading " + ", and creates
 * its renderer as a BoundedRegion over the input with 0.
 */
package app.render;

public final class AddFunction extends PatternPart {
   public AddFunction(BooleanPropertyBase base) {
      super(base);
   }

   @Override
   public final MatchState createRenderer(Typeface2 input) {
      return new BoundedRegion(input, 0);
   }

   @Override
   public final String getTitle(boolean detailed) {
      return " + " + this.owner.getSelectorText(detailed);
   }

   @Override
   public final String getName() {
      return " + " + this.owner.getName();
   }
}
