/*
 * Builds a math-block tree from a field's single text argument written in backslash keyword
 * syntax. getDefaultPart reads and caches the argument run, clones the start marker's run style
 * into currentStyle and passes the trimmed run to convertTokens. convertTokens scans character by
 * character, collects keywords and parenthesised argument blocks, and turns each keyword group
 * into a MathBlock whose children come from recursive calls on the blocks. Characters outside any
 * group become single-character spans through addToken. Exceptions inside getDefaultPart's try
 * block become an "Error!" span, so an unknown keyword or too few blocks shows as error text.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.RegexMatch;
import app.core.RegexPattern;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public class FormulaConverter extends FieldBase
{
   /**
    * Group 1 is the backslash plus the following non-digits, and group 2 is an optional trailing
    * number; "\co3" gives "\co" and "3".
    */
   public static RegexPattern tokenPattern = new RegexPattern(
      "(\\\\[^\\d]+)(\\d+)?", 0
   );

   /**
    * Every block and span convertTokens builds takes this style. getDefaultPart must set it before
    * conversion starts.
    */
   public CssStyle currentStyle;

   /**
    * The switches below match on positions in this list, so entries must keep their order. Indices
    * 0 to 9 pick the element built for a group. The rest are options read only by particular
    * kinds: 10 to 15 by index 0, 16 to 18 by 1, 19 to 21 by 4, 24 and 25 by 8, and 28 to 31 by 9.
    */
   public static final AttributeSet2 KEYWORDS;

   static
   {
      KEYWORDS = new AttributeSet2(
         "\\a", 
         "\\b", 
         "\\d", 
         "\\f", 
         "\\i", 
         "\\l", 
         "\\o", 
         "\\r", 
         "\\s", 
         "\\x", 
         
         "\\al", 
         "\\ac", 
         "\\ar", 
         
         "\\co", 
         "\\vs", 
         "\\hs", 

         "\\rc", 
         "\\lc", 
         "\\bc", 

         "\\su", 
         "\\pr", 
         "\\in", 
         
         "\\fc", 
         "\\vc", 
         "\\up", 
         "\\do", 
         "\\ai", 
         "\\di", 
         
         "\\to", 
         "\\bo", 
         "\\le", 
         "\\ri"
      );
   }

   /**
    * Uses the run properties of the TextSpan that findChildAt(21, 0, true) returns, or the block's
    * own when there is none. This gives the padding space in case 8 the style of the content it
    * pairs with.
    */
   public static CssStyle styleOf(MathBlock element)
   {
      TextSpan node = (TextSpan)element.findChildAt(21, 0, true);
      if (node != null)
         return node.runProps;

      return element.runProps;
   }

   /**
    * Lays the node out in a new RunBuilder on every call, so it costs a full layout pass. The
    * width is returned after pointsToTwips, so it shares units with the indents it is compared to.
    */
   public static int measure(MathBlock node)
   {
      RunBuilder layout = new RunBuilder();
      LayoutBox3 box = layout.enterGroup(node);
      box.ensureLayout();
      return DateParseHelper.pointsToTwips(box.bounds.width);
   }

   /**
    * The ZeroWidthElement's visibility comes from tableAlignment. The new block is appended as the
    * parent's last child and returned for filling; it serves as an array row or one half of a
    * shifted pair.
    */
   public static MathBlock newWrapper(MathBlock parent, CssStyle style, boolean tableAlignment)
   {
      ZeroWidthElement prop = new ZeroWidthElement();
      prop.visible = tableAlignment;
      MathBlock result = new MathBlock(parent.getDocument(), prop, style);
      parent.insertChild(result, parent.lastChild, true);
      return result;
   }

   @Override
   public final ElementRange getDefaultPart()
   {
      // The argument text is tokenized only once and cached in node.cachedRun. A second word in the
      // argument throws before the try block below, so that exception propagates instead of
      // producing the error text.
      ResolvedText node = getArguments().getPositional(0);
      CharRun fieldValue;

      // With no positional argument the value counts as empty and the result is an empty text
      // span.
      if (node != null)
      {
         if (node.cachedRun == null)
         {
            WordTokenizer range = new WordTokenizer(node);
            CharRun target;
            if (!range.readToken(false, false))
            {
               target = CharRun.EMPTY;
            }
            else
            {
               target = range.currentBuffer().getRanges();
               boolean hasMoreTokens = range.readToken(false, false);
               if (hasMoreTokens)
                  throw new IllegalStateException();
            }
            node.cachedRun = target;
         }
         fieldValue = node.cachedRun;
      }
      else
      {
         fieldValue = CharRun.EMPTY;
      }

      Node2 target;
      try
      {
         CharRun trimmedFieldValue = fieldValue.trim();
         // A value of only whitespace also takes this branch, giving empty text rather than an
         // empty math block.
         if (trimmedFieldValue.length() <= 0)
         {
            target = new TextSpan(context.startMarker.getDocument(), "");
         }
         else
         {
            currentStyle = (CssStyle)context.startMarker.runProps.cloneAttributes();
            // The result nests as a ParagraphFilter block, then one EmptyElementHandler block,
            // then the converted nodes in order.
            MathBlock element = new MathBlock(context.startMarker.getDocument(), new ParagraphFilter(), currentStyle);
            MathBlock subElement = new MathBlock(context.startMarker.getDocument(), new EmptyElementHandler(), currentStyle);
            element.insertChild(subElement, element.lastChild, true);
            appendAll(subElement, convertTokens(trimmedFieldValue));
            target = element;
         }
      }
      catch (java.lang.Exception ex)
      {
         // Reached for the IllegalArgumentException from an unknown keyword and for index errors
         // when a keyword gets fewer blocks than it reads. The span uses the marker's cloned style
         // with layout flag 60 set.
         TextSpan formula = new TextSpan(context.startMarker.getDocument(), "Error!");
         formula.runProps = (CssStyle)context.startMarker.runProps.cloneAttributes();
         formula.getLayoutCache().setFlagProp(60, true);
         target = formula;
      }

      return new ElementRange(target, true, target, true);
   }

   /**
    * The scan tracks paren depth with stack. At depth 0 a backslash starts a keyword in format,
    * and the next backslash or opening paren trims it into parameters. Inside a group, characters
    * go to currentBuffer, and the list separator at depth 1 ends one block. The paren that returns
    * to depth 0 turns parameters and blocks into one element, converting each block recursively,
    * then clears both lists. With ',' as grouping separator, "\f(a;b)" gives parameters ["\f"] and
    * blocks ["a","b"].
    */
   public final ArrayList convertTokens(CharRun currentValue)
   {
      ArrayList result;
      NodeBuffer currentBuffer;

      ArrayList parameters = new ArrayList();
      ArrayList blocks = new ArrayList();
      ArrayList stack = new ArrayList();

      result = new ArrayList();
      String parameter = "";
      String format = "";
      currentBuffer = new NodeBuffer();

      // Null or empty input gives an empty list, which also ends the recursion on empty blocks.
      if (currentValue == null || currentValue.length() == 0)
         return result;

      for (int i = 0; i < currentValue.length(); i++)
      {
         SymbolEntry2 c = currentValue.get(i);

         // Flushing before the new keyword lets several keywords precede one group: "\b \bc\{ (x)"
         // collects "\b", "\bc" and "\{".
         if (c.symbol == '\\' && stack.size() == 0)
         {
            if (StringUtil.isNotEmpty(format))
            {
               parameters.add(MessageFormatter.trim(format));
               int len1 = parameters.size();
               format = "";
            }
            format = MessageFormatter.append(format, c.symbol);
         }
         else if (c.symbol == '(')
         {
            // A format holding only the backslash marks an escaped paren, which joins the keyword
            // text instead of opening a group; ')' is handled the same way below.
            if (format.length() == 1)
            {
               format = MessageFormatter.append(format, c.symbol);
            }
            else
            {
               if (StringUtil.isNotEmpty(format) && stack.size() == 0)
               {
                  parameters.add(MessageFormatter.trim(format));
                  int len2 = parameters.size();
                  format = "";
               }
               // The outermost paren stays out of the block text but nested ones are kept, so
               // inner groups survive for the recursive call.
               if (stack.size() > 0)
                  Strings.append(currentBuffer.items, c);
               stack.add(c);
               int len3 = stack.size();
            }
         }
         else if (c.symbol == ')')
         {
            if (format.length() == 1)
            {
               format = MessageFormatter.append(format, c.symbol);
            }
            else
            {
               // Only the paren that returns to depth 0 completes a group; deeper ones just close
               // a nested span inside the block.
               if (stack.size() == 1)
               {
                  // The text since the last separator becomes the final block, so blocks has at
                  // least one entry below, even for "()".
                  blocks.add(currentBuffer.copyItems().trim());
                  int len4 = blocks.size();
                  currentBuffer = new NodeBuffer();

                  if (parameters.size() != 0)
                  {
                     MathBlock elem;
                     String format2 = (String)parameters.get(0);
                     // Keywords are lowercased for this lookup only. Indices 10 and up, like
                     // unknown keywords, reach the default and throw.
                     switch (KEYWORDS.indexOf(format2.toLowerCase()))
                     {
                        // Array. Every collected keyword is read as an option: 10 to 12 set the
                        // alignment of the ChildItem shared by all columns, 13 sets the column
                        // count, and 14 and 15 set spacing from points converted to twips. A
                        // keyword with no trailing number yields 0.
                        case 0:
                           ParagraphProperties property = new ParagraphProperties();
                           elem = new MathBlock(context.startMarker.getDocument(), property, currentStyle);

                           ChildItem tabStopKind = new ChildItem();
                           int columnCount = 1;
                           for (String formatString : (ArrayList<String>) parameters)
                           {
                              RegexMatch matchResult = tokenPattern.match(formatString);
                              String format1 = MessageFormatter.trim(matchResult.groups().get(1).value);
                              int columnWidth = 0;
                              if (StringUtil.isNotEmpty(matchResult.groups().get(2).value))
                              {
                                 columnWidth = FormatUtils.parseIntTrimmed(matchResult.groups().get(2).value);
                              }

                              switch (KEYWORDS.indexOf(format1))
                              {
                                 case 10:
                                    tabStopKind.setMode(1);
                                    break;
                                 case 11:
                                    tabStopKind.setMode(2);
                                    break;
                                 case 12:
                                    tabStopKind.setMode(3);
                                    break;
                                 case 13:
                                    columnCount = columnWidth;
                                    break;
                                 case 14:
                                    property.setRightIndent(3);
                                    property.setLeftIndent(DateParseHelper.pointsToTwips(columnWidth));
                                    break;
                                 case 15:
                                    property.setSpacingAfter(3);
                                    property.setSpacingLine(DateParseHelper.pointsToTwips(columnWidth));
                                    break;
                              }
                           }

                           for (int t = 0; t < columnCount; t++)
                           {
                              property.tabStops.addRepeated(tabStopKind.copy(), 1);
                           }

                           // Blocks fill rows left to right, and a new row starts after
                           // columnCount blocks: 2 columns and 5 blocks give rows of 2, 2 and 1.
                           // With 0 columns, x >= 0 holds every time, so each block gets its own
                           // row after an empty first one.
                           MathBlock row = newWrapper(elem, currentStyle, false);
                           int x = 0;
                           for (int k = 0; k < blocks.size(); k++)
                           {
                              if (x >= columnCount)
                              {
                                 row = newWrapper(elem, currentStyle, false);
                                 x = 0;
                              }

                              MathBlock m = new MathBlock(context.startMarker.getDocument(), new CodeValue(8), currentStyle);
                              CharRun element = (CharRun)blocks.get(k);
                              ArrayList mathElements;
                              try
                              {
                                 mathElements = convertTokens(element);
                              }
                              catch( Throwable ex)
                              {
                                 throw ex;
                              }
                              appendAll(m, mathElements);
                              row.insertChild(m, row.lastChild, true);
                              x++;
                           }

                           break;

                        // Bracket. A keyword at 16, 17 or 18 sets the mode in parameter for the
                        // keywords after it. In mode 16 the next keyword's second character
                        // becomes the closing bracket, in 17 the opening one, and in 18 it opens
                        // and its mirror closes. Keywords before any mode are skipped, and only
                        // the first block is used.
                        case 1:
                           SymbolRun2 bracketRun = new SymbolRun2();
                           for (String formatString : (ArrayList<String>) parameters)
                           {
                              int keyword = KEYWORDS.indexOf(formatString);
                              if (keyword == 1)
                                 continue;

                              switch (keyword)
                              {
                                 case 16:
                                 case 17:
                                 case 18:
                                    parameter = formatString;
                                    continue;
                              }

                              // The bracket character follows the backslash of the token.
                              char bracket;
                              switch (KEYWORDS.indexOf(parameter))
                              {
                                 case 16:
                                    bracket = formatString.charAt(1);
                                    break;
                                 case 17:
                                    bracketRun.addOpenParen(formatString.charAt(1));
                                    continue;
                                 case 18:
                                    bracketRun.addOpenParen(formatString.charAt(1));
                                    bracket = formatString.charAt(1);
                                    // Only (, <, [ and { are mirrored; any other character closes
                                    // as itself.
                                    if (bracket == '(')
                                       bracket = ')';
                                    else if (bracket == '<')
                                       bracket = '>';
                                    else if (bracket == '[')
                                       bracket = ']';
                                    else if (bracket == '{')
                                       bracket = '}';
                                    break;
                                 default:
                                    continue;
                              }
                              bracketRun.addCloseParen(bracket);
                           }

                           elem = new MathBlock(context.startMarker.getDocument(), bracketRun, currentStyle);
                           MathBlock mBracketBase = new MathBlock(context.startMarker.getDocument(), new CodeValue(8), currentStyle);
                           appendAll(mBracketBase, convertTokens((CharRun)blocks.get(0)));
                           elem.insertChild(mBracketBase, elem.lastChild, true);
                           break;

                        case 2:
                           elem = new MathBlock(context.startMarker.getDocument(), new TypeCodeElement(), currentStyle);
                           break;

                        // The first block fills the CodeValue(12) child and the second the
                        // CodeValue(11) child, so fewer than two blocks makes get throw.
                        case 3:
                           elem = new MathBlock(context.startMarker.getDocument(), new ParagraphBreakNode(), currentStyle);
                           MathBlock mB = new MathBlock(context.startMarker.getDocument(), new CodeValue(12), currentStyle);
                           MathBlock mT = new MathBlock(context.startMarker.getDocument(), new CodeValue(11), currentStyle);
                           elem.insertChild(mB, elem.lastChild, true);
                           elem.insertChild(mT, elem.lastChild, true);
                           CharRun runB = (CharRun)blocks.get(0);
                           CharRun runT = (CharRun)blocks.get(1);
                           appendAll(mB, convertTokens(runB));
                           appendAll(mT, convertTokens(runT));
                           break;

                        // The symbol comes from the last keyword at 19, 20 or 21 in the list; with
                        // none, setSymbolChar is not called. The first three blocks fill the three
                        // children in order, so fewer than three ends in the error text.
                        case 4:
                           SymbolRunProperty symbolRun = new SymbolRunProperty();
                           for (String formatString : (ArrayList<String>) parameters)
                           {
                              char charValue;
                              switch (KEYWORDS.indexOf(formatString))
                              {
                                 case 19:
                                    charValue = (char)8721;
                                    break;
                                 case 20:
                                    charValue = (char)8719;
                                    break;
                                 case 21:
                                    charValue = (char)8747;
                                    break;
                                 default:
                                    continue;
                              }
                              symbolRun.setSymbolChar(charValue);
                           }

                           elem = new MathBlock(context.startMarker.getDocument(), symbolRun, currentStyle);
                           MathBlock subSup = new MathBlock(context.startMarker.getDocument(), new CodeValue(24), currentStyle);
                           MathBlock mSub = new MathBlock(context.startMarker.getDocument(), new CodeValue(25), currentStyle);
                           MathBlock mFunc = new MathBlock(context.startMarker.getDocument(), new CodeValue(8), currentStyle);
                           elem.insertChild(subSup, elem.lastChild, true);
                           elem.insertChild(mSub, elem.lastChild, true);
                           elem.insertChild(mFunc, elem.lastChild, true);

                           CharRun subSupRun = (CharRun)blocks.get(0);
                           CharRun subRun = (CharRun)blocks.get(1);
                           CharRun formulaRun = (CharRun)blocks.get(2);

                           appendAll(subSup, convertTokens(subSupRun));
                           appendAll(mSub, convertTokens(subRun));
                           appendAll(mFunc, convertTokens(formulaRun));
                           break;

                        // Each block becomes one CodeValue(8) child. Spaces serve as the open and
                        // close characters, and the scanner's own list separator is the divider.
                        case 5:
                           SymbolRun2 symbolRun1 = new SymbolRun2();
                           symbolRun1.addOpenParen(' ');
                           symbolRun1.addCloseParen(' ');
                           symbolRun1.addVerticalBar(FormatUtils.getGroupingSeparator2() == ',' ? ';' : ',');
                           elem = new MathBlock(context.startMarker.getDocument(), symbolRun1, currentStyle);

                           for (CharRun blockRun : (ArrayList<CharRun>) blocks)
                           {
                              MathBlock m1 = new MathBlock(context.startMarker.getDocument(), new CodeValue(8), currentStyle);
                              elem.insertChild(m1, elem.lastChild, true);
                              appendAll(m1, convertTokens(blockRun));
                           }
                           break;

                        // Unlike the array, all blocks go into one wrapper with visibility on. The
                        // paragraph starts with one tab stop and gains one per block, so n blocks
                        // give n + 1 stops.
                        case 6:
                           ParagraphProperties paragraphProperty = new ParagraphProperties();
                           paragraphProperty.tabStops.addRepeated(new ChildItem(), 1);
                           elem = new MathBlock(context.startMarker.getDocument(), paragraphProperty, currentStyle);

                           MathBlock mCurr = newWrapper(elem, currentStyle, true);
                           ChildItem tabStopKind1 = new ChildItem();

                           for (CharRun blockRun : (ArrayList<CharRun>) blocks)
                           {
                              MathBlock m1 = new MathBlock(context.startMarker.getDocument(), new CodeValue(8), currentStyle);
                              mCurr.insertChild(m1, mCurr.lastChild, true);
                              paragraphProperty.tabStops.addRepeated(tabStopKind1.copy(), 1);
                              ArrayList nodes = convertTokens(blockRun);
                              appendAll(m1, nodes);
                           }
                           break;

                        // One block fills a CodeValue(8) child alone. With two or more, the first
                        // goes to a CodeValue(7) child and the second to a CodeValue(8) child, and
                        // further blocks are ignored.
                        case 7:
                           elem = new MathBlock(context.startMarker.getDocument(), new NodeTypeFilter(), currentStyle);

                           if (blocks.size() == 1)
                           {
                              MathBlock m1 = new MathBlock(context.startMarker.getDocument(), new CodeValue(8), currentStyle);
                              appendAll(m1, convertTokens((CharRun)blocks.get(0)));
                              elem.insertChild(m1, elem.lastChild, true);
                           }
                           else
                           {
                              MathBlock m1 = new MathBlock(context.startMarker.getDocument(), new CodeValue(7), currentStyle);
                              appendAll(m1, convertTokens((CharRun)blocks.get(0)));
                              elem.insertChild(m1, elem.lastChild, true);

                              MathBlock m2 = new MathBlock(context.startMarker.getDocument(), new CodeValue(8), currentStyle);
                              appendAll(m2, convertTokens((CharRun)blocks.get(1)));
                              elem.insertChild(m2, elem.lastChild, true);
                           }
                           break;

                        // m1 and m2 sit in separate wrappers. A keyword at 24 puts the first block
                        // in m1 and a styled space in m2, and 25 does the reverse. The left indent
                        // becomes the offset minus half the measured width: an offset of 60 with
                        // content 200 wide gives -40.
                        case 8:
                           ParagraphProperties pp1 = new ParagraphProperties();
                           pp1.setRightIndent(3);
                           pp1.tabStops.addRepeated(new ChildItem(), 1);
                           elem = new MathBlock(context.startMarker.getDocument(), pp1, currentStyle);

                           MathBlock m1Wrapper = newWrapper(elem, currentStyle, false);
                           MathBlock m1 = new MathBlock(context.startMarker.getDocument(), new CodeValue(8), currentStyle);
                           m1Wrapper.insertChild(m1, m1Wrapper.lastChild, true);

                           MathBlock m2Wrapper = newWrapper(elem, currentStyle, false);
                           MathBlock m2 = new MathBlock(context.startMarker.getDocument(), new CodeValue(8), currentStyle);
                           m2Wrapper.insertChild(m2, m2Wrapper.lastChild, true);

                           for (String formatString : (ArrayList<String>) parameters)
                           {
                              RegexMatch matchResult = tokenPattern.match(formatString);
                              String paramToken = MessageFormatter.trim(matchResult.groups().get(1).value);

                              int paramValue = 0;
                              if (StringUtil.isNotEmpty(matchResult.groups().get(2).value))
                              {
                                 paramValue = FormatUtils.parseIntTrimmed(matchResult.groups().get(2).value);
                              }

                              int offset;
                              int width;
                              switch (KEYWORDS.indexOf(paramToken))
                              {
                                 case 24:
                                    appendAll(m1, convertTokens((CharRun)blocks.get(0)));
                                    appendAll(m2, convertTokens(CharRun.of(" ", styleOf(m1))));
                                    offset = DateParseHelper.pointsToTwips(paramValue);
                                    // measure lays m1 out after it has been filled, so it must
                                    // follow the appendAll calls above.
                                    width = measure(m1);
                                    break;

                                 case 25:
                                    appendAll(m2, convertTokens((CharRun)blocks.get(0)));
                                    appendAll(m1, convertTokens(CharRun.of(" ", styleOf(m2))));
                                    offset = DateParseHelper.pointsToTwips(paramValue);
                                    width = measure(m2);
                                    break;

                                 default:
                                    continue;
                              }
                              pp1.setLeftIndent(offset - width / 2);
                           }
                           break;

                        // All four flags start on, and each keyword at 28 to 31 turns one of them
                        // off; only the first block is shown.
                        case 9:
                           GlowProps strokeProps = new GlowProps();
                           strokeProps.setLineVisible(true);
                           strokeProps.setShadowVisible(true);
                           strokeProps.setFillVisible(true);
                           strokeProps.setTextVisible(true);

                           for (String formatString : (ArrayList<String>) parameters)
                           {
                              switch (KEYWORDS.indexOf(formatString))
                              {
                                 case 28:
                                    strokeProps.setTextVisible(false);
                                    break;
                                 case 29:
                                    strokeProps.setLineVisible(false);
                                    break;
                                 case 30:
                                    strokeProps.setShadowVisible(false);
                                    break;
                                 case 31:
                                    strokeProps.setFillVisible(false);
                                    break;
                              }
                           }

                           elem = new MathBlock(context.startMarker.getDocument(), strokeProps, currentStyle);

                           MathBlock mTop1 = new MathBlock(context.startMarker.getDocument(), new CodeValue(8), currentStyle);
                           appendAll(mTop1, convertTokens((CharRun)blocks.get(0)));
                           elem.insertChild(mTop1, elem.lastChild, true);
                           break;

                        default:
                           throw new java.lang.IllegalArgumentException("Unexpected token.");
                     }
                     result.add(elem);
                     int len5 = result.size();
                  }
                  else
                  {
                     // A group without a keyword is echoed as plain spans: the opening paren, each
                     // character of its single trimmed block, and the closing paren. "( a )" gives
                     // three spans.
                     SymbolEntry2 sci = (SymbolEntry2)stack.get(0);
                     CharRun subRun = (CharRun)blocks.get(0);

                     addToken(sci, result);
                     for (int m = 0; m < subRun.length(); m++)
                     {
                        SymbolEntry2 entry = subRun.get(m);
                        addToken(entry, result);
                     }
                     addToken(c, result);
                  }

                  parameters.clear();
                  blocks.clear();

                  format = "";
               }
               // The pop comes after the build so the depth check above saw 1. The ')' is kept in
               // the buffer only when it closes a nested group.
               stack.remove(stack.size() - 1);

               if (stack.size() > 0)
                  Strings.append(currentBuffer.items, c);
            }
         }
         else if (c.symbol == (FormatUtils.getGroupingSeparator2() == ',' ? ';' : ',')) 
         {
            // Only the separator at depth 1 of a keyword's group splits arguments. Deeper
            // separators, and those in a group with no keyword, stay inside the block text.
            if (stack.size() == 1 && parameters.size() != 0)
            {
               blocks.add(currentBuffer.copyItems().trim());
               int len6 = blocks.size();
               currentBuffer = new NodeBuffer();
            }
            else
            {
               Strings.append(currentBuffer.items, c);
            }
         }
         else if (stack.size() <= 0)
         {
            // After a keyword, depth-0 text such as the character in "\{" extends the keyword
            // instead of producing output. Text with no pending keyword becomes one span per
            // character.
            if (StringUtil.isNotEmpty(format))
            {
               format = MessageFormatter.append(format, c.symbol);
            }
            else
            {
               addToken(c, result);
            }
         }
         else
         {
            Strings.append(currentBuffer.items, c);
         }

         // parameter carries a bracket mode only while one group is built, so it starts empty for
         // every build.
         parameter = "";
      }

      return result;
   }

   /**
    * Each call emits one span for one character. The entry's style is built on first use and
    * stored in objectRef: from its annotation through ChartWriter.buildVwFromJs, or a new CssStyle
    * when there is none. Later spans from the same entry reuse that object.
    */
   public final void addToken(SymbolEntry2 si, ArrayList results)
   {
      StyledRun2 symbol = new TextSpan(context.startMarker.getDocument(), Character.toString(si.symbol));
      if (si.objectRef == null)
         si.objectRef = si.valueRef != null ? ChartWriter.buildVwFromJs(((TextRun4.Annotation)si.valueRef).value, 1) : new CssStyle();

      symbol.runProps = si.objectRef;
      results.add(symbol);
      int resultCount = results.size();
   }

   /**
    * Appends in list order, so children keep the order convertTokens produced.
    */
   public static void appendAll(ParentNode parent, ArrayList mathNodes)
   {
      Iterator enumerator = mathNodes.iterator();
      while (enumerator.hasNext())
      {
         Node2 elem = (Node2)enumerator.next();
         parent.appendChild(elem);
      }
   }

}
