/*
 * Stores attributes under integer keys in a Scope. Writes go into the scope's dictionary;
 * getAttribute reads through Scope.lookup, while getAttributeValue reads the holder's own
 * dictionary directly. The byte constructor builds a second holder filled with values for keys 0
 * to 7 and chains it as the scope's outer through an AttributeSnapshot. copy and copyChain
 * duplicate the scope as well as the holder.
 */
package app.render;

public final class AttributeHolder implements Cloneable {
   public Scope state;

   public AttributeHolder() {
      this.state = new Scope();
   }

   public final void setAttribute(int key, Object value) {
      this.state.dictionary.put(key, value, false);
   }

   public final Object getAttribute(int key) {
      return this.state.lookup(key);
   }

   public final Object getAttributeValue(int key) {
      return this.state.dictionary.get(key);
   }

   public final AttributeHolder copy() {
      AttributeHolder copy;
      try {
         copy = (AttributeHolder)this.clone();
      } catch (CloneNotSupportedException e) {
         // Cannot occur, because the class implements Cloneable; it is wrapped so callers need no
         // checked handler.
         throw new IllegalStateException(e);
      }

      copy.state = this.state.copy();
      return copy;
   }

   // builds a holder whose storage falls back to a holder of default values
   public AttributeHolder(byte unused) {
      this.state = new Scope();
      // The int constructor leaves state null, so the next line must assign a Scope before any
      // setAttribute call, or that call would fail.
      AttributeHolder defaults = new AttributeHolder(0);
      defaults.state = new Scope();
      defaults.setAttribute(0, 0);
      defaults.setAttribute(1, -1);
      defaults.setAttribute(2, false);
      defaults.setAttribute(3, false);
      defaults.setAttribute(4, null);
      defaults.setAttribute(5, null);
      defaults.setAttribute(6, null);
      defaults.setAttribute(7, null);
      // The defaults holder is reachable only through this snapshot as the outer of this holder's
      // scope.
      this.state.outer = new AttributeHolder.AttributeSnapshot(defaults);
   }

   /**
    * Leaves state null; the caller must assign it before using any accessor.
    */
   public AttributeHolder(int unused) {
   }

   public static final class AttributeSnapshot implements Chainable, Cloneable {
      public AttributeHolder source;

      public AttributeSnapshot(AttributeHolder source) {
         this.source = source;
      }

      @Override
      public final Scope getScope() {
         AttributeHolder holder = this.source;
         // A snapshot with no source yields a null scope instead of failing.
         return holder != null ? holder.state : null;
      }

      @Override
      public final Chainable copyChain() {
         AttributeHolder.AttributeSnapshot copy;
         try {
            copy = (AttributeHolder.AttributeSnapshot)this.clone();
         } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
         }

         if (this.source != null) {
            // The source holder is copied too, so a copied chain does not point at the original
            // holder.
            copy.source = this.source.copy();
         }

         return copy;
      }
   }
}
