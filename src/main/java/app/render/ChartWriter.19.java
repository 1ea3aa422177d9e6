package app.render;

import app.core.BigEndianWriter;
import app.core.ByteTextReader;
import app.core.CodePageEncoding;
import app.core.IntHashMap2;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.lang.Strings;
import app.util.Helpers;
import java.util.Iterator;

public final class ChartWriter {

   /**
    * Builds a new PictureShape2 from copies of the frame's properties and overrides. The picture
    * bytes come from toBytes.
    */
   public static DrawingElement buildShapeXml(DrawingElement frame, WriteContext context) {
      PictureShape2 chart = new PictureShape2(frame.getDocument());
      chart.properties = (ShapeProperties) frame.properties.copy();
      applyOffsetAdjust(chart);
      chart.overrides = (CssStyle) frame.overrides.copy();
      chart.setLevel(75);
      if (frame.parentElement.getKind() == 12) {
         // A blank alt name on the frame falls back to the new shape's own. A null title or
         // description throws here before it reaches the geometry.
         String title = StringUtil.hasText(frame.getAltName()) ? frame.getAltName() : chart.getAltName();
         Strings.checkNotNull(title, "value");
         chart.getGeometry().setName(title);
         String description = frame.getDescription();
         Strings.checkNotNull(description, "value");
         chart.getGeometry().setDescription(description);
         boolean aspectLock = frame.hasAspectLock();
         chart.getGeometry().setAspectLocked(aspectLock);
      }

      clearFlagBits(chart);
      PictureShape shape = chart.getShadow();
      byte[] bytes = toBytes(frame, context);
      shape.picture.setBytes(bytes);
      return chart;
   }

   public static void writeDataLabels(NodeList3 series, DocxBodyExporter exporter) {
      // c:dLbls is written only if labels or slots exist. Individual labels come before the slots.
      if (series.entries.size() > 0 || series.index.size() > 0) {
         MarkupWriter w = exporter.writer;
         w.startElement("c:dLbls");
         Iterator iterator = ((IntHashMap2.ValueCollection) series.entries.values()).iterator();

         while (iterator.hasNext()) {
            ParagraphFormat3 format = (ParagraphFormat3) iterator.next();
            writeDataLabel(format, exporter);
         }

         writeAllSlots("c", series.index, exporter);
         w.endElement(false);
      }
   }

   public static void writeFillOverlay(TypedValue3 fill, DocxBodyExporter exporter) {
      DocumentWriter writer = exporter.writer;
      writer.startElement("a:fillOverlay");
      int blendMode = fill.index;
      // An unmapped blend mode looks up as an empty string.
      writer.writeNonEmptyAttr("blend", ColorConverter.BLEND_MODES.lookup(blendMode, ""));
      writeDmlFill(fill.value, exporter, false);
      writer.endElement(false);
   }

   public static void writeMathCtrlPr(CssStyle style, DocumentContext2 context) {
      // An empty style writes no group at all.
      if (style.size() != 0) {
         RtfWriter2 rtf = context.textState;
         rtf.openGroup();
         rtf.writeControlWord("\\mctrlPr");
         context.fontState.write(style);
         rtf.closeGroup();
      }
   }

   /**
    * The child count of the data holder picks the element. Each case casts to the matching holder
    * type, and a count above 5 throws.
    */
   public static void writeNonVisualProps(String prefix, DocxBodyExporter exporter, Part part) {
      DocumentNode data = part.styleHolder.data;
      switch (data.countChildren()) {
         case 0: {
            Span connector = (Span) data;
            DocumentWriter writer = exporter.writer;
            // The wps prefix takes cNvCnPr. Every other prefix takes cNvCxnSpPr.
            writer.startElement("wps".equals(prefix) ? "wps:cNvCnPr" : MessageFormatter.format("{0}:cNvCxnSpPr", prefix));
            writeNonVisualLocks(connector, exporter);
            ExtensionListWriter.writeDefaultExtensions(connector.extensions, exporter);
            Position start = connector.second;
            // The start connection is read from second and the end from first. writeIfPresent
            // returns true only when it opened an element, which is then closed here.
            if (start != null && writer.writeIfPresent("stCxn", "id", start.id, "idx", connector.second.index)) {
               writer.endElement(false);
            }

            Position end = connector.first;
            if (end != null && writer.writeIfPresent("endCxn", "id", end.id, "idx", connector.first.index)) {
               writer.endElement(false);
            }

            writer.endElement(false);
            break;
         }
         case 1: {
            String name = part.getKind() == 12 ? "cNvFrPr" : "cNvGraphicFramePr";
            SolidFill frameProps = (SolidFill) data;
            MarkupWriter w = exporter.writer;
            w.startElement(MessageFormatter.format("{0}:{1}", prefix, name));
            writeNonVisualLocks(frameProps, exporter);
            ExtensionListWriter.writeDefaultExtensions(frameProps.extensions, exporter);
            w.endElement(false);
            break;
         }
         case 2: {
            FixedTypeTwo groupProps = (FixedTypeTwo) data;
            MarkupWriter w = exporter.writer;
            w.startElement(MessageFormatter.format("{0}:cNvGrpSpPr", prefix));
            writeNonVisualLocks(groupProps, exporter);
            ExtensionListWriter.writeDefaultExtensions(groupProps.extensions, exporter);
            w.endElement(false);
            break;
         }
         case 3: {
            Kind3 pictureProps = (Kind3) data;
            MarkupWriter w = exporter.writer;
            w.startElement(MessageFormatter.format("{0}:cNvPicPr", prefix));
            writeNonVisualLocks(pictureProps, exporter);
            ExtensionListWriter.writeDefaultExtensions(pictureProps.extensions, exporter);
            w.endElement(false);
            break;
         }
         case 4: {
            TypeCodePart shapeProps = (TypeCodePart) data;
            DocumentWriter writer = exporter.writer;
            writer.startElement(MessageFormatter.format("{0}:cNvSpPr", prefix));
            writer.writeBooleanAttribute("txBox", shapeProps.enabled);
            writeNonVisualLocks(shapeProps, exporter);
            ExtensionListWriter.writeDefaultExtensions(shapeProps.extensions, exporter);
            writer.endElement(false);
            break;
         }
         case 5: {
            BooleanOption contentPart = (BooleanOption) data;
            MarkupWriter w = exporter.writer;
            w.startElement(MessageFormatter.format("{0}:cNvContentPartPr", prefix));
            writeNonVisualLocks(contentPart, exporter);
            boolean comment = contentPart.comment;
            // isComment is written only when comment is false, so its value is only ever 0.
            if (!comment) {
               w.writeOptionalAttribute("isComment", comment ? "1" : "0");
            }

            w.endElement(false);
            break;
         }
         default:
            throw new IllegalArgumentException("Unexpected non-visual properties holder.");
      }
   }

   public static boolean hasMatchingBounds(PropertyAccessor accessor) {
      return isEmptyArray(accessor) && accessor.getNameDefault().scaleX == accessor.getNameSet().scaleX && accessor.getDouble() == accessor.getScale();
   }

   /**
    * Scans header lines until one named content-type or mime-version, in any case, has been read,
    * then returns an ASCII cursor. A malformed line, a NUL or running out of data first returns
    * null. Header values are checked but never kept.
    */
   public static TextCursor parseMimeHeader(ByteTextReader reader) {
      reader.reset();
      CodePageEncoding decoder = reader.decoder;
      byte[] buffer = reader.buffer;
      int start = reader.prefixLength;
      // Only the bytes from prefixLength up to count are decoded.
      reader.text = decoder.getString(buffer, start, reader.count - start);
      int headerFound = 0;

      nextLine:
      while (headerFound == 0) {
         String[] name = {null};
         StringBuilder nameBuilder = new StringBuilder();
         name[0] = "";
         // 0: valid name, 1: invalid name, 2: malformed line
         int nameState = 0;
         // Any space or tab inside the name sets sawBlank, so a name character after a blank marks
         // the name invalid. Leading blanks count too.
         int sawBlank = 0;
         while (reader.hasNext()) {
            char ch = reader.nextChar();
            if (ch != '\t') {
               if (ch == '\n') {
                  nameState = endHeaderName(nameBuilder, name);
                  break;
               }

               if (ch == '\r') {
                  // A lone CR ends the line and the character after it is pushed back. CRLF is
                  // consumed as one break.
                  if (reader.hasNext() && reader.nextChar() != '\n') {
                     reader.unread();
                  }

                  nameState = endHeaderName(nameBuilder, name);
                  break;
               }

               if (ch != ' ') {
                  if (ch != ':') {
                     if (!(StringUtil.isLetter(ch) || StringUtil.isDigit(ch) || ch == '-') || sawBlank != 0) {
                        nameState = 1;
                     }

                     nameBuilder.append(ch);
                     continue;
                  }

                  // An empty name before the colon gives a null name and state 1.
                  name[0] = nameBuilder.length() != 0 ? nameBuilder.toString() : null;
                  if (nameBuilder.length() != 0 && nameState == 0) {
                     nameState = 0;
                     break;
                  }

                  nameState = 1;
                  break;
               }
            }

            sawBlank = 1;
         }

         String headerName = name[0];
         // A name in state 1 does not stop the scan: the outer loop starts a new name at the
         // current position. State 2 returns null.
         if (nameState != 1) {
            if (nameState != 2) {
               StringBuilder valueBuilder = new StringBuilder();
               int allWhitespace = 1;
               // Until a printable ASCII character or tab has been seen, a control character
               // restarts this loop with sawPrintable cleared. The character is still kept in the
               // value.
               while (true) {
                  int sawPrintable = 0;
                  while (true) {
                     String value;
                     if (reader.hasNext()) {
                        char ch = reader.nextChar();
                        if (ch != '\0') {
                           valueBuilder = valueBuilder.append(ch);
                           if (allWhitespace != 0 && !StringUtil.isWhitespace(ch)) {
                              allWhitespace = 0;
                           }

                           if (ch != '\\' && ch != '\r' && ch != '\n') {
                              if (sawPrintable == 0) {
                                 if (ch >= ' ' && ch <= '~' || ch == '\t') {
                                    sawPrintable = 1;
                                    continue;
                                 }

                                 break;
                              }

                              continue;
                           }

                           // A line break or backslash as the last character leaves no data, so
                           // the next pass returns null.
                           if (!reader.hasNext()) {
                              continue;
                           }

                           char nextChar = reader.nextChar();
                           // A backslash swallows the character after it without adding it to the
                           // value.
                           if (ch == '\\') {
                              continue;
                           }

                           if (nextChar != '\0') {
                              reader.unread();
                              // For CRLF the LF is pushed back and handled on the next pass as a
                              // break of its own.
                              if (ch == '\r' && nextChar == '\n') {
                                 continue;
                              }

                              // a folded header line continues with a blank
                              if (nextChar == ' ' || nextChar == '\t') {
                                 reader.resetLimit();
                                 continue;
                              }

                              // A line that has no printable character and is not all whitespace
                              // ends the parse with null.
                              if (sawPrintable != 0 || allWhitespace != 0) {
                                 value = valueBuilder.toString();
                              } else {
                                 value = null;
                              }
                           } else {
                              value = null;
                           }
                        } else {
                           value = null;
                        }
                     } else {
                        value = null;
                     }

                     if (value == null) {
                        return null;
                     }

                     if (Strings.equalsIgnoreCase(headerName, "content-type") || Strings.equalsIgnoreCase(headerName, "mime-version")) {
                        headerFound = 1;
                     }

                     reader.resetLimit();
                     continue nextLine;
                  }
               }
            }

            return null;
         }
      }

      TextCursor result = new TextCursor();
      result.kind = 51;
      result.encoding = CodePageEncoding.getAsciiEncoding();
      return result;
   }

   public static void writeSeriesOrder(Series2 series, DocxBodyExporter exporter) {
      DocumentWriter writer = exporter.writer;
      if (writer.writeIfPresent("c:idx", "val", series.index)) {
         writer.endElement(false);
      }

      if (writer.writeIfPresent("c:order", "val", series.pointCount)) {
         writer.endElement(false);
      }

      writeSeriesText(series.nameInfo, exporter);
      writeChartShapeProps(series.getLineFormat().copy(), exporter);
   }

   public static int computeYOffset(BlockLayoutNode node, int offset) {
      // Example: offset 30 with top inset 10 gives inset 20. Available width 100 and bottom margin
      // 5 then give 75.
      int inset = offset - node.getBox().getTopInset();
      int result = node.getBox().getAvailableWidth() - inset - node.bottomMargin;
      // negative results are clamped only for enabled layouts that are not flex items
      return node.getProperties().isEnabled() && !((FloaterNode) ((FlowBoxNode) node.parent).parent).isFlexItem() ? Math.max(result, 0) : result;
   }

   /**
    * Walks backwards from the node before bodyNode to endMarker, moving each node with insertChild
    * next to startMarker. With firstOnly it stops at the first node of type 17 or 18. Otherwise it
    * keeps the last one met. Markers under different parents are logged, and nothing is moved.
    */
   public static DrawingElement findShapeBetween(FieldRange range, boolean firstOnly, ElementHandler handler) {
      Node2 current = range.bodyNode.getPreviousSibling();
      ParentNode parent1 = range.startMarker.getParentNode();
      ParentNode parent2 = range.endMarker.getParentNode();
      DrawingElement found = null;
      if (parent1 != parent2) {
         logFormatted(handler, 16777216, 18, "Invalid SHAPE field could not be parsed.");
         return null;
      }

      Node2 previous;
      for (; current != range.endMarker; current = previous) {
         // Read before the move, so the walk does not follow current to where it is inserted.
         previous = current.getPreviousSibling();
         range.startMarker.getParentNode().insertChild(current, range.startMarker, false);
         if (current.getNodeType() == 18 || current.getNodeType() == 17) {
            found = (DrawingElement) current;
            if (firstOnly) {
               return found;
            }
         }
      }

      return found;
   }

   public static void writeMarker(PropertyBag3 bag, DocxBodyExporter exporter) {
      PropertyTable table = bag.store;
      if (table.table.size() != 0) {
         exporter.writer.startElement("c:marker");
         // Nothing is written for an empty table. Otherwise properties 0 to 3 are written in that
         // order.
         writeChartProperty(table, 0, exporter);
         writeChartProperty(table, 1, exporter);
         writeChartProperty(table, 2, exporter);
         writeChartProperty(table, 3, exporter);
         exporter.writer.endElement(false);
      }
   }

   /**
    * A null fill writes nothing, and so does type 6. Types outside 0 to 6 throw. w14 switches the
    * namespace of the gradient, noFill and solidFill elements, while blip, group and pattern fills
    * always use a:.
    */
   public static void writeDmlFill(ChartData fill, DocxBodyExporter exporter, boolean w14) {
      if (fill != null) {
         int type = fill.getType();
         switch (type) {
            case 0:
               writeBlipFill("a", (ShapeGeometry) fill, exporter);
               break;
            case 1: {
               GradientPaint gradient = (GradientPaint) fill;
               DocumentWriter writer = exporter.writer;
               writer.startElement(w14 ? "w14:gradFill" : "a:gradFill");
               int mode = gradient.mode;
               writer.writeAttributeOrDefault("flip", ColorConverter.FLIP_MODES.lookup(mode, ""), "none");
               String zero = "0";
               boolean reverse = gradient.reverse;
               writer.writeOptionalAttribute("rotWithShape", reverse ? "1" : zero);
               Iterable iterable = gradient.getStops();
               MarkupWriter stopList = exporter.writer;
               stopList.startElement(w14 ? "w14:gsLst" : "a:gsLst");
               Iterator iterator = iterable.iterator();

               while (iterator.hasNext()) {
                  GradientStop stop = (GradientStop) iterator.next();
                  // Stop positions are formatted in transitional form when the part kind is 2.
                  boolean transitional = exporter.getPartKind() == 2;
                  String stopPrefix = w14 ? "w14" : "a";
                  DocumentWriter stopWriter = exporter.writer;
                  stopWriter.startElement(w14 ? "w14:gs" : "a:gs");
                  stopWriter.writeNonEmptyAttr(w14 ? "w14:pos" : "pos", PercentUtil.formatPercent(stop.position, transitional));
                  writeColorChoice(stopPrefix, stop.getColor(), exporter);
                  stopWriter.endElement(false);
               }

               stopList.endElement(false);
               Class<GradientFill2> linearClass = GradientFill2.class;
               LayoutNode3 style = gradient.getStyle();
               // A GradientFill2 style writes a lin element and an ArcGeometry style writes a path
               // element. tileRect follows in either case.
               GradientFill2 linear = (GradientFill2) (linearClass.isInstance(style) ? style : null);
               if (linear != null) {
                  writer.startElement(w14 ? "w14:lin" : "a:lin");
                  writer.writeAngle(w14 ? "w14:ang" : "ang", linear.transform.angle);
                  writer.writeOptionalAttribute(w14 ? "w14:scaled" : "scaled", linear.rotateWithShape ? "1" : zero);
                  writer.endElement(false);
               }

               ArcGeometry path = (ArcGeometry) (ArcGeometry.class.isInstance(style) ? style : null);
               if (path != null) {
                  writer.startElement(w14 ? "w14:path" : "a:path");
                  String pathAttribute = !w14 ? "path" : "w14:path";
                  int pathMode = path.mode;
                  writer.writeNonEmptyAttr(pathAttribute, ColorConverter.PATH_MODES.lookup(pathMode, ""));
                  writeBorderElement(path.getMatrix(), writer, w14 ? "w14" : "a", "fillToRect", false);
                  writer.endElement(false);
               }

               writeBorderElement(gradient.getTransform(), writer, !w14 ? "a" : "w14", "tileRect", false);
               writer.endElement(false);
               break;
            }
            case 2:
               Helpers.writeEmptyElement(exporter.writer, "a:grpFill", null, false);
               break;
            case 3:
               Helpers.writeEmptyElement(exporter.writer, w14 ? "w14:noFill" : "a:noFill", null, false);
               break;
            case 4: {
               PairValue pattern = (PairValue) fill;
               DocumentWriter writer = exporter.writer;
               writer.startElement("a:pattFill");
               int depth = pattern.depth;
               writer.writeNonEmptyAttr("prst", ColorConverter.PATTERN_MODES.lookup(depth, ""));
               writer.startElement("a:fgClr");
               // The foreground colour comes from second and the background colour from first.
               writeColorChoice("a", pattern.second(), exporter);
               writer.endElement(false);
               writer.startElement("a:bgClr");
               writeColorChoice("a", pattern.first(), exporter);
               writer.endElement(false);
               writer.endElement(false);
               break;
            }
            case 5: {
               ModelNode solid = (ModelNode) fill;
               MarkupWriter w = exporter.writer;
               String prefix = w14 ? "w14" : "a";
               String name = MessageFormatter.format("{0}:solidFill", prefix);
               // An empty model falls back to the default fill unless its fill type is 3.
               FillStyle model = solid.getModel().isEmpty() && solid.getModel().getFillType() != 3 ? FillStyle.defaultFill : solid.getModel();
               w.startElement(name);
               writeColorChoice(prefix, model, exporter);
               w.endElement(false);
               break;
            }
            case 6:
               break;
            default:
               throw new IllegalArgumentException("Unexpected Dml fill type.");
         }
      }
   }

   public static void writeRunPropertiesWithChange(CssStyle style, IndexedStore2 store, StyleHost host) {
      if (style != null) {
         if (style.getRevisionInfo() != null) {
            // the previous state is written from a copy without revision data
            CssStyle previous = (CssStyle) style.copy();
            previous.reset2();
            // Order matters here. The reset copy is written first, then the rPrChange revision
            // holding the current properties. Closing runs in reverse: inner properties, then the
            // revision, then the outer element.
            writeRunProperties(previous, store, false, false, true, host, false);
            host.getWriter().writeRevision(style.getRevisionInfo(), "w:rPrChange", 0);
            if (writeRunProperties(style, store, false, false, false, host, true)) {
               host.getWriter().endElement(false);
            }

            host.getWriter().endRevision();
            host.getWriter().endElement(false);
         } else if (writeRunProperties(style, store, false, false, false, host, false)) {
            host.getWriter().endElement(false);
         }
      }
   }

   public static void writeTransform(String elementName, Matrix2 transform, DocxBodyExporter exporter) {
      if (transform != null) {
         DocumentWriter out = exporter.writer;
         out.startElement(elementName);
         out.writeIntAttribute("rot", transform.format.rotation);
         int flags = transform.flags;
         // flags encodes the flips: 1 is horizontal, 2 is vertical, 3 is both, and any other value
         // is neither.
         boolean flipV = flags == 2 || flags == 3;
         out.writeBooleanAttribute("flipH", flags == 1 || flags == 3);
         out.writeBooleanAttribute("flipV", flipV);
         Long x = transform.x;
         Long y = transform.y;
         // Narrowing each Long to int keeps only its low 32 bits, so a value outside the int range
         // changes sign or magnitude.
         writeOffsetElement("a:off", (int) x.longValue(), (int) y.longValue(), out);
         x = transform.width;
         y = transform.height;
         writeExtent("a:ext", (int) x.longValue(), (int) y.longValue(), out);
         // Child offset and extent are written only for a ScalableBox.
         ScalableBox scalable = ScalableBox.class.isInstance(transform) ? (ScalableBox) transform : null;
         if (scalable != null) {
            x = scalable.offsetX;
            y = scalable.offsetY;
            writeOffsetElement("a:chOff", (int) x.longValue(), (int) y.longValue(), out);
            x = scalable.width2;
            y = scalable.height2;
            writeExtent("a:chExt", (int) x.longValue(), (int) y.longValue(), out);
         }

         out.endElement(false);
      }
   }

   public static boolean applyAnchorOffset(Node2 node, NamedReference reference) {
      boolean instance = LayoutState.class.isInstance(node);
      AttributeSet attributes = null;
      LayoutState state = (LayoutState) (!instance ? null : node);
      if (state != null) {
         attributes = state.getRootBox();
      }

      // Returns false when the node is not a LayoutState or has no root box. Nothing is set in
      // that case.
      if (attributes == null) {
         return false;
      }

      attributes.setAttribute(12, new AnchorValue(1, reference.first, reference.second));
      return true;
   }

   public static boolean isFieldType(Node2 node) {
      Class<Document2> documentClass = Document2.class;
      Document3 document = node.getDocument();
      Document2 sourceDocument = (Document2) (documentClass.isInstance(document) ? document : null);
      // A document that is not a Document2 never counts. Among those, only kinds 10, 11, 12 and 30
      // do.
      if (sourceDocument == null) {
         return false;
      } else {
         switch (sourceDocument.docKind) {
            case 10:
            case 11:
            case 12:
            case 30:
               return true;
            default:
               return false;
         }
      }
   }

   public static StyleNode4 resolveStyleFor(StyledBox box, int flags) {
      if (box == null) {
         return null;
      } else {
         // Bit 8 of flags together with a style override resolves through the parent style's
         // width. Otherwise the default style is used.
         return box.styleAttrs.hasOverride() && (flags & 8) != 0
            ? box.getDocument().layoutCache.resolve(((TextPropertyBag) box.styleAttrs.getParentStyle().data).getWidth(), 0)
            : box.getDefaultStyle();
      }
   }

   public static void writeMarginProps(MathBlock math, DocumentContext2 context, String elementName) {
      RtfWriter2 rtf = context.textState;
      rtf.openGroup();
      rtf.writeControlWord(elementName);
      writeMathCtrlPr(math.controlProps, context);
      int flags = ((CodeValue) math.mathObject).flags;
      // margPr is written only for nonzero flags, which become the margSz value.
      if (flags != 0) {
         rtf.openGroup();
         rtf.writeControlWord("\\margPr");
         rtf.writeIntProperty("\\margSz", flags);
         rtf.closeGroup();
      }
   }

   public static int layoutWithOffset(BlockLayoutNode node, int offset, boolean flag) {
      LayoutNode parentNode = node.parent;
      int collision = hasCollision(node, offset, flag);
      // A non-positive collision result is returned unchanged, and the node is not touched.
      if (collision <= 0) {
         return collision;
      }

      node.attachChildren();
      // measuring stays true from here until the sizes have been propagated again.
      node.measuring = true;
      LayoutItem[] children = node.collectChildren(null, null);

      for (LayoutItem child : children) {
         layoutFloatingBlock((BlockLayoutBox) child, offset, node.totalMargin());
      }

      BlockLayoutNode insertion = new BlockLayoutNode();
      ((FlowBoxNode) node.parent).insertNode(node, null, insertion, true);

      // Children are reinserted from last to first.
      for (int i = children.length - 1; i >= 0; i--) {
         children[i].prevSibling.insertNode(insertion);
      }

      // Both cached sizes are reset to Integer.MIN_VALUE before propagateInitialSize runs.
      node.cachedWidth = Integer.MIN_VALUE;
      node.cachedHeight = Integer.MIN_VALUE;
      node.propagateInitialSize();
      node.measuring = false;
      return node.getWrapHeight();
   }

   public static void writeDataPoints(Series2 series, DocxBodyExporter exporter) {
      MarkupWriter w = exporter.writer;
      Iterator iterator = ((IntHashMap2.ValueCollection) series.linkedSeries.pointMap.values()).iterator();

      while (iterator.hasNext()) {
         StyledNode3 point = (StyledNode3) iterator.next();
         w.startElement("c:dPt");
         AttributeHolder props = point.props;
         // Properties go out in the fixed order 0, 2, 3, 1, 4, 6, 5, 7, not in numeric order. Keep
         // this order when adding entries.
         writeSeriesProperty(props, 0, exporter);
         writeSeriesProperty(props, 2, exporter);
         writeSeriesProperty(props, 3, exporter);
         writeSeriesProperty(props, 1, exporter);
         writeSeriesProperty(props, 4, exporter);
         writeSeriesProperty(props, 6, exporter);
         writeSeriesProperty(props, 5, exporter);
         writeSeriesProperty(props, 7, exporter);
         w.endElement(false);
      }
   }

   public static void writeDiagramWhole(GeometryReader reader, DocxBodyExporter exporter) {
      MarkupWriter w = exporter.writer;
      w.startElement("dgm:whole");
      writeOutline("a:ln", reader.getOutline(), exporter);
      writeEffectList(reader.effects, exporter, false);
      w.endElement(false);
   }

   public static void writeSpacing(String elementName, NodeBase spacing, DocumentWriter writer) {
      boolean transitional = writer.docType == 2;
      writer.startElement(elementName);
      // A ScalarValue writes spcPct and a PictureData writes spcPts. The outer element is closed
      // in every case, even when neither matches.
      ScalarValue scalar = ScalarValue.class.isInstance(spacing) ? (ScalarValue) spacing : null;
      if (scalar != null && writer.writeIfPresent("a:spcPct", "val", PercentUtil.formatPercent(scalar.value, transitional))) {
         writer.endElement(false);
      }

      PictureData pictureData = PictureData.class.isInstance(spacing) ? (PictureData) spacing : null;
      if (pictureData != null && writer.writeIfPresent("a:spcPts", "val", pictureData.properties.value)) {
         writer.endElement(false);
      }

      writer.endElement(false);
   }

   public static boolean isTextWrapped(DrawingElement frame, int flags) {
      // Only top-level frames with flags other than 2 and a parent kind from 8 to 11 count as
      // wrapped.
      if (frame.isTopLevel() && flags != 2) {
         int kind = frame.parentElement.getKind();
         return kind == 8 || kind == 9 || kind == 10 || kind == 11;
      } else {
         return false;
      }
   }

   public static FloaterTextNode findEquivalentSibling(FloaterTextNode node) {
      LayoutNode root;
      if (node.parent.getLayoutType() == 16) {
         BranchNode segment;
         // Climbs two levels per step while the parent has layout type 16, stopping at the first
         // parent of another type.
         for (segment = node; segment.parent.getLayoutType() == 16; segment = segment.parent.parent) {
         }

         root = segment.parent;
      } else {
         root = node;
      }

      LayoutNode owner = root.rightChild;
      if (owner == null) {
         return null;
      }

      FloaterTextNode sibling;
      if (owner instanceof FloaterTextNode) {
         sibling = (FloaterTextNode) owner;
      } else {
         sibling = findEnclosingNode((FloaterNode) owner);
      }

      // A sibling is returned only when its border style equals the node's.
      if (((LineStyleRef) sibling.layoutRef).getBorderStyle() == ((LineStyleRef) node.layoutRef).getBorderStyle()) {
         return sibling;
      }

      return null;
   }

   /**
    * Writes 10 bytes: two ints, then a short. Id 65535 replaces both colours with all-ones ints
    * and repeats 65535 in the short.
    */
   public static void writeBoundingBox(RangeInfo range, BigEndianWriter writer) {
      short shortValue;
      if (range.getId() == 65535) {
         // (int) 4294967295L is -1, with every bit set.
         int sentinel = (int) 4294967295L;
         writer.writeInt(sentinel);
         writer.writeInt(sentinel);
         shortValue = (short) 65535;
      } else {
         writer.writeInt((int) ColorPalette.toArgbLong(range.getPrimaryColor()));
         writer.writeInt((int) ColorPalette.toArgbLong(range.getSecondaryColor()));
         shortValue = (short) range.getId();
      }

      writer.writeShort(shortValue);
   }

   /**
    * align 1 centres, 2 aligns to the bottom, and any other value aligns to the top. A negative
    * classification returns half the first cell size for box type 16, and 0 otherwise.
    */
   public static int computeVerticalPosition(BlockLayoutNode node, int align, boolean flag, int top, int bottom) {
      LayoutNode parentNode = node.parent;
      node.getBox();
      int kind = classifyNode(node);
      int adjust = 1;
      int noOffset = 0;
      if (kind < 0) {
         if (node.getBox().getBoxType() == 16) {
            return getCellSize((RowLayoutBox) ((FlowBoxNode) ((FloaterNode) ((FlowBoxNode) node.parent).parent).first).first, 1) / 2;
         }

         return 0;
      }

      int extent;
      if (node.getProperties().horizontal && flag) {
         extent = sumVisibleWidths((FlowBoxNode) node.parent);
      } else {
         extent = sumPoints((FloaterNode) ((FlowBoxNode) node.parent).parent);
      }

      if (node.getProperties().isEnabled()) {
         node.getProperties();
         FloaterNode schedule = (FloaterNode) ((FlowBoxNode) node.parent).parent;
         FlowBoxNode firstRow = (FlowBoxNode) schedule.first;
         LayoutGroup secondRow = (FlowBoxNode) schedule.second;
         boolean reversed = schedule.isReversed();
         int firstStart = getCellSize((RowLayoutBox) ((RowLayoutBox) firstRow.second).rightChild, 1);
         int firstEnd = getCellSize((RowLayoutBox) ((RowLayoutBox) firstRow.second).rightChild, 2);
         int secondStart = getCellSize((RowLayoutBox) secondRow.first, 1);
         int secondEnd = getCellSize((RowLayoutBox) secondRow.first, 2);
         int position;
         if (align != 1) {
            if (align != 2) {
               int offset = reversed ? (firstEnd + secondEnd) / 2 : secondStart / 2;
               position = ((LayoutRef) firstRow.layoutRef).offsetY + top + offset;
            } else {
               position = bottom - extent - (!reversed ? firstEnd / 2 : noOffset);
            }
         } else {
            int centerAdjust;
            if (reversed) {
               int halfStart = firstStart / 2;
               centerAdjust = (secondEnd / 2 + halfStart) / 2;
            } else {
               centerAdjust = (secondStart / 2 - firstEnd / 2) / 2;
            }

            position = (bottom - top - extent) / 2 + top + centerAdjust;
         }

         return position;
      }

      FlowBoxNode flow = (FlowBoxNode) node.parent;
      int position;
      if (align != 1) {
         if (align != 2) {
            FlowBoxNode firstRow = (FlowBoxNode) ((FloaterNode) flow.parent).first;
            position = ((LayoutRef) firstRow.layoutRef).offsetY + top;
            // adjust is always 1, so the first row's intrinsic size is subtracted for every box
            // type except 16.
            int subtractInset = node.getBox().getBoxType() == 16 ? 0 : adjust;
            LayoutNode ancestor = node.parent.parent.parent;
            if (subtractInset != 0) {
               position -= computeIntrinsicSize((RowLayoutBox) firstRow.first);
            }
         } else {
            position = bottom - extent;
            if (isCompositeType(node)) {
               position += ((ViewStyle) ((RowLayoutBox) flow.first).layoutRef).cellWidth;
            }
         }
      } else {
         // Example: top 20, bottom 100 and extent 30 give (100 - 20 - 30) / 2 + 20 = 45. Integer
         // division drops odd halves.
         position = (bottom - top - extent) / 2 + top;
      }

      return position;
   }

   public static StyleNode4 getWrapLayout(LayoutState state, boolean flag) {
      Document3 document = state.getMetrics();
      CssStyle style = state.getRootBox();
      // Without flag, a style that lacks property 50 yields null.
      return flag ? document.layoutCache.resolve(style.getTextAlign(), 10) : (style.hasProperty(50) ? document.layoutCache.resolveWith(style.getTextAlign(), false) : null);
   }
}
