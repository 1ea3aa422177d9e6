/*
 * Turns a paragraph's or paragraph style's attributes into an ODF style:paragraph-properties
 * element, with its tab stops and drop cap. writeStyle creates a fresh ListProps, runs
 * applyListItemAttribute over the given attributes and again over any linked revision properties,
 * then writes the collected values through the owner's XmlWriter. The helpers share props, and
 * props.indentLevel counts attributes that produced output; a branch that recognises an attribute
 * but suppresses it decrements the count to cancel the increment. A positive count, or the
 * inTable, pending, tab or widow-control conditions, decides whether the properties element is
 * opened.
 */
package app.render;

import app.core.FormatUtils;
import app.core.StringUtil;

public final class ListWriter {
   /**
    * Collects the values for one writeStyle call and is replaced at the start of each call;
    * applyListItemAttribute dereferences it, so it must already be set.
    */
   public ListProps props;
   /**
    * Raw alignment code from attribute 1020, reset to 0 on each pass and later passed to
    * ConnectorType.getParagraphAlign; a value of 4 also sets text-align-last to justify.
    */
   public int tabIndent;
   /**
    * Set once 1020 appears, so the alignment step knows whether the loop already counted an
    * alignment property.
    */
   public boolean hasBreak;
   public ConvertContext owner;
   /**
    * When set, writeStyle always opens the properties element and forces a page break before, and
    * the page-number step is skipped.
    */
   public boolean inTable;
   /**
    * Like inTable, this forces the properties element; the break before becomes "page", or
    * "column" when the current section has columns and no break was set.
    */
   public boolean pending;

   /**
    * Fills props from one attribute container. The base indent (1160) is resolved first: the
    * container's own value, else the default style's value for a StyledBox in a Document2 with
    * fileFormat 60, else getKey2, else 0. It becomes props.basePosition, which writeTabStop
    * subtracts from each tab position. Each non-null attribute then passes through up to four
    * switches, and if hasAltId ends true, props.indentLevel goes up by one. Alignment, numbering,
    * math, page-break, border and margin-collapse adjustments follow the loop.
    */
   public final void applyListItemAttribute(EntryVisitor pr, AttributeContainer a, boolean tab) {
      this.tabIndent = 0;
      this.hasBreak = false;
      this.props.borders.shadow = false;
      Object baseX = pr.getValueAt(1160);
      int bx;
      if (baseX != null) {
         bx = (Integer)baseX;
      } else {
         StyledBox sp = pr instanceof StyledBox ? (StyledBox)pr : null;
         Object document = sp != null ? sp.getDocument() : null;
         Document2 doc = document instanceof Document2 ? (Document2)document : null;
         if (doc != null && doc.fileFormat == 60) {
            Object v = sp.getDefaultStyle().getAttrValue(1160);
            bx = v != null ? (Integer)v : 0;
         } else {
            Object v = pr.getKey2(1160);
            bx = v != null ? (Integer)v : 0;
         }
      }

      this.props.basePosition = bx;
      AttributeContainer b;
      // For an empty run, b is a clone of the layout cache's run properties with a copied into it,
      // so the loop also sees those cached values; otherwise a is used as given.
      if (!ConvertContext.isEmptyRun(pr, tab)) {
         b = a;
      } else {
         b = this.owner.document.document.layoutCache.runProps.cloneAttributes();
         a.copyTo(b, null);
      }

      // Only whether this ends up non-null matters; it gates text-align-last further down.
      ParagraphFormat2 align = null;
      if (pr instanceof StyledBox) {
         align = ((StyledBox)pr).getLineState();
      } else if (pr instanceof StyleNode4) {
         align = ((StyleNode4)pr).getExtras();
      }

      for (int i = 0; i < b.attributeCount(); ++i) {
         Object v = b.getValue(i);
         boolean hasAltId = false;
         if (v != null) {
            // true when the attribute produced an output property
            hasAltId = false;
            // The keys handled here always count, except 1510, which counts only when a
            // vertical-align string was found and then falls through into default.
            switch (b.getKey(i)) {
               case 1020:
                  // Example: 1020 = 4 gives tabIndent 4 and one count; after the loop it yields
                  // the alignment text, plus text-align-last "justify" when a line state or extras
                  // object exists.
                  this.hasBreak = true;
                  this.tabIndent = (Integer)v;
                  hasAltId = true;
                  break;
               case 1150:
                  this.applyBorder(pr, v, 1150, this.props.borders.right);
                  hasAltId = true;
                  break;
               case 1160:
                  this.applyBorder(pr, v, 1160, this.props.borders.left);
                  hasAltId = true;
                  break;
               case 1170:
                  StyledBox paragraph = pr instanceof StyledBox ? (StyledBox)pr : null;
                  // An own 1170 counts as the paragraph's own only when its paragraph style extras
                  // are not in widow-control mode.
                  boolean hasOwnIndent = paragraph != null && paragraph.styleAttrs.getOwn(1170) != null && !paragraph.getLineState().getParagraphStyle().getExtras().isWidowControl();
                  // A negative first-line indent on a paragraph with bottom spacing and no own
                  // value writes nothing, and the decrement nets the count to zero; otherwise the
                  // value is formatted in inches.
                  if (paragraph != null && (Integer)v < 0 && paragraph.hasBottomSpacing() && !hasOwnIndent) {
                     --this.props.indentLevel;
                  } else {
                     this.props.textIndent = FieldUtils.formatInches((Integer)v);
                  }

                  hasAltId = true;
                  break;
               case 1510:
                  this.props.verticalAlign = ConnectorType.cellVerticalAligns.getStringOrDefault((Integer)v, "");
                  hasAltId = this.props.verticalAlign != null;
               // Keys not matched above reach three more switches, and each runs only while
               // hasAltId is still false, so a key already handled is not processed again.
               default:
                  if (!hasAltId) {
                     String[] holder;
                     // The style named "Normal" never gets keep-together or keep-with-next set to
                     // "always".
                     boolean isDefaultStyle = pr instanceof StyleNode4 && "Normal".equals(((StyleNode4)pr).styleName);
                     switch (b.getKey(i)) {
                        // Each of these keys is only reported to the owner as an unsupported
                        // paragraph modifier and produces no property.
                        case 1022:
                        case 1030:
                        case 1070:
                        case 1080:
                        case 1100:
                        case 1125:
                        case 1145:
                        case 1155:
                        case 1165:
                        case 1175:
                        case 1205:
                        case 1225:
                        case 1250:
                        case 1270:
                        case 1390:
                        case 1400:
                        case 1440:
                        case 1585:
                        case 1590:
                        case 1592:
                        case 1593:
                        case 1594:
                        case 1595:
                        case 1610:
                        case 1620:
                        case 1630:
                        case 1640:
                           this.owner.warnUnsupportedModifier(b.getKey(i), "paragraph", true, false);
                           hasAltId = false;
                           break;
                        case 1040:
                           // The one-element array carries the current value into
                           // applyKeepTogether and back; hasAltId is set even when that method
                           // decrements, so a false value or the Normal style nets zero.
                           holder = new String[]{this.props.keepTogether};
                           this.applyKeepTogether(v, isDefaultStyle, holder);
                           this.props.keepTogether = holder[0];
                           hasAltId = true;
                           break;
                        case 1050:
                           holder = new String[]{this.props.keepWithNext};
                           this.applyKeepTogether(v, isDefaultStyle, holder);
                           this.props.keepWithNext = holder[0];
                           hasAltId = true;
                           break;
                        case 1060:
                           this.props.breakBefore = (Boolean)v ? "page" : "auto";
                           hasAltId = true;
                           break;
                        case 1090:
                           // Only a false value writes punctuation-wrap "simple"; true is ignored.
                           if (!(Boolean)v) {
                              this.props.punctuationWrap = "simple";
                              hasAltId = true;
                           }
                           break;
                        // If 1130 is true and the first section's own 2120 is null or 0, nothing
                        // is written and the decrement cancels the count. If 1130 is true with a
                        // non-zero 2120, line numbering is turned off. A false 1130 turns it on.
                        case 1130:
                           if ((Boolean)v) {
                              Integer indent = (Integer)this.owner.document.document.getFirstSection().properties.getOwn(2120);
                              if (indent == null || indent == 0) {
                                 --this.props.indentLevel;
                                 hasAltId = true;
                              } else {
                                 this.props.lineNumber = "false";
                                 hasAltId = true;
                              }
                           } else {
                              this.props.lineNumber = "true";
                              hasAltId = true;
                           }
                           break;
                        // Non-empty tab stops are kept for writeStyle, which uses them only if the
                        // paragraph has no tab children of its own; the count is always cancelled
                        // because tabs are written as child elements, not attributes.
                        case 1140:
                           TabStops map = (TabStops)v;
                           if (map.tabStops.size != 0) {
                              this.props.defaultTabs = map;
                           }

                           --this.props.indentLevel;
                           hasAltId = true;
                           break;
                        case 1200:
                           this.props.borders.top.margin = FieldUtils.formatInches((Integer)v);
                           hasAltId = true;
                           break;
                        // Stored without counting; applyPageBreak reads it after the loop to
                        // adjust the top margin.
                        case 1210:
                           this.props.pageBreakBefore = (Boolean)v;
                           break;
                        // Bottom space is skipped when tab is set. For a paragraph followed by a
                        // StyledBox, it is dropped (count cancelled) when the follower's raw top
                        // space (1200) is at least as large; that space is taken as 280 if the
                        // follower also has 1210 set. Example: own 200 with follower 240 writes
                        // nothing, while own 300 with follower 240 writes the margin and calls
                        // markUsed. A follower with no 1200 never suppresses it.
                        case 1220:
                           if (!tab) {
                              BorderPadding delta = this.props.borders.bottom;
                              Integer w = (Integer)v;
                              String margin = FieldUtils.formatInches(w);
                              StyledBox current = pr instanceof StyledBox ? (StyledBox)pr : null;
                              if (current != null) {
                                 Node2 sibling = current.getNextSibling();
                                 StyledBox neighbour = sibling instanceof StyledBox ? (StyledBox)sibling : null;
                                 if (neighbour == null) {
                                    delta.margin = margin;
                                    this.markUsed(current);
                                 } else {
                                    Integer spacing = (Integer)neighbour.styleAttrs.getRaw(1200);
                                    if (spacing != null && (Boolean)neighbour.styleAttrs.getOrDefault(1210)) {
                                       spacing = 280;
                                    }

                                    if (spacing != null && spacing >= w) {
                                       --this.props.indentLevel;
                                    } else {
                                       delta.margin = margin;
                                       this.markUsed(current);
                                    }
                                 }
                              } else {
                                 delta.margin = margin;
                              }
                           }

                           // With tab set nothing was written, so nothing is counted.
                           hasAltId = !tab;
                           break;
                        case 1230:
                           // Stored without counting, like 1210, for applyPageBreak to use on the
                           // bottom margin.
                           this.props.pageBreakAfter = (Boolean)v;
                           break;
                        case 1240:
                           this.props.textAutospace = (Boolean)v ? "ideograph-alpha" : "none";
                           hasAltId = true;
                           break;
                        case 1260:
                           // This key and the next two act only on a true value; false is ignored
                           // and not counted.
                           if ((Boolean)v) {
                              this.props.snapToGrid = "true";
                              hasAltId = true;
                           }
                           break;
                        case 1410:
                           if ((Boolean)v) {
                              this.props.hyphenationLadder = "no-limit";
                              hasAltId = true;
                           }
                           break;
                        case 1470:
                           if ((Boolean)v) {
                              this.props.orphansWidows = true;
                              hasAltId = true;
                           }
                           break;
                        case 1560:
                           this.props.writingMode = (Boolean)v ? "rl-tb" : "lr-tb";
                           hasAltId = true;
                           break;
                        case 1580:
                           // Reported with different flags than the keys above and never counted.
                           this.owner.warnUnsupportedModifier(b.getKey(i), "paragraph", false, true);
                           hasAltId = false;
                           break;
                        // The pair's height field picks the attribute name used later: 0 gives
                        // style:line-height-at-least, anything else fo:line-height. The line
                        // height is suppressed for a box carrying attribute 1330 and for a
                        // container that is neither StyledBox nor StyleNode4.
                        case 1650:
                           IntPair p = (IntPair)v;
                           this.props.lineSpacingMode = p.height;
                           StyledBox box = pr instanceof StyledBox ? (StyledBox)pr : null;
                           StyleNode4 style = pr instanceof StyleNode4 ? (StyleNode4)pr : null;
                           boolean hasWrapAttr = box != null && box.styleAttrs.hasAttribute(1330);
                           if (hasWrapAttr || box == null && style == null) {
                              --this.props.indentLevel;
                              hasAltId = true;
                           } else {
                              this.props.lineHeight = FieldUtils.formatSize(p);
                              hasAltId = true;
                           }
                           break;
                        case 10010:
                           // Kept without counting; writeStyle runs a second pass over its
                           // revisionProperties into the same props.
                           this.props.linkInfo = (RevisionEntry)v;
                           hasAltId = false;
                     }
                  }

                  // Keys 1350 to 1380 only attach a BorderFormat to one side and are not counted;
                  // borders.computeAll later decides whether borders add a count.
                  if (!hasAltId) {
                     BorderPadding ex = null;
                     switch (b.getKey(i)) {
                        case 1350:
                           ex = this.props.borders.top;
                           break;
                        case 1360:
                           ex = this.props.borders.left;
                           break;
                        case 1370:
                           ex = this.props.borders.bottom;
                           break;
                        case 1380:
                           ex = this.props.borders.right;
                     }

                     if (ex != null) {
                        ex.format = (BorderFormat)v;
                     }
                  }

                  if (!hasAltId) {
                     switch (b.getKey(i)) {
                        case 1450:
                           // Drop-cap values are not counted here because writeStyle emits them in
                           // their own element; the distance (1500) is kept only when the same
                           // container also has 1450.
                           this.props.dropCapLines = Integer.toString((Integer)v);
                           hasAltId = false;
                           break;
                        case 1460:
                           this.props.backgroundColor = FieldUtils.buildBlendedColor((RangeInfo)v);
                           // Counted only when a blended colour string could be built.
                           hasAltId = this.props.backgroundColor != null;
                           break;
                        case 1500:
                           if (b.contains(1450)) {
                              this.props.dropCapDistance = FieldUtils.formatInches(v);
                           }
                     }
                  }
               }
         }

         if (hasAltId) {
            ++this.props.indentLevel;
         }
      }

      // For a paragraph, only when it is what ensureTable returns for its cell child's table: an
      // own 2180 or 2110 in the cell properties turns line numbering on, and locked margins
      // outside inTable and pending set the page number from the row height and add a count.
      StyledBox sp = pr instanceof StyledBox ? (StyledBox)pr : null;
      if (sp != null) {
         StyleNode cell = sp.getCellChild();
         PageSettings ps = cell.properties;
         if (sp == cell.getTable().ensureTable()) {
            Object lineStart = ps.getOwn(2180);
            Object lineRestart = ps.getOwn(2110);
            if (lineStart != null || lineRestart != null) {
               this.props.lineNumber = "true";
            }

            if (ps.isMarginsLocked() && !this.inTable && !this.pending) {
               this.props.pageNumber = FormatUtils.formatPlainIntAlt(ps.getRowHeight());
               ++this.props.indentLevel;
            }
         }

         // This runs for any StyledBox, reading the same cell properties: once numbering is on and
         // no start is known, the start is the own 2180 value or "1".
         if ("true".equals(this.props.lineNumber) && !StringUtil.isNotEmpty(this.props.lineNumberStart)) {
            Object indent = ps.getOwn(2180);
            this.props.lineNumberStart = indent != null ? FormatUtils.formatPlainIntAlt((Integer)indent) : "1";
            ++this.props.indentLevel;
         }
      }

      // Main paragraphs pass their parent's row count and vertical alignment to the alignment
      // lookup; all others pass 0 for both.
      int align1 = this.tabIndent;
      boolean justifyLineBreaking = this.hasBreak;
      StyledBox main = pr instanceof StyledBox ? (StyledBox)pr : null;
      int columnCount;
      int marginsLocked;
      if (main != null && main.isMain()) {
         columnCount = main.getParentMain().propertyStore.getRowCount();
         marginsLocked = main.getParentMain().propertyStore.getVerticalAlignment();
      } else {
         marginsLocked = 0;
         columnCount = 0;
      }

      String result = ConnectorType.getParagraphAlign(justifyLineBreaking, align1, columnCount, marginsLocked);
      if (StringUtil.isNotEmpty(result)) {
         this.props.textAlign = result;
      }

      if (align != null && align1 == 4) {
         this.props.textAlignLast = "justify";
      }

      // Balances the count so that, within one pass, alignment adds a count exactly when textAlign
      // is non-empty. The loop already counted 1020 when hasBreak was set, so an empty result
      // cancels that, and a result without 1020 adds one.
      if (!StringUtil.isNotEmpty(this.props.textAlign) && justifyLineBreaking) {
         --this.props.indentLevel;
      }

      if (StringUtil.isNotEmpty(this.props.textAlign) && !justifyLineBreaking) {
         ++this.props.indentLevel;
      }

      StyledBox box = pr instanceof StyledBox ? (StyledBox)pr : null;
      // When no alignment is set yet, a MathBlock child found by findChildAt(33, 0, false) centres
      // the paragraph, unless its math object's 15010 is 3 (left) or 4 (right); any of these adds
      // a count.
      if (!StringUtil.isNotEmpty(this.props.textAlign) && box != null) {
         Node2 math = box.findChildAt(33, 0, false);
         if (math != null) {
            this.props.textAlign = "center";
            Integer align2 = (Integer)((MathBlock)math).mathObject.getOwn(15010);
            if (align2 != null) {
               if (align2 == 3) {
                  this.props.textAlign = "left";
               }

               if (align2 == 4) {
                  this.props.textAlign = "right";
               }
            }

            ++this.props.indentLevel;
         }
      }

      // This runs after the loop so that margins and break flags are final; the before-break works
      // on the top margin and the previous sibling, the after-break on the bottom margin and the
      // next sibling.
      this.applyPageBreak(pr, this.props.borders.top, this.props.pageBreakBefore, false);
      this.applyPageBreak(pr, this.props.borders.bottom, this.props.pageBreakAfter, true);
      // Borders add a single count when computeAll reports something to write.
      if (this.props.borders.computeAll(true, false)) {
         ++this.props.indentLevel;
      }

      StyledBox sp1 = pr instanceof StyledBox ? (StyledBox)pr : null;
      // Both vertical margins are zeroed for a paragraph under a PictureShape2 root, or for a
      // plain paragraph, whose line state's 1430 mode kind is 2; the count is not changed.
      boolean collapseMargins = sp1 != null
         && (sp1.getRootContainer() instanceof PictureShape2 || ConvertContext.isPlainParagraph(sp1))
         && sp1.getLineState() != null
         && ((ModeValue)sp1.getLineState().properties.getValue3(1430)).kind == 2;
      if (collapseMargins) {
         BorderSet3 borders = this.props.borders;
         borders.bottom.margin = "0cm";
         borders.top.margin = "0cm";
      }
   }

   /**
    * Writes "always" into result[0] only for a true value outside the Normal style; otherwise
    * result is left as it is and the decrement cancels the count the caller adds.
    */
   public final void applyKeepTogether(Object value, boolean isDefaultStyle, String[] result) {
      if ((Boolean)value && !isDefaultStyle) {
         result[0] = "always";
      } else {
         --this.props.indentLevel;
      }
   }

   /**
    * Emits the paragraph-properties element for pr. Setting tab forces the element open, allows
    * the tab-stop-distance attribute, suppresses bottom space (1220) and is passed to
    * ConvertContext.isEmptyRun.
    */
   public final void writeStyle(EntryVisitor pr, AttributeContainer a, boolean tab) {
      XmlWriter xml = this.owner.xmlWriter;
      this.props = new ListProps();
      this.applyListItemAttribute(pr, a, tab);
      RevisionEntry revisionEntry = this.props.linkInfo;
      // The second pass reuses the same props, so revision values overwrite earlier ones and its
      // counts add to the first pass.
      if (revisionEntry != null) {
         this.applyListItemAttribute(pr, revisionEntry.revisionProperties, tab);
      }

      StyleNode4 style = pr instanceof StyleNode4 ? (StyleNode4)pr : null;
      // With the document's widow control on, a style of type 0 or named "Standard" always gets
      // the element, with fo:orphans and fo:widows of 2.
      boolean isStandardStyle = this.owner.document.document.settings.widowControl && style != null && (style.styleType == 0 || "Standard".equals(style.styleName));
      boolean hasProperties = this.props.indentLevel > 0 | this.inTable | this.pending | this.props.orphansWidows | isStandardStyle | tab;
      if (hasProperties) {
         xml.startElement("style:paragraph-properties");
         xml.writeNonEmptyAttr("style:text-autospace", this.props.textAutospace);
         xml.writeNonEmptyAttr("fo:text-align", this.props.textAlign);
         xml.writeNonEmptyAttr("fo:text-align-last", this.props.textAlignLast);
         Object columns;
         // The column count comes from the owner's current section and only for paragraphs, so
         // styles never get a column break.
         if (pr instanceof StyledBox) {
            columns = this.owner.currentSection.properties.getOwn(2350);
         } else {
            columns = null;
         }

         boolean hasColumns = false;
         if (columns != null && (Integer)columns > 0) {
            hasColumns = true;
         }

         // This parses as inTable || (pending && !hasColumns), so inTable always gives "page",
         // while pending in a multi-column section keeps an existing break and otherwise uses
         // "column".
         if (this.inTable || this.pending && !hasColumns) {
            this.props.breakBefore = "page";
         } else if (this.pending && hasColumns && this.props.breakBefore == null) {
            this.props.breakBefore = "column";
         }

         xml.writeNonEmptyAttr("fo:break-before", this.props.breakBefore);
         xml.writeNonEmptyAttr("fo:background-color", this.props.backgroundColor);
         xml.writeNonEmptyAttr("fo:text-indent", this.props.textIndent);
         xml.writeNonEmptyAttr(this.props.lineSpacingMode == 0 ? "style:line-height-at-least" : "fo:line-height", this.props.lineHeight);
         this.props.borders.writeTo(xml);
         xml.writeNonEmptyAttr("fo:keep-with-next", this.props.keepWithNext);
         xml.writeNonEmptyAttr("fo:keep-together", this.props.keepTogether);
         if (this.props.orphansWidows || isStandardStyle) {
            xml.writeNonEmptyAttr("fo:orphans", "2");
            xml.writeNonEmptyAttr("fo:widows", "2");
         }

         xml.writeNonEmptyAttr("style:writing-mode", this.props.writingMode);
         xml.writeNonEmptyAttr("text:number-lines", this.props.lineNumber);
         xml.writeNonEmptyAttr("text:line-number", this.props.lineNumberStart);
         xml.writeNonEmptyAttr("style:snap-to-layout-grid", this.props.snapToGrid);
         xml.writeNonEmptyAttr("style:punctuation-wrap", this.props.punctuationWrap);
         xml.writeNonEmptyAttr("fo:hyphenation-ladder-count", this.props.hyphenationLadder);
         xml.writeNonEmptyAttr("style:vertical-align", this.props.verticalAlign);
         int defaultTabStop = this.owner.document.document.settings.defaultTabStop;
         // The document's default tab spacing is written only when tab is set, and not when it is
         // 0 or 1134.
         if (tab && defaultTabStop != 0 && defaultTabStop != 1134) {
            xml.writeNonEmptyAttr("style:tab-stop-distance", FieldUtils.formatInches(defaultTabStop));
         }

         xml.writeNonEmptyAttr("style:page-number", this.props.pageNumber);
      }

      // Tab stops are gathered from the paragraph's type-26 children; a style, or a paragraph with
      // none, falls back to the tab stops kept from 1140.
      TabStops tabStops = new TabStops();
      StyledBox parent = pr instanceof StyledBox ? (StyledBox)pr : null;
      TabStops styleMap;
      if (parent != null) {
         styleMap = parent.getDefaultStyle() != null ? parent.getDefaultStyle().attrs.getTabStops() : null;
         tabStops = new TabStops();
         NodeIterator iterator = new NodeIterator<>(new NodeIterable<>(parent, 26, false));

         while (iterator.hasNext()) {
            Object next = iterator.next();
            TabbedTextVisitor tab2 = next instanceof TabbedTextVisitor ? (TabbedTextVisitor)next : null;
            // Children with startOffset 0 are skipped, and startOffset or maxLevel values outside
            // the listed cases throw IllegalStateException.
            if (tab2 != null && tab2.startOffset != 0) {
               double offset = FieldUtils.computeVerticalOffset(parent, tab2);
               int alignment;
               switch (tab2.startOffset) {
                  case 0:
                     alignment = 0;
                     break;
                  case 1:
                     alignment = 1;
                     break;
                  case 2:
                     alignment = 2;
                     break;
                  default:
                     throw new IllegalStateException("Unexpected alignment value.");
               }

               int leader;
               switch (tab2.maxLevel) {
                  case 0:
                     leader = 1;
                     break;
                  case 1:
                     leader = 2;
                     break;
                  case 2:
                     leader = 5;
                     break;
                  case 3:
                     leader = 0;
                     break;
                  case 4:
                     leader = 3;
                     break;
                  default:
                     throw new IllegalStateException("Unexpected leader character value.");
               }

               tabStops.addTabStop(new LengthMeasure(offset, alignment, leader));
            }
         }
      } else {
         styleMap = null;
      }

      // This may leave tabStops null when no 1140 tab stops were recorded; the null check below
      // covers that.
      if (tabStops.tabStops.size == 0) {
         tabStops = this.props.defaultTabs;
      }

      boolean write = false;
      if (tabStops != null && tabStops.tabStops.size != 0) {
         boolean initial = true;
         int i = 0;

         // merge the paragraph's tab stops with the style's tab stops by position
         for(int j = 0; j < tabStops.tabStops.size; ++j) {
            LengthMeasure tabStop = tabStops.getTab(j);
            int width2 = tabStop.width;
            if (styleMap != null) {
               // Style stops up to the current paragraph stop's width are consumed: those strictly
               // before it are written, and one at the same width is dropped because the paragraph
               // stop replaces it. Example: style stops 500, 1000 and 2000 with a paragraph stop
               // at 1000 write 500, the paragraph's 1000, then 2000 in the trailing loop.
               while(i < styleMap.tabStops.size && styleMap.getTab(i).width <= width2) {
                  LengthMeasure defTab = styleMap.getTab(i);
                  if (defTab.width < width2) {
                     initial = this.writeTabStop(defTab, initial, hasProperties);
                  }

                  ++i;
               }
            }

            initial = this.writeTabStop(tabStop, initial, hasProperties);
         }

         while(styleMap != null && i < styleMap.tabStops.size) {
            initial = this.writeTabStop(styleMap.getTab(i), initial, hasProperties);
            ++i;
         }

         // initial turns false once writeTabStop has written a stop, and this closes
         // style:tab-stops; write records that writeTabStop may have opened the properties
         // element, which stays open for the drop cap and the final close.
         if (!initial) {
            write = true;
            xml.endElement(false);
         }
      }

      hasProperties |= write;
      String dropCapLines = this.props.dropCapLines;
      // The drop-cap length is the summed text length of the TextSpans in the paragraph's
      // table-state list, at least 1: spans "Ab" and "c" give "3", and none give "1". Lines
      // default to "1", and styles get no length.
      if (dropCapLines != null || this.props.dropCapDistance != null) {
         if (!hasProperties) {
            xml.startElement("style:paragraph-properties");
         }

         String dropCapLength = null;
         if (parent != null) {
            StyleList list = parent.getTableState();
            if (list == null) {
               throw null;
            }

            int length = 0;

            for(NodeIterator it2 = new NodeIterator<>(list); it2.hasNext(); length += ((TextSpan)it2.next()).text.length()) {
            }

            dropCapLength = Integer.toString(length > 0 ? length : 1);
         }

         // The drop-cap element is closed only when writeAttributesIfAny reports that it started
         // one.
         if (this.owner.xmlWriter
            .writeAttributesIfAny(
               "style:drop-cap",
               "style:lines",
               dropCapLines == null ? "1" : dropCapLines,
               "style:distance",
               this.props.dropCapDistance,
               "style:length",
               dropCapLength
            )) {
            xml.endElement(false);
         }

         // Marks the properties element as open so the close below runs.
         hasProperties = true;
      }

      if (hasProperties) {
         xml.endElement(false);
      }
   }

   /**
    * Sets the owner's inFootnote flag when the paragraph is main; it is called whenever a margin
    * is written for it.
    */
   public final void markUsed(EntryVisitor pr) {
      StyledBox sp = pr instanceof StyledBox ? (StyledBox)pr : null;
      if (sp != null) {
         if (sp.isMain()) {
            this.owner.inFootnote = true;
         }
      }
   }

   /**
    * Writes the margin unless the paragraph is numbered, its list level sets the value, and it
    * has no own value. In that case the decrement cancels the caller's count.
    */
   public final void applyBorder(EntryVisitor pr, Object v, int key, BorderPadding border) {
      StyledBox sp = pr instanceof StyledBox ? (StyledBox)pr : null;
      // As in the 1170 case, an own value counts only when the paragraph style extras are not in
      // widow-control mode.
      boolean hasOwnValue = sp != null && sp.styleAttrs.getOwn(key) != null && !sp.getLineState().getParagraphStyle().getExtras().isWidowControl();
      if (sp != null && sp.hasBottomSpacing() && sp.getParagraphState().getListLevelFormat().getBox().getOwn(key) != null && !hasOwnValue) {
         --this.props.indentLevel;
      } else {
         border.margin = FieldUtils.formatInches((Integer)v);
         this.markUsed(pr);
      }
   }

   /**
    * Acts only when the break flag is set and a margin was already produced. A paragraph with no
    * sibling on that side (previous for top, next for bottom) loses the margin and its count;
    * other paragraphs and non-paragraphs get the margin replaced by 280 formatted in inches.
    */
   public final void applyPageBreak(EntryVisitor pr, BorderPadding border, boolean enabled, boolean bottom) {
      if (enabled && border.margin != null) {
         StyledBox sp = pr instanceof StyledBox ? (StyledBox)pr : null;
         if (sp != null) {
            if ((bottom ? sp.getNextSibling() : sp.getPreviousSibling()) == null) {
               border.margin = null;
               --this.props.indentLevel;
            } else {
               border.margin = FieldUtils.formatInches(280);
            }
         } else {
            border.margin = FieldUtils.formatInches(280);
         }
      }
   }

   /**
    * Returns first unchanged and writes nothing when the kind has no tab type for the owner's
    * default font. Otherwise, for the first stop written it opens paragraph-properties (unless
    * propertiesOpen) and style:tab-stops, then writes one style:tab-stop and returns false;
    * callers pass the result into the next call.
    */
   public final boolean writeTabStop(LengthMeasure b, boolean first, boolean propertiesOpen) {
      int kind = b.kind;
      if (ConnectorType.getTabAlign(kind, this.owner.getDefaultFont()) == null) {
         return first;
      } else {
         XmlWriter xml = this.owner.xmlWriter;
         if (first) {
            if (!propertiesOpen) {
               xml.startElement("style:paragraph-properties");
            }

            xml.startElement("style:tab-stops");
         }

         // Name and value pairs for writeAttributesIfAny. Kind 3 adds a "," alignment character,
         // and the position is relative to basePosition: width 2160 with basePosition 720 gives
         // formatInches(1440).
         Object[] k = new Object[10];
         k[0] = "style:type";
         k[1] = ConnectorType.getTabAlign(kind, this.owner.getDefaultFont());
         k[2] = "style:leader-style";
         String leaderStyle;
         // Flags 1 and 5 give dotted "."; 2 gives dash "-"; 3 and 4 give solid "_"; 0 gives none
         // with no text; any other value leaves both null.
         switch (b.flags) {
            case 0:
               leaderStyle = "none";
               break;
            case 1:
               leaderStyle = "dotted";
               break;
            case 2:
               leaderStyle = "dash";
               break;
            case 3:
            case 4:
               leaderStyle = "solid";
               break;
            case 5:
               leaderStyle = "dotted";
               break;
            default:
               leaderStyle = null;
         }

         k[3] = leaderStyle;
         k[4] = "style:leader-text";
         String leaderText;
         switch (b.flags) {
            case 1:
               leaderText = ".";
               break;
            case 2:
               leaderText = "-";
               break;
            case 3:
            case 4:
               leaderText = "_";
               break;
            case 5:
               leaderText = ".";
               break;
            default:
               leaderText = null;
         }

         k[5] = leaderText;
         k[6] = "style:char";
         k[7] = kind == 3 ? "," : null;
         k[8] = "style:position";
         k[9] = FieldUtils.formatInches(b.width - this.props.basePosition);
         if (xml.writeAttributesIfAny("style:tab-stop", k)) {
            xml.endElement(false);
         }

         return false;
      }
   }

   /**
    * props stays null until writeStyle creates it.
    */
   public ListWriter(ConvertContext writer) {
      this.owner = writer;
      this.inTable = false;
      this.pending = false;
   }
}
