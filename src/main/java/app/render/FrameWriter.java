package app.render;

import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class FrameWriter {
   public ConvertContext context;
   public StyledBox lastFrame;
   public StyleConverter styleWriter;

   public FrameWriter(ConvertContext writer) {
      this.context = writer;
      this.styleWriter = new StyleConverter(this.context);
   }

   public final boolean needsLeadingSpace(StyledBox paragraph) {
      return (isFloatingAnchor(paragraph) || paragraph.isPrimaryPageChild()) && this.context.currentSection.getNextSibling() != null;
   }

   public static String formatListId(int id) {
      return id != -1 ? MessageFormatter.format("list{0}", id) : null;
   }

   public final StyledBox getLastItem() {
      return this.context.tableStyleCache.size() > 0 ? this.context.tableStyleCache.getParagraph(this.context.tableStyleCache.size() - 1) : null;
   }

   public final int computeItemLevel(StyledBox paragraph, StyledBox previous, StyledBox lastItem) {
      boolean start = lastItem == null
         || previous != null && (!previous.hasBottomSpacing() || previous.isTableCell() || isCrossingBoundary(previous, paragraph) || this.needsLeadingSpace(previous) || isListParagraph(paragraph));
      return !start ? lastItem.getParagraphState().getLevel() : 0;
   }

   public final int computeListLevel(StyledBox paragraph, StyledBox previous, StyledBox nextFrame) {
      boolean start = nextFrame == null
         || previous != null && (!previous.hasBottomSpacing() || isCrossingBoundary(paragraph, previous) || this.needsLeadingSpace(paragraph) || isListParagraph(paragraph));
      return !start ? nextFrame.getParagraphState().getLevel() : 0;
   }

   public static StyledBox findNextFrame(StyledBox paragraph) {
      ParentNode owner = paragraph;
      Node2 nextNode = paragraph.getNextLogicalNode();
      StyledBox startItem = nextNode instanceof StyledBox ? (StyledBox)nextNode : null;
      boolean foundStart = paragraph.isLastChild() || startItem != null && isFloatingAnchor(startItem);
      if (foundStart) {
         return null;
      } else {
         Node2 marker = (paragraph.isOwnedByMain() ? paragraph.getParentMain() : owner).getNextLogicalNode();

         while(marker != null && !(marker instanceof Table)) {
            StyledBox next = marker instanceof StyledBox ? (StyledBox)marker : null;
            if (next != null && next.hasBottomSpacing()) {
               return next;
            }

            marker = marker.getNextLogicalNode();
            if (!(marker instanceof StyledBox)) {
               // the search only follows consecutive boxes
               marker = null;
            }
         }
         return null;
      }
   }

   public final int writeFrame(StyledBox paragraph) {
      if (this.context.isInFlowExport()) {
         boolean isPlainParagraph = ConvertContext.isPlainParagraph(paragraph);
         boolean anchorFrame = opensFrame(paragraph, paragraph.getNextSibling() instanceof StyledBox ? (StyledBox)paragraph.getNextSibling() : null);
         if (!this.isPassThrough(paragraph, paragraph) || isPlainParagraph && isWrapExempt(paragraph, paragraph)) {
            MarkupWriter xml = this.context.xmlWriter;
            this.context.getParagraphElementName(paragraph);
            xml.endElement(false);
            if (this.isBlockLayout(paragraph)) {
               MarkupWriter listXml = this.context.xmlWriter;
               int currentLevel = paragraph.getParagraphState().getLevel();
               StyledBox prevInFrame = paragraph.getNextSibling() instanceof StyledBox ? (StyledBox)paragraph.getNextSibling() : null;
               int targetLevel = this.computeListLevel(paragraph, prevInFrame, findNextFrame(paragraph));
               int listId = paragraph.getParagraphState().getListId();
               prevInFrame = paragraph.getNextSibling() instanceof StyledBox ? (StyledBox)paragraph.getNextSibling() : null;
               StyledBox nextFrame = findNextFrame(paragraph);
               int nextListId = nextFrame != null ? nextFrame.getParagraphState().getListId() : -1;
               boolean needClose = prevInFrame == null
                  || !prevInFrame.hasBottomSpacing()
                  || nextListId != listId
                  || paragraph.getNextLogicalNode() instanceof Table
                  || paragraph.isMain() && paragraph.isLastChild()
                  || this.needsSpacer(paragraph, prevInFrame);
               if (needClose) {
                  listXml.endElement(false);
                  listXml.endElement(false);
               }

               listId = paragraph.getParagraphState().getListId();
               int level = paragraph.getParagraphState().getLevel();
               prevInFrame = paragraph.getNextSibling() instanceof StyledBox ? (StyledBox)paragraph.getNextSibling() : null;
               nextFrame = findNextFrame(paragraph);
               nextListId = nextFrame != null ? nextFrame.getParagraphState().getListId() : -1;
               int nextLevel = this.computeListLevel(paragraph, prevInFrame, nextFrame);
               if (prevInFrame != null && prevInFrame.hasBottomSpacing() && nextListId == listId && level >= nextLevel
                  && !(paragraph.isMain() && paragraph.isLastChild())
                  && !this.needsSpacer(paragraph, prevInFrame)) {
                  listXml.endElement(false);
               }

               while(currentLevel > targetLevel) {
                  listXml.endElement(false);
                  listXml.endElement(false);
                  --currentLevel;
               }

               Strings.addTo(this.context.tableStyleCache, paragraph);
            }

            if (anchorFrame) {
               this.context.xmlWriter.endElement(false);
               this.context.xmlWriter.endElement(false);
               if (this.findAnchor(paragraph) == paragraph) {
                  MarkupWriter anchorXml = this.context.xmlWriter;
                  this.context.getParagraphElementName(paragraph);
                  anchorXml.endElement(false);
               } else {
                  boolean closeAnchor = paragraph.isPrimaryPageChild()
                     || paragraph.getNextSibling() instanceof StyledBox && isFloatingAnchor((StyledBox)paragraph.getNextSibling());
                  if (closeAnchor) {
                     StyledBox anchor = this.lastFrame;
                     if (anchor != null) {
                        MarkupWriter anchorXml = this.context.xmlWriter;
                        this.context.getParagraphElementName(anchor);
                        anchorXml.endElement(false);
                     }
                  }
               }
            }
         }
      }

      this.context.currentParagraph = paragraph;
      this.context.setCurrentNode(paragraph, paragraph.getCellChild());
      return 0;
   }

   public final int startFrame(StyledBox paragraph) {
      Node2 previous = this.context.currentNode;
      if (!this.isPassThrough(paragraph, previous) && !hasVisibleChildFrame(paragraph)) {
         MarkupWriter xml = this.context.xmlWriter;
         String rowText;
         char prefixChar = paragraph.getRowElement() != null && StringUtil.isNotEmpty(rowText = paragraph.getRowElement().text) ? rowText.charAt(0) : '\0';

         StyledBox previousBox = previous instanceof StyledBox ? (StyledBox)previous : null;
         TextSpan lastSpan;
         String lastText;
         char suffixChar;
         if (previousBox != null
            && previousBox.getTableState().getCount() > 0
            && (lastSpan = previousBox.findLastRowCell()) != null
            && StringUtil.isNotEmpty(lastText = lastSpan.text)
            && lastText.length() > 0) {
            suffixChar = lastText.charAt(lastText.length() - 1);
         } else {
            suffixChar = '\0';
         }

         boolean pageBreak = (prefixChar == '\f' || suffixChar == '\f') && !this.context.inTable;
         boolean columnBreak = (prefixChar == '\u000e' || suffixChar == '\u000e') && !this.context.inTable;
         boolean breakOnly = (pageBreak || columnBreak) && this.context.currentNode == null;

         boolean anchorFrame = opensFrame(paragraph, previousBox);
         if (this.context.isSectionMode()) {
            if (anchorFrame) {
               this.lastFrame = this.findAnchor(paragraph);
               if (this.lastFrame != null) {
                  if (breakOnly) {
                     this.styleWriter.writeParagraph(this.lastFrame, false, false);
                  }

                  this.styleWriter.writeParagraph(this.lastFrame, pageBreak, columnBreak);
               }

               StyleConverter styles = this.styleWriter;
               XmlWriter styleXml = styles.context.xmlWriter;
               ParagraphFrame props = new ParagraphFrame(paragraph.styleAttrs);
               styles.writeStyle(styles.nextFrameName(), "graphic", "Standard");
               styleXml.startElement("style:graphic-properties");
               styleXml.writeAttribute("draw:stroke", "none");
               styleXml.writeAttribute("draw:fill", "none");
               styleXml.writeAttribute("fo:border-top", "none");
               styleXml.writeAttribute("fo:border-bottom", "none");
               styleXml.writeAttribute("fo:border-left", "none");
               styleXml.writeAttribute("fo:border-right", "none");
               styleXml.writeAttribute("style:horizontal-pos", ConnectorType.getPositionType(props.getHorizontalPos()));
               int horizontalRel = props.getValue();
               styleXml.writeAttribute("style:horizontal-rel", ConnectorType.anchorTypes.getOrDefault(horizontalRel, "paragraph"));
               int verticalPos = props.getVerticalPos();
               styleXml.writeAttribute("style:vertical-pos", ConnectorType.verticalAligns.getOrDefault(verticalPos, "from-top"));
               styleXml.writeAttribute("style:vertical-rel", ConnectorType.getRelativeTo(props.getTextDirection()));
               styleXml.writeAttribute("style:flow-with-text", "false");
               styleXml.writeAttribute("fo:wrap-option", "no-wrap");
               styleXml.writeAttribute("draw:auto-grow-height", "true");
               styleXml.writeAttribute("draw:auto-grow-width", "true");
               styleXml.endElement(false);
               styles.context.xmlWriter.endElement(false);
            }

            if (this.startsNewBlock(paragraph)) {
               if (breakOnly) {
                  this.styleWriter.writeParagraph(paragraph, false, false);
               }

               this.styleWriter.writeParagraph(paragraph, pageBreak, columnBreak);
            }
         } else if (this.context.isInFlowExport()) {
            if (anchorFrame) {
               XmlWriter frameXml = this.context.xmlWriter;
               ParagraphFrame props = new ParagraphFrame(paragraph.styleAttrs);
               this.lastFrame = this.findAnchor(paragraph);
               if (this.lastFrame != null) {
                  frameXml.startElement(this.context.getParagraphElementName(this.lastFrame));
                  frameXml.writeAttribute("text:style-name", this.styleWriter.nextParagraphName());
               }

               frameXml.startElement("draw:frame");
               frameXml.writeAttribute("svg:x", FieldUtils.formatInches(props.getRightPadding()));
               frameXml.writeAttribute("svg:y", FieldUtils.formatInches(props.getAlignment()));
               if (props.isExplicit(1310) && props.getBottomPadding() != 0) {
                  frameXml.writeAttribute("svg:width", FieldUtils.formatInches(props.getBottomPadding()));
               }

               if (props.isExplicit(1430)) {
                  if (props.getBaseTextLength() == 1) {
                     frameXml.writeAttribute("svg:height", FieldUtils.formatInches(props.getSpaceBelow()));
                  }
               } else if (props.getBaseTextLength() != 2) {
                  frameXml.writeAttribute("svg:height", "2.54cm");
               }

               frameXml.writeAttribute("draw:style-name", this.styleWriter.nextFrameName());
               frameXml.writeAttribute(
                  "text:anchor-type",
                  props.getTextDirection() != 1 || props.getValue() != 1 ? "char" : "page"
               );
               frameXml.writeAttribute("draw:z-index", "0");
               frameXml.startElement("draw:text-box");
               if (!props.isExplicit(1430) && props.getBaseTextLength() != 1) {
                  frameXml.writeAttribute("fo:min-height", FieldUtils.formatInches(props.getSpaceBelow()));
               }

               if (!props.isExplicit(1310) || props.getBottomPadding() == 0) {
                  frameXml.writeAttribute("fo:min-width", "0cm");
               }
            }

            if (this.startsNewBlock(paragraph)) {
               this.context.cellIndex = 0;
            }

            String element = this.context.getParagraphElementName(paragraph);
            if (breakOnly) {
               this.context.writeParagraphStart(paragraph, element);
               xml.endElement(false);
            }

            if (this.isBlockLayout(paragraph)) {
               XmlWriter listXml = this.context.xmlWriter;
               int currentLevel = paragraph.getParagraphState().getLevel();
               int targetLevel = this.computeItemLevel(paragraph, this.context.currentParagraph, this.getLastItem());
               int listId = paragraph.getParagraphState().getListId();
               StyledBox previousItem = this.context.currentNode instanceof StyledBox ? (StyledBox)this.context.currentNode : null;
               StyledBox lastItem = this.getLastItem();
               int lastListId = lastItem != null ? lastItem.getParagraphState().getListId() : -1;
               boolean lastInNote = (paragraph.isMain() || paragraph.getParentNode() instanceof Footnote) && paragraph.isFirstChild();
               boolean needOpen = previousItem == null
                  || !previousItem.hasBottomSpacing()
                  || lastListId != listId
                  || lastInNote;
               if (needOpen) {
                  if (this.context.getDocumentInfo() == null) {
                     throw null;
                  }

                  listXml.startElement("text:list");
                  listXml.writeAttribute("text:style-name", MessageFormatter.format("LS{0}", paragraph.getParagraphState().getList().index));
                  listXml.writeAttribute("xml:id", formatListId(this.context.tableStyleCache.size()));
                  String continueId = null;
                  if (paragraph.getParagraphState().getListLevelFormat().getType() != 23) {
                     for(int i = 0; i < this.context.tableStyleCache.size(); ++i) {
                        StyledBox item = this.context.tableStyleCache.getParagraph(i);
                        if (item.hasBottomSpacing() && paragraph.getParagraphState().getListId() == item.getParagraphState().getListId()) {
                           if (this.context.getDocumentInfo() == null) {
                              throw null;
                           }

                           continueId = formatListId(i);
                           break;
                        }
                     }
                  }

                  if (StringUtil.isNotEmpty(continueId)) {
                     listXml.writeAttribute("text:continue-list", continueId);
                  }

                  listXml.startElement("text:list-item");
               }

               listId = paragraph.getParagraphState().getListId();
               int level = paragraph.getParagraphState().getLevel();
               previousItem = this.context.currentNode instanceof StyledBox ? (StyledBox)this.context.currentNode : null;
               lastItem = this.getLastItem();
               lastListId = lastItem != null ? lastItem.getParagraphState().getListId() : -1;
               int lastLevel = this.computeItemLevel(paragraph, previousItem, lastItem);
               boolean atBoundary = paragraph.isMain() && paragraph.isFirstChild();
               boolean inSameList = previousItem != null && previousItem.hasBottomSpacing() && lastListId == listId && level <= lastLevel;
               if (inSameList && !atBoundary) {
                  listXml.startElement("text:list-item");
               }

               while(currentLevel > targetLevel) {
                  listXml.startElement("text:list");
                  listXml.startElement("text:list-item");
                  --currentLevel;
               }
            }

            if (this.startsNewBlock(paragraph)) {
               this.context.writeParagraphStart(paragraph, element);
            }
         }
      }

      return 0;
   }

   public final boolean isPassThrough(StyledBox paragraph, Node2 previous) {
      if (this.context.exportMode == 6) {
         return true;
      } else {
         ParentNode parent = paragraph.getParentNode();
         Node2 picture = parent instanceof PictureShape2 ? (PictureShape2)parent : null;
         boolean hasPictureParent = picture != null
            && picture.getParentNode() instanceof Anchor2
            && paragraph.isFirstChild()
            && paragraph.isLastChild()
            && hasBreakingTextChild(paragraph)
            && hasBreakingTextChild(paragraph);
         if (hasPictureParent) {
            return true;
         } else if (!paragraph.isPageLevel() && this.context.isLayoutMode()) {
            return true;
         } else {
            return isFloatingAnchor(paragraph) ? true : isWrapExempt(paragraph, previous);
         }
      }
   }

   public final boolean startsNewBlock(StyledBox paragraph) {
      StyledBox previous = this.context.currentNode instanceof StyledBox ? (StyledBox)this.context.currentNode : null;
      return paragraph.getRootContainer() instanceof PictureShape2
         || paragraph.isMain()
         || ConvertContext.isPlainParagraph(paragraph)
         || previous == null
         || !ConvertContext.isPlainParagraph(previous);
   }

   public final StyledBox findAnchor(StyledBox paragraph) {
      StyledBox previous = this.context.currentNode instanceof StyledBox ? (StyledBox)this.context.currentNode : null;
      if (previous != null && ConvertContext.isPlainParagraph(previous) && !hasOnlyTextChild(paragraph)) {
         return null;
      } else {
         StyledBox current = paragraph.getNextSibling() instanceof StyledBox ? (StyledBox)paragraph.getNextSibling() : null;

         while(current != null && ConvertContext.isPlainParagraph(current)) {
            current = current.getNextSibling() instanceof StyledBox ? (StyledBox)current.getNextSibling() : null;
         }

         return current == null ? paragraph : (isFloatingAnchor(current) ? paragraph : current);
      }
   }

   public final boolean needsSpacer(StyledBox paragraph, StyledBox prevParagraph) {
      return (isFloatingAnchor(prevParagraph) || paragraph.isPrimaryPageChild()) && this.context.currentSection.getNextSibling() != null;
   }

   public static boolean hasVisibleChildFrame(StyledBox paragraph) {
      boolean hasNewline = false;
      Node2 first = paragraph.getFirstChild();
      if (first != null
         && first.getNodeType() == 22
         && FieldUtils.isNewlineType((FormFieldNode)first)) {
         hasNewline = true;
      } else {
         NodeCollection2 nodes = new NodeCollection2<>(paragraph, 24, false);
         NodeIterator iterator = new NodeIterator<>(nodes);

         while(iterator.hasNext()) {
            FlaggedNode node = (FlaggedNode)iterator.next();
            if (FieldUtils.isNewlineType(node)
               && (!node.isLastChild() && node.isFirstChild() || paragraph.newFilteredIterator().getCount() == 1)) {
               hasNewline = true;
               break;
            }
         }
      }

      return hasNewline;
   }

   public static boolean isWrapExempt(StyledBox paragraph, Node2 previous) {
      if (previous != null && previous instanceof StyledBox) {
         StyledBox prevBox = (StyledBox)previous;
         boolean hasFooter = prevBox.styleAttrs.hasAttribute(1450) || prevBox.styleAttrs.hasAttribute(1440);
         boolean hasBody = prevBox.isMain() || paragraph.getRootContainer() instanceof PictureShape2;
         if (!ConvertContext.isPlainParagraph(paragraph)
            && !hasOnlyTextChild(prevBox)
            && prevBox.getNextSibling() instanceof StyledBox
            && !hasBody
            && hasFooter) {
            return true;
         }
      }

      return false;
   }

   public static boolean opensFrame(StyledBox paragraph, StyledBox previous) {
      return ConvertContext.isPlainParagraph(paragraph)
         && (previous == null
            || !ConvertContext.isPlainParagraph(previous)
            || !paragraph.styleAttrs.isLayoutEqual(previous.styleAttrs)
            || isFloatingAnchor(previous));
   }

   public static boolean isFloatingAnchor(StyledBox paragraph) {
      return paragraph.isPrimaryPageChild() && !paragraph.isAnchored() && !paragraph.isLastInLine() && !paragraph.getShape().isInline();
   }

   public static boolean hasOnlyTextChild(StyledBox paragraph) {
      if (paragraph.newFilteredIterator().getCount() == 1) {
         Node2 child = paragraph.newFilteredIterator().get(0);
         PictureShape2 marker = child instanceof PictureShape2 ? (PictureShape2)child : null;
         if (marker != null) {
            return true;
         }
      }

      return false;
   }

   public static boolean isListParagraph(StyledBox paragraph) {
      return paragraph.getParentNode() instanceof Footnote && paragraph.isFirstChild();
   }

   public final boolean isBlockLayout(StyledBox paragraph) {
      return paragraph.hasBottomSpacing() && !(paragraph.getParentNode() instanceof AuthorInfo) && !this.context.inNoteText;
   }

   public static boolean hasBreakingTextChild(StyledBox paragraph) {
      NodeCollection2 all = paragraph.newFilteredIterator();
      return all.getCount() == 1 && all.get(0) instanceof PictureShape2 && ((PictureShape2)all.get(0)).isInlineShape();
   }

   public static boolean isCrossingBoundary(StyledBox paragraph, StyledBox prevParagraph) {
      return paragraph.isOwnedByMain() || prevParagraph.isEmptyLine() || paragraph.isPrimaryPageChild();
   }
}
