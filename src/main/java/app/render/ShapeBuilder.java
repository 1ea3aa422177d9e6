/*
 * Gathers a shape's geometry properties and writes them out as VML-style elements and attributes
 * through an ElementWriter. Callers first feed numeric property ids and values into setProperty,
 * which stores them in the public fields; the write methods later read those same fields, so
 * setProperty calls must come before writing. writePath, writeHandles, writeFormulas and
 * writeGeometryPath each emit nothing, or only the parts that differ from defaults, when their
 * fields are unset. The static helpers turn tagged integers and rectangle arrays into the compact
 * comma- and semicolon-separated text these attributes use. writeAdjustments and writePath also
 * consult the wrapped DrawingElement's type and text-box state to supply fallback values.
 */
package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;

public final class ShapeBuilder {

    /**
     * Permission flags for the path element. Their initial values match the defaults passed to
     * writeIfDiffers in writePath, so a flag that is never set produces no attribute.
     */
    public boolean arrowOk;
    public boolean fillOk = true;
    public boolean strokeOk = true;
    public boolean shadowOk = true;
    public boolean extrusionOk = true;
    public boolean gradientShapeOk;
    public boolean textPathOk;
    /**
     * Set by property ids 339 and 340, and written together as "limo" only when at least one is
     * nonzero.
     */
    public int limoX;
    public int limoY;

    /**
     * Name looked up for property 344. Null and "none" are both treated as having no connect type.
     */
    public String connectType;
    public PositionPoint[] connectLocs;
    public int[] connectAngles;
    public BorderSet4[] textBoxRects;

    public StyleFlags[] handles;
    public StyleFlags2[] formulas;
    public PositionPoint[] pathParams;
    public PathCommand[] pathSegments;
    /**
     * Ten adjustment slots filled by property ids 327 to 336, where slot = id − 327. A null slot
     * becomes an empty entry in the adj list.
     */
    public String[] adjustments = new String[10];

    public ElementWriter out;
    /**
     * Consulted for shape type, placeholder and text-box state when choosing fallback text-box
     * rectangles and adjustment defaults.
     */
    public DrawingElement shape;

    public ShapeBuilder(DrawingElement shape, ElementWriter out) {
        this.out = out;
        this.shape = shape;
    }

    /**
     * Joins with one space between entries; a null entry adds nothing but still gets its
     * separator, so join("a", null, "c") gives "a  c". At least one argument is required, because
     * strings[0] is read unconditionally.
     */
    public static String join(String... strings) {
        StringBuilder builder = new StringBuilder(32);
        if (strings[0] != null) {
            builder.append(strings[0]);
        }

        int i = 1;
        while (i < strings.length) {
            builder.append(' ');
            if (strings[i] != null) builder.append(strings[i]);
            ++i;
        }

        return builder.toString();
    }

    public static String formatOperand(TaggedInt r) {
        String text;
        // Absolute values print as plain numbers. Relative values 0, 1 and 2 are named anchors; 3
        // to 255 print as "@" plus (value − 3), so 5 gives "@2"; 256 and above print as "#" plus
        // (value − 256), so 258 gives "#2".
        if (!r.relative) {
            text = Integer.toString(r.value);
        } else if (r.value == 0) {
            text = "topLeft";
        } else if (r.value == 1) {
            text = "bottomRight";
        } else if (r.value == 2) {
            text = "center";
        } else if (r.value < 256) {
            text = "@" + (r.value - 3);
        } else {
            text = "#" + (r.value - 256);
        }

        return text;
    }

    /**
     * Relative references always print "@" followed by the raw value, with no offset, unlike
     * formatOperand. Absolute values are handed to FormatUtils.formatZeroAsEmpty.
     */
    public static String formatRef(TaggedInt r) {
        if (r.relative) {
            return "@" + r.value;
        } else {
            return FormatUtils.formatZeroAsEmpty(r.value);
        }
    }

    /**
     * Each rectangle is written as "top,bottom,left,right" in that order, and rectangles are
     * separated by ';' with no trailing separator. A null relation leaves its position empty, and
     * an empty array yields "".
     */
    public static String formatTextRects(BorderSet4[] rl) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < rl.length) {
            BorderSet4 r = rl[i];

            String text = OfficeFormatUtils.formatRelation(r.topBorder);
            if (text != null) builder.append(text);

            builder.append(',');

            text = OfficeFormatUtils.formatRelation(r.bottomBorder);
            if (text != null) builder.append(text);

            builder.append(',');

            text = OfficeFormatUtils.formatRelation(r.leftBorder);
            if (text != null) builder.append(text);

            builder.append(',');

            text = OfficeFormatUtils.formatRelation(r.rightBorder);
            if (text != null) builder.append(text);

            if (i < rl.length - 1) builder.append(";");

            ++i;
        }

        return builder.toString();
    }

    /**
     * Writes the two operands as "from,to", each formatted by formatOperand.
     */
    public final void writeRange(String range, TaggedInt from, TaggedInt to) {
        this.out.writeElement(range, MessageFormatter.format("{0},{1}", ShapeBuilder.formatOperand(from),
                ShapeBuilder.formatOperand(to)));
    }

    public final void writeHandles() {
        // A null or empty handle array writes no v:handles element at all.
        if (this.handles != null && this.handles.length > 0) {
            this.out.startElement("v:handles");
            int i = 0;
            while (i < this.handles.length) {
                StyleFlags handle = this.handles[i];
                this.out.startElement("v:h");
                // Both position values are forced to relative, so a stored value of 3 renders as
                // "@0" and 1 renders as "bottomRight".
                this.writeRange("position", new TaggedInt(handle.leftBorder.getValue(), true), new TaggedInt(handle.rightBorder.getValue(),
                        true));
                if (handle.overline) {
                    this.out.writeElement("switch", "");
                }

                if (handle.strikethrough) {
                    // polar and map both draw their pair from topMargin/bottomMargin, so a handle
                    // with both flags set writes the same pair twice under two names.
                    this.writeRange("polar", handle.topMargin, handle.bottomMargin);
                }

                if (handle.underline) {
                    this.writeRange("map", handle.topMargin, handle.bottomMargin);
                }

                if (handle.bold) {
                    this.writeRange("radiusrange", handle.leftPadding, handle.rightPadding);
                }

                if (handle.italic) {
                    // The x and y ranges are written only when they differ from the full-int
                    // sentinel pair Integer.MIN_VALUE..Integer.MAX_VALUE. Either end differing is
                    // enough to write the whole pair.
                    if (handle.leftPadding.value != Integer.MIN_VALUE || handle.rightPadding.value != Integer.MAX_VALUE) {
                        this.writeRange("xrange", handle.leftPadding, handle.rightPadding);
                    }

                    if (handle.topPadding.value != Integer.MIN_VALUE || handle.bottomPadding.value != Integer.MAX_VALUE) {
                        this.writeRange("yrange", handle.topPadding, handle.bottomPadding);
                    }
                }
                // Closes v:h; the endElement call after the loop closes v:handles.
                this.out.endElement(false);
                i++;
            }
            this.out.endElement(false);
        }
    }

    public final void writePath() {
        int needed = 1;
        // v:path is skipped only when every flag still has its default, connectType is null or
        // "none", there are no connection locations or angles, and no text-box rectangles are set.
        // limo values and the shape's own text-box fallback do not count toward this check.
        if (!this.arrowOk && this.fillOk && this.strokeOk && this.shadowOk && this.extrusionOk && !this.gradientShapeOk && !this.textPathOk && (this.connectType == null || "none".equals(this.connectType)) && (this.connectLocs == null || this.connectLocs.length <= 0) && (this.connectAngles == null || this.connectAngles.length <= 0) && this.textBoxRects == null) {
            needed = 0;
        }

        if (needed != 0) {
            this.out.startElement("v:path");
            this.out.writeIfDiffers("arrowok", this.arrowOk, false);
            this.out.writeIfDiffers("fillok", this.fillOk, true);
            this.out.writeIfDiffers("strokeok", this.strokeOk, true);
            this.out.writeIfDiffers("shadowok", this.shadowOk, true);
            this.out.writeIfDiffers("o:extrusionok", this.extrusionOk, true);
            this.out.writeIfDiffers("gradientshapeok", this.gradientShapeOk, false);
            this.out.writeIfDiffers("textpathok", this.textPathOk, false);
            if (this.limoX != 0 || this.limoY != 0) {
                this.out.writeNonEmptyAttr("limo", MessageFormatter.format("{0},{1}", Integer.valueOf(this.limoX),
                        Integer.valueOf(this.limoY)));
            }

            // When connection locations are present but no type was ever set, "custom" is written.
            // Otherwise connectType goes through writeIfNotEqual with "none" as the value to
            // compare against.
            if (this.connectLocs != null && this.connectLocs.length > 0 && this.connectType == null) {
                this.out.writeNonEmptyAttr("o:connecttype", "custom");
            } else {
                this.out.writeIfNotEqual("o:connecttype", this.connectType, "none");
            }

            if (this.connectLocs != null && this.connectLocs.length > 0) {
                this.out.writeNonEmptyAttr("o:connectlocs", OfficeFormatUtils.joinPairs(this.connectLocs, ',',
                        ';'));
            }

            // Each angle is formatted with formatFixed and followed by a comma.
            if (this.connectAngles != null && this.connectAngles.length > 0) {
                StringBuilder angles = new StringBuilder(32);
                int i = 0;
                while (i < this.connectAngles.length) {
                    String angle = OfficeFormatUtils.formatFixed(this.connectAngles[i]);
                    if (angle != null) angles.append(angle);
                    angles.append(',');
                    ++i;
                }
                // Removes the single trailing comma; the array is known to be non-empty here, so
                // one is always present. For example, "a,b," becomes "a,b".
                angles.delete(angles.length() - 1, angles.length() - 1 + 1);
                this.out.writeNonEmptyAttr("o:connectangles", angles.toString());
            }

            // Explicit rectangles take priority. Otherwise a non-placeholder text box gets its
            // rectangles from its own picture data when the type is 202, which requires the shape
            // to be a PictureShape2 for the cast to succeed, or a fixed rectangle when the type is
            // 100.
            if (this.textBoxRects != null) {
                String rects = ShapeBuilder.formatTextRects(this.textBoxRects);
                this.out.writeNonEmptyAttr("textboxrect", rects);
            } else if (!this.shape.isPlaceholder() && this.shape.isTextBox()) {
                if (this.shape.getShapeType() == 202) {
                    String rects = ShapeBuilder.formatTextRects(((PictureShape2)this.shape).getTextRects());
                    this.out.writeNonEmptyAttr("textboxrect", rects);
                } else if (this.shape.getShapeType() == 100) {
                    this.out.writeNonEmptyAttr("textboxrect", "3163,3163,18437,18437");
                }
            }
            this.out.endElement(false);
        }
    }

    public final void writeFormulas() {
        // Only null skips output; an empty array still writes an empty v:formulas element.
        if (this.formulas != null) {
            this.out.startElement("v:formulas");
            int i = 0;
            while (i < this.formulas.length) {
                StyleFlags2 f = this.formulas[i];
                this.out.startElement("v:f");
                String eqn;
                // A formula whose kind, count and width are all zero becomes "val <offset>". A
                // kind of 0 with a nonzero count or width falls through to the lookup branch
                // instead.
                if (f.kind == 0 && f.count == 0 && f.width == 0) {
                    eqn = ShapeBuilder.join("val", ShapeBuilder.formulaOperand(f.offset, f.isSpacing()));
                } else {
                    // An unknown kind maps to "", and join then leaves a leading space in the
                    // equation.
                    String name = EnumMappings.mathFunctionOptions.lookupName(f.kind, "");
                    switch (f.kind) {
                        // Kinds 3 and 13 take one operand, the kinds listed below take two, and
                        // every other kind takes three. Each operand's special flag comes from
                        // isSpacing, isHidden or bit 0x80 of flags respectively.
                        case 3:
                        case 13:
                            eqn = ShapeBuilder.join(name, ShapeBuilder.formulaOperand(f.offset, f.isSpacing()));
                            break;
                        case 2:
                        case 4:
                        case 5:
                        case 8:
                        case 9:
                        case 10:
                            eqn = ShapeBuilder.join(name, ShapeBuilder.formulaOperand(f.offset, f.isSpacing()),
                                    ShapeBuilder.formulaOperand(f.count, f.isHidden()));
                            break;
                        default:
                            eqn = ShapeBuilder.join(name, ShapeBuilder.formulaOperand(f.offset, f.isSpacing()),
                                    ShapeBuilder.formulaOperand(f.count, f.isHidden()),
                                    ShapeBuilder.formulaOperand(f.width, (f.flags & 0x80) != 0));
                            break;
                    }
                }
                this.out.writeElement("eqn", eqn);
                this.out.endElement(false);
                ++i;
            }
            this.out.endElement(false);
        }
    }

    public final void writeGeometryPath() {
        // Both the point list and the command list must be non-empty; otherwise no path attribute
        // is written.
        if (this.pathParams != null && this.pathParams.length != 0 && this.pathSegments != null && this
                .pathSegments.length != 0) {
            String yText;
            String xText;
            PositionPoint point;
            StringBuilder builder = new StringBuilder();
            int i = 0;
            // paramIndex is shared across all segments, so points are consumed from pathParams in
            // order as the commands are walked.
            int paramIndex = 0;
            while (i < this.pathSegments.length) {
                PathCommand segment = this.pathSegments[i];
                String name = EnumMappings.pathCommandOptions.lookupName(segment.kind, "");
                builder.append(name);
                // The number of points a command consumes is given by pointCount; leftover
                // parameters after the last command are ignored.
                int count = segment.pointCount();
                int j = 0;
                while (j < count) {
                    // Throws if the commands need more points than pathParams holds.
                    if (paramIndex >= this.pathParams.length) {
                        throw new IllegalStateException("Not enough parameters in geometry path.");
                    }

                    // Each point is written as "x,y,"; for example, a command with one point whose
                    // relative x = 1 and y = 2 renders as its name followed by "@1,@2".
                    point = this.pathParams[paramIndex];
                    xText = ShapeBuilder.formatRef(point.x);
                    if (xText != null) builder.append(xText);
                    builder.append(',');
                    yText = ShapeBuilder.formatRef(point.y);
                    if (yText != null) builder.append(yText);
                    builder.append(',');
                    ++paramIndex;
                    ++j;
                }
                // The trailing comma is dropped only if the command wrote points, so a zero-point
                // command's name runs straight into the next command name.
                if (count > 0) {
                    builder.delete(builder.length() - 1, builder.length() - 1 + 1);
                }
                ++i;
            }

            this.out.writeNonEmptyAttr("path", builder.toString());
        }
    }

    public static String formulaOperand(int i, boolean special) {
        String geomvar;
        // Non-special operands are plain integers. Special operands are geometry variable ids,
        // which the switch maps to names.
        if (!special) {
            geomvar = FormatUtils.formatPlainIntAlt(i);
        } else {
            switch (i) {
                case 320: {
                    geomvar = "xcenter";
                    break;
                }
                case 321: {
                    geomvar = "ycenter";
                    break;
                }
                case 322: {
                    geomvar = "width";
                    break;
                }
                case 323: {
                    geomvar = "height";
                    break;
                }
                case 339: {
                    geomvar = "xlimo";
                    break;
                }
                case 340: {
                    geomvar = "ylimo";
                    break;
                }
                case 508: {
                    geomvar = "lineDrawn";
                    break;
                }
                case 1271: {
                    geomvar = "pixelLineWidth";
                    break;
                }
                case 1272: {
                    geomvar = "pixelWidth";
                    break;
                }
                case 1273: {
                    geomvar = "pixelHeight";
                    break;
                }
                case 1276: {
                    geomvar = "emuWidth";
                    break;
                }
                case 1277: {
                    geomvar = "emuHeight";
                    break;
                }
                case 1278: {
                    geomvar = "emuWidth2";
                    break;
                }
                case 1279: {
                    geomvar = "emuHeight2";
                    break;
                }
                // Named ids are matched first, so 1271 yields "pixelLineWidth" rather than "@247".
                // Other ids of 1024 and above give "@" plus (i − 1024), so 1026 gives "@2". Ids
                // 327 to 336, the same range setProperty uses for adjustment slots, give "#" plus
                // (i − 327), so 329 gives "#2". Anything else throws.
                default: {
                    int base;
                    if (i >= 1024) {
                        base = 1024;
                        geomvar = "@";
                    } else if (i >= 327 && i <= 336) {
                        base = 327;
                        geomvar = "#";
                    } else {
                        throw new IllegalStateException("Unrecognized operand value in the formula.");
                    }
                    geomvar = geomvar + (i - base);
                }
            }
        }

        return geomvar;
    }

    public final void writeAdjustments() {
        // Shapes of type 2 get no adj attribute at all.
        if (this.shape.getShapeType() != 2) {
            // For type 100, the defaults are written into the adjustments field itself, so they
            // persist and count as set on any later call.
            if (this.shape.getShapeType() == 100) {
                if (this.adjustments[0] == null) {
                    this.adjustments[0] = "-11796480";
                }

                if (this.adjustments[2] == null) {
                    this.adjustments[2] = "5400";
                }
            }
            StringBuilder builder = new StringBuilder();
            int i = 0;
            // All ten slots are emitted with a comma after each and nulls as empty. For example,
            // slot 0 = "5" and slot 2 = "7" build "5,,7,,,,,,,,", which is then passed to
            // stripTrailing with ','.
            while (i <= 9) {
                if (this.adjustments[i] != null) {
                    String value = this.adjustments[i];
                    if (value != null) builder.append(value);
                }
                builder.append(',');
                ++i;
            }

            this.out.writeAttributeObject("adj", MessageFormatter.stripTrailing(builder.toString(), ','));
        }
    }

    public final void setProperty(int property, Object value) {
        // Each cast assumes the value type that belongs to the id, and a mismatched type throws
        // ClassCastException. Ids not listed here are silently ignored.
        switch (property) {
            case 325: {
                this.pathParams = (PositionPoint[])value;
                break;
            }
            case 326: {
                this.pathSegments = (PathCommand[])value;
                break;
            }
            case 327:
            case 328:
            case 329:
            case 330:
            case 331:
            case 332:
            case 333:
            case 334:
            case 335:
            case 336: {
                // The slot index is property − 327, so id 329 fills slot 2; the integer is stored
                // already formatted as text.
                this.adjustments[property - 327] = FormatUtils.formatPlainIntAlt(((Integer)value).intValue());
                break;
            }
            case 337: {
                this.connectLocs = (PositionPoint[])value;
                break;
            }
            case 338: {
                this.connectAngles = (int[])value;
                break;
            }
            case 339: {
                this.limoX = ((Integer)value).intValue();
                break;
            }
            case 340: {
                this.limoY = ((Integer)value).intValue();
                break;
            }
            case 341: {
                this.handles = (StyleFlags[])value;
                break;
            }
            case 342: {
                this.formulas = (StyleFlags2[])value;
                break;
            }
            case 343: {
                this.textBoxRects = (BorderSet4[])value;
                break;
            }
            case 344: {
                // An id missing from pictureTypeOptions yields "", which is not null and not
                // "none", so writePath treats it as a real connect type.
                this.connectType = EnumMappings.pictureTypeOptions.lookupName(((Integer)value).intValue(), "");
                break;
            }
            case 378: {
                this.shadowOk = ((Boolean)value).booleanValue();
                break;
            }
            case 379: {
                this.extrusionOk = ((Boolean)value).booleanValue();
                break;
            }
            case 380: {
                this.strokeOk = ((Boolean)value).booleanValue();
                break;
            }
            case 381: {
                this.textPathOk = ((Boolean)value).booleanValue();
                break;
            }
            case 382: {
                this.gradientShapeOk = ((Boolean)value).booleanValue();
                break;
            }
            case 383: {
                this.fillOk = ((Boolean)value).booleanValue();
                break;
            }
            case 507: {
                this.arrowOk = ((Boolean)value).booleanValue();
                break;
            }
        }

    }
}
