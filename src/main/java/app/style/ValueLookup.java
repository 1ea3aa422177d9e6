package app.style;

public abstract class ValueLookup {
   // EMPTY marks an unset property and is reported as null.
   public final PropertyValue get(int pid) {
      // This casts itself to Body, so subclasses must also extend Body. An id that is absent and
      // an id holding EMPTY both return null.
      PropertyValue result = (PropertyValue)((Body)this).properties.get(pid);
      if (result == PropertyValue.EMPTY) {
         result = null;
      }

      return result;
   }
}
