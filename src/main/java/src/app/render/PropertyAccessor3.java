package app.render;

import app.core.DateParseHelper;

/**
 * Reads and writes frame properties by numeric key on propertyStore. Getters unbox with a cast, so
 * a missing value throws NullPointerException and a value of another type throws
 * ClassCastException. Each setter must use the same key as its getter.
 */
public final class PropertyAccessor3 extends StyleAccessor {
   public DrawingElement propertyStore;
   public ValueHolder frameFormat;
   public OleFormat borderFormat;
   public PropertyWrapper fillFormat;

   public PropertyAccessor3(DrawingElement propertyStore) {
      this.propertyStore = propertyStore;
   }

   @Override
   public final boolean isRounded() {
      return (Boolean)this.propertyStore.getPropertyValue(948);
   }

   @Override
   public final double getBrightness() {
      // The stored integer is divided by 65536 before PictureShape.toBrightness, so 32768 is
      // passed as 0.5 and 65536 as 1.0.
      return PictureShape.toBrightness((double)(Integer)this.propertyStore.getPropertyValue(265) / 65536.0D);
   }

   @Override
   public final double getContrast() {
      // Same 65536 scaling as brightness, read from key 264 and passed to toContrast.
      return PictureShape.toContrast((double)(Integer)this.propertyStore.getPropertyValue(264) / 65536.0D);
   }

   @Override
   public final int getKind() {
      return (Integer)this.propertyStore.getPropertyValue(4125);
   }

   @Override
   public final int getLevel() {
      return (Integer)this.propertyStore.getPropertyValue(4126);
   }

   @Override
   public final int getCount() {
      return (Integer)this.propertyStore.getPropertyValue(4127);
   }

   @Override
   public final int getOffset() {
      return (Integer)this.propertyStore.getPropertyValue(4128);
   }

   @Override
   public final double getAngle() {
      // Divided by 65536, so a stored 5898240 reads as 90.0.
      return (double)(Integer)this.propertyStore.getPropertyValue(4) / 65536.0D;
   }

   @Override
   public final double getLeftMargin() {
      // Divided by 12700 per point, so a stored 63500 reads as 5.0. setLeftMargin writes the same
      // key through DateParseHelper.toEmu.
      return (double)(Integer)this.propertyStore.getPropertyValue(132) / 12700.0D;
   }

   @Override
   public final double getTopMargin() {
      // Margin keys are 129 top, 130 bottom, 131 right and 132 left, not in getter order. The
      // setters use the same pairs.
      return (double)(Integer)this.propertyStore.getPropertyValue(129) / 12700.0D;
   }

   @Override
   public final double getRightMargin() {
      return (double)(Integer)this.propertyStore.getPropertyValue(131) / 12700.0D;
   }

   @Override
   public final double getBottomMargin() {
      return (double)(Integer)this.propertyStore.getPropertyValue(130) / 12700.0D;
   }

   @Override
   public final int getSpacingValue() {
      return (Integer)this.propertyStore.getPropertyValue(136);
   }

   @Override
   public final int getWidthValue() {
      return (Integer)this.propertyStore.getPropertyValue(133);
   }

   @Override
   public final int getLineValue() {
      return (Integer)this.propertyStore.getPropertyValue(135);
   }

   @Override
   public final OleFormat getOleFormat() {
      // Returns null for frames that are not special shapes. Otherwise the wrapper is created once
      // and reused by this accessor.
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
   public final ValueHolder getValueHolder() {
      // Created on first use; later calls return the same object.
      if (this.frameFormat == null) {
         this.frameFormat = new ValueHolder(this.propertyStore);
      }

      return this.frameFormat;
   }

   @Override
   public final boolean isInvertedFlag() {
      return (Boolean)this.propertyStore.getPropertyValue(318);
   }

   @Override
   public final boolean isVisible() {
      return (Boolean)this.propertyStore.getPropertyValue(317);
   }

   @Override
   public final boolean isLocked() {
      return (Boolean)this.propertyStore.getPropertyValue(700);
   }

   @Override
   public final boolean isFlagEnabled() {
      return (Boolean)this.propertyStore.getPropertyValue(574);
   }

   @Override
   public final boolean isTopLevelFlag() {
      return (Boolean)this.propertyStore.findTopLevelGroup().getPropertyValue(120);
   }

   @Override
   public final int getIndex() {
      return (Integer)this.propertyStore.getPropertyValue(4096);
   }

   @Override
   public final int getStyleType() {
      // Read through properties.getOrDefault rather than getPropertyValue, like name, title and
      // description.
      return (Integer)this.propertyStore.properties.getOrDefault(4155);
   }

   @Override
   public final PropertyWrapper getPropertyWrapper() {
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
   public final boolean isEnabled() {
      return (Boolean)this.propertyStore.getPropertyValue(190);
   }

   @Override
   public final boolean isSpecialType() {
      // Only the listed style types consult key 241. Every other type, including any value outside
      // 0 to 175, reports false.
      switch(this.getStyleType()) {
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
   public final double getShiftX() {
      // Keys are 258 for X, 259 for Y, 256 for Z and 257 for W. All use the 65536 scaling, so
      // 98304 reads as 1.5.
      return (double)(Integer)this.propertyStore.getPropertyValue(258) / 65536.0D;
   }

   @Override
   public final double getShiftY() {
      return (double)(Integer)this.propertyStore.getPropertyValue(259) / 65536.0D;
   }

   @Override
   public final double getShiftZ() {
      return (double)(Integer)this.propertyStore.getPropertyValue(256) / 65536.0D;
   }

   @Override
   public final double getShiftW() {
      return (double)(Integer)this.propertyStore.getPropertyValue(257) / 65536.0D;
   }

   @Override
   public final void setTitle(String title) {
      this.propertyStore.properties.setOwn(897, title);
   }

   @Override
   public final void setName(String name) {
      this.propertyStore.properties.setOwn(896, name);
   }

   @Override
   public final void setEnabled(boolean enabled) {
      this.propertyStore.properties.setOwn(190, enabled);
   }

   @Override
   public final void setTopLevelFlag(boolean topLevel) {
      this.propertyStore.properties.setOwn(120, topLevel);
   }

   @Override
   public final void setIndex(int index) {
      this.propertyStore.properties.setOwn(4096, index);
   }

   @Override
   public final void setKind(int kind) {
      this.propertyStore.properties.setOwn(4125, kind);
   }

   @Override
   public final void setLevel(int level) {
      this.propertyStore.properties.setOwn(4126, level);
   }

   @Override
   public final void setWidth(double width, boolean validate) {
      // The width goes through ChartWriter.validateLength with the validate flag before it is
      // stored under key 4131. setHeight does the same under 4132.
      this.propertyStore.properties.setOwn(4131, ChartWriter.validateLength(this.propertyStore, width, validate, "width"));
   }

   // a negative value falls back to the inherited property value
   public final void setIntProperty(int key, int value) {
      // Zero is stored as given; only negative values are replaced. The fallback must hold an
      // Integer, or the cast throws.
      if (value < 0) {
         value = (Integer)this.propertyStore.getFallbackProperty(key);
      }

      this.propertyStore.properties.setOwn(key, value);
   }

   @Override
   public final void setCount(int count) {
      this.setIntProperty(4127, count);
   }

   @Override
   public final void setOffset(int offset) {
      this.setIntProperty(4128, offset);
   }

   @Override
   public final void setLeftMargin(double margin) {
      // Stored through DateParseHelper.toEmu, while the getter divides by 12700. Both must use the
      // same unit for a margin to round-trip.
      this.propertyStore.properties.setOwn(132, DateParseHelper.toEmu(margin));
   }

   @Override
   public final void setRightMargin(double margin) {
      this.propertyStore.properties.setOwn(131, DateParseHelper.toEmu(margin));
   }

   @Override
   public final void setTopMargin(double margin) {
      this.propertyStore.properties.setOwn(129, DateParseHelper.toEmu(margin));
   }

   @Override
   public final void setBottomMargin(double margin) {
      this.propertyStore.properties.setOwn(130, DateParseHelper.toEmu(margin));
   }

   @Override
   public final void setSpacingValue(int spacing) {
      this.propertyStore.properties.setOwn(136, spacing);
   }

   @Override
   public final void setHeight(double height, boolean validate) {
      this.propertyStore.properties.setOwn(4132, ChartWriter.validateLength(this.propertyStore, height, validate, "height"));
   }

   @Override
   public final void setLineValue(int line) {
      this.propertyStore.properties.setOwn(135, line);
   }

   @Override
   public final void setWidthValue(int width) {
      this.propertyStore.properties.setOwn(133, width);
   }
}
