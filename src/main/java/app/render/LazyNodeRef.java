/*
 * Lazily finds and caches a ParseState for an owner node, using the owner's fill property count as
 * a one-based index into the lookup's font descriptors.
 */
package app.render;

public final class LazyNodeRef {
   public Tagged3 lookup;
   public StyleContainer ownerNode;
   public ParseState cachedEntry;

   /**
    * A null result stays uncached, so later calls retry; example: count 3 fetches descriptor 2.
    */
   public final ParseState resolveEntry() {
      if (this.cachedEntry == null && this.ownerNode != null) {
         Tagged3 renderer = this.lookup;
         int index = this.ownerNode.ensureFillProps().count;
         this.cachedEntry = null;
         // The index is one-based, and 0 means no entry.
         if (index != 0 && renderer != null) {
            this.cachedEntry = ((TextStyleSet)renderer).getFontDescriptor(index - 1);
         }
      }

      return this.cachedEntry;
   }

   public final PathList2 resolveKey() {
      return this.resolveEntry() == null ? null : this.resolveEntry().declarations;
   }

   public LazyNodeRef(StyleContainer ownerNode, Tagged3 lookup) {
      this.ownerNode = ownerNode;
      this.lookup = lookup;
   }
}
