/*
 * Keeps integer-keyed format properties in a Scope whose outer link wraps a parent
 * FormatProperties, and the chain ends at the shared DEFAULTS instance that the static block
 * fills. setProperty writes into the scope's dictionary, while getProperty and size hand off to
 * the Scope. copy and PropertyStorageWrapper.copyChain copy an instance together with its storage
 * and owner, so copies don't share those objects with the source.
 */
package app.render;

import app.core.StringDictionary;

public final class FormatProperties implements Cloneable {
   // created while DEFAULTS is still null, so the defaults have no outer owner
   public static FormatProperties DEFAULTS = new FormatProperties();
   public Scope storage;

   static {
      DEFAULTS.setProperty(1, Boolean.FALSE);
      DEFAULTS.setProperty(2, 0);
      DEFAULTS.setProperty(3, 0);
      DEFAULTS.setProperty(4, null);
      DEFAULTS.setProperty(5, null);
      DEFAULTS.setProperty(6, ",");
      DEFAULTS.setProperty(7, Boolean.FALSE);
      DEFAULTS.setProperty(8, Boolean.FALSE);
      DEFAULTS.setProperty(9, Boolean.FALSE);
      DEFAULTS.setProperty(10, Boolean.FALSE);
      DEFAULTS.setProperty(11, Boolean.FALSE);
      DEFAULTS.setProperty(12, Boolean.FALSE);
      DEFAULTS.setProperty(13, Boolean.FALSE);
      DEFAULTS.setProperty(14, Boolean.FALSE);
      DEFAULTS.setProperty(15, null);
      DEFAULTS.setProperty(16, null);
      DEFAULTS.setProperty(17, null);
      DEFAULTS.setProperty(18, null);
      DEFAULTS.setProperty(19, null);
   }

   public FormatProperties() {
      this(DEFAULTS);
   }

   /**
    * A null parent falls back to DEFAULTS, and DEFAULTS is itself still null while it is being
    * built.
    */
   public FormatProperties(FormatProperties parent) {
      Scope scope = new Scope();
      this.storage = scope;
      scope.outer = new PropertyStorageWrapper(parent != null ? parent : DEFAULTS);
   }

   /**
    * clone copies only the field reference, so storage is replaced with storage.copy(); otherwise
    * writes to the copy would land in the source's Scope.
    */
   public final FormatProperties copy() {
      try {
         FormatProperties result = (FormatProperties)this.clone();
         result.storage = this.storage.copy();
         return result;
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }

   public final void setProperty(int key, Object value) {
      this.storage.dictionary.put(key, value, false);
      // For key 19 the value must be a StringDictionary and its entry under the fixed key must be
      // a FormattedText, or the casts throw. A null value, a missing entry or a null shadow leaves
      // storage.parent as it was.
      if (key == 19 && value != null) {
         FormattedText text = (FormattedText)((StringDictionary)value).getValue("{CE6537A1-D6FC-4f65-9D91-7224C49458BB}");
         if (text != null) {
            FormatProperties shadow = text.shadow;
            if (shadow != null) {
               this.storage.parent = shadow.storage;
            }
         }
      }

   }

   public final Object getProperty(int key) {
      return this.storage.lookup(key);
   }

   public final int size() {
      return this.storage.size();
   }

   public static final class PropertyStorageWrapper implements Chainable, Cloneable {
      public FormatProperties owner;

      public PropertyStorageWrapper(FormatProperties owner) {
         this.owner = owner;
      }

      /**
       * Clones the wrapper and copies its owner, so a copied chain holds its own FormatProperties;
       * a null owner stays null.
       */
      @Override
      public final Chainable copyChain() {
         try {
            PropertyStorageWrapper result = (PropertyStorageWrapper)this.clone();
            FormatProperties current = this.owner;
            if (current != null) {
               result.owner = current.copy();
            }

            return result;
         } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
         }
      }

      @Override
      public final Scope getScope() {
         FormatProperties current = this.owner;
         return current != null ? current.storage : null;
      }
   }
}
