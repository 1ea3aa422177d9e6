package app.core;

public final class ProviderBase extends PdfObject implements Resolvable {

   public BaseHolder delegate;


   /**
    * Passes null to PdfObject, and delegate stays null until it is assigned.
    */
   protected ProviderBase() {
      super(null);
   }
}
