package app.core;

public final class ProviderBase extends PdfObject implements Resolvable {

   public BaseHolder delegate;


   /**
    * Passes null to PdfObject, and delegate stays null until it is assigned.
    */
   protected ProviderBase() {
      super(null);
   }

   /**
    * It has no destination to look up: resolving writes the object it stands for, the delegate,
    * or the object itself while no delegate is assigned.
    */
   @Override
   public final void resolve(ObjectWriter writer, StringDictionary resolver) {
      if (this.delegate != null) {
         this.delegate.writeTo(writer);
      } else {
         this.writeTo(writer);
      }
   }
}
