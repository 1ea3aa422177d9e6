/*
 * Keeps its ParseSettings owner and an enabled flag, passing the settings' index to
 * ScalarProperty.
 */
package app.render;

public final class Easing extends ScalarProperty {
   public ParseSettings owner;
   public boolean enabled;

   public Easing(ParseSettings settings) {
      super(settings.index);
      this.owner = settings;
   }
}
