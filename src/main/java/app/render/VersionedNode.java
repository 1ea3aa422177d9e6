package app.render;

public abstract class VersionedNode extends BaseContainer {
   /**
    * Every subclass shares this one instance unless it overrides getSpecificity.
    */
   public static ValueType defaultVersion = new ValueType(0, 1, 0);

   @Override
   public ValueType getSpecificity() {
      return defaultVersion;
   }
}
