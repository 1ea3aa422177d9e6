/*
 * Span standing for a run of level spaces, with level kept within 0 to 32767. Its text comes from
 * a shared cache for short runs. When refreshMetrics flags the run, its width is the font's space
 * advance times level. refreshMetrics computes flag 2048 once behind flag 1024. isOverflowing
 * folds the next span's count into this run when that flag is set, and getChildAt splits spaces
 * off into a new run. computeExtraWidth adds width taken from the font size or from per-font
 * tables.
 */
package app.render;

import app.core.FontUtils;
import app.core.MessageFormatter;
import app.core.StringIntMap;

public final class TextRun2 extends Span3
{
  public short level;
  public int extraSpacing = 0;
  /**
   * Filled once by the static block with strings of 0 to 9 spaces.
   */
  public static String[] indentCache = new String[10];

  public final int measureText()
  {
    // For example, a space advance of 5 and level 4 give 20; runs without the flag use the
    // inherited measure.
    return this.refreshMetrics() ? this.style.getRenderedFont().getGlyphAdvanceInt(32) * this.level : super.measureText();
  }

  public final Span3 copyNode()
  {
    TextRun2 copy = new TextRun2(this.level);
    this.copyPropertiesTo(copy);
    return copy;
  }

  public final boolean isOverflowing()
  {
    if (!this.canMergeWith(2048))
       return false;
    else {
      // Adds the next span's child count to this level, clamped, then calls replaceWithSpan; for
      // example, level 2 followed by a span with count 3 becomes 5.
      short current = this.level;
      this.setLevel(((Span3)this.nextSibling).getChildCount() + current);
      this.replaceWithSpan();
      return true;
    }
  }

  public final void clearMarks()
  {
    this.extraSpacing = 0;
    super.clearMarks();
  }

  public TextRun2(int level)
  {
    // Start value only, because setLevel overwrites it straight away.
    this.level = 1;
    this.setLevel(level);
  }

  // 0 ~ 32767 범위로 잘라서 저장한다.
  public final void setLevel(int value)
  {
    short clamped;
    // For example, -4 stores 0, 40000 stores 32767 and 7 stores 7.
    if (value < 0)
       clamped = 0;
    else if (value > Short.MAX_VALUE) {
      this.level = Short.MAX_VALUE;
      return;
    } else
       clamped = (short)value;

    this.level = clamped;
  }

  public final int getChildCount()
  {
    return this.level;
  }

  public final String getText()
  {
    // Levels below 10 reuse a cached string; larger levels build a new string on each call.
    return this.level < indentCache.length ? indentCache[this.level] : MessageFormatter.repeat(' ', this.level);
  }

  public final int computeOffsetFor(int index)
  {
    // The offset is the extra spacing, plus the spacing derived from the space advance, plus the
    // offset that computeOffsetAt gives for the index.
    int spacing = this.computeSpacing(this.style.getRenderedFont().getGlyphAdvanceInt(32), 1);
    return this.extraSpacing + spacing + this.computeOffsetAt(index);
  }

  public final boolean isAbsoluteRight() {
    // Returns false without a paragraph or without word wrap. A free run of level 1 or less
    // that is not next to a break or the first child root gives false, unless it is next to a
    // hidden span or has a supported style with non-empty properties.
    if ((this.getParagraph() == null) || !this.getParagraphProperties().isWordWrap()) {
      return false;
    }
    if ((this.level <= 1) && this.isFirstLevelFree() && !this.isAdjacentToBreak() && (((LayoutBox2) this.getParent2()).getFirstSpan() != this)) {
      boolean nearHidden;
      if (!this.isHidden()) {
        Span3 prev = this.getPrevVisible();
        Span3 next = this.getNextVisible();
        boolean prev_hidden = prev != null && prev.isHidden();
        boolean next_hidden = next != null && next.isHidden();
        nearHidden = prev_hidden || next_hidden;
      } else {
        nearHidden = false;
      }
      if (!nearHidden &&
              (!this.style.getShadow().hasEffects() || this.getOrCreateBoxInfo().properties.getCount() == 0)) {
        return false;
      }
    }

    return true;
  }

  public final boolean isFirstLevelFree()
  {
    // A run of more than one space is never free; a run of 0 or 1 space is free only when neither
    // visible neighbour is also a space run of kind 10754.
    if (level > 1) return false;
    Span3 prev = this.getPrevVisible();
    Span3 next = this.getNextVisible();
    final boolean prev_iter = prev != null && prev.getSpanKind() == 10754;
    final boolean next_iter = next != null && next.getSpanKind() == 10754;
    return !prev_iter && !next_iter;
  }

  // mode 1 은 글꼴 높이의 1/4, mode 2 는 글꼴별 천분율 표에 따른 폭을 돌려준다.
  public final int computeExtraWidth(int mode)
  {
    // Hidden runs add no width in either mode.
    if (this.isHidden())
      return 0;
    int width = 0;
    if (mode == 1)
    {
      if (!this.getParagraphProperties().isWordWrap() || (!this.isAdjacentToBreak() && this.isFirstLevelFree()))
        width = this.style.size() / 4;
    }
    else if (mode == 2 && this.isFirstLevelFree())
    {
      int fontHeight = this.style.size();
      String fontName = this.style.getRenderedFont().font.family;
      boolean compact = this.getParagraphProperties().isWordWrap();
      // Both tables are built once under the shared lock so that concurrent first callers do not
      // fill them twice.
      synchronized (FontUtils.lock)
      {
        if (FontUtils.compactWidths == null)
        {
          FontUtils.compactWidths = new StringIntMap(0);
          FontUtils.compactWidths.put("Courier New", 600, true);
          FontUtils.compactWidths.put("Consolas", 550, true);
          FontUtils.compactWidths.put("Lucida Console", 575, true);
          FontUtils.compactWidths.put("Arial", 100, true);
          FontUtils.compactWidths.put("Century", 100, true);
          FontUtils.compactWidths.put("Century Gothic", 100, true);
          FontUtils.compactWidths.put("SimSun", 500, true);
        }
        if (FontUtils.normalWidths == null)
        {
          FontUtils.normalWidths = new StringIntMap(0);
          FontUtils.normalWidths.put("Times New Roman", 195, true);
          FontUtils.normalWidths.put("Courier New", 500, true);
          FontUtils.normalWidths.put("Consolas", 500, true);
          FontUtils.normalWidths.put("Lucida Console", 500, true);
          FontUtils.normalWidths.put("Arial", 210, true);
          FontUtils.normalWidths.put("Century", 175, true);
          FontUtils.normalWidths.put("Century Gothic", 125, true);
          FontUtils.normalWidths.put("SimSun", 500, true);
        }
      }
      // The table follows the owning paragraph's word wrap setting.
      if (compact)
      {
        if (FontUtils.compactWidths.indexOf(fontName) >= 0)
          width = FontUtils.compactWidths.get(fontName);
      }
      else if (FontUtils.normalWidths.indexOf(fontName) >= 0)
      {
        width = FontUtils.normalWidths.get(fontName);
      }
      // For example, size 20 with Courier New from the compact table gives 20*600/1000 = 12; a
      // font missing from the chosen table gives 0.
      width = fontHeight * width / 1000;
    }
    return width;
  }

  public final void onSizeChange(int value)
  {
    // Stored as the per-space extra spacing used by computeOffsetFor and getPaddingEnd.
    this.extraSpacing = value;
  }

  public final Span3 getChildAt(int count)
  {
    // Splits off count spaces into a new run placed before this one. For example, level 5 and count
    // 2 leave 3 here and put 2 in the new run.
    TextRun2 split = new TextRun2(count);
    this.setLevel(this.level - count);
    // The shortened run drops its extra spacing, and the new run starts without any.
    this.extraSpacing = 0;
    this.insertBefore(split);
    return split;
  }

  public final int getPaddingEnd()
  {
    // For example, level 3 with extra spacing 2 gives 6.
    return this.level * this.extraSpacing;
  }

  public final boolean refreshMetrics()
  {
    // Flag 1024 marks the result as computed, so isAbsoluteRight runs once until the flags are
    // reset; fixed-pitch fonts never get flag 2048.
    if (!this.hasFlag(1024))
    {
      boolean value = !this.style.getRenderedFont().font.fixedPitch && this.isAbsoluteRight();
      this.setFlagBit(2048, value);
      this.setFlagBit(1024, true);
    }

    return this.hasFlag(2048);
  }

  public final boolean isFloating()
  {
    // True only when the run is inside a paragraph that has word wrap off.
    return this.getParagraph() != null && !this.getParagraphProperties().isWordWrap();
  }

  public final boolean isAbsolute()
  {
    return this.getTypeFlags() == 5121;
  }

  public final int getSpanKind()
  {
    // isFirstLevelFree checks for this kind on the neighbours to detect adjacent space runs.
    return 10754;
  }

  static {
    for(int i = 0; i < indentCache.length; ++i)
       indentCache[i] = MessageFormatter.repeat(' ', i);

  }
}
