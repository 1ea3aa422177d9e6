/*
 * Typed accessors map to fixed keys of the store: 0 for the level index, 1 for the numbering id
 * and the alignment, 15 to 18 for numbering, borders, frame and shading, and 20 for attributes.
 * duplicate produces a copy with its own store. copyPropertiesFrom relinks the outer chain to
 * another holder's store. Snapshot exposes the store of the layer chosen by a holder's level
 * index.
 */
package app.render;

import app.core.StringDictionary;

/**
 * Paragraph-level properties kept in a Scope whose outer link starts at the shared
 * defaultAttributes.
 */
public final class PropertyHolder extends TextBase implements Cloneable {
   public static Chainable defaultAttributes;
   public Scope propertyStore;
   public StyledNode4 extensionData;
   public boolean dirty;

   public final PropertyHolder duplicate() {
      Object cloned;
      try {
         // The cloned references to the store, the extension data and the attributes are replaced
         // below with copies from copy() and copyAttributes().
         cloned = this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      PropertyHolder copy = (PropertyHolder)cloned;
      if (this.propertyStore != null) {
         copy.propertyStore = this.propertyStore.copy();
      }

      if (this.extensionData != null) {
         copy.extensionData = this.extensionData.copy();
      }

      // Attributes live inside the store under key 20, so they are set on the copy only after its
      // store has been copied; setting them earlier would write into the original's store.
      if (this.getAttributes() != null) {
         copy.setProperty(20, this.copyAttributes());
      }

      return copy;
   }

   public final boolean hasNumbering() {
      // A numbering whose state is 0 counts as absent.
      return this.getNumbering() != null && this.getNumbering().state != 0;
   }

   public final void setNumId(int numId) {
      // Writes key 1, the same key that setAlignment writes, so the two calls overwrite each
      // other.
      this.setProperty(1, numId);
   }

   /**
    * The paragraph alignment (key 1, the algn code that setNumId stores too).
    */
   public final void setAlignment(int alignment) {
      this.setProperty(1, alignment);
   }

   public final int getLevelIndex() {
      return (Integer)this.getRaw(0);
   }

   public final NamedStyleRef getNumbering() {
      return (NamedStyleRef)this.getRaw(15);
   }

   public final void setLevelIndex(int levelIndex) {
      this.setProperty(0, levelIndex);
   }

   public final ContainerHolder getShading() {
      return (ContainerHolder)this.getRaw(18);
   }

   public final SizedValue getBorders() {
      return (SizedValue)this.getRaw(16);
   }

   public final CachedPart getFrame() {
      return (CachedPart)this.getRaw(17);
   }

   public final void setProperty(int key, Object value) {
      this.propertyStore.dictionary.put(key, value, false);
   }

   public final Object getRaw(int key) {
      return this.propertyStore.get(key);
   }

   @Override
   public final StringDictionary getAttributes() {
      return (StringDictionary)this.getRaw(20);
   }

   public final void copyPropertiesFrom(PropertyHolder source) {
      // Replaces whatever outer link this store had, including the default one the constructor
      // sets.
      this.propertyStore.outer = new PropertyCarrier(source.propertyStore);
   }

   public final StyledNode4 getOrCreateExtension() {
      if (this.extensionData == null) {
         this.extensionData = new StyledNode4();
      }

      return this.extensionData;
   }

   public PropertyHolder() {
      this.propertyStore = new Scope();
      // Every new holder starts linked to the single defaultAttributes instance created in the
      // static block.
      this.propertyStore.outer = defaultAttributes;
   }

   static {
      defaultAttributes = new PropertyCarrier(DefaultProperties.DEFAULTS);
   }

   /**
    * A Chainable whose scope is the property store of one layer of a LayerStack.
    */
   public static final class Snapshot implements Chainable, Cloneable {
      public Scope outer;

      @Override
      public final Chainable copyChain() {
         Object cloned;
         try {
            cloned = this.clone();
         } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
         }

         Snapshot copy = (Snapshot)cloned;
         // Copies the referenced Scope so that the cloned snapshot does not share it.
         if (this.outer != null) {
            copy.outer = this.outer.copy();
         }

         return copy;
      }

      @Override
      public final Scope getScope() {
         return this.outer;
      }

      public Snapshot(PropertyHolder holder, LayerStack layers) {
         // The level index selects the layer, and an index outside layers throws
         // ArrayIndexOutOfBoundsException. The snapshot keeps that layer's store itself, not a
         // copy.
         int levelIndex = holder.getLevelIndex();
         this.outer = layers.layers[levelIndex].propertyStore;
      }
   }
}
