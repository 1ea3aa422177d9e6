/*
 * Builds a shape group for an SVG text element and its children, carrying the pen position between
 * elements in cursorPosition. parseElement adds a new group to the current shape, reads the
 * position, style, transform and clip attributes, sets the pen, and then parses the children. Text
 * content goes through parseText, which adds a glyph element and advances the pen by its width.
 * Nested tref and tspan children go back through the reader's handler. Text referenced by tref is
 * cached in the context's urlCache, and after the children are parsed the anchor style can shift
 * the group left.
 */
package app.render;

import app.core.AffineTransform;
import app.core.AttributeSet2;
import app.core.BoundsCalculator;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.ImageElement;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.ScaledFont;
import app.core.CloneableDictionary;
import app.core.StringUtil;

/**
 * Parses SVG text elements into a group node. cursorPosition packs the pen as two floats: x in the
 * low 32 bits, y in the high bits.
 */
public final class TextParser {
   /**
    * Names are matched by index: 0 to 8 are attributes, 9 is read as text content, 10 to 14 are
    * child element names, and 15 to 17 are anchor values.
    */
   public static final AttributeSet2 ATTRIBUTE_NAMES = new AttributeSet2("x", "y", "dx", "dy", "transform", "href", "style", "rotate", "clip-path", "", "tref", "tspan", "a", "altGlyph", "textPath", "middle", "end", "start");
   public StyleContext4 context;
   public long cursorPosition = 0L;
   public SvgDocument reader;

   public TextParser(SvgDocument reader) {
      this.reader = reader;
      this.context = reader.context;
   }

   public final void parseElement() {
      String elementName = this.reader.getName();
      CloneableDictionary group = new CloneableDictionary();
      this.context.peekShape().add(group);
      // The new group is both added to the current shape and pushed, so every later peekShape in
      // this method refers to it until popState at the end.
      this.context.pushState(group);
      StyleAttributes style = this.context.peekContext();
      AffineTransform transform = null;
      ContainerNode2 clipPath = null;
      String x = null;
      String y = null;
      String dx = null;
      String dy = null;
      String href = null;

      while(this.reader.moveToNextAttribute()) {
         switch (ATTRIBUTE_NAMES.indexOf(this.reader.getName())) {
            case 0:
               x = this.reader.getValue();
               break;
            case 1:
               y = this.reader.getValue();
               break;
            case 2:
               dx = this.reader.getValue();
               break;
            case 3:
               dy = this.reader.getValue();
            // Index 7 is accepted and ignored; the dy case above falls into the same break.
            case 7:
               break;
            case 4:
               transform = SvgValueParser.parseTransform(this.reader.getValue(), this.context);
               break;
            case 5:
               href = this.reader.getValue();
               break;
            case 6:
               style.parseStyleString(this.reader.getValue());
               break;
            case 8:
               clipPath = this.context.loadStyle(this.reader.getValue());
               break;
            // Any other attribute name and its value are stored in the style as they are.
            default:
               style.put(this.reader.getName(), this.reader.getValue());
         }
      }

      this.context.peekShape().parent = transform;
      this.context.peekShape().value = clipPath;
      if (transform != null) {
         // An element transform resets the pen to the origin, so a missing x or y starts at 0.
         this.cursorPosition = 0L;
      }

      float xValue = SvgValueParser.parseLength(x, this.context);
      float yValue = SvgValueParser.parseLength(y, this.context);
      float dxValue = SvgValueParser.parseLength(dx, this.context);
      float dyValue = SvgValueParser.parseLength(dy, this.context);
      float startX = StringUtil.hasText(x) ? xValue : Float.intBitsToFloat((int)this.cursorPosition);
      float startY = StringUtil.hasText(y) ? yValue : DateParseHelper.highFloat(this.cursorPosition);
      // The pen moves to the start point plus dx and dy; for x=10, dx=2, y=20 and dy=3 it becomes
      // (12, 23), with 12 stored in the low 32 bits.
      this.cursorPosition = DateParseHelper.packFloats(startX + dxValue, startY + dyValue);
      if ("tref".equals(elementName)) {
         StyleContext4 refContext = this.context;
         String key = StyleContext4.escapeUrlPattern(href);
         // Referenced text is parsed only on the first use of a key; an empty result is not
         // cached, so it is parsed again on the next use.
         if (refContext.urlCache.get(key) == null) {
            // The state pushed here is not added to the current shape, so the referenced shapes
            // only feed the text accumulator and are dropped at popState.
            refContext.pushState(new CloneableDictionary());
            String source = refContext.lookupName(key);
            if (StringUtil.hasText(source)) {
               SvgDocument document = new SvgDocument(source, refContext);
               SvgDocumentParser.parseElement(document);
            }

            CopyableOperation shape = refContext.peekShape();
            TextAccumulator accumulator = new TextAccumulator();
            shape.applyTo(accumulator);
            String collected = accumulator.buffer.toString();
            if (StringUtil.hasText(collected)) {
               refContext.urlCache.put(key, collected);
            }

            refContext.popState();
         }

         String cachedText = (String)refContext.urlCache.get(key);
         if (StringUtil.hasText(cachedText)) {
            this.parseText(style, cachedText);
         }
      }

      this.reader.moveToContent();

      // tref and tspan children are both dispatched through the reader's handler; any other child
      // is reported as an error and skipped.
      while(this.reader.readNextChild(elementName, 1)) {
         switch (ATTRIBUTE_NAMES.indexOf(this.reader.getName())) {
            case 9:
               this.parseText(style, this.reader.getValue());
               break;
            case 10:
               this.reader.handler.parseElement();
               break;
            case 11:
               this.reader.handler.parseElement();
               break;
            default:
               this.context.reportError(1, MessageFormatter.format("'{0}' element is not supported.", this.reader.getName()));
               this.reader.skip();
         }
      }

      // Anchoring applies only when this element sets x or y, and it uses the bounds of the group
      // after its children were parsed.
      if (StringUtil.hasText(x) || StringUtil.hasText(y)) {
         String anchor = style.getString(60);
         float shift = new BoundsCalculator().computeBounds(this.context.peekShape()).width;
         // "middle" shifts by half the width, "end" by the full width, anything else not at all.
         switch (ATTRIBUTE_NAMES.indexOf(anchor)) {
            case 15:
               shift /= 2.0F;
            case 16:
               break;
            default:
               shift = 0.0F;
         }

         if (!MathUtil.isZero(shift)) {
            if (this.context.peekShape().parent == null) {
               // A transform is created when the group has none, so the shift has somewhere to go.
               this.context.peekShape().parent = new AffineTransform();
            }

            this.context.peekShape().parent.translate(-shift, 0.0F);
         }
      }

      this.context.popState();
   }

   public final void parseText(StyleAttributes style, String rawText) {
      String text = MessageFormatter.normalizeText(rawText);
      FontResolver fonts = this.context.document.createLayout();
      // Font style bits are 2 for italic, with 1 ored in for bold, so bold italic gives 3 and bold
      // alone gives 1.
      int fontStyle = 2;
      String family = style.getString(2);
      float size = style.getConverted(3);
      if (!"italic".equals(style.getString(6))) {
         fontStyle = 0;
      }

      ScaledFont font = fonts.createFont(family, size, "bold".equals(style.getString(8)) ? fontStyle | 1 : fontStyle);
      long extent = font.getStringWidthScaled(text);
      // origin keeps the pen position before this text; the pen then moves right by the width held
      // in the low 32 bits of extent, and y stays unchanged.
      long origin = DateParseHelper.packFloats(Float.intBitsToFloat((int)this.cursorPosition), DateParseHelper.highFloat(this.cursorPosition));
      this.cursorPosition = DateParseHelper.packFloats(Float.intBitsToFloat((int)this.cursorPosition) + Float.intBitsToFloat((int)extent), DateParseHelper.highFloat(this.cursorPosition));
      DrColor color = StyleFormatter.parseColor(style.getString(36));
      double opacity = style.getClampedFloat(37);
      int alpha;
      // An alpha below 255 in the color is used as is; otherwise the clamped opacity sets alpha,
      // truncated, so an opacity of 0.5 gives 127.
      if (color.alpha() != 255) {
         alpha = color.alpha();
      } else {
         Double.isNaN(opacity);
         Double.isNaN(opacity);
         alpha = (int)(opacity * 255.0);
      }

      ImageElement element = new ImageElement(font, new DrColor(alpha, color), DrColor.transparent, origin, text, extent, 0.0F);
      this.context.peekShape().add(element);
   }
}
