/*
 * Fills content-control tags with values read from their XML data bindings and repeats sections
 * for bound items. The tag being worked on is the top of a stack that the constructor seeds with
 * the root tag: methods push a child, read it through currentNode(), then pop it. processBlocks
 * walks nested tags and sends those passing isCheckBox to processRepeatCount when bound and to
 * processOnce otherwise; processOnce writes values through applyValue. Repeating ranges are copied
 * by processRepeatRange, and replaceIndex rewrites each item's XPath index before its value is
 * applied. A PositionedRun carries the label, the running order and the limits through one pass.
 */
package app.render;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.core.Base64;
import app.core.ByteBuffer2;
import app.core.CalendarSource;
import app.core.CodePageEncoding;
import app.core.FontLoader;
import app.core.FormatUtils;
import app.core.ImageFormats;
import app.core.CultureRegistry;
import app.core.MessageFormatter;
import app.core.RegexPattern;
import app.core.RegexMatch;
import app.core.ReverseStack;
import app.core.StringUtil;
import doc.util.Strings;
import app.render.TextBuffers;

/** Fills the template document with the data. */
public final class ContentControlFiller
{
  /**
   * Each push is matched by a pop, so the root tag stays at the bottom while the filler runs.
   */
  public ReverseStack stack = new ReverseStack();
  
  public ContentControlFiller(StructuredDocumentTag tag)
  {
    new HashMap<>();
    stack.push(tag);
  }
  
  /** Updates the binding indices of the content controls under the given node. */
  public final void processChildren(ParentNode tag, PositionedRun state)
  {
    // Collects the nodes of type code 28 under tag, casts each to a content-control tag, and
    // rewrites its binding index against the run's label and order.
    NodeCollection2 c = new NodeCollection2(tag, 28, true);
    for (int i = 0; i < c.getCount(); i++)
    {
      StructuredDocumentTag child = (StructuredDocumentTag)c.get(i);
      replaceIndex(child, state);
    }
    
    // If this child is also in the collection, the second pass matches the already rewritten index
    // and writes the same number again, because the order has not changed in between.
    StructuredDocumentTag child = (StructuredDocumentTag)tag.findChildOfType(28);
    if (child != null && !child.showingPlaceholder)
      replaceIndex(child, state);
  }

  /** Handle block-level content controls. */
  public final void processBlocks(PositionedRun state)
  {
    // Walks the tags under the current tag. atLastLevel stays true only if none of them is showing
    // its placeholder or passes isCheckBox.
    NodeCollection2 tags = new NodeCollection2(currentNode(), 28, false);
    boolean atLastLevel = true;
    
    NodeIterator it = new NodeIterator(tags);
    while (it.hasNext())
    {
      StructuredDocumentTag tag = (StructuredDocumentTag)it.next();
      stack.push(tag);
      
      // A tag showing its placeholder is descended into with the same run. It stays pushed during
      // the recursion so that currentNode() refers to it there.
      if (currentNode().showingPlaceholder)
      {
        processBlocks(state);
        atLastLevel = false;
      }
      else if (!currentNode().isCheckBox())
      {
        // Tags that are neither descended into nor handled below are popped at once and leave
        // atLastLevel unchanged.
        stack.pop();
        continue;
      }
      else
      {
        // Bound tags get their items counted and processed through processRepeatCount; unbound
        // ones have their children filled by processOnce.
        if (currentNode().dataBinding != null)
          this.processRepeatCount();
        else
          this.processOnce(state);

        atLastLevel = false;
      }
      
      // Once atLastLevel is false, every later tag is also popped here, so each push in the loop
      // meets exactly one pop.
      if (!atLastLevel)
        stack.pop();
    }
    
    // Only a tag with no nested placeholder or isCheckBox tags is treated as the repeating range.
    // Level 2 repeats its first descendant of code 8, level 3 its first descendant of code 6,
    // level 4 does nothing, and any other level throws.
    if (atLastLevel)
    {
      switch (currentNode().sdtType)
      {
        case 2:
          processRepeatRange((ParentNode)currentNode().findChildAt(8, 0, true), state);
          break;
        case 3:
          processRepeatRange((ParentNode)currentNode().findChildAt(6, 0, true), state);
          break;
        case 4:
          break;
        default:
          throw new IllegalStateException("Unexpected SDT level.");
      }
    }
  }

  /** Applies data to runs that have data bindings to support repeating sections (loops). */
  public final void processRepeatRange(ParentNode child, PositionedRun state)
  {
    // The template is copied before the original item is processed, because replaceIndex rewrites
    // binding XPaths in place. Every later copy therefore starts from the unrewritten bindings.
    state.owner = (ParentNode)child.copy(true);
    processItem(state, child);
    
    // i and state.order both advance by one per pass, so copies run from the current order up to
    // endPos - 1, and none are made when the order is below startPos. With order 1 after the
    // original item, startPos 0 and endPos 3, copies are made for i = 1 and 2, three items in all.
    for (int i = state.order; i >= state.startPos && i < state.endPos; i++)
    {
      ParentNode copy = (ParentNode)state.owner.copy(true);
      processItem(state, copy);
      // Each copy is pasted into the current tag only after processItem has given it its own
      // order.
      ChartWriter.pasteNode(currentNode(), copy, false);
    }
  }

  /** Replace the index inside binding XPath by the specified order value. */
  public final void replaceIndex(StructuredDocumentTag tag, PositionedRun run)
  {
    String label = run.label;
    // The pattern is the quoted label, a bracketed number captured as group 1, then anything after
    // it.
    String expression = RegexPattern.quote(label) + "\\[(\\d+)\\].*";
    
    // Rewrites the backslash escapes for the Java regex engine; \w also matches Unicode word characters.
    int capacity = expression.length();
    // Each backslash reserves 100 extra characters so that even the long \w expansion fits without
    // the buffer regrowing.
    for (int i = 0; i < expression.length(); i++)
    {
      if (expression.charAt(i) == '\\')
        capacity += 100;
    }
    StringBuffer buffer = new StringBuffer(capacity);
    boolean escaped = false;
    for (int i = 0; i < expression.length(); i++)
    {
      int codePoint = expression.codePointAt(i);
      // A code point above 65535 takes two chars, so the index skips its second half.
      if (expression.codePointAt(i) > 65535)
        i++;
      
      if (!escaped)
      {
        if (codePoint == '\\')
          escaped = true;
        else
          buffer.append(Character.toChars(codePoint));
      }
      else
      {
        if (codePoint == '\\')
          buffer.append("\\\\");
        else if (codePoint != 'w')
          TextBuffers.appendEscaped(buffer, '\\', codePoint);
        else
          buffer.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
        escaped = false;
      }
    }
    // A trailing lone backslash is written back unchanged.
    if (escaped)
      buffer.append('\\');
    
    Pattern regex = RegexPattern.compile(buffer.toString(), 98);
    DataBinding binding = tag.dataBinding;
    // XPath positions start at 1, so order 0 is written as 1.
    String order = Integer.toString(run.order + 1);
    
    // Tags without a binding, or with a binding that has no XPath, are left untouched.
    if (binding == null || !binding.hasXPath())
      return;
    
    String xPath = binding.xPath;
    RegexMatch m = new RegexMatch(regex, xPath);
    
    if (m.success)
    {
      // Only the digits are swapped. With label /root/item, XPath /root/item[3]/name and order 4,
      // the result is /root/item[5]/name.
      String ndx = m.group(1).value;
      xPath = MessageFormatter.removeRange(m.getInput(), m.group(1).start, ndx.length());
      xPath = MessageFormatter.replaceAt(xPath, m.group(1).start, order);
      
      binding.xPath = xPath;
      
      // applyValue reads its tag through currentNode(), so the tag is pushed for the call and
      // popped afterwards.
      stack.push(tag);
      applyValue();
      stack.pop();
    }
    else
    {
      String fixedLabel = label;
      // Without a bracketed index, the label must be a prefix of the XPath, compared with
      // Strings.sameText.
      if (xPath.length() >= fixedLabel.length() && Strings.sameText(xPath.substring(0, 0 + fixedLabel.length()), fixedLabel))
      {
        // The prefix counts only when it ends the XPath or is followed by '/', so label /root/item
        // does not match /root/items/name.
        if (xPath.length() != fixedLabel.length() && xPath.charAt(fixedLabel.length()) != '/')
          return;
        
        // The index is inserted right after the label: /root/item/name with order 0 becomes
        // /root/item[1]/name.
        xPath = MessageFormatter.replaceAt(xPath, fixedLabel.length(), "[" + order + "]");
        binding.xPath = xPath;
        
        stack.push(tag);
        applyValue();
        stack.pop();
      }
    }
  }

  /** Processes one repeated item and advances the order. */
  public final void processItem(PositionedRun state, ParentNode first)
  {
    // Uses the same level codes as processBlocks. Level 2 fills the item's content controls
    // directly, level 3 treats the item as a row and fills each of its cells, and level 4 does
    // nothing.
    switch (currentNode().sdtType)
    {
      case 2:
        processChildren(first, state);
        break;
      case 3:
        RtfItemList list = ((RowNode)first).getActions();
        NodeIterator it = new NodeIterator(list);
        while (it.hasNext())
        {
          processChildren((CellRef)it.next(), state);
        }
        break;
      case 4:
        break;
      default:
        throw new IllegalStateException("Unexpected SDT level.");
    }

    // The order advances after every item, including level 4, so consecutive items are numbered 1,
    // 2, 3 by replaceIndex.
    state.order++;
  }

  /** Applies data to runs that have data bindings. */
  public final boolean processOnce(PositionedRun run)
  {
    // The enabled flag of the tag's StyleSpec2 marks the tag as already filled. Later calls on the
    // same tag return at once without touching its children.
    StyleSpec2 state = (StyleSpec2)currentNode().typeData;
    if (state.enabled)
      return true;
    
    NodeCollection2 c = new NodeCollection2(currentNode(), 28, false);
    NodeIterator it = new NodeIterator(c);

    while (it.hasNext())
    {
      StructuredDocumentTag t = (StructuredDocumentTag)it.next();
      stack.push(t);

      // Children showing their placeholder are walked with processBlocks; the others get their
      // bound value written directly.
      if (currentNode().showingPlaceholder)
        processBlocks(run);
      else
        applyValue();
      
      stack.pop();
    }
    
    state.enabled = true;
    // The results of applyValue for individual children are not collected; this method reports
    // true in every case.
    return true;
  }

  /** Counts the repeated items of the current tag and processes them. */
  public final boolean processRepeatCount()
  {
    // A missing binding counts as success and a binding without an XPath as failure, the same
    // convention that applyValue uses.
    if (currentNode().dataBinding == null)
      return true;
    
    if (!currentNode().dataBinding.hasXPath())
      return false;
    
    StructuredDocumentTag childResult = currentNode();
    NodeCollection2 c = new NodeCollection2(childResult, 28, false);
    NodeIterator it = new NodeIterator(c);
    
    // runLimit counts child tags showing their placeholder, minus those that hold at least one
    // bound tag passing isCheckBox. With three such children, one of them holding a bound nested
    // tag, runLimit ends at 2.
    int runLimit = 0;

    while (it.hasNext())
    {
      StructuredDocumentTag q = (StructuredDocumentTag)it.next();
      if (q.showingPlaceholder)
      {
        runLimit++;
        boolean containsNested = false;
        
        NodeCollection2 tags = new NodeCollection2(q, 28, false);
        NodeIterator it2 = new NodeIterator(tags);
        
        while (it2.hasNext())
        {
          q = (StructuredDocumentTag)it2.next();
          if (q.isCheckBox())
          {
            if (q.dataBinding != null)
              containsNested = true;
          }
        }
        
        if (containsNested)
          runLimit--;
      }
    }
    
    // The number of XML nodes the binding selects becomes the second PositionedRun argument, next
    // to runLimit and the binding's XPath.
    List<Node> nodes = currentNode().dataBinding.readValues(currentNode().getMainDocument());
    
    // processOnce then fills the tag's children with that run, unless the tag was already filled.
    processOnce(new PositionedRun(runLimit, nodes.size(), currentNode().dataBinding.xPath));
    
    return true;
  }
  
  /** Replaces the children of the current tag with those of its linked content. */
  public final void processContentControls()
  {
    // Only tags of type 1 whose named entry exists and is not locked are replaced.
    if (currentNode().sdtType != 1)
      return;
    if (currentNode().namedEntry == null || currentNode().locked)
      return;
    
    // The entry must hold a descendant of code 3, because content is used without a null check.
    // The current children are cleared first, so the pasted ones replace them rather than join
    // them.
    TableCellNode content = (TableCellNode)currentNode().namedEntry.findChildAt(3, 0, true);
    currentNode().clearChildren();
    
    NodeCollection2 children = content.getChildren();
    NodeIterator it = new NodeIterator(children);
    
    while (it.hasNext())
    {
      Node2 item = it.next();
      ChartWriter.pasteNode(currentNode(), item, true);
    }
  }

  /** Writes the bound XML value into the current tag. */
  public final boolean applyValue()
  {
    // Returns true when there is nothing to bind, false when the value cannot be used, and true
    // after a value is written.
    if (currentNode().dataBinding == null)
      return true;
    if (!currentNode().dataBinding.hasXPath())
      return false;
    
    boolean isThoughtSymbol = false;
    // Only type codes 4, 5, 6, 10, 11, 12, 13 and 14 take bound values. Code 14 passes this check
    // but reaches the default branch below and returns false.
    switch (currentNode().getTypeCode())
    {
      case 4:
      case 5:
      case 6:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
        isThoughtSymbol = true;
        break;
    }
    
    if (isThoughtSymbol)
    {
      // Tags passing isCheckBox are handled as repeating containers by processRepeatCount instead
      // of receiving a value.
      if (currentNode().isCheckBox())
        return processRepeatCount();
      
      List<Node> e = currentNode().dataBinding.readValues(currentNode().getMainDocument());
      // Only the first selected XML node is used.
      if (e.size() > 0)
      {
        Node node = e.get(0);
        
        NodeList children = node.getChildNodes();
        boolean hasChildNodes = false;
        // A node with any element child holds structured data rather than a single value, so it is
        // rejected.
        for (int i = 0; i < children.getLength(); i++)
        {
          if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
            hasChildNodes = true;
        }
        if (hasChildNodes)
          return false;
        
        String xmlValue = node.getTextContent();
        // Values that fail StringUtil.hasText are rejected before anything is written.
        if (!StringUtil.hasText(xmlValue))
          return false;
        
        switch (currentNode().getTypeCode())
        {
          case 4:
          case 5:
            ValueCollection state = ((CopyableNode2)currentNode().typeData).state;
            
            // For types 4 and 5 the XML value is looked up by name. A hit writes that entry's
            // value as text, records the entry as the last one and clears the label.
            int index = state.indexOfName(xmlValue);
            if (index >= 0)
            {
              addTextRun(state.get(index).value);
              state.setLast(state.get(index));
              state.label = null;
              return true;
            }
            
            // Without a hit, the raw value is written unless it equals the label text and the tag
            // already has children. A tag with no children always gets it.
            boolean useValue = !MessageFormatter.isSameText(state.label, xmlValue);
            if (!useValue)
              useValue = currentNode().getChildren().getCount() <= 0;
            if (useValue)
              addTextRun(xmlValue);
            
            break;
          case 6:
            String fullLocale = ConnectorType.getLanguageTag(currentNode().getDateDisplayLocale());
            
            // The locale is switched only for a non-empty language tag. The finally block switches
            // it back to the default even when parsing or formatting throws.
            boolean changedLocale = StringUtil.hasText(fullLocale);
            String newFormat;
            try
            {
              if (changedLocale)
                FontLoader.setLocale(fullLocale);
              
              newFormat = currentNode().getDateDisplayFormat();
              // The literal AM/PM in the display format is replaced with tt before formatting.
              newFormat = new RegexPattern("AM/PM", 66).replace(newFormat, "tt");
              CalendarSource dt = FormatUtils.parseDate(xmlValue);
              // When the parsed date equals the epoch date, the raw text is written unchanged;
              // otherwise it is reformatted with the display format.
              boolean ok = !CalendarSource.isSameDate(dt, CalendarSource.epochDate);
              if (ok)
                xmlValue = dt.getFormatter().format(newFormat);
              
              TextSpan d = new TextSpan(currentNode().getMainDocument(), normalizeSpecial(xmlValue));
              ChartWriter.pasteNode(currentNode(), d, true);
            }
            finally
            {
              if (changedLocale)
                CultureRegistry.setCurrent(FontLoader.defaultLocale);
            }
            
            break;
          case 10:
            // Strips every character that is not Base64 and restores the padding.
            String filter = "[^A-Za-z0-9+/=]";
            // The filter contains no backslash, so the translation loop copies it unchanged.
            int capacity = filter.length();
            for (int i = 0; i < filter.length(); i++)
            {
              if (filter.charAt(i) == '\\')
                capacity += 100;
            }
            StringBuffer buffer = new StringBuffer(capacity);
            boolean escaped = false;
            for (int i = 0; i < filter.length(); i++)
            {
              int codePoint = filter.codePointAt(i);
              if (filter.codePointAt(i) > 65535)
                i++;
              
              if (!escaped)
              {
                if (codePoint == '\\')
                  escaped = true;
                else
                  buffer.append(Character.toChars(codePoint));
              }
              else
              {
                if (codePoint == '\\')
                  buffer.append("\\\\");
                else if (codePoint != 'w')
                  TextBuffers.appendEscaped(buffer, '\\', codePoint);
                else
                  buffer.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
                escaped = false;
              }
            }
            if (escaped)
              buffer.append('\\');
            
            Pattern regex = RegexPattern.compile(buffer.toString(), Pattern.DOTALL);
            StringBuilder builder = new StringBuilder(regex.matcher(xmlValue).replaceAll(""));
            // Padding restores a multiple of four characters: 10 remaining characters get two '='
            // appended, and 12 get none.
            int rest = builder.length() % 4;
            if (rest != 0)
              Strings.appendRepeated(builder, '=', 4 - rest);
            
            byte[] f = Base64.decode(builder.toString());
            int format = ImageFormats.getFormatCode(f);
            // Bytes for which ImageFormats returns code 0 are rejected and nothing is written.
            if (format == 0)
              return false;
            
            ByteBuffer2 blob = new ByteBuffer2(f);
            // The picture goes into the first descendant of code 18; without one, the value is
            // rejected.
            PictureShape2 shape = (PictureShape2)currentNode().findChildAt(18, 0, true);
            if (shape == null)
              return false;
            
            shape.getShadow().setPicture(blob);
            break;
          case 11:
            // The value is encoded as UTF-8, and the code read by CharMapTables decides how it is
            // handled. Code 62 writes it as plain text, 255 rejects it, and any other code loads
            // the bytes as a document and pastes that document.
            ByteBuffer2 data = new ByteBuffer2(CodePageEncoding.getUtf8Encoding().getBytes(xmlValue));
            format = CharMapTables.parse(data).opacity;
            if (format == 62)
            {
              addTextRun(xmlValue);
            }
            else if (format == 255)
              return false;
            else
            {
              Document2 doc = new Document2(data);
              ChartWriter.pasteNode(currentNode(), doc, true);
            }
            
            break;
          case 12:
            addTextRun(xmlValue);
            break;
          case 13:
            StructuredDocumentTag sdt = currentNode();
            // Only the exact strings 1 and true check the box; any other value, including TRUE,
            // clears it.
            boolean checked = "1".equals(xmlValue) || "true".equals(xmlValue);
            
            sdt.ensureTypeSet();
            // ensureTypeSet runs first so that the type code is settled before the check. A tag
            // whose code is not 13 throws.
            if (sdt.getTypeCode() != 13)
              throw new IllegalStateException("Checked is only accessible for Checkbox SDT type.");
            
            ((CopyableState5)sdt.typeData).dirty = checked;
            ChartWriter.applySymbolFont(sdt);
            break;
          default:
            return false;
        }
        
        return true;
      }
      
      // With no selected node, a binding whose typeId equals this fixed identifier copies its
      // linked content instead.
      if ("{6C3C8BC8-F283-45AE-878A-BAB7291924A1}".equals(currentNode().dataBinding.typeId))
      {
        processContentControls();
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * Each of the three line-ending characters is replaced on its own with verticalTabChar, so a
   * carriageReturnChar followed by newlineChar becomes two vertical tabs.
   */
  public static String normalizeSpecial(String s)
  {
    s = s.replace(ControlChars.lineBreakChar, ControlChars.verticalTabChar);
    s = s.replace(ControlChars.carriageReturnChar, ControlChars.verticalTabChar);
    s = s.replace(ControlChars.newlineChar, ControlChars.verticalTabChar);
    return s;
  }

  /**
   * Wraps the normalized text in a new run owned by the main document and pastes it into the
   * current tag.
   */
  public final void addTextRun(String t)
  {
    TextSpan run = new TextSpan(currentNode().getMainDocument(), normalizeSpecial(t));
    ChartWriter.pasteNode(currentNode(), run, true);
  }
  
  /**
   * Every method reads the tag it works on here, so code that needs another tag must push it
   * first.
   */
  public final StructuredDocumentTag currentNode()
  {
    return (StructuredDocumentTag)stack.peek();
  }
}
