/*
 * Holds the formatting of one style level: order, depth, type, name, text, spacing, picture-bullet
 * position, a linked style rule index, and two attribute maps, box with tab stops, line spacing
 * and indents, and props for other properties. A level built with a parent routes most getters and
 * setters through resolve(), so it reads and writes the parent's values instead of its own. The
 * deprecated IndexedStore2 methods expose props by index, with getAt falling back to another store
 * or to CssStyle defaults. copyFor makes a copy for another document, and sameAs compares two
 * levels field by field and then deeply.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.WrappedKeySet;

public class ComputedStyle implements IndexedStore2, Cloneable {
   public Document3 document;
   public boolean inherited;
   /**
    * When non-null, resolve() returns it and the accessors act on its fields instead of this
    * object's.
    */
   public ComputedStyle parent;
   public int order;
   /**
    * Kept in 0..32767 by setSize and trySetSize.
    */
   public int size = 1;
   public int depth;
   public int spacing;
   /**
    * Index into the document's picture bullets; both constructors set -1, which getFontFace treats
    * as no bullet.
    */
   public int position;
   public String text;
   public String name;
   public boolean hidden;
   /**
    * Read only by getAt; only the linking constructor sets it, so other levels get CssStyle
    * defaults from getAt.
    */
   public IndexedStore2 fallback;
   public boolean important;
   public boolean visible;
   public boolean clipped;
   public int indent;
   public int lineHeight;
   public KeyWriter box;
   public int offset;
   public CssStyle props;
   /**
    * Created lazily by getBuilder and cleared by copyFor, so a copy builds its own for its new
    * document.
    */
   public StyleWrapper builder;
   public int type;
   /**
    * 4095 means no linked style rule: getStyleRule returns null for it, and both constructors
    * start with it.
    */
   public int styleIndex;

   @Override
   @Deprecated
   public void removeAt2(int index) {
      ComputedStyle root = this.resolve();
      CssStyle props = root.props;
      // Marked dirty before the lookup, and an index that is not present is ignored.
      props.markDirty();
      int top = props.indexOf(index);
      if (top >= 0) {
         props.removeAt(top);
      }

   }

   /**
    * Clones, then replaces box and props with what cloneAttributes returns and clears builder so
    * the copy makes a new one bound to target. The clone keeps parent and fallback, so a linked
    * copy still resolves to the same parent.
    */
   public final ComputedStyle copyFor(Document3 target) {
      ComputedStyle copy;
      try {
         copy = (ComputedStyle)this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      copy.document = target;
      copy.box = (KeyWriter)this.box.cloneAttributes();
      copy.props = (CssStyle)this.props.cloneAttributes();
      copy.builder = null;
      return copy;
   }

   public final void setIndent(int value) {
      this.resolve().indent = value;
   }

   public final void setOffset(int value) {
      this.resolve().offset = value;
   }

   public final void setPosition(int value) {
      this.resolve().position = value;
   }

   public final void setStyleIndex(int value) {
      this.resolve().styleIndex = value;
   }

   public final void trySetOrder(int value) {
      boolean enable = true;
      if (value < -1 && value >= 9) {
         enable = false;
      }

      if (enable) {
         this.resolve().order = value;
      }

   }

   public final void trySetSize(int value) {
      boolean enabled = value >= 0 && value <= 32767;
      if (enabled) {
         this.resolve().size = value;
      }

   }

   public final void trySetName(String name) {
      if (isValidName(name)) {
         this.resolve().name = name;
      }

   }

   public final void setImportant(boolean important) {
      this.resolve().important = important;
   }

   public final void setHidden(boolean hidden) {
      this.resolve().hidden = hidden;
   }

   /**
    * True for the nine characters U+0000 through U+0008.
    */
   public static boolean isControlChar(char value) {
      return value >= 0 && value <= '\b';
   }

   /**
    * Null is rejected; otherwise the name must be at most 30 characters and contain no U+FFFF, so
    * a 30-character name passes and a 31-character one fails.
    */
   public static boolean isValidName(String name) {
      return name == null ? false : name.length() <= 30 && name.indexOf('\uffff') < 0;
   }

   /**
    * Scalar properties are compared first, through the getters so linked levels compare their
    * parents' values, with doubles matched by MathUtil.isEqualDouble; the deep comparisons of
    * props, box over StyleNode4.attributeIds, and the style rules run only once all of those
    * match. other must not be null.
    */
   public final boolean sameAs(ComputedStyle other, WrappedKeySet keys) {
      boolean equal = this.getType() == other.getType() && MessageFormatter.equal(this.getName(), other.getName()) && this.getSpacing() == other.getSpacing() && this.getCategory() == other.getCategory() && this.isInherited() == other.isInherited() && this.getOrder() == other.getOrder() && this.isOutOfOrder() == other.isOutOfOrder() && this.getAlignment() == other.getAlignment() && this.resolve().position == other.resolve().position && this.getFontFace() == other.getFontFace() && this.resolve().depth == other.resolve().depth && MathUtil.isEqualDouble(this.getFirstNumber(), other.getFirstNumber()) && MathUtil.isEqualDouble(this.getNumberPosition(), other.getNumberPosition()) && MathUtil.isEqualDouble(this.getTextPosition(), other.getTextPosition());

      if (!equal) {
         return false;
      } else if (!this.resolve().props.equalsDeep(other.resolve().props, StyleNode4.attributeIds)) {
         return false;
      } else if (!this.resolve().box.equalsDeep(other.resolve().box, StyleNode4.attributeIds)) {
         return false;
      } else if (!StyleNode4.isSame(this.getStyleRule(), other.getStyleRule(), keys)) {
         return false;
      } else {
         return true;
      }
   }

   public final int getIndent() {
      return this.resolve().indent;
   }

   public final int getStyleIndex() {
      return this.resolve().styleIndex;
   }

   public final int getOffset() {
      return this.resolve().offset;
   }

   public final int getPosition() {
      return this.resolve().position;
   }

   public final boolean isHidden() {
      return this.resolve().hidden;
   }

   /**
    * Types 10 to 13, 16 to 18, 20 and 21 give 1; 45 and 47 give 2; every other type gives 3. For
    * example, type 17 gives 1 and type 46 gives 3.
    */
   public final int getCategory() {
      int type = this.getType();
      int category;
      switch(type) {
      case 10:
      case 11:
      case 12:
      case 13:
      case 20:
      case 21:
         category = 1;
         break;
      default:
         switch(type) {
         case 16:
         case 17:
         case 18:
            category = 1;
            break;
         case 45:
         case 47:
            category = 2;
            break;
         default:
            category = 3;
         }
      }

      return category;
   }

   /**
    * The expected order is depth - 1, as the depth constructor sets it: depth 3 with order 2 is in
    * order, while order 5 is not.
    */
   public final boolean isOutOfOrder() {
      return this.resolve().order != this.resolve().depth - 1;
   }

   public final boolean hasFont() {
      return this.getFontFace() != null;
   }

   // The text only applies to the custom type 65280.
   public final String getText() {
      return this.resolve().getType() == 65280 ? this.resolve().text : "";
   }

   // A linked style reads and writes its values through the style it is linked to.
   public final ComputedStyle resolve() {
      // Only one link is followed: a parent that has a parent of its own is still returned as is.
      ComputedStyle parent = this.parent;
      if (parent != null) {
         return parent;
      }

      return this;
   }

   public final KeyWriter getBox() {
      return this.resolve().box;
   }

   public int getAlignment() {
      return this.resolve().lineHeight;
   }

   /**
    * Built on first use from this object and its document, then cached.
    */
   public StyleWrapper getBuilder() {
      if (this.builder == null) {
         this.builder = new StyleWrapper(this, this.document);
      }

      return this.builder;
   }

   public final int getDepth() {
      return this.resolve().depth;
   }

   public final CssStyle getProps() {
      return this.resolve().props;
   }

   public String getName() {
      return this.resolve().name;
   }

   public int getSpacing() {
      return this.resolve().spacing;
   }

   public int getType() {
      return this.resolve().type;
   }

   public int getOrder() {
      return this.resolve().order;
   }

   public int getSize() {
      return this.resolve().size;
   }

   /**
    * Adds the line spacing to the gap after and divides by 20; for example, a gap of 360 and
    * spacing of 180 give 540 / 20 = 27.0.
    */
   public double getNumberPosition() {
      int spacing = this.resolve().box.getLineSpacing();
      double before = (double)(this.resolve().box.getGapAfter() + spacing);
      return before / 20.0D;
   }

   public double getTextPosition() {
      double lineSpacing = (double)this.resolve().box.getLineSpacing();
      return lineSpacing / 20.0D;
   }

   public static boolean isValidType(int type) {
      return type >= 0 && type < 9;
   }

   public StyleNode4 getStyleRule() {
      if (this.resolve().styleIndex == 4095) {
         return null;
      }

      return this.document.layoutCache.getStyleByIndex(this.resolve().styleIndex, true);
   }

   /**
    * Any type other than 65280 clears the text, which getText shows only for that type; setting
    * 65280 keeps the current text.
    */
   public void setType(int value) {
      if (value != 65280) {
         this.resolve().text = "";
      }

      this.resolve().type = value;
   }

   public void setOrderChecked(int value) {
      boolean valid = true;
      if (value < -1 && value >= 9) {
         valid = false;
      }

      if (!valid) {
         throw new IllegalArgumentException("Parameter name: value");
      } else {
         this.resolve().order = value;
      }
   }

   /**
    * Converts the size with DateParseHelper.pointsToTwips and stores it, less the current line
    * spacing, as the first-line indent, so the indent is kept relative to that spacing.
    */
   public void setPixels(double pixelSize) {
      int twips = DateParseHelper.pointsToTwips(pixelSize);
      int lineSpacing = this.resolve().box.getLineSpacing();
      this.resolve().box.setFirstLineIndent(twips - lineSpacing);
   }

   /**
    * position must fall inside the document's picture bullet list; -1 or an index past its end
    * gives null.
    */
   public final PictureShape2 getFontFace() {
      if (this.resolve().position >= 0 && this.resolve().position < this.document.resources.getPictureBulletCount()) {
         return this.document.resources.getPictureBullet(this.resolve().position);
      }

      return null;
   }

   // The image data of the picture bullet, or null when the level has none.
   public final PictureShape getPictureBullet() {
      PictureShape2 bullet = this.getFontFace();
      return bullet != null ? bullet.getShadow() : null;
   }

   /**
    * Position of the first tab stop in points, or 0.0 when box has no tab stop list or the list is
    * empty.
    */
   public double getFirstNumber() {
      if (this.resolve().box.getTabStops() != null && this.resolve().box.getTabStops().tabStops.count > 0) {
         return this.resolve().box.getTabStops().getTab(0).getPoints();
      }

      return 0.0D;
   }

   /**
    * Creates the tab stop list under key 1140 when box has none, then calls clearTabs and adds a
    * single tab at value with kind 6.
    */
   public void setFirstNumber(double value) {
      if (this.resolve().box.getTabStops() == null) {
         this.resolve().box.setOwn(1140, new TabStops());
      }

      this.resolve().box.getTabStops().clearTabs();
      this.resolve().box.getTabStops().addTab(value, 6, 0);
   }

   // A legacy level (hidden: the Word 6 flag, levelold) whose label is followed by a tab; spacing
   // holds the character after the label: 0 tab, 1 space, 2 nothing. DocumentSaver2 turns the
   // legacy indent and space into that tab.
   public boolean hasTrailingTab() {
      return this.isHidden() && this.getSpacing() == 0;
   }

   public void setTabEnabled(boolean enabled) {
      this.setSpacing(enabled ? 0 : 2);
   }

   // Sets the kind of the list tab that setFirstNumber adds.
   public void setTabAlignment(int kind) {
      TabStops tabs = this.resolve().box.getTabStops();
      // With no tab stop list, or an empty one, the call changes nothing.
      if (tabs != null && tabs.tabStops.count > 0) {
         tabs.getTab(0).kind = kind;
      }
   }

   /**
    * Unlike trySetSize, an out-of-range value throws instead of being ignored; for example, 40000
    * throws.
    */
   public void setSize(int value) {
      boolean valid = value >= 0 && value <= 32767;
      if (valid) {
         this.resolve().size = value;
      } else {
         throw new IllegalArgumentException("Parameter name: value");
      }
   }

   public void setSpacing(int value) {
      this.resolve().spacing = value;
   }

   public void setLineHeight(int value) {
      this.resolve().lineHeight = value;
   }

   /**
    * Uses the same check as trySetName, but an invalid name throws.
    */
   public void setName(String value) {
      boolean valid = isValidName(value);
      if (valid) {
         this.resolve().name = value;
      } else {
         throw new IllegalArgumentException("value");
      }
   }

   public void setInherited(boolean value) {
      this.resolve().inherited = value;
   }

   public boolean isInherited() {
      return this.resolve().inherited;
   }

   @Override
   @Deprecated
   public void clear2() {
      this.resolve().props.clearAll();
   }

   @Override
   @Deprecated
   public void setAt(int index, Object value) {
      this.resolve().props.setOwn(index, value);
   }

   /**
    * Without a fallback, or for indices 60 and 70, the CssStyle default is returned. Otherwise the
    * fallback's own item wins, and when that is null its getAt is asked, which can chain on to
    * further fallbacks.
    */
   @Override
   @Deprecated
   public Object getAt(int index) {
      if (this.fallback == null) {
         return CssStyle.getDefaultValue(index);
      } else if (index != 60 && index != 70) {
         Object obj = this.fallback.getItem(index);
         return obj != null ? obj : this.fallback.getAt(index);
      } else {
         return CssStyle.getDefaultValue(index);
      }
   }

   /**
    * Gives only the resolved level's own props value, with no fallback or default applied; getAt
    * handles a null result from it.
    */
   @Override
   @Deprecated
   public Object getItem(int index) {
      return this.resolve().props.getOwn(index);
   }

   /**
    * parent must not be null: the document is taken from it, and every resolved accessor then
    * works on parent's fields. depth and order stay 0 here.
    */
   public ComputedStyle(ComputedStyle parent, IndexedStore2 fallback) {
      this.text = "";
      this.name = "";
      this.box = new KeyWriter();
      this.props = new CssStyle();
      this.position = -1;
      this.styleIndex = 4095;
      this.document = parent.document;
      this.parent = parent;
      this.fallback = fallback;
   }

   /**
    * Builds a standalone level. styleType 3 gives depth 3 and order 2, which is in order;
    * styleType 12 is out of range, so it gives depth 0 and order 11, which isOutOfOrder reports.
    */
   public ComputedStyle(Document3 root, int styleType) {
      this.text = "";
      this.name = "";
      this.box = new KeyWriter();
      this.props = new CssStyle();
      this.position = -1;
      this.styleIndex = 4095;
      this.document = root;
      this.depth = clampType(styleType);
      this.order = styleType - 1;
   }

   public static int clampType(int styleType) {
      return isValidType(styleType) ? styleType : 0;
   }
}
