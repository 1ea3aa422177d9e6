/*
 * Assigns list and field numbering while walking a document as a visitor. Paragraph boxes get list
 * labels computed through per-story caches of layout cursors, and numbering fields get a
 * StyleEntry stored in the document's shapeCache under the field node. valueStack tracks which of
 * the six ObjectCache stacks is active: start visitors push one and the matching end visitors pop
 * it. opStack holds open fields and separators, so separator and end visitors can tell whether
 * they sit inside a field. ListStyleBuilder carries per-paragraph state, which visitStyledBoxPre
 * resets and visitFormFieldNode reads and updates.
 */
package app.render;

import app.core.IntHashMap2;
import app.core.EncodingTable;
import app.core.ReverseStack;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.HashMap;
import java.util.Iterator;

public final class FormulaCompiler extends NodeVisitor4
{
  // A second pass runs when the first one met a paragraph with its own style.
  public static void install(Document2 document)
  {
    FormulaCompiler compiler = new FormulaCompiler(document, 0);
    document.accept(compiler);
    if (!compiler.needsRetry)
      return;
    // A fresh compiler is built for the second pass, so every cache, counter and builder state
    // starts over; mode 1 changes which values boxes are read with and which border slot is
    // written.
    document.accept(new FormulaCompiler(document, 1));
  }

  @Override
  public final int visitTableCellEnd(TableCellNode cell)
  {
    // Every end visitor pops exactly what its start visitor pushed; an unpaired pop would make
    // visitStyledBoxPre read the wrong story cache from valueStack.peek.
    this.valueStack.pop();
    return 0;
  }

  @Override
  public final int visitCommentEnd(AuthorInfo author)
  {
    this.valueStack.pop();
    return 0;
  }

  @Override
  public final int visitFlaggedNode(FlaggedNode fieldEnd)
  {
    // A top entry of node type 23 is popped first, then the entry below it; for example, a field
    // that had a separator leaves [field, separator], and its end removes both.
    if (this.peekOperand() != null && this.peekOperand().getNodeType() == 23)
    {
      this.opStack.pop();
    }

    if (this.peekOperand() != null)
    {
      this.opStack.pop();
    }

    ListStyleBuilder builder = this.listStyleBuilder;
    // fieldDepth is raised for each non-deleted field start and lowered here and in
    // visitStyledNode.
    if (!fieldEnd.isDeleted() && !fieldEnd.outlined)
    {
      builder.fieldDepth--;
    }
    return 0;
  }

  @Override
  public final int visitStyledNode(StyledNode separator)
  {
    // A separator is pushed only while a field is open; outside any field it is ignored.
    if (this.peekOperand() != null)
    {
      this.opStack.push(separator);
      ListStyleBuilder builder = this.listStyleBuilder;
      if (!separator.isDeleted())
      {
        builder.fieldDepth--;
      }
    }

    return 0;
  }

  @Override
  public final int visitFormFieldNode(FormFieldNode field)
  {
    // The field is pushed even when deleted, so its end visitor always has an entry to pop.
    this.opStack.push(field);
    ListStyleBuilder builder = this.listStyleBuilder;
    // The post-increment compares the depth before counting this field, so only an outermost
    // non-deleted field whose level passes isNumbering gets numbering; a deleted field leaves the
    // depth unchanged because the check short-circuits.
    if (!field.isDeleted() && builder.fieldDepth++ == 0 && FieldNameUtils.isNumbering(field.level))
    {
      Document2 document = builder.document;
      // Outline counters advance once per paragraph, on its first numbering field;
      // numberingStarted is reset for each paragraph in visitStyledBoxPre.
      if (!builder.numberingStarted)
      {
        if (builder.inMainStory)
        {
          if (builder.levelCounters == null)
          {
            builder.levelCounters = new int[10];
          }
          int[] counters = builder.levelCounters;
          int paragraphLevel = builder.paragraphLevel;
          // Slot index is paragraphLevel + 1, so a paragraph without an outline level (-1) uses
          // slot 0. For level 2, counters[3] is incremented, counters[0] is cleared, and the loop
          // zeroes counters[4] through counters[9].
          int index = paragraphLevel + 1;
          counters[index]++;
          if (paragraphLevel != -1)
          {
            counters[0] = 0;
            while (index < 9)
            {
              int[] levelCounters = builder.levelCounters;
              index++;
              levelCounters[index] = 0;
            }
          }
        }
        builder.numberingStarted = true;
      }

      int fieldType = field.level;
      StyleEntry numbering;
      if (fieldType != 90)
      {
        char defaultSeparator = '.';
        switch(fieldType)
        {
        case 52:
          numbering = builder.createBulletList(2, '.', true, 0);
          break;
        case 53:
        {
          WhitespaceSpec spec = (WhitespaceSpec) field.toDateTime();
          int start = spec.getValidator().getCaseList().firstValidCode();
          String separator = spec.getSwitches().getValue("\\s", false);
          // The separator is the first character of the \s switch, or '.' when that is empty; the
          // third argument is true unless an \e switch is present.
          numbering = this.listStyleBuilder.createBulletList(3, StringUtil.isNotEmpty(separator) ? separator.charAt(0) : defaultSeparator, spec.getSwitches().findSwitch("\\e") == null, start);
          break;
        }
        case 54:
        {
          WhitespaceProcessor processor = (WhitespaceProcessor) field.toDateTime();
          int start = processor.getValidator().getCaseList().firstValidCode();
          String separator = processor.getSwitches().getValue("\\s", false);
          // Unlike case 53, this always passes true as the third argument.
          numbering = this.listStyleBuilder.createBulletList(1, StringUtil.isNotEmpty(separator) ? separator.charAt(0) : defaultSeparator, true, start);
          break;
        }
        default:
          // FieldNameUtils.isNumbering must admit only 52, 53, 54 and 90.
          throw new IllegalStateException();
        }
      }
      else
      {
        NumericTokenField numericField = (NumericTokenField) field.toDateTime();
        Node2 node = numericField.context.startMarker;
        scan:
        {
          // followsText becomes true when a node other than types 9 and 10 or blank text lies
          // between this field and the previous numbering field's end; reaching lastFieldEnd first
          // leaves it false. Once true, the scan is skipped for the rest of the paragraph.
          if (!builder.followsText)
          {
            // walk back over paragraph marks and blank text up to the previous numbered field
            int nodeType;
            do
            {
              node = node.getPreviousNode(null);
              if (node == builder.lastFieldEnd)
              {
                break scan;
              }
              nodeType = node.getNodeType();
            }
            while (nodeType == 9 || nodeType == 10 || (nodeType == 21 && StringUtil.isBlank(node.getText())));
            builder.followsText = true;
          }
        }

        String styleName = numericField.getSwitches().textOf(0, true);
        StyleNode2 style;
        // With no style argument, the paragraph's current list style is used, then the story's,
        // then the style named NumberDefault.
        if (!StringUtil.isNotEmpty(styleName))
        {
          style = builder.currentStyle;
          if (style == null)
          {
            style = builder.storyState.listStyle;
            if (style == null)
            {
              styleName = "NumberDefault";
              style = builder.findListStyle(styleName);
            }
          }
        }
        else
        {
          style = builder.findListStyle(styleName);
        }

        LayoutCursor2 cursor = builder.currentCache.getOrCreate(style);
        // levelMap holds a sentinel per style nodeIndex; the level is that sentinel's position in
        // SENTINELS, or -1 when the style has not been registered since levelMap was last cleared.
        Object levelKey = builder.levelMap.get(style.nodeIndex);
        int level;
        if (levelKey == null)
        {
          level = -1;
        }
        else
        {
          Object[] keys = ListStyleBuilder.SENTINELS;
          level = Strings.indexOf(keys, levelKey, keys.length);
        }

        boolean firstUse = level == -1;
        // The \l value is 1-based and is moved to 0-based, so \l 3 gives level 2; a value of 0
        // stays 0, and a negative result counts as no explicit level.
        int explicitLevel = NumericTokenField.parseNumber(numericField.getSwitches().getValue("\\l", false));
        if (explicitLevel > 0)
        {
          explicitLevel--;
        }

        if (explicitLevel < 0)
        {
          // An already registered style keeps its registered level. A first use takes the cursor's
          // current index, or else the paragraph's outline level, or else one past the story's
          // last level, or else 0. For example, no outline level and a lastLevel of 1 give level
          // 2.
          if (firstUse)
          {
            if (style.nodeIndex != -1 || !numericField.getSwitches().isValidIndex(0) && builder.storyState.listStyle != null)
            {
              level = cursor.currentIndex;
            }
            else
            {
              int lastLevel = builder.storyState.lastLevel;
              explicitLevel = builder.paragraphLevel;
              if (explicitLevel == -1)
              {
                if (lastLevel != -1)
                {
                  level = lastLevel + 1;
                }
                else
                {
                  level = 0;
                }
              }
              else
              {
                level = explicitLevel;
              }
            }
          }
        }
        else
        {
          level = explicitLevel;
        }

        if (!builder.followsText || firstUse)
        {
          // The level is registered as is after other text, and one higher at the start of a run
          // of fields.
          builder.registerLevel(style, builder.followsText ? level : level + 1);
        }
        cursor.advance(style, level, !builder.followsText);

        // start values above four digits are cut down to four
        int startValue;
        // For example, 123456 becomes 12345 and then 1234.
        for (startValue = NumericTokenField.parseNumber(numericField.getSwitches().getValue("\\s", false)); startValue > 9999; startValue /= 10) {}
        // A negative value, with no usable \s, leaves the cursor's start values untouched.
        if (startValue >= 0)
        {
          int cursorLevel = cursor.currentIndex;
          cursor.startValues[cursorLevel] = startValue;
        }

        // The end marker is remembered so that the next field's backward scan stops here.
        builder.lastFieldEnd = numericField.context.endMarker;
        if (!builder.followsText || builder.currentStyle == null)
        {
          builder.currentStyle = style;
        }
        // Only a field that does not follow text sets the story's default list, which later
        // paragraphs in this story fall back on.
        if (!builder.followsText)
        {
          builder.storyState.listStyle = style;
        }
        numbering = ListStyleBuilder.createFromContext(cursor);
      }

      if (document.shapeCache == null)
      {
        document.shapeCache = new HashMap<>();
      }

      // The numbering is stored per field node; the map is created on first use.
      document.shapeCache.put(field, numbering);
    }
    return 0;
  }

  @Override
  public final int visitFootnoteEnd(Footnote footnote)
  {
    this.valueStack.pop();
    return 0;
  }

  @Override
  public final int visitFootnoteStart(Footnote footnote)
  {
    // Type 0 footnotes use stack 2 and type 1 use stack 3; any other type throws.
    switch(footnote.footnoteType)
    {
    case 0:
      this.pushStack(2);
      break;
    case 1:
      this.pushStack(3);
      break;
    default:
      throw new IllegalArgumentException();
    }

    return 0;
  }

  @Override
  public final int visitModeBoxPost(ModeBox value)
  {
    this.valueStack.pop();
    return 0;
  }

  @Override
  public final int visitStyledBoxPre(StyledBox box)
  {
    if (box.hasAnyOwnStyle())
    {
      // This sets needsRetry, which makes install run the second pass.
      this.needsRetry = true;
    }

    // The cache on top of valueStack belongs to the story that contains this paragraph.
    ObjectCache cache = (ObjectCache)this.valueStack.peek();
    boolean numbered;
    classify:
    {
      // While a field is open and its top entry is not of type 23, the paragraph is left
      // unnumbered and its border state is not touched.
      if (this.hasOperands() && !(this.hasOperands() && this.peekOperand().getNodeType() == 23))
      {
        numbered = false;
      }
      else
      {
        int mode = this.mode;
        // 1: numbered with label, 2: only page breaks, 3: not numbered
        int kind;
        // Classification runs only for a nonzero list id (value 1120), and not for a continued box
        // in mode 1, a root-attribute box in mode 0, or a main box whose parent main store is
        // merged; these cases give kind 3.
        if ((mode != 1 || !box.isContinued()) && (mode != 0 || !box.isRootAttribute())
            && ((Integer)box.getValue(1120, mode)).intValue() != 0
            && (!box.isMain() || !box.getParentMain().propertyStore.isMerged()))
        {
          NodeIterator iterator = new NodeIterator<>(box);
          kind = 0;
          // Nodes of types 9 and 10 and empty text are skipped. In a non-main box without
          // compatibility flag 59, text made only of '\f' sets kind 2 and scanning goes on. Any
          // other node sets kind 1 and ends the scan.
          while (iterator.hasNext())
          {
            Node2 node = iterator.next();
            int nodeType = node.getNodeType();
            if (nodeType == 9 || nodeType == 10)
            {
              continue;
            }
            if (nodeType == 21)
            {
              String text = ((TextSpan)node).text;
              if (!StringUtil.isNotEmpty(text))
              {
                continue;
              }
              if (!(box.isMain() || box.getMainDocument().settings.compatibility.isFlag59()))
              {
                boolean hasOtherChar = false;
                for (int index = 0; index < text.length(); ++index)
                {
                  if (text.charAt(index) != '\f')
                  {
                    hasOtherChar = true;
                    break;
                  }
                }

                if (!hasOtherChar)
                {
                  kind = 2;
                  continue;
                }
              }
            }
            kind = 1;
            break;
          }

          if (kind == 0)
          {
            // A paragraph with no content becomes kind 3 only when it is a primary page child, not
            // last in its line, and its parent is not empty; otherwise it is labelled.
            if (box.isPrimaryPageChild() && !box.isLastInLine() && !NodeChecks.isEmpty(box.getParentNode()))
            {
              kind = 3;
            }
            else
            {
              kind = 1;
            }
          }
        }
        else
        {
          kind = 3;
        }

        int styleId = (Integer)box.getValue(1120, mode);
        StyleNode2 style = box.getMainDocument().resources.getListById(styleId);
        if (style == null)
        {
          kind = 3;
        }

        // Kind 2 still advances the cursor so that later items count it, but it gets no label and
        // falls through to the border clearing below.
        numbered = kind != 3;
        if (numbered)
        {
          int level = (Integer)box.getValue(1110, mode);
          LayoutCursor2 cursor = cache.getOrCreate(style);
          cursor.advance(style, level, true);
          cursor.offset = box.createLayoutIterator().getLocaleId();
          if (kind == 1)
          {
            int[] lengths = new int[]{0};
            String[] label = TextFlattener.toStringArray(cursor, cursor.current(), false, lengths);
            box.getBorderState().update(label, new LayoutCursor2(cursor), mode);
            // In mode 0 the same label is also written for mode 1.
            if (mode == 0)
              box.getBorderState().update(label, new LayoutCursor2(cursor), 1);
            numbered = true;
            break classify;
          }
        }

        if (box.borderState != null)
          box.borderState.update(null, null, mode);
        if (mode == 0)
        {
          if (box.borderState != null)
            box.borderState.update(null, null, 1);
        }
      }
    }

    // Only paragraphs whose cache is stacks[0] (the body and table cells) count as the main story.
    boolean isMainStack = cache == this.current;
    ListStyleBuilder builder = this.listStyleBuilder;
    int previousLevel = builder.paragraphLevel;
    // The previous paragraph's outline level is saved before being replaced; the builder-wide
    // lastLevel changes only in the main story once numbering has started.
    if (previousLevel != -1)
    {
      builder.storyState.lastLevel = previousLevel;
      if (builder.inMainStory && builder.numberingStarted)
      {
        builder.lastLevel = previousLevel;
      }
    }

    StyleNode4 paragraphStyle = box.getDefaultStyle();
    // The style chain is walked up to the first style with an outline level; styleType - 1 gives
    // the 0-based level, and -1 means no style in the chain has one.
    while (!paragraphStyle.hasOutlineLevel())
    {
      paragraphStyle = paragraphStyle.getParentStyle();
      if (paragraphStyle == null)
      {
        break;
      }
    }
    builder.paragraphLevel = paragraphStyle != null ? paragraphStyle.styleType - 1 : -1;

    if (builder.currentCache != cache)
    {
      // Story state is kept per cache and created the first time a paragraph of that story is
      // seen.
      if ((builder.storyState = (ListStyleBuilder.StoryState)builder.storyStates.get(cache)) == null)
      {
        ListStyleBuilder.StoryState state = builder.storyState = new ListStyleBuilder.StoryState();
        builder.storyStates.put(cache, state);
      }
      builder.currentCache = cache;
    }

    builder.inMainStory = isMainStack;
    // Per-paragraph field state starts empty for each paragraph.
    builder.numberingStarted = false;
    builder.followsText = false;
    builder.lastFieldEnd = null;
    builder.currentStyle = null;
    EncodingTable styleLevels = builder.levelMap;
    if (styleLevels.size != 0)
    {
      styleLevels.clear();
    }

    if (numbered)
    {
      // A numbered paragraph's own list becomes the current and story style, registered one level
      // deeper, so fields later in the paragraph continue it.
      StyleNode2 listStyle = box.getParagraphState().getList();
      builder.currentStyle = listStyle;
      builder.storyState.listStyle = listStyle;
      if (listStyle != null)
      {
        builder.registerLevel(listStyle, box.getParagraphState().getLevel() + 1);
      }
    }
    return 0;
  }

  @Override
  public final int visitStyleNodePre(StyleNode node)
  {
    ObjectCache[] stacks = this.stacks;

    // Cursors whose definition is visible are reset across all six caches.
    for (ObjectCache cache : stacks)
    {
      Iterator iterator = ((IntHashMap2.KeySet)cache.cache.values()).iterator();
      while (true)
      {
        IntHashMap2.KeySet.ValueIterator values = (IntHashMap2.KeySet.ValueIterator)iterator;
        if (!values.hasNext())
        {
          break;
        }
        LayoutCursor2 cursor = (LayoutCursor2)values.next();
        if (cursor.definition.visible)
        {
          cursor.reset();
        }
      }
    }

    return 0;
  }

  @Override
  public final int visitShapeEnd(PictureShape2 container)
  {
    this.valueStack.pop();
    return 0;
  }

  public FormulaCompiler(Document2 context, int mode)
  {
    this.mode = mode;
    this.context = context;
    this.listStyleBuilder = new ListStyleBuilder(this.context);

    for(int index = 0; index < 6; ++index)
    {
      this.stacks[index] = new ObjectCache();
    }

    // stacks[0] is the bottom of valueStack; no visitor here pops it.
    this.current = this.stacks[0];
    this.valueStack.push(this.current);
  }

  public final void pushStack(int index)
  {
    this.valueStack.push(this.stacks[index]);
  }

  public final CommentedRun peekOperand()
  {
    if (this.hasOperands())
    {
      return (CommentedRun)this.opStack.peek();
    }
    return null;
  }

  @Override
  public final int visitTableCellStart(TableCellNode cell)
  {
    this.pushStack(0);
    return 0;
  }

  public final boolean hasOperands()
  {
    return this.opStack.size() > 0;
  }

  @Override
  public final int visitCommentStart(AuthorInfo author)
  {
    this.pushStack(5);
    return 0;
  }

  @Override
  public final int visitModeBoxPre(ModeBox value)
  {
    this.pushStack(1);
    return 0;
  }

  @Override
  public final int visitShapeStart(PictureShape2 container)
  {
    this.pushStack(4);
    return 0;
  }

  public ListStyleBuilder listStyleBuilder;
  public int mode;
  public Document2 context;
  public ReverseStack opStack = new ReverseStack();
  /**
   * Index 0 is for the body and table cells, 1 for mode boxes, 2 and 3 for footnote types 0 and 1,
   * 4 for shapes and 5 for comments.
   */
  public ObjectCache[] stacks = new ObjectCache[6];
  public ReverseStack valueStack = new ReverseStack();
  public ObjectCache current;
  public boolean needsRetry;
}
