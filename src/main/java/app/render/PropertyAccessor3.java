/*
 * Adapts a DrawingElement's keyed property store to the StyleAccessor interface. Getters read a
 * property by integer key and either cast it or divide it into a fractional value. Setters write
 * an own value with setOwn, so most setter and getter pairs share a key. The text layout, OLE and
 * property wrappers are created on first use and then reused.
 */
package app.render;

import app.core.DateParseHelper;

public final class PropertyAccessor3 extends StyleAccessor {
   public DrawingElement propertyStore;
   /**
    * Created by getTextLayout on its first call.
    */
   public ValueHolder frameFormat;
   /**
    * Created by getOleFormat, only for special shapes.
    */
   public OleFormat borderFormat;
   /**
    * Created by getProperties on its first call.
    */
   public PropertyWrapper fillFormat;

   public PropertyAccessor3(DrawingElement propertyStore) {
      this.propertyStore = propertyStore;
   }

   @Override
   public final boolean isAutoShape() {
      return (Boolean)this.propertyStore.getPropertyValue(948);
   }

   @Override
   public final double getBrightness() {
      // The stored integer is divided by 65536 before PictureShape.brightnessToOffset, so 32768 is
      // passed as 0.5 and 65536 as 1.0.
      return PictureShape.brightnessToOffset((double)(Integer)this.propertyStore.getPropertyValue(265) / 65536.0D);
   }

   @Override
   public final double getContrast() {
      // Same 65536 scaling as brightness, read from key 264 and passed to contrastToRatio.
      return PictureShape.contrastToRatio((double)(Integer)this.propertyStore.getPropertyValue(264) / 65536.0D);
   }

   @Override
   public final int getCoordOriginX() {
      // Coordinate origin and size are returned as stored, under keys 4125 to 4128.
      return (Integer)this.propertyStore.getPropertyValue(4125);
   }

   @Override
   public final int getCoordOriginY() {
      return (Integer)this.propertyStore.getPropertyValue(4126);
   }

   @Override
   public final int getCoordWidth() {
      return (Integer)this.propertyStore.getPropertyValue(4127);
   }

   @Override
   public final int getCoordHeight() {
      return (Integer)this.propertyStore.getPropertyValue(4128);
   }

   @Override
   public final double getRotation() {
      // Divides by 65536, so a stored 5898240 gives 90.0.
      return (double)(Integer)this.propertyStore.getPropertyValue(4) / 65536.0D;
   }

   @Override
   public final double getMarginLeft() {
      // Divides the stored integer by 12700, so 91440 gives 7.2. setMarginLeft writes the same key
      // through DateParseHelper.toEmu.
      return (double)(Integer)this.propertyStore.getPropertyValue(132) / 12700.0D;
   }

   @Override
   public final double getMarginTop() {
      // Top, right and bottom use the same 12700 divisor, with keys 129, 131 and 130.
      return (double)(Integer)this.propertyStore.getPropertyValue(129) / 12700.0D;
   }

   @Override
   public final double getMarginRight() {
      return (double)(Integer)this.propertyStore.getPropertyValue(131) / 12700.0D;
   }

   @Override
   public final double getMarginBottom() {
      return (double)(Integer)this.propertyStore.getPropertyValue(130) / 12700.0D;
   }

   @Override
   public final int getDirection() {
      // Key 136 is also the key that applyHeightUnit writes.
      return (Integer)this.propertyStore.getPropertyValue(136);
   }

   @Override
   public final int getLayoutMode() {
      // Key 133 is also the key that applyRotation writes.
      return (Integer)this.propertyStore.getPropertyValue(133);
   }

   @Override
   public final int getAlignment() {
      // Key 135 is also the key that setAnchorType writes.
      return (Integer)this.propertyStore.getPropertyValue(135);
   }

   @Override
   public final OleFormat getOleFormat() {
      // Returns null for elements that are not special shapes, without creating the wrapper.
      // Otherwise one OleFormat is created and reused.
      if (!this.propertyStore.isSpecialShape()) {
         return null;
      } else {
         if (this.borderFormat == null) {
            this.borderFormat = new OleFormat(this.propertyStore);
         }

         return this.borderFormat;
      }
   }

   @Override
   public final ValueHolder getTextLayout() {
      // Created on the first call and reused afterwards, so every caller shares one ValueHolder.
      if (this.frameFormat == null) {
         this.frameFormat = new ValueHolder(this.propertyStore);
      }

      return this.frameFormat;
   }

   @Override
   public final boolean hasEffect7() {
      return (Boolean)this.propertyStore.getPropertyValue(318);
   }

   @Override
   public final boolean hasEffect13() {
      return (Boolean)this.propertyStore.getPropertyValue(317);
   }

   @Override
   public final boolean isProtected() {
      return (Boolean)this.propertyStore.getPropertyValue(700);
   }

   @Override
   public final boolean hasConstraints() {
      return (Boolean)this.propertyStore.getPropertyValue(574);
   }

   @Override
   public final boolean isAspectLocked() {
      // Unlike the other getters, this reads from the group returned by findTopLevelGroup, while
      // setAspectLocked writes key 120 on this element itself.
      return (Boolean)this.propertyStore.findTopLevelGroup().getPropertyValue(120);
   }

   @Override
   public final int getFlipBits() {
      return (Integer)this.propertyStore.getPropertyValue(4096);
   }

   @Override
   public final int getShapeType() {
      // Reads through properties.getOrDefault rather than getPropertyValue, as the name, title and
      // description getters do.
      return (Integer)this.propertyStore.properties.getOrDefault(4155);
   }

   @Override
   public final PropertyWrapper getProperties() {
      if (this.fillFormat == null) {
         this.fillFormat = new PropertyWrapper(this.propertyStore);
      }

      return this.fillFormat;
   }

   @Override
   public final String getName() {
      return (String)this.propertyStore.properties.getOrDefault(896);
   }

   @Override
   public final String getTitle() {
      return (String)this.propertyStore.properties.getOrDefault(897);
   }

   @Override
   public final String getDescription() {
      return (String)this.propertyStore.properties.getOrDefault(4157);
   }

   @Override
   public final boolean isFitShapeToText() {
      return (Boolean)this.propertyStore.getPropertyValue(190);
   }

   @Override
   public final boolean hasSpecialPathEntry() {
      // Only shape type 0, types 24 to 31 and types 136 to 175 consult key 241; every other type
      // returns false.
      switch(this.getShapeType()) {
      case 0:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 136:
      case 137:
      case 138:
      case 139:
      case 140:
      case 141:
      case 142:
      case 143:
      case 144:
      case 145:
      case 146:
      case 147:
      case 148:
      case 149:
      case 150:
      case 151:
      case 152:
      case 153:
      case 154:
      case 155:
      case 156:
      case 157:
      case 158:
      case 159:
      case 160:
      case 161:
      case 162:
      case 163:
      case 164:
      case 165:
      case 166:
      case 167:
      case 168:
      case 169:
      case 170:
      case 171:
      case 172:
      case 173:
      case 174:
      case 175:
         return (Boolean)this.propertyStore.getPropertyValue(241);
      default:
         return false;
      }
   }

   @Override
   public final double getCropLeft() {
      // Crop values divide by 65536, so a stored 6554 gives about 0.1. Left, right, top and bottom
      // use keys 258, 259, 256 and 257.
      return (double)(Integer)this.propertyStore.getPropertyValue(258) / 65536.0D;
   }

   @Override
   public final double getCropRight() {
      return (double)(Integer)this.propertyStore.getPropertyValue(259) / 65536.0D;
   }

   @Override
   public final double getCropTop() {
      return (double)(Integer)this.propertyStore.getPropertyValue(256) / 65536.0D;
   }

   @Override
   public final double getCropBottom() {
      return (double)(Integer)this.propertyStore.getPropertyValue(257) / 65536.0D;
   }

   @Override
   public final void setTitle(String title) {
      // setTitle, setDescription and setName write the keys that the matching getters read: 897,
      // 4157 and 896.
      this.propertyStore.properties.setOwn(897, title);
   }

   @Override
   public final void setDescription(String description) {
      this.propertyStore.properties.setOwn(4157, description);
   }

   @Override
   public final void setName(String name) {
      this.propertyStore.properties.setOwn(896, name);
   }

   @Override
   public final void setFitShapeToText(boolean enabled) {
      // Key 190 is the key that isFitShapeToText reads.
      this.propertyStore.properties.setOwn(190, enabled);
   }

   @Override
   public final void setAspectLocked(boolean topLevel) {
      this.propertyStore.properties.setOwn(120, topLevel);
   }

   @Override
   public final void setFlipBits(int index) {
      // Key 4096 is read back by getFlipBits.
      this.propertyStore.properties.setOwn(4096, index);
   }

   @Override
   public final void setCoordOriginX(int kind) {
      this.propertyStore.properties.setOwn(4125, kind);
   }

   @Override
   public final void setCoordOriginY(int level) {
      this.propertyStore.properties.setOwn(4126, level);
   }

   @Override
   public final void setWidth(double width, boolean validate) {
      // The value is passed through ChartWriter.validateLength, with the validate flag, before
      // being stored under key 4131; setHeight does the same for key 4132.
      this.propertyStore.properties.setOwn(4131, ChartWriter.validateLength(this.propertyStore, width, validate, "width"));
   }

   // a negative value falls back to the inherited property value
   public final void setIntProperty(int key, int value) {
      // A value of -1 stores the key's fallback value; 0 and positive values are stored as given.
      if (value < 0) {
         value = (Integer)this.propertyStore.getFallbackProperty(key);
      }

      this.propertyStore.properties.setOwn(key, value);
   }

   @Override
   public final void setCoordWidth(int count) {
      // Coordinate width and height take negative input this way, while the origin setters store
      // any value directly.
      this.setIntProperty(4127, count);
   }

   @Override
   public final void setCoordHeight(int offset) {
      this.setIntProperty(4128, offset);
   }

   @Override
   public final void setMarginLeft(double margin) {
      // The margin is converted by DateParseHelper.toEmu before it is stored.
      this.propertyStore.properties.setOwn(132, DateParseHelper.toEmu(margin));
   }

   @Override
   public final void setMarginRight(double margin) {
      this.propertyStore.properties.setOwn(131, DateParseHelper.toEmu(margin));
   }

   @Override
   public final void setMarginTop(double margin) {
      this.propertyStore.properties.setOwn(129, DateParseHelper.toEmu(margin));
   }

   @Override
   public final void setMarginBottom(double margin) {
      this.propertyStore.properties.setOwn(130, DateParseHelper.toEmu(margin));
   }

   @Override
   public final void applyHeightUnit(int spacing) {
      this.propertyStore.properties.setOwn(136, spacing);
   }

   @Override
   public final void setHeight(double height, boolean validate) {
      this.propertyStore.properties.setOwn(4132, ChartWriter.validateLength(this.propertyStore, height, validate, "height"));
   }

   @Override
   public final void setAnchorType(int line) {
      this.propertyStore.properties.setOwn(135, line);
   }

   @Override
   public final void applyRotation(int width) {
      this.propertyStore.properties.setOwn(133, width);
   }
}
