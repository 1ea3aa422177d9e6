/*
 * Turns parsed DrawingML line properties into a StyleRegistry keyed by integer property ids,
 * setting an entry only for what the source actually carries, so absent settings stay unset rather
 * than defaulted. Width, cap, compound type, alignment, fill, dash, join and the head and tail
 * ends are handled in turn. Where the source offers alternatives (fill kinds, dash kinds, join
 * kinds), a fixed precedence picks one. The three parse helpers map the short line-end attribute
 * strings to enums and can be called on their own.
 */
package app.document.convert;

import app.drawingml.parser.DashStop;
import app.drawingml.parser.GradientFillHandler;
import app.drawingml.parser.LineEndProperties;
import app.drawingml.parser.LineJoinMiter;
import app.drawingml.parser.LineProperties;
import app.drawingml.parser.PatternFillProperties;
import app.drawingml.parser.PresetLineDashProperties;
import app.drawingml.parser.SolidColorFillProperties;
import app.render.DocUtils;
import app.style.ColorRange;
import app.style.ColorValue;
import app.style.ColorWrapper;
import app.style.ArrayValue;
import app.style.EmptyElement;
import app.style.EnumValue;
import app.style.Info;
import app.style.IntArrayValue;
import app.style.IntPropertyValue;
import app.style.StyleRegistry;
import app.style.ValueBase;
import document.enums.ArrowLength;
import document.enums.ArrowWidth;
import document.enums.CompoundLineType;
import document.enums.LineCap;
import document.enums.LineEndType;
import document.enums.LineJoin;
import document.enums.PatternType;
import document.enums.TextInsetType;

import java.util.List;

public final class LineStyleConverter {
    /**
     * A null lineProps throws NullPointerException at the first field read. Each call fills a
     * fresh registry and writes each key at most once, because every alternative branch is
     * exclusive.
     */
    public static StyleRegistry convertProperties(LineProperties lineProps) {
        CompoundLineType compoundLineType = CompoundLineType.SINGLE_LINE;
        TextInsetType textInsetMode = TextInsetType.CENTER;
        StyleRegistry result = new StyleRegistry();
        int width = lineProps.width;
        // A zero width counts as not given, so it writes no 1801 entry; any other width is stored
        // in EMUs unchanged.
        if(width != 0) {
            IntPropertyValue value = IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, width);
            result.set(1801, value);
        }
        String capStr = lineProps.cap;
        if(capStr != null) {
            // Unknown cap strings fall back to Square, so any non-null cap yields a 1813 entry.
            LineCap lineCap = LineCap.Square;
            if("flat".equals(capStr)) {
                lineCap = LineCap.Flat;
            } 
            else if("rnd".equals(capStr)) {
                lineCap = LineCap.Round;
            } 
            else if("sq".equals(capStr)) {
                lineCap = LineCap.Square;
            }
            EnumValue capValue = new EnumValue(lineCap);
            result.set(1813, capValue);
        }
        String compoundStr = lineProps.compound;
        if(compoundStr != null) {
            // Both "sng" and any unrecognised value keep SINGLE_LINE, so any non-null compound
            // string writes 1802; for example "tri" gives THIN_THICK_THIN_LINES.
            if("dbl".equals(compoundStr)) {
                compoundLineType = CompoundLineType.DOUBLE_LINES;
            } 
            else if(!"sng".equals(compoundStr)) {
                if("thickThin".equals(compoundStr)) {
                    compoundLineType = CompoundLineType.THICK_THIN_LINES;
                } 
                else if("thinThick".equals(compoundStr)) {
                    compoundLineType = CompoundLineType.THIN_THICK_LINES;
                } 
                else if("tri".equals(compoundStr)) {
                    compoundLineType = CompoundLineType.THIN_THICK_THIN_LINES;
                }
            }
            EnumValue compoundValue = new EnumValue(compoundLineType);
            result.set(1802, compoundValue);
        }
        String alignStr = lineProps.align;
        if(alignStr != null) {
            // Only "in" switches to INSET; "ctr" and any other value keep CENTER.
            if(!"ctr".equals(alignStr)) {
                if("in".equals(alignStr)) {
                    textInsetMode = TextInsetType.INSET;
                }
            }
            EnumValue insetValue = new EnumValue(textInsetMode);
            result.set(1814, insetValue);
        }
        // Fill kinds are tried in the order noFill, solidFill, gradFill, pattFill. The first one
        // present wins and the rest are ignored, even when several are set.
        ValueBase fillValue;
        if(lineProps.noFill != null) {
            fillValue = EmptyElement.INSTANCE;
        } 
        else {
            SolidColorFillProperties solidFill = lineProps.solidFill;
            if(solidFill != null) {
                int colorIdx = FillConverter.colorIndex(solidFill);
                // When colorIndex returns -1 the colour is wrapped alone; any other result travels
                // with it as Info.
                if(colorIdx != -1) {
                    ColorValue colorVal = DocUtils.toSolidColor(solidFill);
                    Info colorInfo = Info.of(colorIdx);
                    fillValue = new ColorWrapper(colorVal, colorInfo);
                } 
                else {
                    ColorValue colorVal = DocUtils.toSolidColor(solidFill);
                    fillValue = new ColorWrapper(colorVal);
                }
            } 
            else {
                GradientFillHandler gradFill = lineProps.gradFill;
                if(gradFill != null) {
                    // A linear gradient takes precedence over a path gradient. A gradient with
                    // neither leaves fillValue null, so no 1804 entry is written.
                    if(gradFill.linearShade != null) {
                        fillValue = FillConverter.linearGradient(gradFill);
                    } 
                    else if(gradFill.path != null) {
                        fillValue = FillConverter.pathGradient(gradFill);
                    } 
                    else {
                        fillValue = null;
                    }
                } 
                else {
                    PatternFillProperties pattFill = lineProps.pattFill;
                    if(pattFill != null) {
                        // Without a prst attribute the pattern defaults to Pct5. Both pattern
                        // colours are converted whatever prst is.
                        PatternType patternStyle = PatternType.Pct5;
                        String prst = pattFill.prst;
                        if(prst != null) {
                            patternStyle = AttributeParsers.parsePatternFill(prst);
                        }
                        ColorValue startColor = DocUtils.toColor(pattFill.fgColor);
                        ColorValue endColor = DocUtils.toColor(pattFill.bgColor);
                        fillValue = new ColorRange(patternStyle, endColor, startColor);
                    } 
                    else {
                        fillValue = null;
                    }
                }
            }
        }
        if(fillValue != null) {
            result.set(1804, fillValue);
        }
        PresetLineDashProperties prstDash = lineProps.prstDash;
        ArrayValue dashStyle;
        // A preset dash wins over a custom dash: when prstDash is present, custDash is never read.
        // If prstDash has a null val, nothing is written for 1803 at all.
        if(prstDash != null) {
            String prstVal = prstDash.val;
            if(prstVal != null) {
                if("dash".equals(prstVal)) {
                    dashStyle = ArrayValue.RATIO_4_3;
                } 
                else if("dashDot".equals(prstVal)) {
                    dashStyle = ArrayValue.CHILD_SPEC_QUAD;
                } 
                else if("dot".equals(prstVal)) {
                    dashStyle = ArrayValue.CHILD_SPEC_PAIR;
                } 
                else if("lgDash".equals(prstVal)) {
                    dashStyle = ArrayValue.CHILD_SPEC_SIX;
                } 
                else if("lgDashDot".equals(prstVal)) {
                    dashStyle = ArrayValue.CHILD_SPEC_EIGHT;
                } 
                else if("lgDashDotDot".equals(prstVal)) {
                    dashStyle = ArrayValue.CHILD_SPEC_SEXTET;
                } 
                else if("solid".equals(prstVal)) {
                    dashStyle = ArrayValue.NONE;
                } 
                else if("sysDash".equals(prstVal)) {
                    dashStyle = ArrayValue.CHILD_SPEC_PAIR_REV;
                } 
                else if("sysDashDot".equals(prstVal)) {
                    dashStyle = ArrayValue.ARRAY_3111;
                } 
                else if("sysDashDotDot".equals(prstVal)) {
                    dashStyle = ArrayValue.ARRAY_311111;
                } 
                else if("sysDot".equals(prstVal)) {
                    dashStyle = ArrayValue.ARRAY_11;
                } 
                else {
                    dashStyle = ArrayValue.NONE;
                }
                result.set(1803, dashStyle);
            }
        } 
        else if(lineProps.custDash != null) {
            // Each stop gives a dash and a space, kept in the stop's own unit.
            List stops = lineProps.custDash.dashStops;
            // There are two slots per stop, so stops (a,b) and (c,d) give the array [a, b, c, d].
            // An empty stop list stores an empty array.
            int[] dashes = new int[stops.size() * 2];
            for(int i = 0; i < stops.size(); i++) {
                DashStop stop = (DashStop) stops.get(i);
                dashes[i * 2] = stop.dashLength;
                dashes[i * 2 + 1] = stop.spaceLength;
            }
            dashStyle = new IntArrayValue(dashes);
            result.set(1803, dashStyle);
        }
        EnumValue joinValue;
        // Round beats bevel, and bevel beats miter. Round and bevel share key 1811 as an enum,
        // while a miter stores only its limit, under its own key 1812.
        if(lineProps.round != null) {
            LineJoin join = LineJoin.Round;
            joinValue = new EnumValue(join);
            result.set(1811, joinValue);
        } 
        else if(lineProps.bevel == null) {
            LineJoinMiter miterProps = lineProps.miter;
            // When none of the three join elements is present, no join entry is written.
            if(miterProps != null) {
                int miterLimit = miterProps.limit;
                Info miterJoin = Info.of(miterLimit);
                result.set(1812, miterJoin);
            }
        } 
        else {
            LineJoin join = LineJoin.Bevel;
            joinValue = new EnumValue(join);
            result.set(1811, joinValue);
        }
        // Head and tail ends are handled the same way. Their type, width and length each have
        // their own key and are written only when that attribute is present.
        LineEndProperties headEnd = lineProps.headEnd;
        if(headEnd != null) {
            String headEndType = headEnd.type;
            if(headEndType != null) {
                LineEndType headType = parseArrowType(headEndType);
                EnumValue headValue = new EnumValue(headType);
                result.set(1805, headValue);
            }
            String headWidth = lineProps.headEnd.width;
            if(headWidth != null) {
                ArrowWidth arrowWidth = parseArrowWidth(headWidth);
                EnumValue widthValue = new EnumValue(arrowWidth);
                result.set(1807, widthValue);
            }
            String headLength = lineProps.headEnd.length;
            if(headLength != null) {
                ArrowLength arrowLength = parseArrowLength(headLength);
                EnumValue lengthValue = new EnumValue(arrowLength);
                result.set(1806, lengthValue);
            }
        }
        LineEndProperties tailEnd = lineProps.tailEnd;
        if(tailEnd != null) {
            String tailEndType = tailEnd.type;
            if(tailEndType != null) {
                LineEndType tailType = parseArrowType(tailEndType);
                EnumValue tailValue = new EnumValue(tailType);
                result.set(1808, tailValue);
            }
            String tailWidth = lineProps.tailEnd.width;
            if(tailWidth != null) {
                ArrowWidth arrowWidth = parseArrowWidth(tailWidth);
                EnumValue widthValue = new EnumValue(arrowWidth);
                result.set(1810, widthValue);
            }
            String tailLength = lineProps.tailEnd.length;
            if(tailLength != null) {
                ArrowLength arrowLength = parseArrowLength(tailLength);
                EnumValue lengthValue = new EnumValue(arrowLength);
                result.set(1809, lengthValue);
            }
        }
        return result;
    }
    
    /**
     * Returns null for any string not listed, including a null argument, because each literal is
     * the receiver of equals.
     */
    public static LineEndType parseArrowType(String type) {
        LineEndType lineEndType;
        if("arrow".equals(type)) {
            lineEndType = LineEndType.ARROW;
        } 
        else if("diamond".equals(type)) {
            lineEndType = LineEndType.DIAMOND;
        } 
        else if("none".equals(type)) {
            lineEndType = LineEndType.NONE;
        } 
        else if("oval".equals(type)) {
            lineEndType = LineEndType.OVAL;
        } 
        else if("stealth".equals(type)) {
            lineEndType = LineEndType.STEALTH;
        } 
        else if("triangle".equals(type)) {
            lineEndType = LineEndType.TRIANGLE;
        } 
        else {
            lineEndType = null;
        }
        return lineEndType;
    }
    
    /**
     * Maps "lg", "med" and "sm" to Large, Medium and Small, and anything else, null included, to
     * null.
     */
    public static ArrowWidth parseArrowWidth(String width) {
        ArrowWidth arrowWidth;
        if("lg".equals(width)) {
            arrowWidth = ArrowWidth.Large;
        } 
        else if("med".equals(width)) {
            arrowWidth = ArrowWidth.Medium;
        } 
        else if("sm".equals(width)) {
            arrowWidth = ArrowWidth.Small;
        } 
        else {
            arrowWidth = null;
        }
        return arrowWidth;
    }
    
    /**
     * Uses the same three codes as parseArrowWidth but returns the separate ArrowLength type.
     */
    public static ArrowLength parseArrowLength(String length) {
        ArrowLength arrowLength;
        if("lg".equals(length)) {
            arrowLength = ArrowLength.Large;
        } 
        else if("med".equals(length)) {
            arrowLength = ArrowLength.Medium;
        } 
        else if("sm".equals(length)) {
            arrowLength = ArrowLength.Small;
        } 
        else {
            arrowLength = null;
        }
        return arrowLength;
    }
}
