package app.render;

import app.core.DateParseHelper;
import app.core.DrColor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Turns the document nodes met by the layout walk into layout spans. Marks, fields, bookmarks,
 * comments, notes, shapes, form fields and content controls become one span each; a paragraph or
 * row end becomes a break span; the text of a run is split by TextWriter into pieces of one span
 * kind each, and every piece becomes a span. Each span gets the character properties that the
 * node's resolved attributes give.
 */
public final class SpanBuilder2 {
   public Document2 document;
   public RenderOptions2 options;
   public Document2 context;
   /**
    * The flags that the walk sets per paragraph and field and that TextWriter reads.
    */
   public LayoutState4 settings;
   /**
    * The spans of one comment id: the comment itself, its range start and its range end.
    */
   public HashMap<Integer, RangeMarkers> comments = new HashMap<>();

   public SpanBuilder2(Document2 document, RenderOptions2 options, Document2 context) {
      this.document = document;
      this.options = options;
      this.context = context;
      this.settings = new LayoutState4(new TableConverter2(), document.settings.compatibility, options);
   }

   /**
    * The span of a kind, as TextWriter gives kinds: 9217 text, 9754 bidi marks, 10754 spaces (one
    * level a character), 12803 the tab, 9244 and 9245 the empty runs, the symbols that SymbolRun
    * draws, 25604 an object for source, and break spans (category 5120), whose source is the
    * paragraph they end. A span type of 0 lets a text span classify itself from its first
    * character.
    */
   public static Span3 createSpan(int kind, String text, int spanType, Node2 source) {
      switch (kind) {
         case 9217:
            return text.startsWith("\u0002") ? new TextMarker(source) : new TextRun6(text, spanType);
         case 9754:
            return new TextRun3(text);
         case 10754:
            return new TextRun2(text == null ? 1 : text.length());
         case 12803:
            return new ImageTexture();
         case 9244:
            return new SpacerElement();
         case 9245:
            return new ChildCountNode();
         case 25604:
            return new LayoutBox4(source);
         case 9238:
         case 9747:
         case 9752:
         case 9753:
         case 10768:
         case 10769:
         case 10770:
         case 10782:
         case 10783:
         case 11284:
         case 11285:
         case 11799:
            return new SymbolRun(kind);
         default:
            if (BiffVersionChecks.getCategory(kind) == 5120) {
               return new BreakElement(kind, source instanceof StyledBox ? (StyledBox)source : null);
            }

            throw new IllegalArgumentException("Unexpected span kind: " + kind);
      }
   }

   /**
    * The span of a node that is laid out as one span.
    */
   public final Span3 createSpan(Node2 node) {
      Span3 span;
      switch (node.getNodeType()) {
         case 9:
         case 10:
            span = new PictureNode(node);
            break;
         case 17:
         case 18:
         case 33:
            span = new LayoutBox4(node);
            break;
         case 19:
            span = this.createCommentSpan(((AuthorInfo)node).getColumnIndex(), 1);
            ((CommentSpan)span).source = (AuthorInfo)node;
            break;
         case 20:
            span = new FootnoteSpan((Footnote)node);
            break;
         case 22:
         case 23:
         case 24:
            span = new PathNode((CommentedRun)node);
            break;
         case 25:
            span = new TextElement2((FormField)node);
            break;
         case 28:
            span = new TreeNode2((StructuredDocumentTag)node);
            break;
         case 31:
            span = this.createCommentSpan(((StyleIntNode)node).value, 2);
            break;
         case 32:
            span = this.createCommentSpan(((TextMetrics)node).index, 3);
            break;
         default:
            throw new IllegalArgumentException("No span for node type " + node.getNodeType() + ".");
      }

      span.setStyle(this.createStyle(attributesOf(node), null));
      span.setIndentLevel(tableDepth(node));
      return span;
   }

   /**
    * The break span that ends a paragraph or a table row: a row mark for a row, a cell mark for the
    * last paragraph of a cell, a section break for the last paragraph of a section that is not the
    * document's last, the final mark for the document's last paragraph, else a paragraph mark.
    */
   public final BreakElement convertBlock(Node2 node) {
      int kind;
      StyledBox paragraph = null;
      if (node.getNodeType() == 6) {
         // The last row of a table ends the table (21595), any other row only itself (21586).
         kind = node.getParentNode() != null && node.getParentNode().getLastChild() == node ? 21595 : 21586;
      } else {
         paragraph = (StyledBox)node;
         if (paragraph.isEndOfCell()) {
            kind = 21577;
         // A note's last paragraph ends the note's story as a section break ends a section: the
         // notes' story splits after it, so each note has its own.
         } else if (paragraph.isEndOfSection() && !paragraph.isEndOfDocument() || paragraph.isSplitEnd() && paragraph.getParentNode().getNodeType() == 20) {
            kind = 21857;
         } else if (paragraph.isEndOfDocument()) {
            kind = 21639;
         } else {
            kind = 21537;
         }
      }

      // A row mark stands for the row's end, after the last paragraph of its last cell.
      BreakElement mark = new BreakElement(kind, paragraph != null ? paragraph : lastParagraphOf(node));
      // A row's values go to the row (two levels up); the last row's mark also carries the table's
      // (three levels up).
      if (kind == 21586 || kind == 21595) {
         mark.tableProps = this.buildRowParams((RowNode)node);
      }
      if (kind == 21595) {
         mark.grid = new TableGrid((Table)node.getAncestor(5), false);
         mark.sectionProps = this.buildTableParams((Table)node.getAncestor(5));
      } else if (kind == 21577) {
         mark.tableProps = this.buildCellParams((CellRef)paragraph.getAncestor(7));
      }
      // A paragraph's mark carries its layout record, which the paragraph's box takes; a row mark
      // gets the default record.
      mark.paraProps = paragraph != null ? this.buildParagraphRecord(paragraph)
            : StyleRecord.intern(new StyleRecord(this.context));
      // The last paragraph of a section carries the section's layout values; on the document's
      // last paragraph they pass to the final mark (BreakElement.absorbInto).
      if (paragraph != null && paragraph.isEndOfSection() && paragraph.getCellChild() != null) {
         mark.tableProps = this.buildSectionParams(paragraph.getCellChild().properties);
      }
      mark.setStyle(this.createStyle(attributesOf(node), null));
      if (kind == 21639) mark.sectionProps = RunProperties2.forDocument(this.context);
      mark.setIndentLevel(tableDepth(node));
      return mark;
   }

   /**
    * The layout record of a paragraph from its resolved properties, read under the ids and scales
    * that StyleRecord takes its defaults from: the first-line indent (1175 in character units,
    * else 1170), the indents (1160, 1150), the spacing (1592, 1593, 1200, 1220), the line spacing
    * and its rule (1650), the style (1000), the alignment (1020), the outline level (1280), the
    * flag bits of the constructor's keys, the list id and level (1120, 1110) and the borders (in
    * the slots KeyWriter.keyMap gives each side).
    */
   public final StyleRecord buildParagraphRecord(StyledBox paragraph) {
      StyleRecord record = new StyleRecord(this.context);
      int chars = intValue(paragraph.getValue(1175, 0));
      record.topMargin = chars != 0 ? chars : intValue(paragraph.getValue(1170, 0)) * 50;
      record.setFlag(chars != 0, 0x10000);
      record.leftMargin = intValue(paragraph.getValue(1160, 0)) * 50;
      record.rightMargin = intValue(paragraph.getValue(1150, 0)) * 50;
      record.bottomMargin = intValue(paragraph.getValue(1592, 0)) * 50;
      record.innerMargin = intValue(paragraph.getValue(1593, 0)) * 50;
      Object spacing = paragraph.getValue(1650, 0);
      if (spacing instanceof IntPair) {
         record.outerMargin = ((IntPair)spacing).width * 50;
         record.padding = ((IntPair)spacing).height;
      }
      record.insetA = intValue(paragraph.getValue(1200, 0)) * 50;
      record.insetB = intValue(paragraph.getValue(1220, 0)) * 50;
      record.lengthS = intValue(paragraph.getValue(1000, 0));
      record.lengthT = intValue(paragraph.getValue(1020, 0));
      record.lengthU = intValue(paragraph.getValue(1280, 0));
      // Suppress automatic hyphens (1410) sets 0x80000, which HyphenPlacer reads.
      int[] keys = {1130, 1040, 1050, 1060, 1470, 1022, 1070, 1090, 1080, 1240, 1250, 1560, 1410};
      int[] bits = {0x2, 0x4, 0x8, 0x10, 0x20, 0x40, 0x80, 0x100, 0x200, 0x400, 0x800, 0x1000, 0x80000};
      for (int i = 0; i < keys.length; i++) {
         record.setFlag(isSet(paragraph.getValue(keys[i], 0)), bits[i]);
      }
      // The tab stops (1140) go to the stroke style: positions in thousandths of a point, their
      // alignments and leaders; cleared stops are left out.
      Object tabs = paragraph.buildStyles(3).getTabStops();
      if (tabs instanceof TabStops && ((TabStops)tabs).tabStops.count > 0) {
         int count = ((TabStops)tabs).tabStops.count, kept = 0;
         IndexedPath stops = new IndexedPath(this.context);
         stops.dashes = new int[count];
         stops.coords = new int[count];
         stops.points = new int[count];
         for (int i = 0; i < count; i++) {
            LengthMeasure stop = ((TabStops)tabs).getTab(i);
            if (!stop.isSpecial()) {
               stops.dashes[kept] = stop.width * 50;
               stops.coords[kept] = stop.kind;
               stops.points[kept++] = stop.flags;
            }
         }
         stops.dashes = Arrays.copyOf(stops.dashes, kept);
         stops.coords = Arrays.copyOf(stops.coords, kept);
         stops.points = Arrays.copyOf(stops.points, kept);
         record.strokeStyle = stops;
      }
      int list = intValue(paragraph.getValue(1120, 0));
      if (list != 0) {
         TextInsets numbering = new TextInsets(this.context);
         numbering.left = list;
         numbering.top = intValue(paragraph.getValue(1110, 0));
         record.textStyle = numbering;
      }
      SeriesSlotArray borders = new SeriesSlotArray(this.context);
      for (int i = 0; i < KeyWriter.keyMap.count; i++) {
         BorderFormat border = (BorderFormat)paragraph.getValue((Integer)KeyWriter.keyMap.valueAt(i), 0);
         borders.setSlot((Integer)KeyWriter.keyMap.keyAt(i), BorderStyle2.create(this.context, (float)border.getWidthPoints(), border.getStyle(),
               border.getColorValue(), (float)border.getSpacing(), border.isShadow(), border.isFloating()));
      }
      record.fillStyle = borders;
      return StyleRecord.intern(record);
   }

   /**
    * The level a node's spans stand at: the number of tables around it within its story (the text
    * of a shape, a comment or a note counts from 0 again). A row counts its own table.
    */
   public static int tableDepth(Node2 node) {
      int depth = 0;
      for (Node2 n = node.getParentNode(); n != null; n = n.getParentNode()) {
         int type = n.getNodeType();
         if (type == 5) {
            depth++;
         } else if (type == 17 || type == 18 || type == 19 || type == 20) {
            break;
         }
      }
      return depth;
   }

   public static int intValue(Object value) {
      return value instanceof Integer ? ((Integer)value).intValue() : 0;
   }

   /**
    * The layout values of a section, in thousandths of a point (50 a twip), under the names the
    * page layout reads them by: the start (lineSpacing: 0 continuous, 1 next column, 2 next page,
    * 3 even, 4 odd page), the page width (lineHeight and endOffset) and height (topMargin), the
    * margins (leftMargin, rightMargin, indentStart the top, bottomMargin; a negative top or bottom
    * is exact), the gutter (outlineLevel) and its side (bidi), the header and footer distances
    * (firstLine, hangingIndent), the vertical alignment (alignment), a different first page
    * (pageBreakBefore), the line between columns (keepLines), the columns (tabKinds their widths,
    * tabPositions the space after each), the document grid and the note numbering.
    */
   public final LayoutParams buildSectionParams(PageSettings section) {
      LayoutParams params = new LayoutParams(this.context);
      params.lineSpacing = ((Integer)section.getOrDefault(2030)).intValue();
      params.lineHeight = section.getPageWidth() * 50;
      params.endOffset = params.lineHeight;
      params.topMargin = section.getPageHeight() * 50;
      params.leftMargin = section.getLeftMargin() * 50;
      params.rightMargin = section.getHeaderWidth() * 50;
      params.indentStart = ((Integer)section.getOrDefault(2300)).intValue() * 50;
      params.startOffset = params.indentStart;
      params.bottomMargin = ((Integer)section.getOrDefault(2310)).intValue() * 50;
      params.outlineLevel = ((Integer)section.getOrDefault(2312)).intValue() * 50;
      params.bidi = isSet(section.getOrDefault(2410));
      params.firstLine = ((Integer)section.getOrDefault(2320)).intValue() * 50;
      params.hangingIndent = ((Integer)section.getOrDefault(2330)).intValue() * 50;
      params.alignment = ((Integer)section.getOrDefault(2340)).intValue();
      params.pageBreakBefore = isSet(section.getOrDefault(2040));
      params.keepLines = isSet(section.getOrDefault(2060));
      // Evenly spaced columns share the width left after the spaces; otherwise each column takes
      // its own width and space after.
      int count = Math.max(1, section.getColumnCount());
      DataSeries columns = section.getLayout();
      boolean evenly = section.isAutoFit() || columns == null || columns.count() < count;
      int spacing = section.getSpacing() * 50;
      int width = Math.max(0, section.computeWidth(true) * 50 / count);
      params.tabKinds = new int[count];
      params.tabPositions = new int[count];
      params.evenColumns = evenly;
      for (int i = 0; i < count; i++) {
         params.tabKinds[i] = evenly ? width : columns.pointAt(i).widthTwips * 50;
         params.tabPositions[i] = i == count - 1 ? 0 : (evenly ? spacing : columns.pointAt(i).heightTwips * 50);
      }
      // Grid type 0 is none, 1 lines and characters, 2 lines, 3 snap to characters; the character
      // pitch is kept as the grid gives it.
      params.verticalAlign = ((Integer)section.getOrDefault(2430)).intValue();
      params.wrapMode = ((Integer)section.getOrDefault(2420)).intValue();
      params.linePitch = params.verticalAlign != 0 ? ((Integer)section.getOrDefault(2170)).intValue() * 50 : 0;
      params.charSpacing = ((Integer)section.getOrDefault(2520)).intValue();
      params.fontSize = ((Integer)section.getOrDefault(2510)).intValue();
      params.fontWeight = ((Integer)section.getOrDefault(2530)).intValue();
      params.rowHeight = ((Integer)section.getOrDefault(2620)).intValue();
      params.columnCount = ((Integer)section.getOrDefault(2610)).intValue();
      params.columnGap = ((Integer)section.getOrDefault(2630)).intValue();
      // Line numbering: 2120 counts by, 2180 the first number, 2110 the restart, 2400 the distance
      // in twips (0 is the default quarter inch, 18 points); 2450 the right-to-left section.
      params.lineNumberStep = ((Integer)section.getOrDefault(2120)).intValue();
      params.lineNumberStart = ((Integer)section.getOrDefault(2180)).intValue();
      params.lineNumberRestart = ((Integer)section.getOrDefault(2110)).intValue();
      int distance = ((Integer)section.getOrDefault(2400)).intValue() * 50;
      params.gap = distance > 0 ? distance : 18000;
      params.rightAligned = isSet(section.getOrDefault(2450));
      params.footnotePosition = ((Integer)section.getOrDefault(2500)).intValue();
      params.endnotePosition = ((Integer)section.getOrDefault(2600)).intValue();
      params.suppressEndnotes = isSet(section.getOrDefault(2100));
      params.pageNumberStart = isSet(section.getOrDefault(2050)) ? ((Integer)section.getOrDefault(2200)).intValue() : -1;
      return LayoutParams.intern(params);
   }

   /**
    * The layout values of a table cell as its cell mark carries them: the preferred width (3020),
    * the vertical merge (3030, 2 continues the cell above), the text direction (3050), the vertical
    * alignment (3060), wrap (3180), fit text (3190), the paddings (left 3090, top 3080, right 3100,
    * bottom 3070, in thousandths of a point), the grid columns it spans (3900) and its borders (in
    * the slots DocumentSettings.registry gives each side), resolved through the table's style and
    * row as the cell resolves them.
    */
   public final PositionInfo buildCellParams(CellRef cell) {
      PositionInfo params = new PositionInfo(this.context);
      params.fillStyle = (CssWidth)cell.lookupProperty(3020);
      params.verticallyMerged = intValue(cell.lookupProperty(3030)) == 2;
      params.rowCount = intValue(cell.lookupProperty(3050));
      params.verticalAlign = intValue(cell.lookupProperty(3060));
      params.visible = isSet(cell.lookupProperty(3180));
      params.fitText = isSet(cell.lookupProperty(3190));
      params.cellWidth = intValue(cell.lookupProperty(3090)) * 50;
      params.cellSpacing = intValue(cell.lookupProperty(3080)) * 50;
      params.cellMargin = intValue(cell.lookupProperty(3100)) * 50;
      params.cellHeight = intValue(cell.lookupProperty(3070)) * 50;
      int span = Math.max(1, intValue(cell.lookupProperty(3900)));
      params.topOffset = span;
      params.leftOffset = span;
      SeriesSlotArray borders = new SeriesSlotArray(this.context);
      for (int i = 0; i < DocumentSettings.registry.count; i++) {
         BorderFormat border = (BorderFormat)cell.lookupProperty(DocumentSettings.registry.valueAt(i));
         borders.setSlot(DocumentSettings.registry.keyAt(i), BorderStyle2.create(this.context, (float)border.getWidthPoints(), border.getStyle(),
               border.getColorValue(), (float)border.getSpacing(), border.isShadow(), border.isFloating()));
      }
      params.borderStyle = borders;
      return PositionInfo.intern(params);
   }

   /**
    * The layout values of a table row: the grid columns skipped before and after it (shadowLevel
    * 5104, fillLevel 5105), its alignment (4010), indent (4340), whether it may break across pages
    * (4360), whether it is hidden (4520), and its height rule and height (4120).
    */
   public final RenderProperties buildRowParams(RowNode row) {
      RenderProperties params = new RenderProperties(this.context);
      params.shadowLevel = intValue(row.removeItem(5104));
      params.fillLevel = intValue(row.removeItem(5105));
      params.widthLevel = intValue(row.removeItem(4010));
      params.sizeLevel = intValue(row.removeItem(4340)) * 50;
      params.visible = isSet(row.removeItem(4360));
      params.hidden = isSet(row.removeItem(4520));
      Object height = row.removeItem(4120);
      if (height instanceof ModeValue) {
         params.sizeMode = ((ModeValue)height).kind;
         params.size = ((ModeValue)height).value * 50;
      }
      return params;
   }

   /**
    * The layout values of a table: its column widths from the table grid (in thousandths of a
    * point; none when the grid is missing or has an empty column, so that they are solved), its
    * indent (size, 4340), autofit (bold, 4240), right to left (italic, 4380) and preferred width
    * (font, 4230).
    */
   public final DocumentDefaults2 buildTableParams(Table table) {
      DocumentDefaults2 params = new DocumentDefaults2(this.context);
      Object grid = table.chartProps != null ? table.chartProps.getOwn(5103) : null;
      if (grid instanceof app.core.IntList && ((app.core.IntList)grid).size() > 0) {
         app.core.IntList columns = (app.core.IntList)grid;
         params.widths = new int[columns.size()];
         for (int i = 0; i < columns.size(); i++) {
            params.widths[i] = columns.get(i) * 50;
         }
      }
      params.size = table.getLeftOffset() * 50;
      params.bold = isSet(table.getProperty(4240));
      params.italic = table.isRightToLeft();
      params.font = (CssWidth)table.getProperty(4230);
      return params;
   }

   /**
    * The last paragraph of a row's last cell.
    */
   public static StyledBox lastParagraphOf(Node2 row) {
      Node2 node = row;
      while (node instanceof ParentNode && !(node instanceof StyledBox)) {
         node = ((ParentNode)node).getLastChild();
      }
      return node instanceof StyledBox ? (StyledBox)node : null;
   }

   /**
    * The hidden span at a paragraph's start that builds the paragraph's list labels once it is laid
    * out.
    */
   public final Span3 createBlockSpan(StyledBox paragraph) {
      ListParagraphBuilder span = new ListParagraphBuilder(paragraph);
      span.setStyle(this.createStyle(paragraph.buildStyle(0), null));
      span.setIndentLevel(tableDepth(paragraph));
      return span;
   }

   /**
    * The spans of a run's text, or of text given in its place, in order. keepAll is handed to
    * TextWriter. Null when the text gives no span.
    */
   public final ArrayList convertRun(StyledRun2 run, String text, boolean keepAll) {
      String value = text != null ? text : run.getText();
      if (value == null || value.length() == 0) {
         return null;
      }

      CssStyle attributes = TableConverter2.buildAttributes(run, false, this.options);
      TextWriter writer = new TextWriter(run, attributes, value, keepAll, this.settings);
      if (writer.runs.count == 0) {
         return null;
      }

      ArrayList spans = new ArrayList();
      for (int i = 0; i < writer.runs.count; i++) {
         Descriptor piece = writer.runs.items[i];
         Span3 span = createSpan(piece.id, piece.name, 0, run.getParentNode());
         // altName holds the font that TextWriter chose for the piece's characters.
         span.setStyle(this.createStyle(attributes, piece.settings.altName));
         span.setIndentLevel(tableDepth(run));
         spans.add(span);
      }

      return spans;
   }

   /**
    * A comment, its range start or its range end (marker 1, 2 or 3), joined to the other two of
    * the same comment id.
    */
   public final CommentSpan createCommentSpan(int id, int marker) {
      RangeMarkers markers = this.comments.get(id);
      if (markers == null) {
         markers = new RangeMarkers();
         this.comments.put(id, markers);
      }

      CommentSpan span = new CommentSpan();
      markers.setMarker(span, marker);
      return span;
   }

   /**
    * The resolved attributes of a node: its own run attributes, those of a paragraph's mark, or
    * those of the paragraph that holds it; the defaults elsewhere.
    */
   public static CssStyle attributesOf(Node2 node) {
      if (node instanceof LayoutState) {
         return ((LayoutState)node).getBox(0);
      }

      if (node instanceof StyledBox) {
         return ((StyledBox)node).buildStyle(0);
      }

      Node2 paragraph = node.getAncestor(8);
      return paragraph != null ? ((StyledBox)paragraph).buildStyle(0) : CssStyle.defaults;
   }

   /**
    * Character properties from resolved attributes, read under the ids and scales that
    * CharacterProperties takes its defaults from. fontName, when given, replaces the attributes'
    * own font.
    */
   public final CharacterProperties createStyle(CssStyle attributes, String fontName) {
      return CharacterProperties.intern(toCharacterProperties(this.context, this.context.createLayout(), attributes, fontName));
   }

   /**
    * The character properties createStyle makes, for the given document and font resolver, not yet
    * interned so that a caller can still change them.
    */
   public static CharacterProperties toCharacterProperties(Document2 context, FontResolver fonts, CssStyle attributes, String fontName) {
      CharacterProperties props = new CharacterProperties(context, fonts);
      props.setName(fontName != null ? fontName : attributes.getFontName());
      props.size = DateParseHelper.toScaled500(((Integer)attributes.getOrDefault(190)).intValue());
      props.sizeCompact = DateParseHelper.toScaled500(((Integer)attributes.getOrDefault(350)).intValue());
      props.lineHeight = ((Integer)attributes.getOrDefault(220)).intValue();
      props.color = (DrColor)attributes.getOrDefault(160);
      props.lineSpacing = -DateParseHelper.toScaled500(((Integer)attributes.getOrDefault(200)).intValue());
      // 210 is the vertical alignment: 1 superscript, 2 subscript, as decoration reads them.
      props.decoration = ((Integer)attributes.getOrDefault(210)).intValue();
      props.tabCount = ((Integer)attributes.getOrDefault(140)).intValue();
      props.highlight = (DrColor)attributes.getOrDefault(450);
      props.shading = (DrColor)attributes.getOrDefault(20);
      props.width = ((Integer)attributes.getOrDefault(290)).intValue();
      props.height = ((Integer)attributes.getOrDefault(150)).intValue() * 50;
      props.opacity = ((Integer)attributes.getOrDefault(45)).intValue();
      // The default 1024 (0x400) is the neutral language, that is none set.
      Object language = attributes.getOrDefault(390);
      props.languageId = language instanceof Integer && ((Integer)language).intValue() != 1024 ? ((Integer)language).intValue() : 0;
      // 60 and 70 are bold and italic (style bits 1 and 2), 250 and 260 their complex-script pair;
      // 268 selects that pair and 330 is keep-with-next.
      props.indentLeft = (isSet(attributes.getOrDefault(60)) ? 1 : 0) | (isSet(attributes.getOrDefault(70)) ? 2 : 0);
      props.indentRight = (isSet(attributes.getOrDefault(250)) ? 1 : 0) | (isSet(attributes.getOrDefault(260)) ? 2 : 0);
      props.setFlag(isSet(attributes.getOrDefault(268)), 128);
      props.setFlag(isSet(attributes.getOrDefault(330)), 4096);
      // 265 is the right-to-left reading order and 780 the East Asian layout.
      props.setFlag(isSet(attributes.getOrDefault(265)), 8192);
      Object asianLayout = attributes.getOwn(780);
      if (asianLayout instanceof ShapeInfo) {
         props.textFlow = (ShapeInfo)asianLayout;
         props.setFlag(props.textFlow.vertical, 16384);
      }
      return props;
   }

   public static boolean isSet(Object value) {
      return value instanceof BoolExpression ? ((BoolExpression)value).booleanValue() : Boolean.TRUE.equals(value);
   }
}
