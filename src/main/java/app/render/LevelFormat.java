/*
 * An interned formatting value made of two colours and an integer bit field, compared by value.
 * copyOf and the static initializer build instances field by field, calling checkNotCached before
 * each assignment. intern then swaps an instance for the equal one already in its owner's
 * internTable. defaultInstance has no owner, so intern returns it unchanged.
 */
package app.render;

import doc.util.Strings;
import app.core.DrColor;

public final class LevelFormat extends CachedHashable {
   public static LevelFormat defaultInstance;
   public DrColor primary;
   public DrColor secondary;
   public int bits;
   /** A format that keeps its own instance and is never replaced by an equal shared one. */
   public boolean unshared;

   /**
    * A null source yields a fresh ownerless default. Otherwise the copy has the same owner and
    * field values but is not interned.
    */
   public static LevelFormat copyOf(LevelFormat source) {
      if (source == null) {
         return new LevelFormat((Document2)null);
      } else {
         LevelFormat copy = new LevelFormat(source.owner);
         copy.checkNotCached();
         copy.primary = source.primary;
         copy.checkNotCached();
         copy.secondary = source.secondary;
         copy.checkNotCached();
         copy.bits = source.bits;
         return copy;
      }
   }

   // returns the shared instance equal to the given one, registering it if none exists
   public static LevelFormat intern(LevelFormat format) {
      if (format == null) {
         throw new IllegalArgumentException("src");
      }

      Document2 owner = format.owner;
      // Formats with no owner, or marked unshared, are returned as given.
      if (owner != null && !format.unshared) {
         LevelFormat cached = (LevelFormat)owner.internTable.get(format);
         // The first format registered becomes the shared one, and later equal formats are
         // replaced by it.
         if (cached == null) {
            format.owner.internTable.put(format, format);
         } else {
            format = cached;
         }
      }

      return format;
   }

   @Override
   public final void computeHash() {
      // Hashes the same three fields that equals compares, so equal formats land in the same
      // internTable bucket.
      this.hash(this.primary.value);
      this.hash(this.secondary.value);
      this.hash(this.bits);
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!this.isEqualTo(other)) {
         return false;
      } else {
         LevelFormat format = (LevelFormat)other;
         return !Strings.equal(this.primary, format.primary) ? false : (!Strings.equal(this.secondary, format.secondary) ? false : this.bits == format.bits);
      }
   }

   @Override
   public final int hashCode() {
      return super.hashCode();
   }

   public LevelFormat(Document2 owner) {
      super(owner);
      this.primary = this.secondary = DrColor.transparent;
      this.bits = 0;
   }

   static {
      DrColor color = DrColor.transparent;
      int bits = 0;
      LevelFormat format = new LevelFormat((Document2)null);
      format.checkNotCached();
      format.primary = color;
      format.checkNotCached();
      format.secondary = color;
      format.checkNotCached();
      format.bits = bits;
      defaultInstance = intern(format);
   }

   public final boolean isDefault() {
      int value = this.bits;
      // A bits value of 0 or 0xFFFF counts as default only when the secondary colour is
      // transparent; the primary colour is not checked.
      return (value == 0 || value == '\uffff') && this.secondary.isTransparent();
   }

   /**
    * A shading shows (has extent) when it is not the default one.
    */
   public final boolean hasExtent() {
      return !this.isDefault();
   }
}
