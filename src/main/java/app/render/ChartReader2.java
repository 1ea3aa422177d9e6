/*
 * Reads the chart content part of an office package into a ColumnStyleProperties model, returning
 * null when the package has no /content.xml entry. readChart walks nested loops that mirror the
 * element tree: document-content, then body, then office:chart, then chart:chart, then the legend,
 * plot area, axes, series and title below it. Every element name and every attribute value it
 * reads is turned into an index in the shared knownNames table, and the switches branch on those
 * indices. Every element is read in the same order: attributes first, then advance(), then a loop
 * over its children. All steps share one FieldContext, which holds the cursor, the style registry
 * given to each model object, and the warning calls made for unsupported or unexpected input. The
 * helpers readDataLabel, readOptionalText and parseSymbolType each read or map one small piece on
 * that same context.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.OutputSink;
import java.util.ArrayList;

/**
 * Has no instance state: every member is static and the only field is the name table. All parse
 * state lives in the FieldContext that readChart creates and passes to each helper.
 */
public final class ChartReader2
{
   // Element, attribute and value names; the switches below use their indices
   public static final AttributeSet2 knownNames = new AttributeSet2("automatic-styles"  // 0
           ,"body"   // 1
           ,"font-face-decls"   // 2
           ,"scripts"  
           ,"chart"
           ,"text"
           ,"database"
           ,"drawing"  // 7
           ,"image"  
           ,"presentation"
           ,"spreadsheet"
           ,"calculation-settings"
           ,"consolidation"  // 12
           ,"content-validations"  
           ,"database-ranges"
           ,"data-pilot-tables"
           ,"dde-links"
           ,"label-ranges"  // 17
           ,"named-expressions"
           ,"alphabetical-index-auto-mark-file"
           ,"dde-connection-decls"
           ,"sequence-decls"
           ,"user-field-decls"  // 22
           ,"variable-decls"  
           ,"class"
           ,"style-name"
           ,"height"  // 26
           ,"width"
           ,"column-mapping"
           ,"row-mapping"
           ,"table"
           ,"legend"   // 31
           ,"plot-area"
           ,"title"
           ,"footer"
           ,"subtitle"
           ,"x"   // 36
           ,"y"
           ,"cell-range"
           ,"p"
           ,"data-source-has-labels"  // 40
           ,"ambient-color"
           ,"distance"
           ,"focal-length"
           ,"lighting-mode"
           ,"projection"  // 45
           ,"shade-mode"
           ,"shadow-slant"
           ,"transform"
           ,"vpn"  // 49
           ,"vrp"
           ,"vup"
           ,"cell-range-address"
           ,"axis"
           ,"series"  // 54
           ,"stock-gain-marker"
           ,"stock-loss-marker"
           ,"stock-range-line"
           ,"floor"
           ,"wall"  // 59
           ,"light"
           ,"attached-axis"
           ,"label-cell-address"
           ,"values-cell-range-address"
           ,"data-point"  // 64
           ,"data-label"
           ,"domain"
           ,"error-indicator"
           ,"mean-value"
           ,"regression-curve"  // 69
           ,"repeated"
           ,"dimension"
           ,"name"
           ,"categories"
           ,"grid"  // 74
           ,"major"
           ,"minor"
           ,"legend-align"
           ,"legend-position"
           ,"legend-expansion"  // 79
           ,"legend-expansion-aspect-ratio"
           ,"z"
           ,"bottom-end"
           ,"bottom-start"
           ,"top-end"  // 84
           ,"top-start"
           ,"bottom"
           ,"end"
           ,"start"
           ,"top"  // 89
           ,"chart:area"
           ,"chart:bar"
           ,"chart:bubble"
           ,"chart:circle"
           ,"chart:filled-radar"  // 94
           ,"chart:gantt"
           ,"chart:line"
           ,"chart:radar"
           ,"chart:ring"
           ,"chart:scatter"  // 99
           ,"chart:stock"
           ,"chart:surface"  // 101
   );

   /**
    * The result is null when the package has no /content.xml entry or when no chart:chart element
    * is reached. Axis dimensions outside x, y and z raise an IllegalArgumentException that leaves
    * this method.
    */
   public static ColumnStyleProperties readChart(OutputSink input)
   {
      // The context wraps the input package with a fresh Document2. Its packageContext supplies
      // the content part, and its styleRegistry is given to every model object built below.
      FieldContext reader = new FieldContext(input, new Document2(true), null);
      PackagePart content = reader.packageContext.getEntry("/content.xml");
      // With no content entry, the method returns before any cursor is created, so no warnings are
      // raised.
      if (content == null)
         return null;
      StyleCursor cursor = new StyleCursor(content.data);
      // The cursor is installed as reader.xmlReader so that the nested loops and the helper
      // methods move the same position. Those loops read through reader.xmlReader, while the
      // outermost loop uses cursor directly, and both name the same object.
      reader.xmlReader = cursor;
      FieldContext.warnOnVersionAttrs(reader, "document-content");
      // Stays null unless a chart:chart element is met further down.
      ColumnStyleProperties result = null;
      // Each pass handles one child of document-content. The loop ends when the cursor is no
      // longer inside that element.
      while (cursor.isAtElement("document-content", 0))
      {
         // The cases compare against the unprefixed entries of knownNames. So office:body matches
         // "body" at index 1, and office:automatic-styles matches index 0.
         int k0 = knownNames.indexOf(cursor.getName());
         switch (k0)
         {
            case 1: {
               // The result is cleared at each body element. If a later body holds no chart
               // element, the method returns null even though an earlier body produced a model.
               result = null;
               while (reader.xmlReader.isAtElement("body", 0)) {
                  int k1 = knownNames.indexOf(reader.xmlReader.getName());
                  switch (k1) {
                     // Index 4 ("chart") is shared: here it matches office:chart, and one level
                     // down it matches chart:chart.
                     case 4:  {
                        // The same reset happens for each office:chart element, so only a chart
                        // found inside the last one survives.
                        result = null;
                        while (reader.xmlReader.isAtElement("chart", 0)) {
                           int k2 = knownNames.indexOf(reader.xmlReader.getName());
                           // Inside office:chart, only a child whose name indexes to 4
                           // (chart:chart) is parsed. All other children go to the else branch.
                           if (k2 == 4) {
                              // A new model is built for each chart:chart. A second chart:chart in
                              // the same office:chart replaces the first.
                              result = new ColumnStyleProperties(reader.styleRegistry);
                              // Each pass reads the current attribute through getName and
                              // getValue. This loop has to finish before advance() moves the
                              // cursor to the children.
                              while (reader.xmlReader.hasNextAttribute()) {
                                 int k3 = knownNames.indexOf(reader.xmlReader.getName());
                                 switch (k3) {
                                    case 24: // class
                                       String s = reader.xmlReader.getValue();
                                       // The class value is mapped through parseSymbolType; for
                                       // example, "chart:bar" at index 91 stores 1. The plot area
                                       // later copies this number as the default class for each
                                       // series.
                                       result.columnCount = parseSymbolType(s);
                                       // Read and parse SymbolType.
                                       break;
                                    case 25: // style-name
                                       result.styleName = reader.xmlReader.getValue();
                                       break;
                                    case 26: // height
                                    case 27: // width
                                       // Read and parse Chart width/height.
                                       FieldUtils.parseLengthPoints(reader.xmlReader.getValue());
                                       break;
                                    // Unsupported attributes
                                    case 28: // column-mapping
                                    case 29: // row-mapping
                                       // Column and row mappings are reported as unsupported, and
                                       // their values are not stored.
                                       reader.warnUnsupportedAttr(1, false, "chart:chart");
                                       break;
                                    default:
                                       // Any other attribute gets an unexpected-tag warning, and
                                       // parsing goes on with the next attribute.
                                       reader.warnUnexpectedTag("chart:chart", reader.xmlReader.getName());
                                       break;
                                 }

                              }
                              // advance() leaves the attribute list for the first child. Every
                              // element branch below repeats this attributes-then-advance order.
                              reader.xmlReader.advance();
                              // Each pass handles one child of chart:chart. Children with no
                              // matching case are skipped whole.
                              while (reader.xmlReader.isAtElement("chart", 0)) {
                                 int k4 = knownNames.indexOf(reader.xmlReader.getName());
                                 switch (k4) {
                                    case 30:  // table
                                       EntryList el = new EntryList();
                                       // The table children are parsed by TableParser into a fresh
                                       // EntryList, using a new TableGroup made only for this
                                       // call. The list becomes result.columnWidths.
                                       TableParser.parseColumns(reader, new TableGroup(), el);
                                       result.columnWidths = el;
                                       break;
                                    case 31:  // Chart legend
                                       NestedContext nestedTag = new NestedContext(reader.styleRegistry);
                                       // Holds the level mapped from legend-position, starting at
                                       // 0.
                                       int i = 0;
                                       while (reader.xmlReader.hasNextAttribute()) {
                                          int k5 = knownNames.indexOf(reader.xmlReader.getName());
                                          switch (k5) {
                                             case 78:
                                                // legend-position
                                                String position = reader.xmlReader.getValue();
                                                // The position value is looked up in the same name
                                                // table, so it arrives as an index from 82 to 89.
                                                int code = knownNames.indexOf(position);
                                                // Mapping: bottom-end 0, bottom-start 1, top-end 2,
                                                // top-start 3, bottom 4, start 6, top 7. "end"
                                                // (index 87) has no case of its own, so it falls to
                                                // the default 5 together with any unknown value. For
                                                // example, "top" gives index 89 and so level 7.
                                                switch (code)
                                                {
                                                    case 82 : i = 0;
                                                            break;
                                                    case 83 : i = 1;
                                                            break;
                                                    case 84 : i = 2;
                                                            break;
                                                    case 85 : i = 3;
                                                            break;
                                                    case 86 : i = 4;
                                                            break;
                                                    case 88 : i = 6;
                                                            break;
                                                    case 89 : i = 7;
                                                            break;
                                                    default : i = 5;
                                                            break;
                                                }
                                                // The level is written only when the legend carries
                                                // a legend-position attribute.
                                                nestedTag.level = i;
                                                break;
                                             case 36:  // x
                                             case 37:  // y
                                                FieldUtils.parseLengthPoints(reader.xmlReader.getValue());
                                                break;
                                             case 77:  // legend-align
                                                String align = reader.xmlReader.getValue();
                                                knownNames.indexOf(align);
                                                break;
                                             case 25:  // style-name
                                                nestedTag.styleName = reader.xmlReader.getValue();
                                                break;
                                             case 79: // legend-expansion
                                             case 80: // legend-expansion-aspect-ratio
                                                // Expansion settings are reported as unsupported
                                                // rather than stored.
                                                reader.warnUnsupportedAttr(1, false, "chart:legend");
                                                break;
                                             default: reader.warnUnexpectedTag("chart:legend", reader.xmlReader.getName());
                                          }
                                       }
                                       // Legend children are read until the cursor leaves the
                                       // legend element.
                                       while (reader.xmlReader.isAtElement("legend", 0)) {
                                          int k5 = knownNames.indexOf(reader.xmlReader.getName());
                                          switch (k5) {
                                             case 39: // p
                                                // A paragraph inside the legend is reported as an
                                                // unsupported element. Any other child is skipped
                                                // unread.
                                                reader.warnUnsupportedAttr(1, true, "chart:legend");
                                                break;
                                             default:  reader.xmlReader.skipElement();  // Ignore unknown tags
                                                break;
                                          }
                                       }
                                       // The legend model is stored even when it carried no
                                       // attributes.
                                       result.columnBreaks = nestedTag;
                                       break;
                                    case 32: // plot-area
                                       // All chart:chart attributes are read before its children,
                                       // so columnCount already holds the parsed chart class here.
                                       // Each series below starts from this value.
                                       int chartClass = result.columnCount;
                                       // The axis table collects axes grouped by their type
                                       // number, and series in its entries list.
                                       AxisTable plotArea = new AxisTable(reader.styleRegistry);
                                       while (reader.xmlReader.hasNextAttribute()) {
                                          int k5 = knownNames.indexOf(reader.xmlReader.getName());
                                          switch(k5) {
                                             case 36:  // x
                                             case 37:  // y
                                                FieldUtils.parseLengthPoints(reader.xmlReader.getValue());
                                                break;
                                             case 25:  // style-name
                                                plotArea.styleName = reader.xmlReader.getValue();
                                                break;
                                             case 26:  // height
                                             case 27:  // width
                                                FieldUtils.parseLengthPoints(reader.xmlReader.getValue());
                                                break;
                                             // Unsupported attributes
                                             case 40: // data-source-has-labels
                                             case 41: // ambient-color
                                             case 42: // distance
                                             case 43: // focal-length
                                             case 44: // lighting-mode
                                             case 45: // projection
                                             case 46: // shade-mode
                                             case 47: // shadow-slant
                                             case 48: // transform
                                             case 49: // vpn
                                             case 50: // vrp
                                             case 51: // vup
                                             case 52: // cell-range-address
                                                // Three-dimensional scene settings,
                                                // data-source-has-labels and cell-range-address are
                                                // reported as unsupported attributes.
                                                reader.warnUnsupportedAttr(1, false, "chart:plot-area");
                                                break;
                                             default:
                                                reader.warnUnexpectedTag("chart:plot-area", reader.xmlReader.getName());

                                          }
                                       }
                                       // Read the Plot Area children
                                       reader.xmlReader.advance();
                                       // Each pass handles one plot-area child: an axis, a series,
                                       // a stock element, or an unsupported or unknown element.
                                       while (reader.xmlReader.isAtElement("plot-area", 0)) {
                                          int k5 = knownNames.indexOf(reader.xmlReader.getName());
                                          switch(k5) {
                                             case 53:    // axis
                                                // A new axis model is built for each chart:axis. It
                                                // is filed in the plot area only after all its
                                                // children are read.
                                                AxisModel axis = new AxisModel(reader.styleRegistry);
                                                while (reader.xmlReader.hasNextAttribute()) {
                                                   int k6 = knownNames.indexOf(reader.xmlReader.getName());
                                                   switch (k6) {
                                                      case 25:  // style-name
                                                         axis.styleName = reader.xmlReader.getValue();
                                                         break;
                                                      case 71:  // dimension
                                                         String dimension = reader.xmlReader.getValue();
                                                         // Get the dimension of the Axis
                                                         int code = knownNames.indexOf(dimension);
                                                         int axisType = 0;
                                                         // x maps to type 0, y to 1 and z to 2. These type
                                                         // numbers later select the list in the plot area
                                                         // that receives the axis.
                                                         switch (code)
                                                         {
                                                            case 36: axisType = 0;
                                                                     break;
                                                            case 37: axisType = 1;
                                                                     break;
                                                            case 81: axisType = 2;
                                                                     break;
                                                            default:
                                                               // Any other dimension throws instead of warning.
                                                               // readChart does not catch it, so one bad axis ends
                                                               // the whole read.
                                                               throw new IllegalArgumentException("Unexpected axis type");
                                                         }
                                                         // The type is set only when a dimension attribute is
                                                         // present.
                                                         axis.type = axisType;
                                                         break;
                                                      case 72:  //name
                                                         axis.name = reader.xmlReader.getValue();
                                                         break;
                                                      default:
                                                         reader.warnUnexpectedTag("chart:axis", reader.xmlReader.getName());
                                                         break;
                                                   }
                                                }
                                                // Moves from the axis attributes to its children.
                                                reader.xmlReader.advance();
                                                while (reader.xmlReader.isAtElement("axis", 0)) {
                                                   int k6 = knownNames.indexOf(reader.xmlReader.getName());
                                                   switch (k6) {
                                                      case 33:  // title
                                                         // An axis title is reported as unsupported.
                                                         reader.warnUnsupportedAttr(1, true, "chart:axis");
                                                         break;
                                                      case 73:  // categories
                                                         // A categories element without cell-range-address
                                                         // stores an empty reference. A later categories
                                                         // element replaces an earlier one.
                                                         String ttt1 = "";
                                                         while (reader.xmlReader.hasNextAttribute()) {
                                                            int k7 = knownNames.indexOf(reader.xmlReader.getName());
                                                            switch (k7) {
                                                               case 52:  // cell-range-address
                                                                  ttt1 = reader.xmlReader.getValue();
                                                                  break;
                                                               default:
                                                                  reader.warnUnexpectedTag("chart:categories",
                                                                          reader.xmlReader.getName());
                                                                  break;
                                                            }
                                                         }
                                                         axis.valueRef = ttt1;
                                                         break;
                                                      case 74:  // grid
                                                         // The class and style name are both collected before
                                                         // deciding, because attribute order is not fixed.
                                                         String tt1 = "";
                                                         String tt2 = "";
                                                         while (reader.xmlReader.hasNextAttribute()) {
                                                            int k7 = knownNames.indexOf(reader.xmlReader.getName());
                                                            switch (k7) {
                                                               case 24:  // class
                                                                  tt1 = reader.xmlReader.getValue();
                                                                  break;
                                                               case 25:  // style-name
                                                                  tt2 = reader.xmlReader.getValue();
                                                                  break;
                                                               default:
                                                                  reader.warnUnexpectedTag("chart:grid",
                                                                          reader.xmlReader.getName());
                                                                  break;
                                                            }
                                                         }
                                                         // A major grid's style name goes to fillRef and a
                                                         // minor grid's to lineRef. A grid with no class, or
                                                         // any other class, keeps nothing.
                                                         int ch = knownNames.indexOf(tt1);
                                                         switch (ch) {
                                                            case 75:  // major
                                                               axis.fillRef = tt2;
                                                               break;
                                                            case 76:  // minor
                                                               axis.lineRef = tt2;
                                                               break;
                                                         }
                                                         break;
                                                      default:
                                                         reader.xmlReader.skipElement();
                                                         break;
                                                   }
                                                }
                                                // The axis is appended to the list that getAxisItems
                                                // returns for its type. For example, a y axis (type
                                                // 1) joins the second group.
                                                Strings.addItem(plotArea.getAxisItems(axis.type),axis);
                                                break;
                                             case 54:    // series
                                                // A series inherits the chart class unless its own
                                                // class attribute overrides it.
                                                int seriesClass = chartClass;
                                                NumberedListField nmListField = new NumberedListField(reader.styleRegistry);
                                                nmListField.index = seriesClass;
                                                while (reader.xmlReader.hasNextAttribute()) {
                                                   int k6 = knownNames.indexOf(reader.xmlReader.getName());
                                                   switch (k6) {
                                                      case 24:  // class
                                                         String className = reader.xmlReader.getValue();
                                                         // Read the series class, which overrides the chart class
                                                         seriesClass = parseSymbolType(className);
                                                         nmListField.index = seriesClass;
                                                         break;
                                                      case 25:  // style-name
                                                         nmListField.styleName = reader.xmlReader.getValue();
                                                         break;
                                                      case 61:  // attached-axis
                                                         // The axis name, label cell and value range are kept
                                                         // as the raw attribute strings.
                                                         nmListField.name3 = reader.xmlReader.getValue();
                                                         break;
                                                      case 62:  // label-cell-address
                                                         nmListField.ref = reader.xmlReader.getValue();
                                                         break;
                                                      case 63:  // values-cell-range-address
                                                         nmListField.label = reader.xmlReader.getValue();
                                                         break;
                                                      default:
                                                         reader.warnUnexpectedTag("chart:series", reader.xmlReader.getName());
                                                         break;
                                                   }
                                                }
                                                reader.xmlReader.advance();
                                                // Each pass handles one series child: a data point,
                                                // a data label, a domain, or an unsupported or
                                                // unknown element.
                                                while (reader.xmlReader.isAtElement("series", 0)) {
                                                   int k7 = knownNames.indexOf(reader.xmlReader.getName());
                                                   switch (k7) {
                                                      case 64:  // data-point
                                                         // The list of the series' data points. The new point
                                                         // is appended after its own children are read.
                                                         ArrayList<StyleLinkHolder> dataPoint = nmListField.entries;
                                                         StyleLinkHolder dataPoint1 = new StyleLinkHolder(reader.styleRegistry);
                                                         while (reader.xmlReader.hasNextAttribute()) {
                                                            int k8 = knownNames.indexOf(reader.xmlReader.getName());
                                                            switch (k8) {
                                                               case 25:  // style-name
                                                                  dataPoint1.styleName = reader.xmlReader.getValue();
                                                                  break;
                                                               case 70:  // repeated
                                                                  // A repeated count is read as an integer and marks
                                                                  // how many consecutive points this one element
                                                                  // covers.
                                                                  dataPoint1.count = reader.xmlReader.readInt();
                                                                  break;
                                                               default:
                                                                  reader.warnUnexpectedTag("chart:data-point", reader.xmlReader.getName());
                                                                  break;
                                                            }
                                                         }
                                                         reader.xmlReader.advance();
                                                         while (reader.xmlReader.isAtElement("data-point", 0)) {
                                                            int k8 = knownNames.indexOf(reader.xmlReader.getName());
                                                            switch (k8) {
                                                               case 65:  // data-label
                                                                  // A data label nested in a data point belongs to
                                                                  // that point. readDataLabel consumes the label's
                                                                  // attributes and children.
                                                                  dataPoint1.numbering = readDataLabel(reader);
                                                                  break;
                                                               default:
                                                                  reader.xmlReader.skipElement();
                                                                  break;
                                                            }
                                                         }
                                                         // Points are appended in document order, one entry
                                                         // per data-point element whatever its repeat count.
                                                         Strings.addItem(dataPoint, dataPoint1);
                                                         break;
                                                      case 65:   // data-label
                                                         // A data label placed directly under the series
                                                         // applies to the series as a whole.
                                                         nmListField.range = readDataLabel(reader);
                                                         break;
                                                      case 66:   // domain
                                                         // A domain without cell-range-address stores an
                                                         // empty string. A later domain replaces an earlier
                                                         // one.
                                                         String string12 = "";
                                                         while (reader.xmlReader.hasNextAttribute()) {
                                                            int k9 = knownNames.indexOf(reader.xmlReader.getName());
                                                            switch (k9) {
                                                               case 52:  // cell-range-address
                                                                  string12 = reader.xmlReader.getValue();
                                                                  break;
                                                               default:
                                                                  reader.warnUnexpectedTag("chart:domain", reader.xmlReader.getName());
                                                                  break;
                                                            }
                                                         }
                                                         nmListField.text = string12;
                                                         break;
                                                      // Unsupported elements
                                                      case 67:   // error-indicator
                                                      case 68:   // mean-value
                                                      case 69:   // regression-curve
                                                         // Error indicators, mean values and regression
                                                         // curves are reported as unsupported elements.
                                                         reader.warnUnsupportedAttr(1, true, "chart:series");
                                                         break;
                                                      default:
                                                         reader.xmlReader.skipElement();
                                                         break;
                                                   }
                                                }
                                                // The finished series is appended to the plot area
                                                // in document order.
                                                Strings.addItem(plotArea.entries, nmListField);
                                                break;
                                             case 55:    // stock-gain-marker
                                                // The three stock elements each keep only their
                                                // style name. readOptionalText returns null when the
                                                // attribute is missing.
                                                plotArea.caption = readOptionalText(reader);
                                                break;
                                             case 56:    // stock-loss-marker
                                                plotArea.summary = readOptionalText(reader);
                                                break;
                                             case 57:    // stock-range-line
                                                plotArea.label = readOptionalText(reader);
                                                break;
                                             // Unsupported elements
                                             case 58:    // floor
                                             case 59:    // wall
                                             case 60:    // light
                                                // Floor, wall and light are reported as unsupported
                                                // elements.
                                                reader.warnUnsupportedAttr(1, true, "chart:plot-area");
                                                break;
                                             default: reader.xmlReader.skipElement();
                                                break;
                                          }
                                       }
                                       // The plot area is stored after all its children have been
                                       // read.
                                       result.dataSeries = plotArea;
                                       break;
                                    case 33:    // title
                                       // The title model keeps a style name, a position and text.
                                       NumericValue2 title = new NumericValue2(reader.styleRegistry);
                                       while (reader.xmlReader.hasNextAttribute()) {
                                          int k5 = knownNames.indexOf(reader.xmlReader.getName());
                                          switch (k5) {
                                             case 25:  // style-name
                                                title.styleName = reader.xmlReader.getValue();
                                                break;
                                             case 36:  // x
                                                // Positions are converted to points by
                                                // parseLengthPoints.
                                                title.xPos = FieldUtils.parseLengthPoints(reader.xmlReader.getValue());
                                                break;
                                             case 37:  // y
                                                title.yPos = FieldUtils.parseLengthPoints(reader.xmlReader.getValue());
                                                break;
                                             case 38:  // cell-range
                                                reader.xmlReader.getValue();
                                                break;
                                             default: reader.warnUnexpectedTag("chart:title", reader.xmlReader.getName());
                                                break;
                                          }
                                       }
                                       reader.xmlReader.advance();
                                       while (reader.xmlReader.isAtElement("title", 0)) {
                                          int k5 = knownNames.indexOf(reader.xmlReader.getName());
                                          switch (k5) {
                                             case 39:  // p
                                                // Each paragraph replaces the stored text, so a
                                                // title with several paragraphs keeps only the last
                                                // one.
                                                title.text = reader.xmlReader.readText();
                                                break;
                                             default: reader.xmlReader.skipElement();
                                                break;
                                          }
                                       }
                                       result.columnFlags = title;
                                       break;
                                    // Unsupported elements
                                    case 34:   // footer
                                    case 35:   // subtitle
                                       // Footer and subtitle are reported as unsupported elements.
                                       reader.warnUnsupportedAttr(1, true, "chart:chart");
                                       break;
                                    default: reader.xmlReader.skipElement();
                                       break;
                                 }
                              }
                           } else {
                              // Indices 11 to 23 (calculation-settings through variable-decls) are
                              // declaration and range elements that may sit beside chart:chart.
                              // They are reported as unsupported, and every other child is skipped
                              // whole.
                              switch (k2) {
                                 case 11:
                                 case 12:
                                 case 13:
                                 case 14:
                                 case 15:
                                 case 16:
                                 case 17:
                                 case 18:
                                 case 19:
                                 case 20:
                                 case 21:
                                 case 22:
                                 case 23:
                                    reader.warnUnsupportedAttr(1, true, "office:chart");
                                    break;
                                 default:
                                    reader.xmlReader.skipElement();
                                    break;
                              }
                           }
                        }
                        break;
                     }
                     // Unsupported body kinds
                     case 5: // text
                     case 6: // database
                     case 7: // drawing
                     case 8: // image
                     case 9: // presentation
                     case 10: // spreadsheet

                        // Non-chart body kinds are reported. The result stays as it was cleared
                        // when this body began.
                        reader.warnUnsupportedAttr(1, true, "office:body");
                        break;
                     default:
                        reader.xmlReader.skipElement(); // Ignore other tags
                        break;
                  }
               }
            }
            break;

            // Font declarations and scripts are reported as unsupported children of
            // document-content.
            case 2: // font-face-decls
            case 3: // scripts

               // Unsupported elements
               reader.warnUnsupportedAttr(1, true, "office:document-content");
               break;
            case 0:  // automatic-styles
               // Automatic styles are handed to ChartWriter.processAutomaticStyles on the same
               // context, which shares its style registry with every model built here.
               ChartWriter.processAutomaticStyles(reader);
               break;
            default:
               // Unknown children of document-content are skipped whole.
               cursor.skipElement();  // Skip unknown tags
               break;
         }

      }
      return result;

   }

   /**
    * Read and parse the Xml element "data-label".
    * @param input ODF reader.
    * @return the parsed data label
    */
   public static ContextAdapter readDataLabel(FieldContext input)
   {
      // The returned object receives only the style-name attribute from this element.
      ContextAdapter filters = new ContextAdapter(input.styleRegistry);
      while (input.xmlReader.hasNextAttribute())
      {
         // Takes the index straight from the table without keeping it in a local variable.
         switch (knownNames.indexOf(input.xmlReader.getName())) {
            case 25: // style-name
               filters.styleName = input.xmlReader.getValue();
               break;
            case 37: // y
            case 36: // x
               input.xmlReader.getValue();
               break;
            default:
               // Unknown attributes are reported under the plain name data-label, without a
               // prefix.
               input.warnUnexpectedTag("data-label", input.xmlReader.getName());
               break;
         }
      }
      // Moves from the label's attributes to its children.
      input.xmlReader.advance();
      // Children are consumed until the cursor leaves the data-label element, so the caller
      // resumes at the next sibling.
      while (input.xmlReader.isAtElement("data-label", 0))
      {
         int k1 = knownNames.indexOf(input.xmlReader.getName());
         switch (k1) {
            case 39:
               input.xmlReader.readText();
               break;
            default:
               input.xmlReader.skipElement();
         }

      }
      return filters;
   }

   /**
    * Read the style-name attribute of the current element and skip its children.
    * @param input ODF reader.
    * @return the style name, or null if absent
    */
   public static String readOptionalText(FieldContext input)
   {
      // Stays null when the element has no style-name attribute.
      String title = null;
      // The element name is captured before the attribute loop, because inside that loop getName
      // returns attribute names. The saved name is needed both for warnings and for the child
      // loop.
      String textElement = input.xmlReader.getName();
      while (input.xmlReader.hasNextAttribute()) {
         int k0 = knownNames.indexOf(input.xmlReader.getName());
         switch (k0) {
            case 25:  // style-name
               title = input.xmlReader.getValue();
               break;
            default: input.warnUnexpectedTag(textElement, input.xmlReader.getName());
               break;
         }
      }
      input.xmlReader.advance();
      // Every child of the element is skipped without being read, so the caller resumes after the
      // element.
      while (input.xmlReader.hasElement(textElement)) {
         knownNames.indexOf(input.xmlReader.getName());
         input.xmlReader.skipElement();
      }
      return title;
   }

   /**
    * Return the chart type index for a chart class value; unknown values map to 1.
    * @param number chart class value.
    * @return chart type index
    */
   public static int parseSymbolType(String number)
   {
      // Each known class maps to its table index minus 90. For example, "chart:scatter" (99)
      // returns 9 and "chart:surface" (101) returns 11.
      int code = knownNames.indexOf(number);
      switch (code)
      {
         case 90: return 0;
         case 91: return 1;
         case 92:return 2;
         case 93: return 3;
         case 94: return 4;
         case 95: return 5;
         case 96: return 6;
         case 97: return 7;
         case 98: return 8;
         case 99: return 9;
         case 100: return 10;
         case 101: return 11;
      }
      // A value with no matching index returns 1, the same number as chart:bar, so an unknown
      // class cannot be told apart from a bar chart.
      return 1;
   }
}
