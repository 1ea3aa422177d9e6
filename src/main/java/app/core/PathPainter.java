/*
 * Receives drawing callbacks from ContentProcessor and turns each into path geometry that takes
 * the renderer's current pen and brush before going to context.clipper. State is shared through
 * context.renderer. While its tracker textState is enabled, it collects points and a pending
 * container. closePath, fillPath and strokePath later style that container and commit it through
 * commitPending, while setLineCap turns it into a clip combined into the canvas. drawImageData
 * rasterises the current content and an image mask and blends them pixel by pixel; drawText lays
 * glyphs out by their advances.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.Path;
import doc.util.Strings;
import app.util.Helpers;

/**
 * Turns drawing callbacks into styled ContainerNode2 or CloneableDictionary elements on context.clipper.
 * While textState.enabled, several callbacks only record points in the tracker and add no element.
 */
public final class PathPainter extends ContentProcessor {
   /**
    * Nothing is drawn when both pen and brush are null. Otherwise the pen goes into properties,
    * the brush into attributes and the stretch mode into flags, before the path reaches the
    * clipper.
    */
   public final void applyStyle(ContainerNode2 path, StrokeStyle2 pen, Brush brush) {
      if (pen != null || brush != null) {
         path.properties = pen;
         path.attributes = brush;
         path.flags = Strings.toFlags(this.context.renderer.stretchMode);
         this.context.clipper.draw(path);
      }
   }

   /**
    * This overload never swaps the brush for the effective colour.
    */
   public final void applyPathOptions(ContainerNode2 path, boolean applyPen, boolean applyFill) {
      this.applyPath(path, applyPen, applyFill, false);
   }

   /**
    * Expects textState.container to be set. It is transformed by the current draw transform,
    * drawn, and then cleared so the next path starts fresh.
    */
   public final void commitPending() {
      this.context.renderer.textState.container.flags = Strings.toFlags(this.context.renderer.stretchMode);
      this.context.renderer.textState.container.applyAll(this.context.renderer.drawState.getTransform());
      this.context.clipper.draw(this.context.renderer.textState.container);
      this.context.renderer.textState.container = null;
   }

   /**
    * drawImageData copies this root to rasterise what has been drawn so far.
    */
   public final CloneableDictionary getHistory() {
      return this.context.clipper.contentRoot;
   }

   /**
    * Picks the renderer's pen and brush as the flags ask. With emptyBrushForColor, a present brush
    * is replaced by a plain fill of the effective colour, and a missing brush stays missing.
    * Example: applyPath(p, false, true, true) with no brush selected leaves both null, so
    * applyStyle draws nothing.
    */
   public final void applyPath(ContainerNode2 path, boolean applyPen, boolean applyFill, boolean emptyBrushForColor) {
      WmfRenderContext renderer = this.context.renderer;
      StrokeStyle2 pen = applyPen ? renderer.getPen() : null;
      Brush brush = applyFill ? renderer.getBrushObject() : null;
      this.applyStyle(path, pen, emptyBrushForColor && brush != null ? new ValueObject(renderer.getEffectiveColor()) : brush);
   }

   public PathPainter(MetafileReader reader, boolean stretchBitmaps, ResourceProvider resources) {
      super(reader, stretchBitmaps, resources);
   }

   @Override
   public final void beginPath(Rect2 oval) {
      if (!oval.isEmpty()) {
         this.applyPath(DateParseHelper.createEllipsePath(oval), true, true, false);
      }
   }

   @Override
   public final void moveTo(Rect2 point) {
      // Draws a filled rectangle without an outline, painted in the effective colour when a brush
      // is selected.
      this.applyPath(ContainerNode2.fromReader(point), false, true, true);
   }

   @Override
   public final void moveToRelative(Rect2 anchor, long delta, long angles) {
      if (!anchor.isEmpty()) {
         WmfRenderContext renderer = this.context.renderer;
         int direction = !renderer.emfMode ? 2 : (renderer.saveCount != 2 ? 1 : 0);
         ContainerNode2 path = new ContainerNode2();
         Helpers.createAndWrite(path).addArc(DateParseHelper.computeArc(anchor, delta, angles, direction));
         this.applyPath(path, true, false, false);
      }
   }

   @Override
   public final void lineTo(Rect2 endPoint) {
      this.applyPath(ContainerNode2.fromReader(endPoint), false, true, false);
   }

   @Override
   public final void setClipArray(long[] data) {
      if (data.length > 0) {
         PathTracker tracker = this.context.renderer.textState;
         if (tracker.enabled) {
            tracker.addPoints(data);
         } else {
            ContainerNode2 geometry = DateParseHelper.fromBytes(data, false);
            this.applyPath(geometry, true, false, false);
         }
      }

   }

   @Override
   public final void curveTo(Rect2 rect) {
      if (this.context.renderer.textState.enabled) {
         long[] points = new long[]{
            DateParseHelper.packFloats(rect.x, rect.y),
            DateParseHelper.packFloats(rect.getRight(), rect.y),
            DateParseHelper.packFloats(rect.getRight(), rect.getBottom()),
            DateParseHelper.packFloats(rect.x, rect.getBottom())
        };
         this.context.renderer.textState.addPoints(points);
      } else {
         this.applyPath(ContainerNode2.fromReader(rect), true, true, false);
      }

   }

   @Override
   public final void closePath() {
      Brush brush = this.context.renderer.getBrushObject();
      StrokeStyle2 p = this.context.renderer.getPen();
      if (this.context.renderer.textState.container != null && (brush != null || p != null)) {
         this.context.renderer.textState.flagChildren();
         ContainerNode2 container = this.context.renderer.textState.container;
         container.attributes = brush;
         container.properties = p;
         this.commitPending();
      }
   }

   @Override
   public final void fillPath() {
      StrokeStyle2 p = this.context.renderer.getPen();
      if (this.context.renderer.textState.container != null && p != null) {
         ContainerNode2 path = this.context.renderer.textState.container;
         path.properties = p;
         this.commitPending();
      }
   }

   @Override
   public final void strokePath() {
      Brush brush = this.context.renderer.getBrushObject();
      if (this.context.renderer.textState.container != null && brush != null) {
         this.context.renderer.textState.flagChildren();
         ContainerNode2 path = this.context.renderer.textState.container;
         path.attributes = brush;
         this.commitPending();
      }
   }

   @Override
   public final void setDashPattern(long[] data) {
      if (data.length > 0) {
         PathTracker tracker = this.context.renderer.textState;
         if (tracker.enabled) {
            tracker.addPoints(data);
            this.context.renderer.textState.flush();
         } else {
            ContainerNode2 src = DateParseHelper.fromBytes(data, true);
            this.applyPath(src, true, true, false);
         }
      }

   }

   @Override
   public final void setLineCap(int mode) {
      if (this.context.renderer.textState.container != null) {
         this.context.renderer.textState.flagChildren();
         this.context.renderer.textState.container.flags = Strings.toFlags(this.context.renderer.stretchMode);
         WmfRenderContext renderer = this.context.renderer;
         ContainerNode2 path = renderer.textState.container;
         PathCollector collector = new PathCollector();
         path.accept(collector);
         Path outline = collector.path;

         try {
            ClipRegion clip = new ClipRegion(outline);
            if (path.payload != null) {
               Matrix m = MatrixUtil.toMatrix(path.payload);
               clip.transform(m);
            }

            renderer.canvas.combine(clip, mode);
         } catch (Throwable e) {
            if (outline != null) {
               outline.close();
            }

            throw e;
         }

         outline.close();
         this.context.renderer.textState.container = null;
      }
   }

   @Override
   public final void setLineDash(long[] data) {
      if (data.length > 0) {
         PathTracker tracker = this.context.renderer.textState;
         if (tracker.enabled) {
            long[] items = tracker.copyLongs(data);
            long mode = items[0];
            tracker.startNewGroupIfChanged(mode);
            tracker.current.addLines(items, true);
         } else {
            ContainerNode2 custom = DateParseHelper.fromLongs(data);
            this.applyPath(custom, true, false, false);
         }
      }

   }

   @Override
   public final void drawImage(CloneableDictionary node) {
      this.context.clipper.draw(node);
   }

   @Override
   public final void setFillColor(Rect2 bounds, long start, long end) {
      this.applyPath(DateParseHelper.encodeFeature(bounds, start, end), true, true, false);
   }

   @Override
   public final void drawImageData(Rect2 destRect, Rect2 imageBounds, byte[] data, int rop) {
      // The raster size is the absolute integer size of imageBounds, with the width in the low 32
      // bits and the height in the high 32 bits.
      long size = DateParseHelper.packInts(Math.abs((int)imageBounds.width), Math.abs((int)imageBounds.height));

      // Halve the raster size until both sides are at most 1000 pixels
      while((int)size > 1000 || (int)(size >>> 32) > 1000) {
         int newWidth = (int)size;
         // Sides of 50 or less are never halved, but a side above 1000 always is, so the loop
         // ends. Example: 3000 by 2200 becomes 1500 by 1100, then 750 by 550; 4000 by 30 becomes
         // 2000 by 30, then 1000 by 30.
         if (newWidth > 50) {
            newWidth /= 2;
         }
         int newHeight = (int)(size >>> 32);
         if (newHeight > 50) {
            newHeight /= 2;
         }
         size = DateParseHelper.packInts(newWidth, newHeight);
      }

      int width = (int)size;
      int height = (int)(size >>> 32);
      boolean usesMask;
      // Only these five raster codes build a mask. For any other code, mask stays null and the
      // method returns after rendering the content, drawing nothing.
      switch(rop) {
      case 4457256:
      case 6684742:
      case 8913094:
      case 12255782:
      case 15597702:
         usesMask = true;
         break;
      default:
         usesMask = false;
         break;
      }

      RasterImage mask = null;
      if (usesMask) {
         // The image keeps its decoded position and size, is clipped to destRect and mapped from
         // destRect onto the raster rectangle, and is then rendered at 72 dpi into a width by
         // height raster.
         PageBox imageInfo = ImageFormats.decodeImageBytes(data);
         LayerNode node = new LayerNode(DateParseHelper.packFloats(imageInfo.x, imageInfo.y), DateParseHelper.unpackLong(imageInfo.getSizeKey()), data);
         CloneableDictionary group = new CloneableDictionary();
         group.add(node);
         group.value = ContainerNode2.fromReader(destRect);
         group.parent = AffineTransform.fromRects(destRect, new Rect2(0L, DateParseHelper.unpackLong(size)));
         Drawable drawing = new PackedSize(width, height);
         drawing.draw(group);
         RasterImage maskImage = new RasterImage(width, height, 72.0F, 72.0F);
         CanvasRenderer canvas = new CanvasRenderer(maskImage);

         try {
            new CanvasRenderer2(this.context.resources).renderTree(drawing, canvas.getScaledCanvas());
         } finally {
            canvas.releaseCanvas();
         }

         // When node.enabled is set after drawing, the mask raster is recycled and mask stays
         // null, so nothing is drawn.
         if (node.enabled) {
            maskImage.recycle();
         } else {
            mask = maskImage;
         }
      }

      // A copy of the content drawn so far is placed under the current draw transform and mapped
      // from imageBounds onto a raster of the same width and height as the mask, so the pixel loop
      // can pair pixels by coordinate.
      CloneableDictionary originalHistory = (CloneableDictionary)this.getHistory().copy();
      CloneableDictionary tigrasGroup = new CloneableDictionary();
      tigrasGroup.add(originalHistory);
      tigrasGroup.parent = this.context.renderer.drawState.getTransform();
      CloneableDictionary root = new CloneableDictionary();
      root.add(tigrasGroup);
      root.parent = AffineTransform.fromRects(imageBounds, new Rect2(0L, DateParseHelper.unpackLong(size)));
      Drawable gdiDrawing = new PackedSize(width, height);
      gdiDrawing.draw(root);
      RasterImage gdi = new RasterImage(width, height, 72.0F, 72.0F);
      CanvasRenderer gdiBitmap = new CanvasRenderer(gdi);

      try {
         new CanvasRenderer2(this.context.resources).renderTree(gdiDrawing, gdiBitmap.getScaledCanvas());
      } finally {
         gdiBitmap.releaseCanvas();
      }

      if (mask == null) {
         gdi.recycle();
         return;
      }

      byte[] data1;
      try {
         // Combine the mask pixels with the rendered content by the raster operation
         for(int x = 0; x < mask.getWidth(); ++x) {
            for(int y = 0; y < mask.getHeight(); ++y) {
               int dest = gdi.getPixel(x, y);
               int src = mask.getPixel(x, y);
               // A content pixel whose top byte is zero counts as 16777215 before blending.
               if ((dest & -16777216) == 0) {
                  dest = 16777215;
               }

               int result;
               // The top byte is taken with -16777216 and the low 24 bits with 16777215. Code
               // 4457256 gives src AND NOT dest. Code 6684742 XORs the low bits and ORs the top
               // bytes, while an exact -16777216 on one side passes the other side through. Code
               // 8913094 ANDs them in the same way, but -16777216 on either side wins and -1
               // passes the other side through.
               switch(rop) {
               case 4457256:
                  result = src & ~dest;
                  break;
               case 6684742:
                  if (src == -16777216) {
                     result = dest;
                  } else if (dest == -16777216) {
                     result = src;
                  } else {
                     if ((dest & -16777216) == 0) {
                        dest |= -16777216;
                     }

                     // Example: src 0xFF0000FF and dest 0xFF00FF00 give low bits 0x00FFFF and top
                     // byte 0xFF, so the result is 0xFF00FFFF.
                     int temp = src ^ dest;
                     result = temp & 16777215 | (dest | src) & -16777216;
                  }
                  break;
               case 8913094:
                  if (src == -16777216 || dest == -16777216) {
                     result = -16777216;
                  } else if (src == -1) {
                     result = dest;
                  } else if (dest == -1) {
                     result = src;
                  } else {
                     int temp = src & dest;
                     result = temp & 16777215 | (dest | src) & -16777216;
                  }
                  break;
               case 12255782:
                  // Drops the source's top byte when its low 24 bits are all set, then puts NOT
                  // src OR dest into the low bits.
                  int alpha = (src & 16777215) == 16777215 ? 0 : src & -16777216;
                  result = (~src | dest) & 16777215 | (dest | alpha) & -16777216;
                  break;
               case 15597702:
                  // Plain OR, except that a source of exactly -16777216 over a dest with a zero
                  // top byte keeps dest.
                  if ((src & 4294967295L) == 4278190080L && (dest & -16777216) == 0) {
                     result = dest;
                  } else {
                     result = src | dest;
                  }
                  break;
               default:
                  // Only the five mask codes reach this loop, since mask is null for any other
                  // code.
                  throw new IllegalArgumentException("Given raster operation is not supported by method: " + rop + "\r\nParameter name: rasterOp");
               }

               gdi.bitmap.setPixel(x, y, result);
            }
         }

         ByteBuffer2 copy = new ByteBuffer2(0);

         try {
            // The blended raster is encoded with format code 6 into the new image's bytes. The
            // finally block recycles both rasters even if blending or encoding fails.
            gdi.save(copy, 6);
            data1 = copy.toByteArray();
         } finally {
            copy.close();
         }
      } finally {
         mask.recycle();
         gdi.recycle();
      }

      // The new image sits at the origin with imageBounds' size, clipped to that rectangle and
      // translated to imageBounds.x and imageBounds.y, so the raster, halved or not, stretches
      // back over the original area.
      Rect2 resultRect = new Rect2(0L, imageBounds.getSize());
      LayerNode resultNode = new LayerNode(resultRect.getLocation(), resultRect.getSize(), data1);
      CloneableDictionary resultRoot = new CloneableDictionary();
      resultRoot.add(resultNode);
      resultRoot.value = ContainerNode2.fromReader(resultRect);
      resultRoot.parent = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, imageBounds.x, imageBounds.y);
      this.context.clipper.draw(resultRoot);
   }

   @Override
   public final void drawForm(FormObject form, StrokeStyle2 pen, Brush brush) {
      ContainerNode2 geometry = new ContainerNode2();

      for(int i = 0; i < form.rects.size; ++i) {
         Rect2 elem = form.rects.get(i);
         geometry.add(PathBuilder.fromRect(elem));
      }

      this.applyStyle(geometry, pen, brush);
   }

   @Override
   public final void drawShading(Rect2 destRect, Rect2 srcRect, AffineTransform transform, byte[] data) {
      PageBox imageInfo = ImageFormats.decodeImageBytes(data);
      LayerNode node = new LayerNode(DateParseHelper.packFloats(imageInfo.x, imageInfo.y), DateParseHelper.unpackLong(imageInfo.getSizeKey()), data);
      CloneableDictionary child = new CloneableDictionary();
      child.add(node);
      child.parent = transform.invert();
      CloneableDictionary group = new CloneableDictionary();
      group.add(child);
      group.value = ContainerNode2.fromReader(destRect);
      group.parent = AffineTransform.fromRects(destRect, srcRect);
      this.context.clipper.draw(group);
   }

   @Override
   public final void drawInlineImage(Rect2 destRect, Rect2 srcRect, byte[] data) {
      this.drawShading(destRect, srcRect, new AffineTransform(), data);
   }

   @Override
   public final void setStrokeColor(Rect2 src, long start, long end) {
      if (!src.isEmpty()) {
         ContainerNode2 p = DateParseHelper.encodeFeatureWithBounds(src, start, end);
         this.applyPath(p, true, true, false);
      }

   }

   @Override
   public final void setBounds(Rect2 bounds, long corner) {
      this.applyPath(DateParseHelper.buildRoundedRectPath(bounds, corner), true, true, false);
   }

   @Override
   public final void concatMatrix(long[][] data) {
      if (data.length > 0) {
         if (this.context.renderer.textState.enabled) {
            long[][] rows = data;
            int count = data.length;

            for(int index = 0; index < count; ++index) {
               long[] row = rows[index];
               this.context.renderer.textState.addPoints(row);
               this.context.renderer.textState.flush();
            }
         } else {
            ContainerNode2 set = DateParseHelper.buildFromLongs(data, true);
            this.applyPath(set, true, true, false);
         }
      }

   }

   @Override
   public final void setTextMatrix(long[][] data) {
      if (data.length >= 0) {
         if (this.context.renderer.textState.enabled) {
            long[][] rows = data;
            int count = data.length;

            for(int index = 0; index < count; ++index) {
               long[] row = rows[index];
               this.context.renderer.textState.addPoints(row);
               this.context.renderer.textState.flushIfEnabled();
            }
         } else {
            ContainerNode2 set = DateParseHelper.buildFromLongs(data, false);
            this.applyPath(set, true, false, false);
         }
      }

   }

   @Override
   public final void setTextRise(long point) {
      WmfRenderContext renderer = this.context.renderer;
      PathTracker tracker = renderer.textState;
      if (tracker.enabled) {
         tracker.addPoints(new long[]{renderer.saveStamp, point});
      } else {
         this.applyPathOptions(ContainerNode2.ofRange(renderer.saveStamp, point), true, false);
      }
   }

   @Override
   public final void setFont(long point, DrColor fillColor) {
      ContainerNode2 path = ContainerNode2.ofRange(point, point);
      path.properties = new StrokeStyle2(fillColor, 1.0F);
      this.applyStyle(path, path.properties, null);
   }

   @Override
   public final void drawText(long origin, String text, LongList2 positions, int alignment, float scaleX, float scaleY, ContainerNode2 linePath) {
      // Zero scale factors count as 1, so the ratio below never divides by zero.
      if (MathUtil.isZero(scaleX)) {
         scaleX = 1.0F;
      }

      if (MathUtil.isZero(scaleY)) {
         scaleY = 1.0F;
      }

      WmfRenderContext r = this.context.renderer;
      // Bit 0 of clipMode turns on running placement: the text starts at saveStamp, and saveStamp
      // then moves on by the text extent.
      int arabicMode = r.clipMode & 1;
      int glyphIndex = 0;
      boolean isArabic = arabicMode != 0;
      StringBuilder sb = new StringBuilder();
      CharIterator chars = new CharIterator(text);

      // Control characters are drawn as spaces
      while(chars.hasNext()) {
         int cp = (Integer)chars.next();
         String ch = cp >= 0 && cp <= 31 || cp >= 128 && cp <= 159 ? " " : Strings.charToString(cp);
         sb.append(ch);
      }

      String cleanText = sb.toString();
      float totalX = 0.0F;
      LongList2 advances;
      // Without positions, each code point is measured on its own and advances in x only. Supplied
      // positions need an entry for each code point of cleanText, because glyphIndex walks them in
      // step.
      if (positions == null) {
         advances = new LongList2();
         CharIterator chars2 = new CharIterator(cleanText);

         while(chars2.hasNext()) {
            int cp = (Integer)chars2.next();
            String ch = Strings.charToString(cp);
            float charWidth = Float.intBitsToFloat((int)this.context.renderer.measureText(ch));
            advances.add(DateParseHelper.packFloats(charWidth, 0.0F));
         }
      } else {
         advances = positions;
      }

      float totalY = 0.0F;

      // The summed advances give the extent, and the box height adds the font height. Example:
      // advances (5, 0) and (7, 0) give extent (12, 0) and a box 12 wide and one font height tall.
      for(int index = 0; index < advances.size; ++index) {
         long advance = advances.get(index);
         totalX += Float.intBitsToFloat((int)advance);
         totalY += DateParseHelper.highFloat(advance);
      }

      long extent = Strings.packFloatPair(totalX, totalY);
      float width = Float.intBitsToFloat((int)extent);
      float height = Strings.highFloat(extent);
      long dim = Strings.packFloatPair(width, this.context.renderer.getFont().getHeight() + height);
      if (isArabic) {
         origin = r.saveStamp;
         r.saveStamp = DateParseHelper.sumFloatPairs(origin, extent);
      }

      AffineTransform textMatrix = r.buildTextMatrix(origin, dim, alignment, scaleX, scaleY);
      // linePath is transformed by the current draw transform before being attached as the group's
      // value.
      if (linePath != null) {
         linePath.applyAll(r.drawState.getTransform());
      }

      CloneableDictionary item = new CloneableDictionary();
      item.value = linePath;
      CloneableDictionary innerItem = new CloneableDictionary();
      innerItem.parent = textMatrix;
      item.add(innerItem);
      int colorAlpha = this.context.renderer.getEffectiveColor().alpha();
      long glyphOffset = 0L;
      // A non-transparent effective colour adds a rectangle of the box size at x 0 and y minus the
      // font's getScaleX(), filled with that colour ahead of the glyphs.
      if (colorAlpha != 0) {
         float inset = Float.intBitsToFloat(0);
         float wy = DateParseHelper.highFloat(0L);
         float topY = wy - this.context.renderer.getFont().getScaleX();
         Rect2 bounds = new Rect2(DateParseHelper.packFloats(inset, topY), dim);
         ContainerNode2 container = ContainerNode2.fromReader(bounds);
         container.attributes = new ValueObject(this.context.renderer.getEffectiveColor());
         innerItem.add(container);
      }

      // Glyphs are emitted only when the normalised text has content.
      if (StringUtil.hasText(MessageFormatter.normalize(cleanText))) {
         WmfRenderContext renderer = this.context.renderer;
         CharIterator it = new CharIterator(cleanText);

         while(it.hasNext()) {
            int glyph = (Integer)it.next();
            ImageElement glyphElement = new ImageElement(renderer.getFont(), renderer.backColor, DrColor.transparent, 0L, Strings.charToString(glyph), 0.0F);
            AffineTransform glyphMatrix = new AffineTransform();
            FontSettings fontSpec = renderer.fontSpec;
            ScaledFont font = renderer.font;
            int fontWidth = fontSpec.alignment;
            float scale;
            // A zero fontSpec.alignment keeps the glyph width; otherwise the glyph is stretched
            // horizontally by |alignment| / (size * numGlyphs / unitsPerEm). Example: size 10,
            // 1000 glyphs and 2000 units per em give 5, so an alignment of 10 doubles the width.
            if (fontWidth == 0) {
               scale = 1.0F;
            } else {
               float unitScale = font.size * font.font.numGlyphs / font.font.unitsPerEm;
               scale = Math.abs(fontWidth) / unitScale;
            }

            glyphMatrix.scale(scale, 1.0F);
            if (alignment == 1) {
               float ratio = Math.abs(scaleY / scaleX);
               // The signs of the scale factors are used only when the renderer is not flipped.
               glyphMatrix.preScale((!renderer.isFlipped() ? MathUtil2.sign(scaleX) : 1.0F) * ratio, !renderer.isFlipped() ? MathUtil2.sign(scaleY) : 1.0F, 1);
            }

            // Each glyph is translated to the running offset. The next offset's x is this x plus
            // the glyph's advance x, passed with the current y to Helpers.advancePoint.
            int offsetXBits = (int)glyphOffset;
            glyphMatrix.preTranslate(Float.intBitsToFloat(offsetXBits), DateParseHelper.highFloat(glyphOffset), 1);
            glyphElement.transform = glyphMatrix;
            innerItem.add(glyphElement);
            long charOffset = advances.get(glyphIndex);
            float offsetX = Float.intBitsToFloat(offsetXBits);
            float advanceX = Float.intBitsToFloat((int)charOffset) + offsetX;
            glyphOffset = Helpers.advancePoint(charOffset, DateParseHelper.highFloat(glyphOffset), advanceX);
            glyphIndex++;
         }
      }

      // While the clip leaves nothing visible, the text item is discarded. Otherwise the pending
      // group is closed and the item goes on the page itself.
      if (!this.context.clipper.isCurrentEmpty()) {
         this.context.clipper.pendingElement = null;
         this.context.clipper.ensurePage();
         this.context.clipper.currentPage.add(item);
      }
   }

   /**
    * unusedFlag is forwarded as emptyBrushForColor.
    */
   public final void applyPathOptions(ContainerNode2 path, boolean applyPen, boolean applyFill, boolean unusedFlag) {
      this.applyPath(path, applyPen, applyFill, unusedFlag);
   }
}
