package app.render;

import app.core.ByteBuffer2;
import app.core.FilePaths;
import app.core.FloatLongRange;
import app.core.FontFactory;
import app.core.FontLoader;
import app.core.FormatUtils;
import app.core.ImageProcessor;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.PathUtil;
import app.core.RasterImage;
import app.core.Rect2;
import app.core.Rectangle;
import app.core.ScaledFont;
import app.core.Stream;
import app.core.StringUtil;
import app.shared.Strings;
import app.util.Helpers;
import java.util.ArrayList;

public final class ChartWriter {
   public static WarningInfo describeNodePath(String message, Object location) {
      Object[] parts = new Object[2];
      parts[0] = message;
      String path = "";
      if (location instanceof Node3) {
         Node3 start = (Node3)location;
         if (start != null) {
            StringBuilder builder = new StringBuilder();

            // The path runs outward from the given node through each root container. Type 3 nodes
            // are skipped. The walk stops before a type 1 or type 29 node, so neither ever appears
            // in the path.
            for(Node3 node = start; node != null; node = node.getRootContainer()) {
               if (node.getNodeType() == 3) {
                  continue;
               }

               if (node.getNodeType() == 1 || node.getNodeType() == 29) {
                  break;
               }

               if (node != start) {
                  builder.append(", ");
               }

               Object[] entry = new Object[2];
               int nodeType = node.getNodeType();
               String typeName;
               switch(nodeType) {
               case 0:
                  typeName = "Any";
                  break;
               case 1:
                  typeName = "Document";
                  break;
               case 2:
                  typeName = "Section";
                  break;
               case 3:
                  typeName = "Body";
                  break;
               case 4:
                  switch(((ModeBox)node).getMode()) {
                  case 0:
                     typeName = "Even Page Header";
                     break;
                  case 1:
                     typeName = "Primary Header";
                     break;
                  case 2:
                     typeName = "Even Page Footer";
                     break;
                  case 3:
                     typeName = "Primary Footer";
                     break;
                  case 4:
                     typeName = "First Page Header";
                     break;
                  case 5:
                     typeName = "First Page Footer";
                     break;
                  default:
                     typeName = "Undefined";
                     break;
                  }
                  break;
               case 5:
                  typeName = "Table";
                  break;
               case 6:
                  typeName = "Row";
                  break;
               case 7:
                  typeName = "Cell";
                  break;
               case 8:
                  typeName = "Paragraph";
                  break;
               case 9:
                  typeName = "Bookmark Start";
                  break;
               case 10:
                  typeName = "Bookmark End";
                  break;
               case 17:
                  typeName = "Group Shape";
                  break;
               case 18:
                  if (((PictureShape2)node).kind == 1) {
                     typeName = "Shape";
                  } else {
                     typeName = "DrawingML Object";
                  }
                  break;
               case 19:
               case 31:
               case 32:
                  typeName = "Comment";
                  break;
               case 20:
                  if (((Footnote)node).footnoteType == 0) {
                     typeName = "Footnote";
                  } else {
                     typeName = "Endnote";
                  }
                  break;
               case 21:
                  typeName = "Run";
                  break;
               case 22:
               case 23:
               case 24:
                  typeName = "Field";
                  break;
               case 25:
                  typeName = "Form Field";
                  break;
               case 26:
                  typeName = "Special Character";
                  break;
               case 27:
                  typeName = "Smart Tag";
                  break;
               case 28:
                  typeName = "Structured Document Tag";
                  break;
               case 29:
                  typeName = "Glossary Document";
                  break;
               case 30:
                  typeName = "Building Block";
                  break;
               case 33:
                  typeName = "OfficeMath Object";
                  break;
               case 35:
                  typeName = "System";
                  break;
               case 36:
                  typeName = "Null";
                  break;
               default:
                  typeName = "Undefined";
                  break;
               }

               entry[0] = typeName;
               int detailType = node.getNodeType();
               String detail;
               switch(detailType) {
               case 2:
               case 5:
               case 6:
               case 7:
               case 8: {
                  // 1-based position among the preceding siblings of the same type
                  Object[] indexArgs = new Object[1];
                  DocumentWriterHelper.isGroupNode(node);
                  Node3 sibling = DocumentWriterHelper.findFirstChild(node.getRootContainer().getFirstChild());
                  // For example, a paragraph that follows a table and two paragraphs gets " 3".
                  int index = 1;
                  // If the node is never reached in the sibling chain, the loop runs to the end
                  // and counts every sibling of the same type.
                  for(; sibling != null && sibling != node; sibling = sibling.getNextNode()) {
                     if (sibling.getNodeType() == node.getNodeType()) {
                        index++;
                     }
                  }

                  indexArgs[0] = Integer.toString(index);
                  detail = MessageFormatter.format(" {0}", indexArgs);
                  break;
               }
               case 9:
                  detail = MessageFormatter.format(" '{0}'", ((NamedNode)node).name);
                  break;
               case 10:
                  detail = MessageFormatter.format(" '{0}'", ((NamedElement)node).name);
                  break;
               case 17:
               case 18: {
                  Frame frame = (Frame)node;
                  byte kind = frame.kind;
                  Object[] shapeArgs = new Object[2];
                  if (kind == 1) {
                     shapeArgs[0] = frame.getShapeId();
                     shapeArgs[1] = frame.getName();
                     detail = MessageFormatter.format(" Id:{0} '{1}'", shapeArgs);
                  } else {
                     shapeArgs[0] = frame.getWidth();
                     shapeArgs[1] = frame.getHeight();
                     detail = MessageFormatter.format(" {0}x{1}", shapeArgs);
                  }
                  break;
               }
               case 19: {
                  CommentNode comment = (CommentNode)node;
                  detail = MessageFormatter.format(" Id:{0} '{1}'", comment.id, StringUtil.quote(comment.getText()));
                  break;
               }
               case 21:
                  detail = MessageFormatter.format(" '{0}'", StringUtil.quote(node.getText()));
                  break;
               case 26: {
                  String text = ((CharacterSymbol)node).text;
                  detail = MessageFormatter.format(" '\\x{0}'", StringUtil.formatBytes(new byte[]{(byte)(text.charAt(0) >> 8 & 255), (byte)(text.charAt(0) & 255)}, 0, 2, false));
                  break;
               }
               case 31:
                  detail = MessageFormatter.format(" Id:{0}", ((StyleIntNode)node).value);
                  break;
               case 32:
                  detail = MessageFormatter.format(" Id:{0}", ((TextMetrics)node).index);
                  break;
               default:
                  detail = "";
                  break;
               }

               entry[1] = detail;
               String formatted = MessageFormatter.format("{0}{1}", entry);
               if (formatted != null) {
                  builder.append(formatted);
               }
            }

            path = builder.toString();
         }
      }

      // The location line is only added when the path has text. Innermost nodes come first, giving
      // for example "Bad size\r\n\tAt Run 'abc', Paragraph 2, Section 1".
      parts[1] = StringUtil.hasText(path) ? Helpers.concatStrings("\r\n\tAt ", path) : path;
      String text = MessageFormatter.format("{0}{1}", parts);
      return new WarningInfo(65536, 1, text);
   }

   public static void addBookmarkStart(Builder builder) {
      WordmlAttributeReader attributes = builder.getFontTable();
      ShapeReader reader = new ShapeReader(attributes);
      // A bookmark without an id is neither indexed nor inserted.
      if (!reader.hasId()) {
         return;
      }

      // The id-to-name entry is recorded before the bookmark node is inserted.
      builder.cellIndex.put(reader.id, reader.name, false);
      NamedNode bookmark = new NamedNode(builder.getStyleSheet(), reader.name, 0);
      int colFirst = reader.colFirst;
      // The column range is only kept when both ends are non-negative. The level stores the last
      // column plus one; for example, columns 2 to 4 give index 2 and level 5.
      if (colFirst >= 0 && reader.colLast >= 0) {
         bookmark.setIndex(colFirst);
         bookmark.setLevel(reader.colLast + 1);
      }

      builder.insertOrAppend(bookmark);
   }

   public static int computeGridSpan(BlockLayoutNode node, int offset) {
      int maxWidth = 0;
      int result = layoutWithOffset(node, offset, false);
      // A result of zero or below is returned as is, without measuring the children.
      if (result > 0) {
         LayoutPart child = node.firstChild;

         while(true) {
            BlockLayoutBox box = (BlockLayoutBox)child;
            if (box == null) {
               break;
            }

            maxWidth = Math.max(maxWidth, computeBoxWidth(box));
            child = box.getNextSibling();
         }

         // The layout is redone only when some child box is wider than the first result. For
         // example, a result of 100 with a widest child of 140 triggers a second pass that uses
         // 100 as the offset and passes true.
         if (maxWidth > result) {
            layoutChildren(node);
            result = layoutWithOffset(node, result, true);
         }

         return result;
      }

      return result;
   }

   /**
    * Returns null on any failure, because every exception from resolving, opening or reading is
    * swallowed. Relative paths are resolved against the document's base path only when the source
    * is a Document2; a null base path counts as empty, and paths with a drive letter are used
    * unchanged.
    */
   public static byte[] loadPackagePartBytes(String path, Document3 source) {
      byte[] bytes = null;

      try {
         Document2 document = (Document2)(!Document2.class.isInstance(source) ? null : source);
         if (document != null && !PathUtil.hasDriveLetter(path)) {
            String unescaped = PathUtil.unescape(path);
            String basePath = document.basePath;
            path = FilePaths.canonicalPath(FilePaths.resolvePath(basePath == null ? "" : basePath, unescaped));
         }

         Stream stream = FontLoader.fetchStream(path);

         try {
            bytes = Strings.readStream(stream);
         } finally {
            // The stream is closed even when reading fails.
            stream.close();
         }
      } catch (Exception ignored) {
      }

      return bytes;
   }

   public static FloatLongRange createCellRange(PointList points, int first, int second) {
      // Only the y coordinates of the two points are used, and their order is kept as given.
      return new FloatLongRange(points.getPoint(first).y, points.getPoint(second).y);
   }

   /**
    * Property 4097 controls both the wrap type and the whole wrap block, and 4098 adds the side.
    * The anchor lock is written from isFlipped alone, whether or not 4097 is set.
    */
   public static void writeTextWrapping(Frame frame, ElementWriter writer) {
      AttributeContainer properties = frame.properties;
      boolean hasWrap = properties.contains(4097);
      String side = "";
      String wrapType;
      if (hasWrap) {
         int blendMode = frame.getBlendMode();
         wrapType = EnumMappings.wrapStyleOptions.nameFor(blendMode, "");
      } else {
         wrapType = "";
      }

      if (frame.properties.contains(4097)) {
         String anchorX = ThemeAttributes.fitModeName(frame.getFitMode());
         // An anchor named "text" is cleared, so it is never written as anchorx or anchory.
         if ("text".equals(anchorX)) {
            anchorX = "";
         }

         String anchorY = ThemeAttributes.stretchModeName(frame.getStretchMode());
         if ("text".equals(anchorY)) {
            anchorY = "";
         }

         if (properties.contains(4098)) {
            int depth = frame.getDepth();
            side = EnumMappings.floatingSideOptions.nameFor(depth, "");
         }

         // With a normal blend, the wrap element is only written for the pairing "char" with
         // "line", and it then carries the type alone.
         if (frame.isNormalBlend()) {
            if ("char".equals(anchorX) && "line".equals(anchorY)) {
               writer.startElement("w10:wrap");
               writer.writeAttributeObject("type", wrapType);
               writer.endElement(false);
            }
         } else if (StringUtil.hasText(wrapType)) {
            writer.startElement("w10:wrap");
            writer.writeAttributeObject("type", wrapType);
            writer.writeAttributeObject("side", side);
            writer.endElement(false);
         } else if (StringUtil.hasText(anchorX) || StringUtil.hasText(anchorY)) {
            boolean hasSide = StringUtil.hasText(side);
            boolean writeAnchorX = isFramePosition(anchorX);
            boolean writeAnchorY = isFramePosition(anchorY);
            // Without a wrap type, the element is written only when there is a side or an anchor
            // passes isFramePosition. Anchors that fail the check are left out, even when they
            // have text.
            if (hasSide || writeAnchorX || writeAnchorY) {
               writer.startElement("w10:wrap");
               writer.writeAttributeObject("side", side);
               if (writeAnchorX) {
                  writer.writeAttributeObject("anchorx", anchorX);
               }

               if (writeAnchorY) {
                  writer.writeAttributeObject("anchory", anchorY);
               }

               writer.endElement(false);
            }
         }
      }

      if (frame.isFlipped()) {
         writer.startElement("w10:anchorlock");
         writer.writeText(null);
         writer.endElement(false);
      }
   }

   public static void writeChartSeries(LayoutBox box, DocxBodyExporter exporter) {
      Class<ArrayList> listClass = ArrayList.class;
      Object value = box.properties.get(13);
      ArrayList seriesList = (ArrayList)(!listClass.isInstance(value) ? null : value);
      // A missing, non-list or empty series property writes nothing. In that case even an unknown
      // chart type does not throw.
      if (seriesList != null && seriesList.size() != 0) {
         switch(box.getChartType()) {
         case 0:
         case 1: {
            DocumentWriter writer = exporter.writer;
            // Each case writes a fixed sequence of children inside c:ser, and that order follows
            // the element sequence of the DrawingML chart schema. Moving or adding calls must keep
            // that order.
            for (Series2 series : (ArrayList<Series2>)seriesList) {
               writer.startElement("c:ser");
               writeSeriesIndexOrder(series, exporter);
               writePictureOptions(series.getLineFormat().getStyle(), writer);
               writeDataPoints(series, exporter);
               writeDataLabels(series.getDataPoints(), exporter);
               writeTrendlines(series.children, exporter);
               writeErrBars(series.xBinding, exporter);
               writeErrBars(series.yBinding, exporter);
               writeDataSource("c:cat", series.getYRange(), exporter);
               writeDataSource("c:val", series.getTrendRange(), exporter);
               writeFillIfPresent(series, exporter);
            }
            break;
         }
         case 2:
         case 3:
         case 4: {
            DocumentWriter writer = exporter.writer;
            for (Series2 series : (ArrayList<Series2>)seriesList) {
               writer.startElement("c:ser");
               writeSeriesIndexOrder(series, exporter);
               writeMarker(series.getLineFormat().getProperties(), exporter);
               writeDataPoints(series, exporter);
               writeDataLabels(series.getDataPoints(), exporter);
               writeTrendlines(series.children, exporter);
               writeErrBars(series.xBinding, exporter);
               writeErrBars(series.yBinding, exporter);
               writeDataSource("c:cat", series.getYRange(), exporter);
               writeDataSource("c:val", series.getTrendRange(), exporter);
               writeOptionalValue("c:smooth", series.hasData, writer);
               writeFillIfPresent(series, exporter);
            }
            return;
         }
         case 5: {
            MarkupWriter writer = exporter.writer;
            for (Series2 series : (ArrayList<Series2>)seriesList) {
               writer.startElement("c:ser");
               writeSeriesIndexOrder(series, exporter);
               writeMarker(series.getLineFormat().getProperties(), exporter);
               writeDataPoints(series, exporter);
               writeDataLabels(series.getDataPoints(), exporter);
               writeDataSource("c:cat", series.getYRange(), exporter);
               writeDataSource("c:val", series.getTrendRange(), exporter);
               writeFillIfPresent(series, exporter);
            }
            return;
         }
         case 6: {
            DocumentWriter writer = exporter.writer;
            for (Series2 series : (ArrayList<Series2>)seriesList) {
               writer.startElement("c:ser");
               writeSeriesIndexOrder(series, exporter);
               writeMarker(series.getLineFormat().getProperties(), exporter);
               writeDataPoints(series, exporter);
               writeDataLabels(series.getDataPoints(), exporter);
               writeTrendlines(series.children, exporter);
               writeErrBars(series.xBinding, exporter);
               writeErrBars(series.yBinding, exporter);
               // This case and case 15 write their ranges as c:xVal and c:yVal rather than c:cat
               // and c:val.
               writeDataSource("c:xVal", series.getYRange(), exporter);
               writeDataSource("c:yVal", series.getTrendRange(), exporter);
               writeOptionalValue("c:smooth", series.hasData, writer);
               writeFillIfPresent(series, exporter);
            }
            return;
         }
         case 7:
         case 8:
         case 9:
         case 12: {
            DocumentWriter writer = exporter.writer;
            for (Series2 series : (ArrayList<Series2>)seriesList) {
               writer.startElement("c:ser");
               writeSeriesIndexOrder(series, exporter);
               // No explosion element is written when the explosion is -1. The element is closed
               // only when writeIfAttrs reports that it wrote one.
               if (series.getLineFormat().getExplosion() != -1 && writer.writeIfAttrs("c:explosion", "val", series.getLineFormat().getExplosion())) {
                  writer.endElement(false);
               }

               writeDataPoints(series, exporter);
               writeDataLabels(series.getDataPoints(), exporter);
               writeDataSource("c:cat", series.getYRange(), exporter);
               writeDataSource("c:val", series.getTrendRange(), exporter);
               writeFillIfPresent(series, exporter);
            }
            return;
         }
         case 10:
         case 11: {
            DocumentWriter writer = exporter.writer;
            for (Series2 series : (ArrayList<Series2>)seriesList) {
               writer.startElement("c:ser");
               writeSeriesIndexOrder(series, exporter);
               writeOptionalValue("c:invertIfNegative", (Boolean)series.getLineFormat().options.get(2), writer);
               writePictureOptions(series.getLineFormat().getStyle(), writer);
               writeDataPoints(series, exporter);
               writeDataLabels(series.getDataPoints(), exporter);
               writeTrendlines(series.children, exporter);
               writeErrBars(series.xBinding, exporter);
               writeErrBars(series.yBinding, exporter);
               writeDataSource("c:cat", series.getYRange(), exporter);
               writeDataSource("c:val", series.getTrendRange(), exporter);
               int markerSize = series.markerSize;
               // only written when it differs from both the built-in and the chart's default shape
               if (markerSize != 6 && markerSize != ((Integer)series.owner.options.get(16)).intValue()) {
                  Object[] attributes = new Object[2];
                  attributes[0] = "val";
                  int shape = series.markerSize;
                  attributes[1] = ChartOptionValues.shapeType.nameFor(shape, "");
                  if (writer.writeIfAttrs("c:shape", attributes)) {
                     writer.endElement(false);
                  }
               }

               writeFillIfPresent(series, exporter);
            }
            return;
         }
         case 13:
         case 14: {
            MarkupWriter writer = exporter.writer;
            for (Series2 series : (ArrayList<Series2>)seriesList) {
               writer.startElement("c:ser");
               writeSeriesIndexOrder(series, exporter);
               writeDataSource("c:cat", series.getYRange(), exporter);
               writeDataSource("c:val", series.getTrendRange(), exporter);
               writeFillIfPresent(series, exporter);
            }
            return;
         }
         case 15: {
            DocumentWriter writer = exporter.writer;
            for (Series2 series : (ArrayList<Series2>)seriesList) {
               writer.startElement("c:ser");
               writeSeriesIndexOrder(series, exporter);
               writeOptionalValue("c:invertIfNegative", (Boolean)series.getLineFormat().options.get(2), writer);
               writeDataPoints(series, exporter);
               writeDataLabels(series.getDataPoints(), exporter);
               writeTrendlines(series.children, exporter);
               writeErrBars(series.xBinding, exporter);
               writeErrBars(series.yBinding, exporter);
               writeDataSource("c:xVal", series.getYRange(), exporter);
               writeDataSource("c:yVal", series.getTrendRange(), exporter);
               // This is the only case that writes a third data source and the c:bubble3D flag.
               writeDataSource("c:bubbleSize", series.getErrorRange(), exporter);
               writeOptionalValue("c:bubble3D", (Boolean)series.getLineFormat().options.get(3), writer);
               writeFillIfPresent(series, exporter);
            }
            return;
         }
         default:
            // Unknown chart types fail only when there is at least one series to write.
            throw new IllegalArgumentException("Unexpected Dml chart type");
         }
      }
   }

   /**
    * A locked entry becomes w:frameset and carries w:frameLayout. Any other entry becomes w:frame
    * and carries margins, a name, a source and a scrollbar. Child entries are written recursively
    * with splitbar false, so only the top-level call can write a splitbar.
    */
   public static void writeFrameset(ElementWriter writer, StorageEntry entry, boolean linkSources, boolean splitbar, String partName) {
      writer.startElement(entry.isLocked() ? "w:frameset" : "w:frame");
      if (splitbar) {
         writer.startElement("w:framesetSplitbar");
         int width = entry.entryCount;
         if (width != 0) {
            writer.writeInt("w:w", width);
         }

         writer.writeNonEmptyVal("w:color", OfficeValueUtil.colorToString(entry.classId));
         String priority = ThemeAttributes.priorityName(entry.priority);
         if (StringUtil.hasText(priority)) {
            writer.writeBool(MessageFormatter.format("w:{0}", priority), true);
         }

         writer.endElement(false);
      } else {
         int version = entry.version;
         // Version 2 appends "%", version 3 appends "*", and any other version leaves a bare
         // number. For example, flags 50 with version 2 give "50%".
         String unit = version == 2 ? "%" : version == 3 ? "*" : "";
         String size = MessageFormatter.format("{0}{1}", entry.flags, unit);
         // "1*" is never written; for example, flags 1 with version 3 is left out.
         if (!"1*".equals(size)) {
            writer.writeNonEmptyVal("w:sz", size);
         }
      }

      boolean locked = entry.isLocked();
      String elementName = "w:scrollbar";
      String value;
      if (locked) {
         value = ThemeAttributes.frameLayoutName(entry.endSector);
         elementName = "w:frameLayout";
         writer.writeNonEmptyVal(elementName, value);
      } else {
         writer.writeIntIfPositive("w:MarH", entry.size);
         writer.writeIntIfPositive("w:MarV", entry.offset);
         writer.writeNonEmptyVal("w:name", entry.getName());
         if (entry.getSubject() != null) {
            // Linking requires the writer to be a DocumentWriter. The source then goes in as a
            // relationship id instead of the literal name.
            if (linkSources) {
               String relationId = ((DocumentWriter)writer).source.relations.addRelation(partName, entry.getSubject(), true);
               writer.startElement("w:sourceFileName");
               writer.writeAttribute("r:id", relationId);
               writer.endElement(false);
            } else {
               writer.writeNonEmptyVal("w:sourceFileName", entry.getSubject());
            }
         }

         int scrollbar = entry.startSector;
         // A scrollbar value of 0 is omitted, 1 writes "on", and any other value writes "off".
         if (scrollbar != 0) {
            value = scrollbar == 1 ? "on" : "off";
            writer.writeNonEmptyVal(elementName, value);
         }
      }

      writer.writeIfTrue("w:noResizeAllowed", entry.encrypted);
      writer.writeIfTrue("w:linkedToFile", entry.readOnly);
      writer.writeNonEmptyVal("w:title", entry.title);

      // Children are written before this element is closed, so the nesting of the output matches
      // entry.locks.
      for (StorageEntry child : (Iterable<StorageEntry>)entry.locks) {
         writeFrameset(writer, child, linkSources, false, partName);
      }

      writer.endElement(false);
   }

   public static void writeDocPartProperties(String elementName, CloneableValue docPart, DocumentWriter writer) {
      writer.startElement(elementName);
      writer.writeNonEmptyVal("w:docPartCategory", docPart.description);
      writer.writeNonEmptyVal("w:docPartGallery", docPart.title);
      // The unique marker is only written for flagged doc parts.
      if (docPart.flagged) {
         Helpers.configureHf(writer, "w:docPartUnique", null, false);
      }

      writer.endElement(false);
   }

   /**
    * Builds four segments that close the loop 0→1→2→3→0. This needs at least four values from
    * toLongList.
    */
   public static ArrayList buildQuadPoints(Rect2 rect) {
      ArrayList corners = toLongList(rect);
      ArrayList edges = new ArrayList<>();
      edges.add(new Segment(((Long)corners.get(0)).longValue(), ((Long)corners.get(1)).longValue()));
      edges.size();
      edges.add(new Segment(((Long)corners.get(1)).longValue(), ((Long)corners.get(2)).longValue()));
      edges.size();
      edges.add(new Segment(((Long)corners.get(2)).longValue(), ((Long)corners.get(3)).longValue()));
      edges.size();
      edges.add(new Segment(((Long)corners.get(3)).longValue(), ((Long)corners.get(0)).longValue()));
      edges.size();
      return edges;
   }

   public static LayoutPart findNearestShapeProps(ParentNode2 node) {
      // Climbs through parents until it finds a node with a first child. Returns null if none has
      // one.
      while(node != null && node.firstChild == null) {
         node = (ParentNode2)node.parent;
      }

      if (node == null) {
         return null;
      }

      return node.firstChild;
   }

   public static int selectLayoutMode(BlockLayoutNode node, boolean ignoreElevation) {
      // No layout gives 5. A nonzero elevation on the container's render properties gives 6 unless
      // ignoreElevation is set. Everything else gives 3.
      return !node.hasLayout() ? 5 : !ignoreElevation && ((RenderProperties)((FlowBoxNode)node.container).renderProps).elevation != 0 ? 6 : 3;
   }

   /**
    * The canvas grows by the padding on every side at 96 dpi, and the source is drawn at (padding,
    * padding) without scaling. For example, 100x80 with padding 10 gives a 120x100 canvas.
    */
   public static byte[] resizeImageBytes(byte[] data, int padding, boolean rawEncode) {
      RasterImage source = new RasterImage(data, null);

      try {
         int extra = padding * 2;
         RasterImage padded = new RasterImage(source.getWidth() + extra, source.getHeight() + extra, 96.0F, 96.0F);

         try {
            Rectangle sourceRect = new Rectangle(0, 0, source.getWidth(), source.getHeight());
            Rectangle targetRect = new Rectangle(padding, padding, source.getWidth(), source.getHeight());
            Strings.drawScaled(source.bitmap, sourceRect, padded.bitmap, targetRect);
            // The raw path applies the full padding to the steps, saves in format 6 and returns
            // without blurring.
            if (rawEncode) {
               applyIncrementalSteps(padded, padding);
               ByteBuffer2 buffer = new ByteBuffer2(0);

               try {
                  padded.save(buffer, 6);
                  return Strings.readStream(buffer);
               } finally {
                  buffer.close();
               }
            }

            // Integer division halves the padding here, so padding 5 gives 2. The blur radius
            // still uses the full padding.
            applyIncrementalSteps(padded, padding / 2);
            ImageProcessor processor = new ImageProcessor(padded);
            processor.getPendingRecord().setFilter(Strings.defaultFilter());
            processor.flushPending();
            processor.blur(padding);
            return processor.toBytes();
         } finally {
            // Both images are recycled even when an exception is thrown, the padded one first.
            padded.recycle();
         }
      } finally {
         source.recycle();
      }
   }

   public static void writeFlagElement(int flags, int mask, String elementName, MarkupWriter writer) {
      // The empty element is written when any bit of the mask is set in flags.
      if ((flags & mask) != 0) {
         writer.startElement(elementName);
         writer.writeText(null);
         writer.endElement(false);
      }

   }

   public static void writeBlurEffect(BorderShadow shadow, DocxBodyExporter exporter) {
      DocumentWriter writer = exporter.writer;
      writer.startElement("a:blur");
      writer.writeDouble("rad", shadow.distance);
      // The grow attribute takes "1" or "0" from the mirrored flag.
      writer.writeAttribute("grow", shadow.mirrored ? "1" : "0");
      writer.endElement(false);
   }

   public static void writeMathChar(ElementWriter writer, String elementName, char character) {
      // A '\0' character still writes the element, with an empty m:val.
      String value = character != '\0' ? Character.toString(character) : "";
      writer.startElement(elementName);
      writer.writeAttribute("m:val", value);
      writer.endElement(false);
   }

   public static void writeBorderElement(String elementName, Object value, ElementWriter writer) {
      if (value instanceof BorderFormat) {
         BorderFormat border = (BorderFormat)value;
         // Values that are not a BorderFormat, or that have style 0, write nothing.
         if (border.getStyle() != 0) {
            writer.startElement(elementName);
            int style = border.getStyle();
            writer.writeNonEmptyAttr("type", EnumMappings.borderStyleOptions.nameFor(style, ""));
            // The width is scaled by 8 before formatting; for example, 0.75 becomes 6.
            writer.writeNonEmptyAttr("width", FormatUtils.formatTwoDecimals(border.getWidth() * 8.0D));
            writer.writeNonEmptyAttr("shadow", OfficeFormatUtils.formatBooleanFlag(border.isShadow(), false));
            writer.endElement(false);
         }
      }

   }

   /**
    * Skips shadowLevel leading columns and fillLevel trailing columns. For example, widths [10,
    * 20, 30, 40] with 1 leading and 1 trailing give 20 + 30 = 50. The sum is 0 when the start is
    * at or past the end.
    */
   public static int sumVisibleWidths(FlowBoxNode node) {
      int[] widths = ((TableLayoutBox)node.container).getColumnWidths();
      RenderProperties properties = (RenderProperties)node.renderProps;
      int column = properties.shadowLevel;
      int trailing = properties.fillLevel;
      int end = widths.length - trailing;
      int sum = 0;

      for(; column < end; column++) {
         sum += widths[column];
      }

      return sum;
   }

   public static ScaledFont getUiFontOrFallback(FontFactory factory, float size) {
      FontResolver resolver = (FontResolver)factory;
      ScaledFont font = resolver.createFont("Segoe UI", size, 0);
      // Falls back to the second family at the same size when the resolver does not return the
      // first family by name.
      return !Strings.sameName(font.font.family, "Segoe UI") ? resolver.createFont("Arial", size, 0) : font;
   }

   public static void writeValueElement(int value, DocumentWriter writer, String elementName) {
      // A value of 1 writes nothing.
      if (value == 1) {
         return;
      }

      if (writer.writeIfAttrs(elementName, "val", ChartOptionValues.layoutMode.nameFor(value, ""))) {
         writer.endElement(false);
      }
   }

}
