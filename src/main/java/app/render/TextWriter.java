package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.Font;
import app.core.FontSource;
import app.core.StringUtil;
import app.core.TextRunScanner;
import java.util.ArrayList;

/**
 * 将文本按字符类别拆分成若干段，并生成Descriptor对象。 <br>
 */
public final class TextWriter implements RenderListener {
  public int pos;

  public LookupScanner scanner;
  public SpanList runs;
  public TextStyleCache context;
  public FontResolver fontSource;
  public boolean hyphenate;
  public boolean useSpacing;
  public boolean singleToken;
  public int lineLength;
  public int mode;
  public boolean wrapLines;
  public int maxWidth;
  public int columnWidth;
  public TextRunBuilder buffer;
  public ArrayList parts = new ArrayList();
  public boolean keepAll;
  public boolean spaceAfter;
  public StyleSpec wordInfo = new StyleSpec("", false, false, 0, 4);
  public boolean forceBreak;
  public int tabWidth;
  public boolean lastFlag;

  public TextWriter(StyledRun2 parentContext, CssStyle style, String text, boolean pretty, LayoutState4 list) {
    StringUtil.requireNonNull(text);
    this.runs = new SpanList();
    Document3 docContext = parentContext.getDocument();
    FontResolver source = docContext.createLayout();
    this.fontSource = source;

    TextStyleCache textStyleCache = new TextStyleCache(style, parentContext, source);
    this.context = textStyleCache;

    this.scanner = new LookupScanner(ControlChars.spaceChar, textStyleCache);
    this.mode = list.numbering.mode;
    this.keepAll = pretty;
    this.hyphenate = list.needsRedraw;

    this.spaceAfter = list.enabled;
    this.useSpacing = list.visible;

    if (parentContext.getNodeType() == 21) {
      TextSpan span = (TextSpan) parentContext;
      // 非空且全部为空白字符
      boolean whitespaceOnly = span.text.length() != 0;
      for (int index = 0; whitespaceOnly && index < span.text.length(); index++) {
        whitespaceOnly = StringUtil.isWhitespace(span.text.charAt(index));
      }
      this.singleToken = whitespaceOnly;
    }

    this.forceBreak = style.getBorderRight().booleanValue();
    this.wrapLines = (this.forceBreak || style.getMarginTopValue().booleanValue())
        && ((Integer) style.getOrDefault(400)).intValue() != 1;

    this.maxWidth = style.getLeftMargin();
    this.lineLength = style.getRightMargin();
    this.tabWidth = style.getBottomMargin();
    Integer num = (Integer) style.getOrDefault(290);
    this.columnWidth = TableConverter2.clampSpan(num);
    this.buffer = new TextRunBuilder(this, list.styles, 1);

    boolean kerningLocal = this.context.hasKerning;
    boolean spacingLocal = ((Integer) style.getOrDefault(220)).intValue() > 0;
    boolean checkLocal = this.forceBreak || this.mode == 1 || this.mode == 2;
    boolean useSpacingLocal = this.useSpacing;
    int lineLengthLocal = this.lineLength;
    boolean nbspBreakLocal = this.hyphenate;
    StyleWrapper ascii = this.context.defaults;
    StringUtil.requireNonNull(text);

    ArrayList<String> result = new ArrayList<>();
    if (text.length() <= 1) {
      result.add(text);
      result.size();
    } else {
      int start = 0;
      boolean lastLower = false;
      int group = 0;
      int lastClass = 0;
      boolean lastWide = false;
      // 0: 起始, 1: 普通文本, 2: 空格, 3: 特殊字符
      int state = 0;
      boolean lastCjkPunct = false;

      for (int i = 0; i < text.length(); i++) {
        char ch = text.charAt(i);
        nbspBreakLocal |= !checkLocal && Strings.isComplexScriptChar(ch);
        group++;
        boolean wide;
        int charClass;
        if (group < 16382) {
          switch (ch) {
            case '\u0002':
            case '\u0005':
            case '\n':
            case '\u00a0':
            case '\u061c':
            case '\u2005':
            case '\u3000':
            case '\u2002':
            case '\u2003':
            case '\u2013':
            case '\u2014':
            case '\u001e':
            case '\u001f':
            case '\u200b':
            case '\u200c':
            case '\u200d':
            case '\u200e':
            case '\u200f':
            case '\u202a':
            case '\u202b':
            case '\u202c':
            case '\u202d':
            case '\u202e':
            case '\u2066':
            case '\u2067':
            case '\u2068':
            case '\u2069': {
              // 特殊字符总是另起一段
              state = 3;
              if (i == 0) {
                lastWide = false;
                lastLower = false;
                lastClass = 0;
                lastCjkPunct = false;
                continue;
              }
              wide = false;
              charClass = 0;
              lastLower = false;
              lastCjkPunct = false;
              break;
            }
            case ' ': {
              boolean afterText = state != 0 && state != 2;
              state = 2;
              if (!afterText) {
                lastWide = false;
                lastLower = false;
                lastClass = 0;
                lastCjkPunct = false;
                continue;
              }
              wide = false;
              charClass = 0;
              lastLower = false;
              lastCjkPunct = false;
              break;
            }
            default: {
              boolean lower = kerningLocal && Character.isLowerCase(ch);
              boolean wideChar = useSpacingLocal && Strings.isWideChar(ch);
              boolean cjkPunct = false;
              boolean openPunct = false;
              if (spacingLocal) {
                cjkPunct = ChartWriter.isCjkPunctuation(ch);
                openPunct = cjkPunct || "〈《「『【〔（［｛‘“・；".indexOf(ch) >= 0;
              }
              int cls = IntUtils.getCharCategory(ch, ascii) == 1 ? 1 : 0;

              boolean split;
              if (state == 0 || state == 1) {
                if (i <= 0) {
                  split = false;
                } else if (kerningLocal && lower != lastLower
                    || useSpacingLocal && wideChar != lastWide
                    || cls != lastClass
                    || spacingLocal && lastCjkPunct && openPunct) {
                  split = true;
                } else if (checkLocal || nbspBreakLocal) {
                  //打断文本的条件：前后字符的script不同、是否数字不同，
                  //或其中一个是断点字符
                  char prev = text.charAt(i - 1);
                  boolean sameRun = Strings.getScript(prev) == Strings.getScript(ch)
                      && Character.isDigit(prev) == Character.isDigit(ch)
                      && Strings.isComplexScriptChar(prev) == Strings.isComplexScriptChar(ch)
                      && !Strings.isScriptBreak(ch, ChartWriter.usesComplexScript(lineLengthLocal))
                      && !Strings.isScriptBreak(prev, ChartWriter.usesComplexScript(lineLengthLocal));
                  split = !sameRun;
                } else {
                  split = false;
                }
              } else {
                split = true;
              }

              state = 1;
              lastLower = lower;
              lastCjkPunct = cjkPunct;
              if (!split) {
                lastWide = wideChar;
                lastClass = cls;
                continue;
              }
              wide = wideChar;
              charClass = cls;
              break;
            }
          }
        } else {
          // 段过长时强制断开
          wide = lastWide;
          charClass = lastClass;
        }

        TextRuns.addTextRun(text, result, start, i);
        lastWide = wide;
        start = i;
        lastClass = charClass;
        group = 0;
      }

      TextRuns.addTextRun(text, result, start, text.length());
    }

    this.hyphenate |= nbspBreakLocal && !list.pending;
    for (String part : result) {
      StringUtil.requireNonNull(part);
      char first = part.charAt(0);
      if (first != '\u0002' && first != '\u0005' && first != ' ' && first != '\u2002' && first != '\u200e'
          && first != '\u200f') {
        StyleSpec spec = this.wordInfo;
        boolean active = this.forceBreak || (this.spaceAfter || this.keepAll) && this.hyphenate;
        boolean locked = this.forceBreak;
        int order = this.lineLength;
        int count = this.mode;
        spec.name = part;
        spec.active = active;
        spec.locked = locked;
        spec.order = order;
        spec.count = count;
        spec.dirty = false;
        TextRunIterator.mapDigits(this.wordInfo);
        StyleSpec mapped = this.wordInfo;
        this.lastFlag = mapped.dirty;
        this.buffer.processText(mapped.name, this.context.defaults);
      } else {
        this.text(this.context.defaults, part, 3);
      }
    }

    this.pos = -1;
    this.buffer = null;
  }

  public final Descriptor currentDescriptor() {
    SpanList spans = this.runs;
    int index = this.pos;
    Strings.checkIndex(index, spans.count - 1, "index");
    return spans.items[index];
  }

  public final String lookupLink(String text, Font currentFont) {
    Font matched = this.fontSource.getResources().findFont(currentFont, Strings.codePointAt(text, 0));
    return matched != null ? matched.family : null;
  }

  public final void emitRuns(int kind, String text, int depth, boolean preceded,
                        String link, boolean isMonospace) {
    TextStyleCache ctx = this.context;
    String selectedFont = IntUtils.selectFont(depth, ctx.asciiFont, ctx.eastAsiaFont, ctx.hAnsiFont, ctx.complexScriptFont);
    if (link == null) {
      link = selectedFont;
    }

    String altFont = isMonospace ? selectedFont : null;
    boolean shouldQuote = this.useSpacing && Strings.isWideChar(text.charAt(0));
    StyleWrapper resolved = this.context.defaults;
    int lineHeight = this.columnWidth;
    int marginBefore = (int) (depth == 2 ? resolved.getSpaceAfter() : resolved.getSpaceBefore());
    int marginPx = DateParseHelper.toMilliseconds(TableConverter2.clampWidth(marginBefore));
    int segmentSize = Integer.MAX_VALUE / (TableConverter2.scaleFactor(lineHeight) * marginPx);

    this.parts.clear();

    int start = 0;
    int end;
    for (end = start + segmentSize; end < text.length(); end = start + segmentSize) {
      String chunk = text.substring(start, end);
      Strings.addTo(this.parts, chunk);
      start = end;
    }

    String remainder = text.substring(start);
    Strings.addTo(this.parts, remainder);

    for (int idx = 0; idx < this.parts.size(); idx++) {
      SpanList list = this.runs;
      Descriptor descriptor = new Descriptor(kind, (String) this.parts.get(idx),
          depth, altFont, link, preceded, this.forceBreak, this.lastFlag, shouldQuote);
      int minimumCapacity = list.count + 1;

      // 容量不足时按倍数扩容
      if (list.items.length < minimumCapacity) {
        int capacity = list.items.length == 0 ? 4 : list.items.length * 2;

        if (capacity < minimumCapacity) {
          capacity = minimumCapacity;
        }

        if (capacity != list.items.length) {
          Descriptor[] copyArray;

          Strings.checkNonNegative(capacity, "value");
          if (capacity < list.count) {
            throw new IllegalArgumentException("The specified capacity is less than the current size.\r\n"
                + "Parameter name: " + "value");
          }

          if (capacity > 0) {
            copyArray = new Descriptor[capacity];

            if (list.count > 0) {
              System.arraycopy(list.items, 0, copyArray, 0, list.count);
            }

            list.items = copyArray;
          } else {
            list.items = SpanList.EMPTY_SPANS;
          }
        }
      }

      list.items[list.count++] = descriptor;
    }
  }

  @Override public final void text(StyleWrapper styleWrapper, String text, int depth) {
    if (text.length() <= 0) {
      return;
    }

    char first = text.charAt(0);
    int kind;
    switch (first) {
      case '\u0003':
        kind = 9244;
        break;
      case '\u0004':
        kind = 9245;
        break;
      case '\n':
      case '\u2003':
        kind = 10768;
        break;
      case '\r':
        kind = 21537;
        break;
      case ' ':
        kind = 10754;
        break;
      case '\u00a0':
        kind = 9747;
        break;
      case '\u061c':
      case '\u200e':
      case '\u200f':
      case '\u202a':
      case '\u202b':
      case '\u202c':
      case '\u202d':
      case '\u202e':
      case '\u2066':
      case '\u2067':
      case '\u2068':
      case '\u2069':
        kind = 9754;
        break;
      case '\u2005':
        kind = 10770;
        break;
      case '\u3000':
        kind = 10782;
        break;
      case '\u2002':
        kind = 10769;
        break;
      case '\u2013':
        kind = 11285;
        break;
      case '\u2014':
        kind = 11284;
        break;
      case '\u200b':
        kind = 10783;
        break;
      case '\u200c':
        kind = 9752;
        break;
      case '\u200d':
        kind = 9753;
        break;
      default:
        kind = 9217;
        break;
    }

    boolean structural = first == 5 || first == 2;
    if (!this.singleToken) {
      StringUtil.requireNonNull(text);
      boolean digitStart = Character.isDigit(text.charAt(0));
      boolean lineOdd = ChartWriter.usesComplexScript(this.lineLength);
      boolean usePageBreak = false;
      if (this.wrapLines && (!digitStart || lineOdd)) {
        usePageBreak = true;
      } else if (digitStart && lineOdd) {
        usePageBreak = this.mode == 1 || this.mode == 2;
      }

      if (usePageBreak) {
        depth = 2;
      }
    }

    String link = null;
    if (kind == 9217 && !structural) {
      this.scanner.text = text;
      this.scanner.position = 0;
      this.scanner.tokenLength = 0;
      this.scanner.currentFont = null;
      this.scanner.matched = false;
      this.scanner.hasGlyph = false;
      this.scanner.context = this.context;
      this.scanner.depth = depth;
      while (this.scanner.advance()) {
        String chunk = this.scanner.currentToken();
        String innerLink = null;
        if (this.scanner.matched) {
          innerLink = lookupLink(chunk, this.scanner.currentFont);
        }

        boolean preceded = this.context.hasKerning && Character.isLowerCase(chunk.charAt(0));
        emitRuns(9217, chunk, depth, preceded, innerLink, this.scanner.hasGlyph);
      }

      return;
    }

    boolean preceded = kind == 10754 && this.context.hasKerning;
    char ch = text.charAt(0);
    Font font = this.context.getCachedFont(ch, depth);
    boolean isMonospaceRun = false;
    if (!structural && Strings.isRunBreak(ch, font)) {
      link = lookupLink(text, font);
      isMonospaceRun = font.supportsCodePoint(ch);
    }

    String replacement;
    if (ch == '\n') {
      replacement = Character.toString('\u2003');
    } else {
      replacement = text;
    }

    emitRuns(kind, replacement, depth, preceded, link, isMonospaceRun);
  }

  @Override public final void fixedSpace(StyleWrapper styleWrapper) {
    emitSymbol(9747, ControlChars.nonBreakingSpace);
  }

  public final void emitSymbol(int symbol, String text) {
    emitRuns(symbol, text, 3, false, null, false);
  }

  @Override public final void lineBreak() {
    emitSymbol(21515, ControlChars.verticalTabChar);
  }

  @Override public final void tab(StyleWrapper styleWrapper) {
    emitSymbol(12803, ControlChars.tabChar);
  }

  @Override public final void optionalHyphen(StyleWrapper styleWrapper) {
    emitSymbol(11799, ControlChars.unitSeparatorChar);
  }

  @Override public final void paragraphBreak() {
    emitSymbol(21514, ControlChars.verticalTabChar);
  }

  @Override public final void columnBreak() {
    emitSymbol(21779, ControlChars.ctrlSo);
  }

  @Override public final void nonBreakingHyphen(StyleWrapper styleWrapper) {
    emitSymbol(9238, ControlChars.recordSeparatorChar);
  }

  @Override public final void directionMark(StyleWrapper styleWrapper, boolean flag) {
  }

  @Override public final void pageBreak() {
    emitSymbol(21788, ControlChars.formFeedChar);
  }

  public static final class LookupScanner extends TextRunScanner {
    public TextStyleCache context;
    public int depth;

    public LookupScanner(String text, TextStyleCache context) {
      super(text);
      this.context = context;
      this.depth = 3;
    }

    @Override
    public final Font fontForCodePoint(int codePoint) {
      return this.context.getCachedFont(codePoint, this.depth);
    }
  }
}
