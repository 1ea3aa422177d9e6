/*
 * Turns a diagram's dataModel element into a BoxLayoutData by walking the element cursor of a
 * WordBodyParser. readDataModel is the entry point: it checks that the cursor sits on dataModel,
 * then dispatches each child by its position in elementNames to fill the model's cells,
 * shapeStyles, border, style and attributes. Points, whether bare, inside an AlternateContent
 * Choice or in its Fallback, all go through readPoint on one DataModelReader made per call. That
 * method reads a point's attributes, shape properties, text and prSet block. Every switch looks
 * names up in the single static elementNames table, so all case numbers depend on its order.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;
import java.util.ArrayList;

// Reads the "dataModel" element of a diagram.
public final class DataModelReader extends TagMapper {

    /**
     * Ordered name table behind every switch in this class: a case label is a position in this
     * list, for example 0 for ptLst, 15 for pt and 21 for prSet. Inserting or reordering a name
     * shifts every case after it.
     */
    public static final AttributeSet2 elementNames;
    /**
     * Parser whose currentContext cursor and sink readPoint and parseEmu read from; set once by
     * the constructor.
     */
    public WordBodyParser reader;

    static {
        // Positions 22 to 49 are the prSet attributes, which readPoint stores in state slot
        // position minus 22. Positions 50 and 51 are prSet's child elements.
        elementNames = new AttributeSet2("ptLst", "cxnLst", "whole", "bg", "extLst", "noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill", "effectLst", "effectDag", "ln", "cxn", "pt", "AlternateContent", "Choice", "Fallback", "spPr", "t", "prSet", "presAssocID", "presName", "presStyleLbl", "presStyleIdx", "presStyleCnt", "loTypeId", "loCatId", "qsTypeId", "qsCatId", "csTypeId", "csCatId", "coherent3DOff", "phldrT", "phldr", "custAng", "custFlipVert", "custFlipHor", "custSzX", "custSzY", "custScaleX", "custScaleY", "custT", "custLinFactX", "custLinFactY", "custLinFactNeighborX", "custLinFactNeighborY", "custRadScaleRad", "custRadScaleInc", "presLayoutVars", "style");
    }

    public DataModelReader(WordBodyParser reader) {
        super();
        this.reader = reader;
    }

    /**
     * Multiplies whatever PercentUtil.parseOrZero makes of the text by 100000 and converts the
     * product with MathUtil.toInt, so a parsed 1.5 becomes 150000. It is used only for the
     * custScale, custLinFact and custRadScale attributes of prSet.
     */
    public final int parseEmu(String value) {
        return MathUtil.toInt(PercentUtil.parseOrZero(value, this.reader.sink) * 100000.0);
    }

    /**
     * Fills the given point from the pt element under the cursor: its attributes first, then each
     * child until nextElement returns false at the end of pt. It writes into the caller's object
     * rather than returning a new one. This lets readDataModel use it for a bare pt, for the pt
     * inside a Choice (into the point that already holds the AlternateContent attributes) and for
     * a Fallback point. Calling it twice on one point overwrites the ids, the node type and any
     * child parts the second pt contains.
     */
    public final void readPoint(PresentationPoint point) {
        // modelId defaults to an empty string while cxnId below defaults to "0", so
        // Codes.parseNode gets different input when each is missing.
        point.modelId = Codes.parseNode(reader.currentContext.getAttribute("modelId", ""));
        String type = reader.currentContext.getAttribute("type", "node");
        // A type not found in Codes.NODE_TYPES maps to 2, the same value a new PresentationPoint
        // starts with.
        point.nodeType = Codes.NODE_TYPES.getIntOrDefault(type, 2);
        point.cxnId = Codes.parseNode(reader.currentContext.getAttribute("cxnId", "0"));
        while(reader.currentContext.nextElement("pt", 0)) {
            switch(DataModelReader.elementNames.indexOf(reader.currentContext.getName())) {
                case 4: {
                    // extLst content goes to attributes, the field inherited from TextBase.
                    point.attributes = DrawingReader2.readDrawings(reader);
                    break;
                }
                case 19: {
                    // A fresh PageState built from the reader's style sheet replaces any earlier
                    // spPr result on this point.
                    point.shapeProps = new PageState(reader.getStyleSheet());
                    ShapeReader2.parseShapeProperties(reader, point.shapeProps);
                    break;
                }
                case 20: {
                    // Each t child replaces the text body with a new RunList.
                    point.textBody = new RunList();
                    TextBodyReader.readTextBody(reader, point.textBody, "t");
                    break;
                }
                case 21: {
                    // A new ContextState is made for each prSet and assigned to the point only
                    // after both the attribute loop and the child loop finish.
                    ContextState presentation = new ContextState();
                    // prSet attributes are read before its children, and each known one lands in
                    // state slot (index minus 22). For example, presName at index 23 goes to slot
                    // 1 and custRadScaleInc at 49 goes to slot 27.
                    while(reader.currentContext.nextAttribute()) {
                        ValueHolder2 values = presentation.state;
                        switch(DataModelReader.elementNames.indexOf(reader.currentContext.getName())) {
                            case 22: {
                                // presAssocID is parsed as a node reference, like modelId, while
                                // presName and presStyleLbl stay strings.
                                values.put(0, Codes.parseNode(reader.currentContext.getValue()));
                                break;
                            }
                            case 23: {
                                values.put(1, reader.currentContext.getValue());
                                break;
                            }
                            case 24: {
                                values.put(2, reader.currentContext.getValue());
                                break;
                            }
                            case 25: {
                                // presStyleIdx and presStyleCnt are kept as ints, while loTypeId
                                // through csCatId in slots 5 to 10 stay strings.
                                values.put(3, reader.currentContext.getIntValue());
                                break;
                            }
                            case 26: {
                                values.put(4, reader.currentContext.getIntValue());
                                break;
                            }
                            case 27: {
                                values.put(5, reader.currentContext.getValue());
                                break;
                            }
                            case 28: {
                                values.put(6, reader.currentContext.getValue());
                                break;
                            }
                            case 29: {
                                values.put(7, reader.currentContext.getValue());
                                break;
                            }
                            case 30: {
                                values.put(8, reader.currentContext.getValue());
                                break;
                            }
                            case 31: {
                                values.put(9, reader.currentContext.getValue());
                                break;
                            }
                            case 32: {
                                values.put(10, reader.currentContext.getValue());
                                break;
                            }
                            case 33: {
                                // coherent3DOff, phldr, custFlipVert, custFlipHor and custT are
                                // the boolean attributes.
                                values.put(11, reader.currentContext.getBoolValue());
                                break;
                            }
                            case 34: {
                                values.put(12, reader.currentContext.getValue());
                                break;
                            }
                            case 35: {
                                values.put(13, reader.currentContext.getBoolValue());
                                break;
                            }
                            case 36: {
                                // custAng, custSzX and custSzY keep the raw integer, without the
                                // 100000 scaling that parseEmu gives the scale and factor
                                // attributes.
                                values.put(14, reader.currentContext.getIntValue());
                                break;
                            }
                            case 37: {
                                values.put(15, reader.currentContext.getBoolValue());
                                break;
                            }
                            case 38: {
                                values.put(16, reader.currentContext.getBoolValue());
                                break;
                            }
                            case 39: {
                                values.put(17, reader.currentContext.getIntValue());
                                break;
                            }
                            case 40: {
                                values.put(18, reader.currentContext.getIntValue());
                                break;
                            }
                            case 41: {
                                values.put(19, this.parseEmu(reader.currentContext.getValue()));
                                break;
                            }
                            case 42: {
                                values.put(20, this.parseEmu(reader.currentContext.getValue()));
                                break;
                            }
                            case 43: {
                                values.put(21, reader.currentContext.getBoolValue());
                                break;
                            }
                            case 44: {
                                values.put(22, this.parseEmu(reader.currentContext.getValue()));
                                break;
                            }
                            case 45: {
                                values.put(23, this.parseEmu(reader.currentContext.getValue()));
                                break;
                            }
                            case 46: {
                                values.put(24, this.parseEmu(reader.currentContext.getValue()));
                                break;
                            }
                            case 47: {
                                values.put(25, this.parseEmu(reader.currentContext.getValue()));
                                break;
                            }
                            case 48: {
                                values.put(26, this.parseEmu(reader.currentContext.getValue()));
                                break;
                            }
                            case 49: {
                                values.put(27, this.parseEmu(reader.currentContext.getValue()));
                                break;
                            }
                            default: {
                                // An unknown attribute is only reported, with nothing skipped,
                                // because this loop steps through attributes, not elements.
                                TagMapper.reportUnexpectedTag(reader.currentContext);
                            }
                        }
                    }

                    // Children of prSet come after its attributes; only presLayoutVars and style
                    // are kept, and a repeated one replaces the earlier result.
                    while(reader.currentContext.nextElement("prSet", 0)) {
                        switch(DataModelReader.elementNames.indexOf(reader.currentContext.getName())) {
                            case 50: {
                                presentation.source = ChartAxisParser2.readChartProps(reader.currentContext);
                                break;
                            }
                            case 51: {
                                presentation.baseline = StyleParser.parseStyle(reader.currentContext, reader.sink);
                                break;
                            }
                            default: {
                                TagMapper.reportUnexpectedTag(reader.currentContext);
                                reader.currentContext.skipElement();
                            }
                        }
                    }

                    // The point keeps only the last prSet it meets.
                    point.presentation = presentation;
                    break;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader.currentContext);
                    reader.currentContext.skipElement();
                }
            }
        }
    }

    /**
     * Returns null when the cursor is not on a dataModel element. Otherwise it reads every child
     * until the dataModel end and returns the filled model. Only the parts present in the input
     * are assigned, so a dataModel without cxnLst leaves shapeStyles as BoxLayoutData initialises
     * it.
     */
    public static BoxLayoutData readDataModel(WordBodyParser parser) {
        ElementCursor cursor = parser.currentContext;
        if(!"dataModel".equals(cursor.getName())) {
            return null;
        }

        // One reader serves every pt in this call, including those nested in AlternateContent.
        DataModelReader dataReader = new DataModelReader(parser);
        BoxLayoutData model = new BoxLayoutData();
        // Children are dispatched by elementNames index: 0 ptLst, 1 cxnLst, 2 whole, 3 bg and 4
        // extLst. Any other child is reported and skipped.
        while(cursor.nextElement("dataModel", 0)) {
            int index = DataModelReader.elementNames.indexOf(cursor.getName());
            if(index == 0) {
                // Points are collected in document order and turned into the cells array when
                // ptLst ends, so a second ptLst replaces the first rather than adding to it.
                ArrayList points = new ArrayList();
                while(parser.currentContext.nextElement("ptLst", 0)) {
                    PresentationPoint point;
                    switch(DataModelReader.elementNames.indexOf(parser.currentContext.getName())) {
                        case 15: {
                            point = new PresentationPoint();
                            dataReader.readPoint(point);
                            break;
                        }
                        case 16: {
                            // An AlternateContent yields one point. Its own attributes go into the
                            // base attributes, and a Choice's attributes go into the choice
                            // attributes. The Choice's pt is read into this same object, and a
                            // Fallback's pt into a separate fallback point.
                            point = new PresentationPoint();
                            while(parser.currentContext.readAttribute(false)) {
                                // With prefix p and name n the key is "p:n"; with an empty prefix
                                // it is just n, so prefixed and unprefixed attributes of one local
                                // name stay apart.
                                String name = StringUtil.isNotEmpty(parser.currentContext.getPrefix()) ? MessageFormatter.format("{0}:{1}", parser.currentContext.getPrefix(), parser.currentContext.getName()) : parser.currentContext.getName();
                                point.getBaseAttributes().insert(name, parser.currentContext.getValue(), true);
                            }

                            // The attribute pass is closed with endAttributes before the children
                            // are walked, the same order the Choice branch follows.
                            parser.currentContext.endAttributes();
                            while(parser.currentContext.nextElement("AlternateContent", 0)) {
                                switch(DataModelReader.elementNames.indexOf(parser.currentContext.getName())) {
                                    case 17: {
                                        while(parser.currentContext.readAttribute(false)) {
                                            String name = StringUtil.isNotEmpty(parser.currentContext.getPrefix()) ? MessageFormatter.format("{0}:{1}", parser.currentContext.getPrefix(), parser.currentContext.getName()) : parser.currentContext.getName();
                                            point.getChoiceAttributes().insert(name, parser.currentContext.getValue(), true);
                                        }

                                        parser.currentContext.endAttributes();
                                        // A Choice may hold more than one pt; each is read into
                                        // the same point, so later ones overwrite earlier fields.
                                        while(parser.currentContext.nextElement("Choice", 0)) {
                                            switch(DataModelReader.elementNames.indexOf(parser.currentContext.getName())) {
                                                case 15: {
                                                    dataReader.readPoint(point);
                                                    break;
                                                }
                                                default: {
                                                    TagMapper.reportUnexpectedTag(parser.currentContext);
                                                    parser.currentContext.skipElement();
                                                }
                                            }
                                        }

                                        break;
                                    }
                                    case 18: {
                                        // The fallback point is created as soon as a Fallback
                                        // element appears. If it holds no pt, it stays a default
                                        // point with node type 2.
                                        point.fallback = new PresentationPoint();
                                        while(parser.currentContext.nextElement("Fallback", 0)) {
                                            switch(DataModelReader.elementNames.indexOf(parser.currentContext.getName())) {
                                                case 15: {
                                                    dataReader.readPoint(point.fallback);
                                                    break;
                                                }
                                                default: {
                                                    TagMapper.reportUnexpectedTag(parser.currentContext);
                                                    parser.currentContext.skipElement();
                                                }
                                            }
                                        }

                                        break;
                                    }
                                    default: {
                                        TagMapper.reportUnexpectedTag(parser.currentContext);
                                        parser.currentContext.skipElement();
                                    }
                                }
                            }

                            break;
                        }
                        default: {
                            TagMapper.reportUnexpectedTag(parser.currentContext);
                            parser.currentContext.skipElement();
                            // continue bypasses the add below, so an unknown child of ptLst adds
                            // no entry and point is never used unassigned.
                            continue;
                        }
                    }

                    points.add(point);
                    points.size();
                }

                model.cells = Strings.toArray(points, PresentationPoint.class);
            }
            else if(index == 1) {
                // Each cxn becomes a ShapeStyle3: top holds modelId, flags the relation type, left
                // and bottom srcId and destId, and leftWidth and topWidth their ordinals. right
                // and inner hold parTransId and sibTransId, and name holds presId.
                ArrayList connections = new ArrayList();
                while(parser.currentContext.nextElement("cxnLst", 0)) {
                    switch(DataModelReader.elementNames.indexOf(parser.currentContext.getName())) {
                        case 14: {
                            ShapeStyle3 connection = new ShapeStyle3();
                            connection.top = Codes.parseNode(parser.currentContext.getAttribute("modelId", ""));
                            String type = parser.currentContext.getAttribute("type", "parOf");
                            // A missing type attribute is looked up as "parOf", and a type not in
                            // Codes.RELATION_TYPES maps to 0.
                            connection.flags = Codes.RELATION_TYPES.getIntOrDefault(type, 0);
                            connection.left = Codes.parseNode(parser.currentContext.getAttribute("srcId", ""));
                            connection.bottom = Codes.parseNode(parser.currentContext.getAttribute("destId", ""));
                            // srcOrd and destOrd default to 0 when absent.
                            connection.leftWidth = parser.currentContext.getIntAttribute("srcOrd", 0);
                            connection.topWidth = parser.currentContext.getIntAttribute("destOrd", 0);
                            // parTransId and sibTransId default to "0", while modelId, srcId and
                            // destId default to an empty string before Codes.parseNode.
                            connection.right = Codes.parseNode(parser.currentContext.getAttribute("parTransId", "0"));
                            connection.inner = Codes.parseNode(parser.currentContext.getAttribute("sibTransId", "0"));
                            connection.name = parser.currentContext.getAttribute("presId", "");
                            connections.add(connection);
                            connections.size();
                            break;
                        }
                        default: {
                            TagMapper.reportUnexpectedTag(parser.currentContext);
                            parser.currentContext.skipElement();
                        }
                    }
                }

                model.shapeStyles = Strings.toArray(connections, ShapeStyle3.class);
            }
            else if(index == 2) {
                // effectLst and effectDag both write secondary, differing only in the last
                // argument to parseEffectList, so whichever comes last inside whole wins; ln sets
                // primary.
                ContextHolder5 whole = new ContextHolder5();
                while(parser.currentContext.nextElement("whole", 0)) {
                    switch(DataModelReader.elementNames.indexOf(parser.currentContext.getName())) {
                        case 13: {
                            whole.primary = LineProperties.parse(parser);
                            break;
                        }
                        case 11: {
                            whole.secondary = EffectParser.parseEffectList(parser, false, false);
                            break;
                        }
                        case 12: {
                            whole.secondary = EffectParser.parseEffectList(parser, false, true);
                            break;
                        }
                        default: {
                            TagMapper.reportUnexpectedTag(parser.currentContext);
                            parser.currentContext.skipElement();
                        }
                    }
                }

                model.border = whole;
            }
            else if(index == 3) {
                // Any of the six fill elements, indices 5 to 10, goes to FillParser. effectLst and
                // effectDag share fontTable the same way they share secondary in whole.
                StoryHolder background = new StoryHolder();
                while(parser.currentContext.nextElement("bg", 0)) {
                    switch(DataModelReader.elementNames.indexOf(parser.currentContext.getName())) {
                        case 5: 
                        case 6: 
                        case 7: 
                        case 8: 
                        case 9: 
                        case 10: {
                            background.body = FillParser.parseFillProperties(parser);
                            break;
                        }
                        case 11: {
                            background.fontTable = EffectParser.parseEffectList(parser, false, false);
                            break;
                        }
                        case 12: {
                            background.fontTable = EffectParser.parseEffectList(parser, false, true);
                            break;
                        }
                        default: {
                            TagMapper.reportUnexpectedTag(parser.currentContext);
                            parser.currentContext.skipElement();
                        }
                    }
                }

                model.style = background;
            }
            else if(index == 4) {
                // An extLst directly under dataModel goes to the model's attributes through the
                // same reader readPoint uses for a point's extLst.
                model.attributes = DrawingReader2.readDrawings(parser);
            }
            else {
                TagMapper.reportUnexpectedTag(cursor);
                cursor.skipElement();
            }
        }

        return model;
    }
}
