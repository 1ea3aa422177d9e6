/*
 * Turns a paragraph's laid-out segments into drawing operations added to the TransformStack's
 * current container. startBlock sets the block, fresh pendingItems and extraRuns lists and the
 * renderer offset, and may queue a line-number label. flushPending then draws the queued items in
 * three passes: frames and shading, then text or symbols grouped by link refId, then decorations
 * through addAnnotationFor. addAnnotationFor builds underline runs across segments in
 * lineDecorator's LineSplitter cache and emits a run when the style stops matching. finish emits
 * what is still open, appends the deferred extraRuns and the background fill, and clears the block
 * state, so each block needs startBlock first and finish last.
 */
package app.render;

import app.core.AffineTransform;
import app.core.Brush;
import app.core.CharIterator;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.Drawable;
import app.core.DrColor;
import app.core.FloatList;
import app.core.FontUtils;
import app.core.HslColor;
import app.core.IdReference;
import app.core.ImageElement;
import app.core.IndexedNode;
import app.core.IntList;
import app.core.MessageFormatter;
import app.core.PdfName;
import app.core.Rect2;
import app.core.ScaledFont;
import app.core.StringUtil;
import app.core.StrokeStyle2;
import app.core.ValueObject;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public final class ParagraphRenderer
{
  /**
   * These are fractions of the font size above the segment's y, giving the two lines drawn for
   * double-struck text.
   */
  public static float[] underlineOffsets = new float[] { 0.18f, 0.28f };

  /**
   * When false, addLinkTarget returns null. flushPending clears it while a link group wraps
   * several segments, and endGroup sets it again.
   */
  public boolean linkEnabled = true;

  /**
   * Receives all output and supplies the current container, the matrix stack, the offset
   * transforms and the owner's display options.
   */
  public TransformStack renderer;
  /**
   * Set by startBlock and cleared by finish. addRun reads its element's overflowWidth, and border
   * heights are clamped to its item height.
   */
  public TextRunWriter2 block;
  /**
   * Supplies the containers each item is drawn into, and holds link state between setState and
   * dispose.
   */
  public DrawingSink resources;
  /**
   * Collects the per-segment border areas for the tab border style. It is finished on the segment
   * whose text node has the last flag.
   */
  public EdgeSweeper underlineTracker;
  public boolean rtlEnabled;
  public FontResolver fontFactory;
  /**
   * Holds the underline run in progress (cache), the last segment seen (docInfo) and the font
   * table used when a run is emitted.
   */
  public ColorResolver lineDecorator;
  /**
   * Segments waiting for flushPending. It is null outside a block, and flushPending treats that
   * the same as empty.
   */
  public ArrayList pendingItems;
  /**
   * Containers that addAnnotation sets aside for finish to append after the paragraph's own
   * output. When it is null, addAnnotation adds shapes directly.
   */
  public ArrayList extraRuns;

  /**
   * The border tracker and the color resolver are made once here and live as long as the renderer.
   * Per-block state comes later from startBlock.
   */
  public ParagraphRenderer(TransformStack renderer, DrawingSink resources, FontResolver fontFactory, boolean rtlEnabled)
  {
    this.renderer = renderer;
    this.resources = resources;
    this.underlineTracker = new EdgeSweeper(1);
    this.lineDecorator = new ColorResolver(renderer);
    this.rtlEnabled = rtlEnabled;
    this.fontFactory = fontFactory;
  }

  /**
   * Under flag 90 (the outline case in resolveHighlight) the glyph keeps the base color, and
   * otherwise its color is transparent. drawText passes this result as the second color to addRun.
   */
  public static DrColor resolveForeground(TextSegment segment, DrColor baseColor)
  { return segment.getGlyphs().hasFlag(90) ? baseColor : DrColor.transparent; }

  /**
   * Without an outline, the base color is returned unchanged. With an outline, the result is
   * transparent unless a shadow is set; then it is the segment's own color, or white if that is
   * transparent.
   */
  public static DrColor resolveHighlight(TextSegment segment, DrColor baseColor)
  {
    DrColor highlight = DrColor.transparent;
    StyleWrapper style = segment.getGlyphs();
    if (!style.hasFlag(90))
      return baseColor;

    // Shadowed outline text gets the paragraph color as its visible color.
    if (style.isShadow())
    {
      highlight = getBaseColor(segment);
      if (highlight.isTransparent())
        highlight = DrColor.white;
    }

    return highlight;
  }

  /**
   * Grey or transparent input gives black. Otherwise lightness is multiplied by 0.8 above 0.5 and
   * by 1.2 at or below it, so 0.6 becomes 0.48 and 0.4 also becomes 0.48.
   */
  public static DrColor adjustShade(DrColor baseColor)
  {
    DrColor shade = DrColor.black;
    if (baseColor.isTransparent() || (baseColor.red() == baseColor.green()
            && baseColor.green() == baseColor.blue()))
      return shade;

    HslColor hsl = new HslColor(baseColor);
    float adjustment = hsl.lightness > 0.5 ? 0.8f : 1.2f;
    hsl.setLightness(hsl.lightness * adjustment);
    shade = hsl.toRgb();
    return shade;
  }

  /**
   * Each channel is scaled to 60% and truncated, with alpha kept. A channel of 200 becomes 120,
   * and a channel of 1 becomes 0.
   */
  public static DrColor dimColor(DrColor baseColor)
  { return new DrColor(baseColor.alpha(), (int)(baseColor.red() * 0.6f),
            (int)(baseColor.green() * 0.6f), (int)(baseColor.blue() * 0.6f)); }

  /**
   * This returns the nearest later span whose kind passes isCompatibleVersion, but only if it
   * shares this span's font. The search stops at that first match either way, so a font mismatch
   * gives null.
   */
  public static Span3 findNextMarkGroup(Span3 span)
  {
    for (Span3 next = span.getNextSpan(); next != null; next = next.getNextSpan())
    {
      // Spans whose kind fails the check are stepped over and do not end the search.
      if (BiffVersionChecks.isCompatibleVersion(next.getSpanKind()))
        return next.style.sameFontAs(span.style) ? next : null;
    }
    return null;
  }

  /**
   * This mirrors findNextMarkGroup in the backward direction.
   */
  public static Span3 findPreviousMarkGroup(Span3 span)
  {
    for (Span3 previous = span.getPrevSpan(); previous != null; previous = previous.getPrevSpan())
    {
      if (BiffVersionChecks.isCompatibleVersion(previous.getSpanKind()))
        return previous.style.sameFontAs(span.style) ? previous : null;
    }
    return null;
  }

  /**
   * Chooses the shadow color. It is black when the base color equals the shading color and white
   * when any channel is below 56. Opaque grey 192 is used when the base is transparent or every
   * channel is at least 56, so a base of (200, 40, 40) gives white.
   */
  public static DrColor resolveFillColor(TextSegment segment)
  {
    DrColor baseColor = getBaseColor(segment);
    if (!baseColor.isTransparent())
    {
      // Compared as packed integer values.
      if (baseColor.value == segment.getGlyphs()
              .getShadingNode().toAndroidColor())
        return DrColor.black;

      if (baseColor.red() < 56
              || baseColor.green() < 56
              || baseColor.blue() < 56)
        return DrColor.white;
    }
    return new DrColor(255, 192, 192, 192);
  }

  /**
   * Only a FloaterTextNode node value carries a color; any other node yields transparent.
   */
  public static DrColor getBaseColor(TextSegment segment)
  {
    DrColor color = DrColor.transparent;
    // The color comes from the secondary slot of the paint style on the parent's style record.
    if (segment.element.parent instanceof FloaterTextNode)
      return ((StyleRecord)((FloaterTextNode)segment.element.parent)
              .style).getPaintStyle().secondary;

    return color;
  }

  /**
   * Descends through the last child at each level until it reaches an ImageElement. A childless
   * level, or a last child that is neither an ImageElement nor a Drawable, ends the search with
   * null. createRun uses it to find its run inside an exporter's wrapper.
   */
  public static ImageElement findEnclosingRun(Drawable graphic)
  {
    do
    {
      if (graphic.childCount() == 0)
        return null;

      CopyableOperation last = graphic.childAt(graphic.childCount() - 1);
      ImageElement graphicElement = last instanceof ImageElement ? (ImageElement)last : null;
      if (graphicElement != null)
        return graphicElement;

      CopyableOperation candidate = graphic.childAt(graphic.childCount() - 1);
      graphic = candidate instanceof Drawable ? (Drawable)candidate : null;
    } while (graphic != null);

    return null;
  }

  /**
   * Draws the extra copies for engrave, emboss and shadow. addRun calls it before the main run, so
   * these copies are added to the container first. Text with a vertical flow gets no copies.
   */
  public final void addHighlight(TextSegment segment, long basePoint, String text, AffineTransform transform)
  {
    if (segment.getTextNode().style.getTextFlow().isVertical())
      return;

    if (segment.getGlyphs().isEngrave() || segment.getGlyphs().isEmboss())
    {
      // The copies start from the paragraph color, or from white when that color is transparent.
      DrColor fillColor = getBaseColor(segment);
      if (fillColor.isTransparent())
        fillColor = DrColor.white;

      DrColor dimmed = dimColor(fillColor);
      DrColor shaded = adjustShade(fillColor);

      // Embossed or engraved look: one copy shifted down, one shifted up
      DrColor topColor = segment.getGlyphs().isEmboss() ? shaded : dimmed;
      DrColor bottomColor = segment.getGlyphs().isEmboss() ? dimmed : shaded;

      // Emboss draws the shaded copy at +0.8 and the dimmed one at -0.8, and engrave swaps them.
      // Each copy's second color comes from resolveForeground.
      createRun(segment, topColor, resolveForeground(segment, topColor), basePoint, 0.8f, text, transform, null);
      createRun(segment, bottomColor, resolveForeground(segment, bottomColor), basePoint, -0.8f, text, transform, null);
    }
    else if (segment.getGlyphs().isShadow())
    {
      DrColor fill = resolveFillColor(segment);
      // A shadow draws one copy, offset by 4.2% of the font size (0.504 at 12pt), using the fill
      // color for both colors.
      createRun(segment, fill, fill, basePoint, segment.getTextStyle().size * 0.042f, text, transform, null);
    }
  }

  /**
   * Adds a single space with the default brush at the segment's transformed position and gives it
   * the segment's link, if any. drawLineEnd and the tab path in flushPending use it when resources
   * are not ready.
   */
  public final void addSpaceRun(TextSegment segment)
  {
    ImageElement run = new ImageElement(segment.getTextStyle(), Brush.createDefault(),
            renderer.transformOffset(segment.packPosition()), " ");
    run.link = addLinkTarget(segment);
    renderer.current.addChild(run);
  }

  /**
   * Draws an inline shape. It flushes queued text, opens a request container, prepares frames and
   * shading, and places the shape's transform at the top of its ascent. The shape then goes into
   * the current container, or into extraRuns for finish to append.
   */
  public final void addAnnotation(ShapeLayoutHandler handler)
  {
    Drawable target;
    CloneableDictionary layoutShape;
    // Queued text is emitted first, so segments that come before the shape are drawn before it.
    flushPending();
    IdReference linkTarget = addLinkTarget(handler);
    // The link state is set before the request container is made, and it is disposed at the end of
    // this method.
    if (linkTarget != null)
      resources.setState(linkTarget);

    TaskSource response = resources.createRequest(handler);
    renderer.pushContainer(response.get());
    prepareItem(handler, true);

    long basePacked = handler.packPosition();
    layoutShape = handler.layoutShape(renderer.owner);
    target = layoutShape;

    // Positioned handlers replace the shape's value with a path built from their own rect.
    if (handler.isPositioned())
      layoutShape.value = ContainerNode2.fromReader(handler.getRect());

    // The low 32 bits of a packed value hold the x float, and highFloat reads the other half. The
    // shape stands on the baseline, so its top is its ascent (in thousandths) above it.
    float baseX = Float.intBitsToFloat((int)basePacked);
    float targetX = Float.intBitsToFloat((int)handler.offset) + baseX;
    float baseY = DateParseHelper.highFloat(basePacked);
    float targetY = baseY - handler.getTextNode().getAscent() / 1000f;
    long translateSize = Helpers.toLongFloat(handler.offset, targetY, targetX);
    // A transform is created when missing, so that preTranslate has something to act on.
    if (layoutShape.parent == null)
      layoutShape.parent = new AffineTransform();

    long pos = renderer.transformOffset(translateSize);
    layoutShape.parent.preTranslate(Float.intBitsToFloat((int)pos),
            DateParseHelper.highFloat(pos), 1);

    layoutShape.entry = linkTarget;
    // The link rect is rebased to (0, 0) with its size kept, so it is expressed relative to the
    // shape.
    if (linkTarget != null)
      linkTarget.type = new Rect2(DateParseHelper.packFloats(0.0f, 0.0f), layoutShape.entry.type.getSize());

    // Node types 17 and 18 are wrapped in an extra IndexedNode(64) container before being added.
    if (handler.getNode().getNodeType() == 18 || handler.getNode().getNodeType() == 17)
    {
      Drawable trContainer = new IndexedNode(64);
      trContainer.addChild(target);
      target = trContainer;
    }

    if (extraRuns == null)
      renderer.current.addChild(target);
    else
    {
      LayoutBox4 root = (LayoutBox4)handler.getTextNode();
      // The shape stays in the current flow only when the border type is 0 and the box is
      // inline-only, block-only or floating. Any other shape goes into the response container,
      // which is stored in extraRuns.
      boolean useCurrent = root.getStyleContainer().getStyleLayer().borderType == 0
              && (root.wrapper.isInlineOnly() || root.wrapper.isBlockOnly() || root.wrapper.hasFloat());

      if (!useCurrent)
      {
        Drawable container = response.get();
        container.addChild(target);
        Strings.addToList(extraRuns, container);
      }
      else
        renderer.current.addChild(target);
    }

    // prepareItem already pushed a matrix level because isStart was true, and addAnnotationFor
    // pops it. Passing false here avoids a second push.
    addAnnotationFor(handler, false);
    renderer.endContainer();

    // Pairs with the setState above.
    if (linkTarget != null)
      resources.dispose();
  }

  /**
   * Draws one segment's decorations after its text: strike lines, the shared underline run,
   * tab-style borders and the owner's highlight fill. It always pops one matrix level at the end.
   * With isStart false, the caller must already have pushed that level.
   */
  public final void addAnnotationFor(TextSegment segment, boolean isStart)
  {
    if (isStart)
      renderer.matrixStack.pushLevel(segment.getGlyphs().getFrames());

    boolean alignVertical = false;
    // Strike lines need a nonzero spacingAfter, a nonzero width and horizontal text. The node must
    // also be something other than a LayoutBox4, or a box whose style layer is disabled and which
    // has no float.
    if (segment.getTextNode().style.spacingAfter != 0
            && segment.getItemWidth() != 0.0f && !segment.isVertical())
    {
      Span3 textNode = segment.getTextNode();
      LayoutBox4 box = textNode instanceof LayoutBox4 ? (LayoutBox4)textNode : null;
      alignVertical = box == null || !box.getStyleContainer()
              .getStyleLayer().isEnabled() && !box.wrapper.hasFloat();
    }
    // Strike lines sit above y. Struck text gets one line at 23% of the font size, and double-struck
    // text gets two at the underlineOffsets fractions. At 10pt that is 2.3, or 1.8 and 2.8.
    if (alignVertical && !segment.isBeforeStart())
    {
      if (segment.getGlyphs().isStrikeThrough())
      {
        float offset = segment.getGlyphs().getFontSize() * 0.23f;
        drawStrokeLine(segment, DateParseHelper.highFloat(segment.packPosition()) - offset);
      }
      else if (segment.getGlyphs().hasFlag(300))
      {
        for (int i = 0; i < 2; i++)
        {
          float offset = segment.getGlyphs().getFontSize() * underlineOffsets[i];
          drawStrokeLine(segment, DateParseHelper.highFloat(segment.packPosition()) - offset);
        }
      }
    }

    // The last segment is kept so that finish can close the run with it.
    lineDecorator.docInfo = segment;
    // With no run open, a new run starts only for a segment that has positive width and either
    // spacing or a solid style.
    if (lineDecorator.cache == null)
    {
      if (segment.getItemWidth() > 0.0f)
      {
        if (segment.hasSpacing() || segment.getGlyphs().isSolid())
        {
          DrColor color = lineDecorator.resolveColor(segment.getGlyphs());
          lineDecorator.cache = new LineSplitter(segment, color);
        }
      }
    }
    else
    {
      DrColor color = lineDecorator.resolveColor(segment.getGlyphs());
      LineSplitter splitter = lineDecorator.cache;
      if (splitter == null)
        throw new NullPointerException();

      // A segment merges into the open run only under all of these: both solid flags agree, and
      // non-solid line types match. Both segments must also classify alike and not as 2, and for
      // class 1 their left margins must match.
      int currentType = LineSplitter.classify(segment);
      int splitterType = LineSplitter.classify(splitter.source);

      boolean canMerge = segment.getGlyphs().isSolid() == splitter.paint.isSolid()
              && (segment.getGlyphs().isSolid()
              || splitter.paint.isSolid()
              || segment.getGlyphs().getLineSpacing() == splitter.paint.getLineSpacing())
              && currentType == splitterType
              && currentType != 2
              && splitterType != 2
              && (currentType != 1
              || splitterType != 1
              || segment.getGlyphs().getLeftMargin() == splitter.source
              .getGlyphs().getLeftMargin());

      // A mergeable segment extends the run. Any other segment emits the run so far, and a new run
      // starts only if the segment has spacing.
      if (canMerge && (segment.getGlyphs().isSolid() || segment.hasSpacing()))
      {
        LineSplitter current = lineDecorator.cache;
        boolean needsNew = !DrColor.sameColor(color, current.origin)
                || segment.getGlyphs().isSuperscript() != current.paint.isSuperscript()
                || segment.getGlyphs().isSubscript() != current.paint.isSubscript()
                || segment.getGlyphs().isShadow() != current.paint.isShadow();
        // A change of color, superscript, subscript or shadow inside a mergeable run closes the
        // bounds so far and restarts the run at this segment.
        if (needsNew)
        {
          lineDecorator.cache.addSegment(segment, false);
          lineDecorator.cache.init(segment, color);
        }
      }
      else
      {
        lineDecorator.cache.emitSegments(segment, false, lineDecorator.fontTable);
        lineDecorator.cache = segment.hasSpacing() ? new LineSplitter(segment, color) : null;
      }
    }

    if (lineDecorator.cache != null)
    {
      LineSplitter splitter = lineDecorator.cache;
      // The run's offset keeps the largest y among its segments.
      splitter.offset = Math.max(splitter.offset, DateParseHelper.highFloat(segment.packPosition()));

      ChartLayout metrics = splitter.transform;
      if (metrics == null)
        throw new NullPointerException();
      // The merge rules above keep a non-solid segment's line type equal to the run's kind, and
      // this check enforces that.
      if (!segment.getGlyphs().isSolid()
              && segment.getGlyphs().getLineSpacing() != metrics.kind)
        throw new IllegalArgumentException("Wrong underline type.\r\nParameter name: span");

      // A segment without text counts as one character.
      int textLength = segment.getText() == null ? 1 : segment.getText().length();
      float count = textLength;

      // Line thickness per character, depending on the underline type
      float width = metrics.width;
      StyleWrapper glyphs = segment.getGlyphs();
      float thickness;
      if (glyphs.isSolid())
        thickness = 1.0f;
      else
      {
        float factor;
        switch (glyphs.getLineSpacing())
        {
          case 1:
          case 2:
          case 4:
          case 7:
          case 9:
          case 10:
          case 39:
            factor = glyphs.isBold() ? 0.1f : 0.05f;
            break;
          case 3:
            factor = glyphs.isBold() ? 0.05f : 0.025f;
            break;
          case 43:
            factor = glyphs.isBold() ? 0.0625f : 0.0375f;
            break;
          case 11:
          case 27:
            factor = glyphs.isBold() ? 0.15f : 0.1f;
            break;
          case 6:
          case 20:
          case 23:
          case 25:
          case 26:
          case 55:
            factor = glyphs.isBold() ? 0.1f : 0.075f;
            break;
          default:
            throw new IllegalStateException("Unexpected underline type.");
        }
        thickness = glyphs.getFontSize() * factor;
      }
      // Width grows by thickness times the character count. For type 1, not bold, at 12pt: 12 ×
      // 0.05 = 0.6 per character, so five characters add 3.0.
      metrics.width = thickness * count + width;

      int lineType = segment.getGlyphs().getLineSpacing();
      // Types 3 and 43 add to two offsets taken from the ChartLayout padding tables, instead of
      // adding to a single height.
      if (!(lineType == 3 || lineType == 43))
      {
        // Distance of the line below the baseline
        float height = metrics.height;
        StyleWrapper heightStyle = segment.getGlyphs();
        float factor;
        if (heightStyle.isSolid())
          factor = heightStyle.isBold() ? 0.16250001f : 0.1375f;
        else
        {
          switch (heightStyle.getLineSpacing())
          {
            case 1:
            case 2:
            case 4:
            case 7:
            case 9:
            case 10:
            case 39:
              factor = heightStyle.isBold() ? 0.16250001f : 0.1375f;
              break;
            case 11:
            case 27:
              factor = heightStyle.isBold() ? 0.1375f : 0.112500004f;
              break;
            case 6:
            case 20:
            case 23:
            case 25:
            case 26:
            case 55:
              factor = heightStyle.isBold() ? 0.112500004f : 0.1f;
              break;
            default:
              throw new IllegalStateException("Unexpected underline type.");
          }
        }
        // For a solid, non-bold line at 10pt: 10 × 0.1375 × 4 characters adds 5.5 to the height.
        metrics.height = heightStyle.getFontSize() * factor * count + height;
      }
      else
      {
        StyleWrapper offsetStyle = segment.getGlyphs();
        int offsetType = offsetStyle.getLineSpacing();
        float[] factors;
        if (offsetType == 3)
          factors = offsetStyle.isBold() ? ChartLayout.PADDING_D
                  : ChartLayout.PADDING_A;
        else if (offsetType == 43)
          factors = offsetStyle.isBold() ? ChartLayout.PADDING_C
                  : ChartLayout.PADDING_B;
        else
          throw new IllegalStateException("Unexpected underline type.");

        float[] adjusted = new float[2];
        for (int i = 0; i < 2; i++)
          adjusted[i] = offsetStyle.getFontSize() * factors[i];

        // Both offsets grow per character, in the same way as width and height.
        metrics.offsets[0] += adjusted[0] * count;
        metrics.offsets[1] += adjusted[1] * count;
      }

      // index counts the characters in the run. The run's source and bounds then move on to this
      // segment.
      metrics.index += textLength;
      splitter.source = segment;
      splitter.updateBounds(segment, true);
    }

    if (segment.hasSpacing())
    {
      // A spanning segment that has spacing closes the run at once, without waiting for a style
      // change.
      if (segment.isSpanning() && lineDecorator.cache != null)
      {
        lineDecorator.cache.emitSegments(segment, true, lineDecorator.fontTable);
        lineDecorator.cache = null;
      }
    }

    BorderFormat other = segment.getGlyphs().getTabs();
    // Border drawing needs a tab style on the glyphs and a block started by startBlock.
    if (other.hasStyle() && block != null)
    {
      if (segment.getTextNode().isContentful())
      {
        // The tracker cursor advances only while the tracker holds no segments, which is at the
        // start of a bordered stretch.
        if (!underlineTracker.hasSegments())
          underlineTracker.advanceCursor();

        Rect2 boundsRect = segment.getBoundsRect();
        float minX = boundsRect.left;
        // The top is clamped at 0 and the height at the block's item height, so a border never
        // reaches outside the block vertically.
        float minY = Math.max(0f, boundsRect.top);
        float maxX = boundsRect.width;
        float maxY = Math.min(block.getItemHeight(), boundsRect.height);

        Rect2 area = new Rect2(renderer.transformOffset(DateParseHelper.packFloats(minX, minY)),
                Strings.encodeFloatPair(maxX, maxY));
        // The top border applies only where flag 4 is set, and the bottom border only on the
        // last segment, which also finishes the tracker.
        BorderFormat topBorder = segment.getTextNode().hasFlag(4) ? other : BorderFormat.defaultBorder;
        BorderFormat bottomBorder = segment.getTextNode().isLastFlag() ? other : BorderFormat.defaultBorder;
        underlineTracker.addSegment(area, topBorder, bottomBorder, other, other);

        underlineTracker.appendSegment(bottomBorder, other);
        if (segment.getTextNode().isLastFlag())
          underlineTracker.finish(renderer);
      }
    }

    // Pops the level pushed either here (isStart) or earlier by the caller.
    renderer.popMatrix();

    if (!renderer.owner.highlightColor.isTransparent())
    {
      // Shapes get no highlight fill.
      if (!(segment instanceof ShapeLayoutHandler))
        renderer.addFill(renderer.transformRect(segment.getBoundsRect()),
                renderer.owner.highlightColor);
    }
  }

  /**
   * Opens a response container for the segment. Callers pair it with renderer.endContainer.
   */
  public final void beginItem(TextSegment segment)
  {
    TaskSource response = resources.createResponse(segment);
    renderer.pushContainer(response.get());
  }

  /**
   * Resolves the text colors from the shading and background through the matrix stack, applies the
   * engrave or emboss shift and builds a horizontal-scale transform. It then draws either one run
   * for the whole text or one run per character.
   */
  public final void drawText(TextSegment segment)
  {
    StyleWrapper style = segment.getGlyphs();
    DrColor shadingColor = segment.getGlyphs().getShadingNode();
    DrColor background = segment.getTextNode().style.background;
    DrColor color = renderer.matrixStack.resolveColor(shadingColor, background);
    DrColor textColor = resolveForeground(segment, color);
    DrColor fillColor = resolveHighlight(segment, color);
    long pos = renderer.transformOffset(segment.packPosition());
    float baselineOffset;
    if (style.isEngrave())
      baselineOffset = -0.8f;
    else if (style.isEmboss())
      baselineOffset = 0.8f;
    else
      baselineOffset = 0.0f;

    // Engraved text moves by -0.8 and embossed text by +0.8. The shift is passed to
    // Helpers.toLongFloat together with x plus the same shift.
    pos = Helpers.toLongFloat(pos, baselineOffset, Float.intBitsToFloat((int)pos) + baselineOffset);

    // Horizontal character scaling in percent
    int tw = Math.max(1, ((Integer)style.getValue(290)).intValue());
    AffineTransform zs = null;
    // The value was raised to at least 1 above, so the scale is never zero, and 100 needs no
    // transform. At 150 with x = 10, the three pre-operations use a translation of -15, a
    // horizontal scale of 1.5 and a translation of about 6.67.
    if (tw != 100)
    {
      zs = new AffineTransform();
      float scale = tw / 100.0f;
      int packedX = (int)pos;
      zs.preTranslate(-Float.intBitsToFloat(packedX) * scale, 0.0f, 0);
      zs.preScale(scale, 1.0f, 0);
      zs.preTranslate(Float.intBitsToFloat(packedX) / scale, 0.0f, 0);
    }

    String segmentText = segment.getText();
    // With replaceBullets on, the space marker from ControlChars is shown as ∙.
    if (this.renderer.owner.replaceBullets)
    {
      if (segmentText.equals(ControlChars.spaceChar))
        segmentText = "∙";
      else
        segmentText = segmentText.replace(ControlChars.spaceChar, "∙");
    }

    // Character spacing, hidden text and rotated characters are drawn one character at a time
    boolean simpleRun = segmentText.length() > 1
            ? segment.getScaleRatio() != 0.0 : false;
    // Per-character drawing is chosen for text longer than one character with a nonzero scale
    // ratio. It is also chosen for hidden segments and for style flag 0x400, the rotated case
    // handled below.
    simpleRun = simpleRun
            || segment.isHidden()
            || (segment.getTextNode().style.flags & 0x400) != 0;

    if (simpleRun)
    {
      // The gap added after each character is the scale ratio in percent divided by the horizontal
      // scale value. A ratio of 0.5 at scale 100 gives 0.5.
      double scalePercent = segment.getScaleRatio() * 100.0;
      int n = (Integer)segment.getGlyphs().getValue(290);
      float sc = (float)(scalePercent / n);
      // This running value starts at the transformed x and becomes each character's x in turn.
      float ascent = Float.intBitsToFloat((int)pos);
      String sourceText = segment.getText();

      // The display text and the source text are both reversed, so each measured width stays
      // paired with its own character.
      if (segment.isSpacer())
      {
        char[] chars = segmentText.toCharArray();
        Strings.reverseChars(chars);
        segmentText = new String(chars);
        sourceText = StringUtil.reverseString(sourceText);
      }

      IntList codePoints = new IntList(segmentText.length());
      FloatList advanceWidths = new FloatList(segmentText.length());
      CharIterator sourceIter = new CharIterator(sourceText);
      CharIterator textIter = new CharIterator(segmentText);
      // Each character gets the current x. The next x adds the width of the matching source
      // character plus the gap, so bullet replacement does not change the spacing.
      while (textIter.hasNext())
      {
        codePoints.add((Integer)textIter.next());
        advanceWidths.add(ascent);

        Integer next = sourceIter.hasNext() ? (Integer)sourceIter.next() : null;
        String nextStr = Strings.codePointToString(next);

        float width = segment.getTextStyle().measureWidth(nextStr);
        ascent = width + ascent + sc;
      }

      // With RTL on, the code points and the x positions are both reversed.
      if (rtlEnabled && segment.isSpacer())
      {
        codePoints.reverse();
        int len = advanceWidths.size;
        Strings.checkNonNegative(0, "index");
        Strings.checkNonNegative(len, "count");
        if (len + 0 > advanceWidths.size)
          throw new IllegalArgumentException("The given index or/and count " +
                  "specify an invalid offset length.");
        Strings.reverseFloats(advanceWidths.values, len);
      }

      // Each character becomes a new span copied from the segment's text node, with the same kind,
      // type, style, group state, container and parent. Its left is set from its x through
      // DateParseHelper.toMilliseconds.
      Span3 prototype = segment.getTextNode();
      prototype.getOrCreateBoxInfo();
      for (int j = 0; j < codePoints.size(); j++)
      {
        String charStr = Strings.codePointToString(codePoints.get(j));
        prototype.getSpanKind();
        Span3 charSpan = SpanBuilder2.createSpan(prototype.getSpanKind(), charStr, prototype.getSpanType(), null);
        charSpan.setStyle(prototype.style);
        SiblingRange formatState = prototype.getGroup();
        if (charSpan.hasState() || formatState != null)
        {
          charSpan.ensureState();
          charSpan.state.cache = formatState;
        }

        charSpan.setContainer(prototype.getParentSpan());
        charSpan.left = DateParseHelper.toMilliseconds(advanceWidths.get(j));
        charSpan.setParentRef(prototype.getParent2());

        // Each character run is placed at its own x and the segment's y. The fill and text colors
        // are passed in the same order as the single-run path uses.
        ImageElement run = addRun(new TextSegment(charSpan, null), charStr, DateParseHelper.packFloats(advanceWidths.get(j),
                DateParseHelper.highFloat(pos)), zs, fillColor, textColor);
        // Under flag 0x400, each character is translated by its width and half its height, then
        // rotated 270 degrees about its position.
        if ((segment.getTextNode().style.flags & 0x400) != 0)
        {
          float translateX = run.getBounds().width;
          float translateY = run.getBounds().height / 2.0f;
          if (run.transform == null)
            run.transform = new AffineTransform();
          run.transform.translate(translateX, translateY);
          run.transform.rotateAround(270f, run.position);
        }
      }
      return;
    }
    else
    {
      // The single-run path reverses spacer text only when RTL is off. The per-character path
      // reverses it in every case.
      if (!rtlEnabled && segment.isSpacer())
      {
        char[] chars = segmentText.toCharArray();
        Strings.reverseChars(chars);
        segmentText = new String(chars);
      }

      addRun(segment, segmentText, pos, zs, fillColor, textColor);
    }
  }

  /**
   * Must run before any item is drawn in a block. When line numbering is on and the line number is
   * positive, a label span carrying the number is queued as the first pending item.
   */
  public final void startBlock(TextRunWriter2 block)
  {
    this.block = block;
    this.pendingItems = new ArrayList<>();
    renderer.offset = this.block.packPosition();
    extraRuns = new ArrayList<>();
    LayoutBox2 node = (LayoutBox2)this.block.element;
    if (((FloaterTextNode)node.parent).getLayoutOptions().isLineNumbering() && node.getLineNumber() > 0)
    {
      LayoutParams layout = ((FloaterTextNode)node.parent).getLayoutOptions();
      // The number takes the character format of the paragraph mark.
      LabelSpan label = new LabelSpan(Integer.toString(node.getLineNumber()));
      label.setStyle(CharacterProperties.intern(((FloaterTextNode)node.parent).getParagraphMark().style));
      label.bindTo(node);
      LayoutParams format = layout;
      // A right-aligned number sits past the line width by the gap. Otherwise the label ends the
      // gap before the line: with gap 720, label width 300 and extent 0, its extent is -1020.
      if (format.rightAligned)
        label.extent = node.getWidth() + format.gap;
      else
        label.extent = -format.gap - label.getWidth() - node.extent;

      // Aligns the label's ascent, measured against the line's minimum width, to the node's
      // baseline.
      int shift = node.baseline - label.measureAscent(node.getSpacing().minWidth);
      label.offset = label.getTrailingSpace() + shift;
      label.bindTo(node);
      SimpleTextNode labelSegment = new SimpleTextNode(label);
      Strings.addToList(this.pendingItems, labelSegment);
    }
    ChartWriter.checkInterrupted();
  }

  /**
   * Break labels use a fixed 8pt font, black on transparent, with no exporter.
   */
  public final void drawBreakLabel(long point, String text)
  {
    ScaledFont font = fontFactory.createFont("Arial", 8.0f, 0);
    DrColor color = DrColor.black;
    addSymbolRun(point, text, font, color, DrColor.transparent, null);
  }

  /**
   * Builds a run at the position shifted by baselineOffset and adds it only when the segment has
   * positive width. A zero-width run is returned but never added. When an exporter wraps the run,
   * the returned element is the run found inside the wrapper.
   */
  public final ImageElement createRun(TextSegment segment, DrColor fgColor, DrColor bgColor,
                                      long position, float baselineOffset, String text,
                                      AffineTransform transform, TextRunExporter exporter)
  {
    CopyableOperation graphic;
    long dimensions = Strings.encodeFloatPair(segment.getItemWidth(), segment.getItemHeight());
    ImageElement eg = new ImageElement(segment.getTextStyle(), fgColor, bgColor,
            Helpers.toLongFloat(position, baselineOffset, Float.intBitsToFloat((int)position) + baselineOffset),
            text, dimensions, (float)segment.getScaleRatio(),
            segment.getTextNode().getReadingOrder() == 1);
    graphic = eg;
    eg.transform = transform;
    if (segment.getItemWidth() > 0.0f)
    {
      if (exporter != null)
      {
        boolean largeGap = exporter.state.getType() == 1;
        float leftGap = Float.NaN;
        float rightGap;

        if (largeGap)
        {
          int total = 0;
          for (Span3 marker = findPreviousMarkGroup(segment.getTextNode()); marker != null; marker = findPreviousMarkGroup(marker))
            total += marker.getCachedExtent();
          // Cached extents are in thousandths, hence the division. rightGap covers only the
          // preceding same-font spans, while leftGap covers the whole group including this span.
          rightGap = total / 1000f;
        }
        else
          rightGap = Float.NaN;

        if (exporter.state.getType() == 1)
        {
          Span3 current = segment.getTextNode();
          int total = current.getCachedExtent();
          for (Span3 previous = findPreviousMarkGroup(current); previous != null; previous = findPreviousMarkGroup(previous))
            total += previous.getCachedExtent();

          while (true)
          {
            current = findNextMarkGroup(current);
            if (current == null)
              break;
            total += current.getCachedExtent();
          }

          leftGap = total / 1000f;
        }

        graphic = exporter.exportTextRun(eg, rightGap, leftGap);
        eg = graphic instanceof ImageElement ? (ImageElement)graphic : null;
        if (eg == null)
          eg = findEnclosingRun((Drawable)graphic);
      }

      renderer.current.addChild(graphic);
    }

    return eg;
  }

  /**
   * Draws the highlight copies first, then the main run with the node's box info as exporter. It
   * then attaches the link and clips the run to the block's overflow width when that width is
   * positive.
   */
  public final ImageElement addRun(TextSegment segment, String text, long position,
                                   AffineTransform transform, DrColor fgColor, DrColor bgColor)
  {
    addHighlight(segment, position, text, transform);
    ImageElement run = createRun(segment, fgColor, bgColor, position, 0.0f, text, transform,
            segment.getTextNode().getOrCreateBoxInfo());

    run.link = addLinkTarget(segment);

    // Overflow width is in thousandths, so 36000 gives a clip 36 wide from the run's origin.
    float spacing = ((LayoutBox2)block.element).overflowWidth / 1000f;
    if (spacing > 0.0f)
      run.clip = ContainerNode2.fromReader(new Rect2(0.0f, 0.0f, spacing, segment.getItemHeight()));

    return run;
  }

  /**
   * A link needs both a refId and linkEnabled. Its rect is the segment's bounds after
   * transformation.
   */
  public final IdReference addLinkTarget(TextSegment segment)
  {
    IdReference target = null;
    if (segment.refId != null)
    {
      if (linkEnabled)
      {
        target = new IdReference(renderer.transformRect(segment.getBoundsRect()),
                segment.refId, segment.refName);
      }
    }

    return target;
  }

  public final void addSymbolRun(long position, String symbol, ScaledFont font,
                                 DrColor fgColor, DrColor bgColor, TextRunExporter exporter)
  {
    CopyableOperation graphic;
    long dimensions = Strings.encodeFloatPair(font.measureWidth(symbol), font.getHeight());
    // The position is transformed here, so callers pass untransformed coordinates.
    ImageElement eg = new ImageElement(font, fgColor, bgColor,
            renderer.transformOffset(position), symbol, dimensions, 0.0f);
    if (exporter != null)
      graphic = exporter.exportTextRun(eg, Float.NaN, Float.NaN);
    else
      graphic = eg;

    renderer.current.addChild(graphic);
  }

  /**
   * Segments in a symbol font are drawn in a fixed serif font, using getSpaceBefore as the size
   * and the segment's font style. Other segments use their own font. The colors are resolved in
   * the same way as in drawText.
   */
  public final void drawSpecialSymbol(TextSegment segment, String symbol)
  {
    ScaledFont fontWrapper;
    String alignment = segment.getGlyphs().getFontName();
    if (FontUtils.isSymbolFont(alignment))
    {
      fontWrapper = fontFactory.createFont("Times New Roman",
              (float)segment.getGlyphs().getSpaceBefore(), segment.getGlyphs().getFontStyle());
    }
    else
      fontWrapper = segment.getTextStyle();
    addHighlight(segment, renderer.transformOffset(segment.packPosition()), symbol, null);

    DrColor blended = renderer.blendColor(segment.getGlyphs().getShadingNode());
    DrColor fgColor = resolveForeground(segment, blended);
    DrColor bgColor = resolveHighlight(segment, blended);
    addSymbolRun(segment.packPosition(), symbol, fontWrapper, bgColor, fgColor,
            segment.getTextNode().getOrCreateBoxInfo());
  }

  /**
   * Centers the symbol horizontally in the segment. A segment 20 wide at x 100 with a symbol 8
   * wide puts the symbol at x 106.
   */
  public final void drawSymbol(TextSegment segment, String symbol, ScaledFont font)
  {
    long dimensions = Strings.encodeFloatPair(font.measureWidth(symbol), font.getHeight());
    float origin = Float.intBitsToFloat((int)segment.packPosition());
    // Centered horizontally within the segment
    float x = (segment.getItemWidth() - Float.intBitsToFloat((int)dimensions)) / 2.0f + origin;
    float y = DateParseHelper.highFloat(segment.packPosition());
    long pos = DateParseHelper.packFloats(x, y);

    ImageElement eg = new ImageElement(font, DrColor.black, DrColor.transparent,
            renderer.transformOffset(pos), symbol, dimensions, 0.0f);
    eg.link = addLinkTarget(segment);
    renderer.current.addChild(eg);
  }

  /**
   * Draws a line from the segment's x to x plus getLeftOffset at height offset. Its width is 5% of
   * the font size, which is 0.6 at 12pt. Vertical flow sends the path through the box info
   * exporter.
   */
  public final void drawStrokeLine(TextSegment segment, float offset)
  {
    long pivot = DateParseHelper.packFloats(Float.intBitsToFloat((int)segment.packPosition()), offset);
    long dimensions = DateParseHelper.packFloats(segment.getLeftOffset()
            + Float.intBitsToFloat((int)segment.packPosition()), offset);
    float borderWidth = segment.getGlyphs().getFontSize() * 0.05f;
    ContainerNode2 path = ContainerNode2.ofRange(renderer.transformOffset(pivot),
            renderer.transformOffset(dimensions));
    path.properties = new StrokeStyle2(renderer
            .blendColor(segment.getGlyphs().getShadingNode()), borderWidth);
    CopyableOperation op;

    if (segment.getTextNode().style.getTextFlow().isVertical())
      op = segment.getTextNode().getOrCreateBoxInfo().exportGraphic(path);
    else
      op = path;
    renderer.current.addChild(op);
  }

  /**
   * When resources are not ready and the break is not always visible, kinds 0, 1, 3 and 4 get a
   * space run in a container of their own. The marks themselves are drawn only with showMarks on
   * or alwaysVisible set.
   */
  public final void drawLineEnd(ElementKindResolver segment)
  {
    boolean ready = resources.isReady();
    if (!ready && !((BreakElement)segment.getTextNode()).alwaysVisible)
    {
      int endType = segment.elementKind();
      if (endType == 0 || endType == 1 || endType == 3 || endType == 4)
      {
        flushPending();
        beginItem(segment);
        addSpaceRun(segment);
        renderer.endContainer();
      }
    }

    if (!renderer.owner.showMarks && !((BreakElement)segment.getTextNode()).alwaysVisible)
      return;

    flushPending();
    renderer.matrixStack.pushLevel(segment.getGlyphs().getFrames());
    switch (segment.elementKind())
    {
      case 0:
      {
        // The direction of the break's style chooses between two glyphs.
        boolean reversed = ((BreakElement)segment.element).style.getDirection() != 0;
        addSymbolRun(segment.packPosition(), reversed ? "\uf02a" : "\uf038",
                fontFactory.createFont("Wingdings 3", 12.0f, 0), DrColor.black, DrColor.transparent, null);
        break;
      }
      case 1:
        drawBreakLabel(segment.packPosition(), ".....Page Break.....");
        break;
      case 2:
        drawBreakLabel(segment.packPosition(), ".....Column Break.....");
        break;
      case 3:
      // Kinds 3 and 10 draw ¶ and kind 4 draws ¤, both through drawSpecialSymbol. Any kind not
      // listed throws.
      case 10:
        drawSpecialSymbol(segment, "\u00b6");
        break;
      case 4:
        drawSpecialSymbol(segment, "\u00a4");
        break;
      case 5:
        drawBreakLabel(segment.packPosition(), ":::::Section Break (Next Page):::::");
        break;
      case 6:
        drawBreakLabel(segment.packPosition(), ":::::Section Break (Continuous):::::");
        break;
      case 7:
        drawBreakLabel(segment.packPosition(), ":::::Section Break (Even Page):::::");
        break;
      case 8:
        drawBreakLabel(segment.packPosition(), ":::::Section Break (Odd Page):::::");
        break;
      case 9:
        drawBreakLabel(segment.packPosition(), ":::::End of Section:::::");
        break;
      default:
        throw new IllegalStateException("Unknown end of line type.");
    }

    findEnclosingRun(renderer.current);
    renderer.popMatrix();
  }

  /**
   * Draws a checkbox: a square inset 1.1 on every side, stroked 0.7 in the node's blended color,
   * plus two 0.5 diagonals when the box is active. The y is (descent + adjusted size) / 1000 minus
   * the border, so 2000 and 10000 with border 10 give 2.
   */
  public final void drawTextBox(FloatBoxElement eo)
  {
    beginItem(eo);
    addShading(eo);

    float border = eo.getBorderWidth();
    float startX = eo.getOffsetX();
    int height = eo.getTextNode().getAdjustedSize();
    long pos = DateParseHelper.packFloats(startX,
            (eo.getTextNode().getDescent() + height) / 1000f - border);

    pos = renderer.transformOffset(pos);
    Rect2 rect = new Rect2(Float.intBitsToFloat((int)pos) + 1.1f,
            DateParseHelper.highFloat(pos) + 1.1f, eo.getBorderWidth() - 2.2f, eo.getBorderWidth() - 2.2f);
    // The matrix level is pushed only to blend the color and is popped right after.
    renderer.matrixStack.pushLevel(eo.getGlyphs().getFrames());

    Span3 node = (FlagNode)eo.element;
    DrColor blendedColor = renderer.blendColor(node.style.color);
    renderer.popMatrix();

    StrokeStyle2 tool = new StrokeStyle2(blendedColor, 0.7f);
    ContainerNode2 path = ContainerNode2.fromReader(rect);
    path.properties = tool;
    renderer.current.addChild(path);

    // A checked box gets a cross through it
    if (((FlagNode)eo.element).isActive())
    {
      tool = new StrokeStyle2(blendedColor, 0.5f);

      path = ContainerNode2.ofRange(rect.getLocation(), DateParseHelper.packFloats(rect.getRight(), rect.getBottom()));
      path.properties = tool;
      renderer.current.addChild(path);
      path = ContainerNode2.ofRange(DateParseHelper.packFloats(rect.getRight(), rect.top),
              DateParseHelper.packFloats(rect.left, rect.getBottom()));
      path.properties = tool;
      renderer.current.addChild(path);
    }

    renderer.endContainer();
  }

  /**
   * Fills the transformed bounds with the border node's color, unless that color is transparent.
   */
  public final void addShading(TextSegment segment)
  {
    if (!segment.getGlyphs().getBorderNode().isTransparent())
    {
      Rect2 rect = renderer.transformRect(segment.getBounds2());
      ContainerNode2 bg = ContainerNode2.fromReader(rect);
      bg.attributes = new ValueObject(segment.getGlyphs().getBorderNode());
      renderer.current.addChild(bg);
    }
  }

  /**
   * Picture nodes with min width 2 get a named destination at their position, carrying the node's
   * description.
   */
  public final void addFieldResult(CachedWidth go)
  {
    flushPending();
    if (((PictureNode)go.element).getMinWidth() == 2)
    {
      PdfName name = new PdfName(renderer.transformOffset(go.packPosition()), ((PictureNode)go.getTextNode()).getDescription());
      renderer.current.addChild(name);
    }
  }

  /**
   * Closes a link group opened in flushPending: it ends the group's container, disposes the link
   * state and turns per-run links back on. A null group means no group is open.
   */
  public final void endGroup(CloneableDictionary group)
  {
    if (group == null)
      return;

    renderer.endContainer();
    resources.dispose();
    linkEnabled = true;
  }

  /**
   * Draws every queued item. The first pass prepares frames, destinations and shading in one
   * result container. The second pass draws text per item inside link groups, and the third adds
   * decorations in the result container again. The list is cleared at the end.
   */
  public final void flushPending()
  {
    if (pendingItems == null || pendingItems.size() == 0)
      return;

    TaskSource response = resources.getResult();
    renderer.pushContainer(response.get());
    for (Iterator i = pendingItems.iterator(); i.hasNext();)
    {
      TextSegment eo = (TextSegment)i.next();
      prepareItem(eo, false);
    }
    renderer.endContainer();

    CloneableDictionary group = null;
    String stateId = null;

    // Consecutive items with the same refId share one link group whose rect grows to the union of
    // their bounds. A different refId, or an item with none, closes the open group. refIds A, A, B
    // and none give the groups {A, A}, {B} and no group.
    for (Iterator eo = pendingItems.iterator(); eo.hasNext();)
    {
      TextSegment textSegment = (TextSegment)eo.next();
      if (textSegment.refId != null)
      {
        if (!MessageFormatter.sameKey(textSegment.refId, stateId))
        {
          endGroup(group);

          linkEnabled = false;
          group = new CloneableDictionary();
          IdReference entry = group.entry = new IdReference(renderer.transformRect(textSegment.getBoundsRect()),
                  textSegment.refId, textSegment.refName);
          resources.setState(entry);
          renderer.savedStack.push(renderer.current);
          renderer.current.addChild(group);
          renderer.current = group;
        } else
        {
          IdReference entry = group.entry;
          entry.type = Rect2.union(entry.type,
                  renderer.transformRect(textSegment.getBoundsRect()));
        }
      } else
      {
        endGroup(group);

        group = null;
      }

      beginItem(textSegment);
      renderer.matrixStack.pushLevel(textSegment.getGlyphs().getFrames());

      // Span kind 12803 is drawn as a tab: a space run when resources are not ready, a direction
      // glyph when showSymbols is on, then a leader.
      if (textSegment.getTextNode().getSpanKind() == 12803)
      {
        PathNode2 segment2 = (PathNode2)textSegment;
        if (!resources.isReady())
          addSpaceRun(segment2);
        if (renderer.owner.showSymbols)
        {
          ScaledFont fontWrapper = fontFactory.createFont("Wingdings 3", 12.0f, 0);
          drawSymbol(segment2, ((LayoutBox2)segment2.getTextNode().getParent2()).isRightToLeft()
                  ? "\uF021" : "\uF022", fontWrapper);
        }
        int paddingTop = ((Span3)segment2.element).getPaddingTop();
        int symbolChar = 95;

        // paddingTop chooses the leader code point: 46, 45, 95 or 8729. Any other value means no
        // leader.
        if (paddingTop == 1)
          symbolChar = 46;
        else if (paddingTop == 2)
          symbolChar = 45;
        else if (paddingTop == 4
            || paddingTop == 3)
          symbolChar = 95;
        else if (paddingTop == 5)
          symbolChar = 8729;
        else
          symbolChar = 0;

        // Tab leader: repeat the leader character across the tab width
        if (symbolChar != 0)
        {
          int available = segment2.getTextNode().getCachedExtent();
          int charWidth = segment2.getTextStyle().getGlyphAdvanceInt(symbolChar);
          int spacing = segment2.getTextNode().computeSpacing(charWidth, 1);
          Span3 replacement = segment2.getTextNode();
          // When computeSpacing gives 0, a replacement tab span is built with a copied style and a
          // negative height, and the spacing is computed from it instead. The original's cached
          // extent is set to Integer.MIN_VALUE.
          if (spacing == 0)
          {
            segment2.getTextNode().cachedExtent = Integer.MIN_VALUE;
            replacement = SpanBuilder2.createSpan(12803, null, 0, null);
            CharacterProperties format = CharacterProperties.copy(segment2.getTextNode().style);
            int indent = (int)(ChartWriter.scaleByPercent(charWidth, segment2.getTextNode().getTargetWidth()) * -0.75f);
            format.checkNotCached();
            format.height = indent;

            format.checkNotCached();
            format.setFlag(false, 4096);
            replacement.setStyle(CharacterProperties.intern(format));
            replacement.setParentRef(segment2.getTextNode().getParent2());

            replacement.resetLayout();
            spacing = replacement.computeSpacing(charWidth, 1);
          }
          // An available width of 36000 with spacing 3000 gives 12 characters and no offset. With
          // 37500 available, the remainder of 1500 shifts the leader 1.5 to the right.
          int totalChars = available / spacing;
          float leftOffset = available % spacing / 1000f;
          String symbolLine = MessageFormatter.repeatChar((char)symbolChar, totalChars);

          TextSegment symbolNode = new SimpleTextNode(replacement, symbolLine);
          symbolNode.setPosition(DateParseHelper.packFloats(Float.intBitsToFloat((int)segment2.packPosition()) + leftOffset,
              DateParseHelper.highFloat(segment2.packPosition())));

          drawText(symbolNode);
        }
      }
      else if (BiffVersionChecks.isSymbolKind(textSegment.getTextNode().getSpanKind())
              && renderer.owner.replaceBullets)
      {
        switch (textSegment.getTextNode().getSpanKind())
        {
          case 10782:
            drawSymbol(textSegment, "⃞", textSegment.getTextStyle());
            break;
          case 10783:
            drawSymbol(textSegment, "▣", textSegment.getTextStyle());
            break;
          case 10754:
            drawSymbol(textSegment, "∙", textSegment.getTextStyle());
            break;
          case 9747:
          case 10768:
          case 10769:
          case 10770:
            drawSymbol(textSegment, "°", textSegment.getTextStyle());
            break;
          default:
            drawText(textSegment);
        }
      }
      else
        drawText(textSegment);

      // Pops the level pushed for this item, and endContainer pairs with beginItem.
      renderer.popMatrix();

      renderer.endContainer();

      stateId = textSegment.refId;
    }

    // Closes the group still open after the last item.
    endGroup(group);

    // isStart is true because the text pass already popped its own level, so addAnnotationFor must
    // push the level it then pops.
    renderer.pushContainer(response.get());
    for (Iterator i = pendingItems.iterator(); i.hasNext();)
    {
      TextSegment eo = (TextSegment)i.next();
      addAnnotationFor(eo, true);
    }
    renderer.endContainer();

    pendingItems.clear();
  }

  /**
   * startBlock must have run first, because extraRuns is iterated here. Clearing the block state
   * at the end makes flushPending do nothing until the next startBlock.
   */
  public final void finish()
  {
    flushPending();

    renderer.pushContainer(this.resources.getResult().get());

    LineSplitter splitter = lineDecorator.cache;
    if (splitter != null)
    {
      TextSegment last = lineDecorator.docInfo;
      // Whether the last segment has spacing or a solid style decides the final emit flag.
      splitter.emitSegments(last,
              last.hasSpacing()
                  || lineDecorator.docInfo.getGlyphs().isSolid(),
              lineDecorator.fontTable);

      lineDecorator.cache = null;
    }

    renderer.endContainer();
    renderer.offset = 0L;

    // Deferred shape containers are added after the paragraph's text and decorations.
    for (Iterator eo = extraRuns.iterator();
          eo.hasNext();)
      renderer.current.addChild((CopyableOperation)eo.next());

    if (!renderer.owner.backgroundColor.isTransparent())
      renderer.addFill(new Rect2(block.getLeft(), block.getTop(), block.getItemWidth(),
              block.getItemHeight()), renderer.owner.backgroundColor);

    block = null;
    extraRuns = null;
    pendingItems = null;
  }

  /**
   * Runs for each item before its text. It may add a footnote destination, pushes a matrix level
   * when isStart is true, adds frame shapes for explicit frames on nodes that are not standalone,
   * and adds shading.
   */
  public final void prepareItem(TextSegment segment, boolean isStart)
  {
    boolean needsLink;
    Span3 textNode = segment.getTextNode();
    TextMarker above = textNode instanceof TextMarker ? (TextMarker)textNode : null;
    if (above != null)
      needsLink = above.kind == 2
              || above.kind == 3;
    else
      needsLink = false;

    // Note references of type 2 or 3 with note links on add a named destination at the
    // segment's x with y 0. This happens only when the target's current node is a FootnoteSpan.
    if (needsLink && above.getOptions().complianceFlag)
    {
      // The footnote is found through the background of the marker's parent span.
      Span3 targetNode = ((StoryNavigator)above.getParentSpan().getBackground()).getStyle2();
      FootnoteSpan span = targetNode instanceof FootnoteSpan ? (FootnoteSpan)targetNode : null;

      if (span != null)
      {
        long position = DateParseHelper.packFloats(Float.intBitsToFloat((int)segment.packPosition()), 0.0f);
        PdfName location = new PdfName(renderer.transformOffset(position), span.getIdentifier());

        renderer.current.addChild(location);
      }
    }

    if (isStart)
      renderer.matrixStack.pushLevel(segment.getGlyphs().getFrames());
    if (segment.getGlyphs().getFrames().hasExplicitValue() && !segment.getTextNode().isStandalone())
      ChartWriter.addShapeTo(renderer.transformRect(segment.getBounds2()), segment.getGlyphs().getFrames(), renderer);
    addShading(segment);
  }
}
