package app.render;

import app.util.Helpers;
import app.core.BigEndianWriter;
import app.core.Brush;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.ImageFormats;
import app.core.ImageShape;
import app.core.IntHashMap2;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.Rect2;
import app.core.StringUtil;
import app.core.StrokeStyle2;
import app.core.ValueObject;
import java.util.ArrayList;
import java.util.List;
import support.base.internal.pack.Strings;

public final class ChartWriter {

    /**
     * Converts a frame according to its parent's kind. For kinds 0, 2 and 8, records are first
     * written into the frame's own property bag. Empty groups and unlisted kinds return null.
     */
    public static Frame convertShape(Frame frame, ObjectContext context, boolean circleInSquare) {
        byte shapeKind = frame.kind;
        int parentKind = frame.parentElement.getKind();
        if (parentKind == 0 || parentKind == 2 || parentKind == 8) {
            ChartRecordWriter sw = new ChartRecordWriter(frame);
            PropertyBag2 ml = frame.properties;

            if (ml.size() == 0) {
                ml.setOwn(4099, Boolean.TRUE);
            }

            StyledElement src = (StyledElement) sw.source;
            switch (sw.sheet.parentElement.getKind()) {
                case 0:
                case 8: {
                    DmlShapeNode codeBlock = (DmlShapeNode) src;
                    if (codeBlock.shapeProps != null) {
                        ShapeProps languageProps = codeBlock.shapeProps.fontStateOrCreate().getProps();
                        // Which setter writes 133 depends on whether 138 is already present.
                        if (ml.get(138) == null) {
                            ml.set(133, languageProps.getWidthUnit());
                        } else {
                            ml.setOwn(133, languageProps.getWidthUnit());
                        }
                        ml.setOwn(135, toDirectionCode(languageProps.getRotation()));
                        ml.set(136, mapAlignment(languageProps.getDepthUnit(), codeBlock.vertical));
                        // Vertical text overrides the alignment mapped on the previous line, so
                        // this must come after it.
                        if (src.vertical) {
                            ml.setOwn(136, 4);
                        }
                        CellMargins insets = languageProps.getGlowFormat();
                        ml.set(129, insets.top);
                        ml.set(130, insets.bottom);
                        ml.set(131, insets.right);
                        ml.set(132, insets.left);
                        if (PictureFill.class.isInstance(languageProps.getFillFormat())) {
                            ml.setOwn(190, Boolean.TRUE);
                        }
                    }
                    if (src.hasEffects()) {
                        EffectList effects = src.getTransform();
                        IntHashMap2 hm = effects.items;

                        // Walks the effect table; a change to it during the walk is an error.
                        int mc = hm.modCount;
                        int i = -1;
                        boolean done = false;
                        while (mc == hm.modCount) {
                            boolean found;
                            while (true) {
                                ++i;
                                if (i >= hm.usedSlots) {
                                    i = -1;
                                    found = false;
                                    break;
                                }
                                if (hm.hashes[i] >= 0) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                done = true;
                                break;
                            }
                            if (i == -1) {
                                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                            }
                            AbstractValue av = (AbstractValue) hm.values[i];
                            // Only type 6 entries are written. Every match writes the same keys,
                            // so the last matching entry in the walk wins.
                            if (av.getType() == 6) {
                                ShapeProperties4 ld = (ShapeProperties4) av;
                                ml.set(574, Boolean.TRUE);
                                ml.set(512, 2);
                                DrColor c = ld.fill.apply(sw.sheet.getDocument().getTheme(), null);
                                // Alpha is scaled to the 0 to 1 range first, so 255 becomes 1.0
                                // and 0 becomes 0.0.
                                ml.set(516, DateParseHelper.toFixed16_16((double) c.alpha() / 255.0));
                                // The colour itself is stored with 255 in place of its alpha,
                                // because the alpha already went into 516.
                                ml.set(513, new DrColor(255, c));
                                // ld.y is a distance and ld.width an angle, split into X and Y
                                // parts, with the casts truncating toward zero. For example, 100
                                // at 90 degrees gives 0 and 100.
                                ml.set(517, (int) (ld.y * Math.cos(ld.width.toRadians())));
                                ml.set(518, (int) (ld.y * Math.sin(ld.width.toRadians())));
                                ml.set(521, DateParseHelper.toFixed16_16(ld.scaleX));
                                ml.set(524, DateParseHelper.toFixed16_16(ld.scaleY));
                                // Angles are stored as tangents, so 45 degrees is written as 1.0.
                                ml.set(523, DateParseHelper.toFixed16_16(Math.tan(ld.depth.toRadians())));
                                ml.set(522, DateParseHelper.toFixed16_16(Math.tan(ld.height.toRadians())));
                                // The packed long holds two floats: the low 32 bits go to 528 and
                                // the high half goes to 529.
                                long b = getAnchorOffset(ld.wrapType);
                                ml.set(528, DateParseHelper.toFixed16_16((double) Float.intBitsToFloat((int) b)));
                                ml.set(529, DateParseHelper.toFixed16_16((double) DateParseHelper.highFloat(b)));
                                ml.set(525, 0);
                                ml.set(526, 0);
                            }
                        }

                        if (!done) {
                            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                        }
                    }
                    break;
                }
                case 2: {
                    ml.setOwn(4155, 75);
                    ShapeElement2 blockStyle = (ShapeElement2) sw.source;
                    if (blockStyle.shapeData != null) {
                        sw.writeObjectRecords(ml, blockStyle.shapeData, true);
                    }
                    break;
                }
                default:
                    break;
            }

            int opacity = src.opacity;
            // 255 is not written; only other opacities reach 772.
            if (opacity != 255) {
                ml.set(772, opacity);
            }

            if (sw.reader != null) {
                ChartStyle disp = sw.reader.newRunFromStyle(sw.evaluator);
                // An empty run style writes 508 as false directly instead of writing label
                // properties.
                if (disp.getSize() > 0) {
                    sw.writeLabelProperties(ml, disp);
                } else {
                    ml.setDirect(508, Boolean.FALSE);
                }
            }

            // This runs after the reader's style, so on shared keys the shape's own label
            // properties are written last.
            if (src.getModel2().getSize() > 0) {
                sw.writeLabelProperties(ml, src.getModel2());
            }

            ShapeFrame rt = src.getFrame();
            ml.set(4096, rt.flags);
            Duration h = rt.format;
            // Minutes are stored shifted by 16 bits. For example, 5,400,000 ms is 90 minutes,
            // which gives 5,898,240. With flags 1 the value is 360 minus the minutes, normalised,
            // so 90 becomes 270, which gives 17,694,720.
            int coord = (int) (h.millis / 60000.0D * 65536.0D);
            if (rt.flags == 1) {
                coord = (int) MathUtil.normalizeAngle(360.0D - h.getMinutes());
                coord = MathUtil.toInt(coord * 65536);
            }

            ml.set(4, coord);
            ml.set(260, rt.width);
            ml.set(261, rt.height);
            sw.writeObjectRecords(ml, src.getShapeData(), false);
        }

        boolean hasShadow = false;
        Frame result;
        // This applies to every parent kind, not only the ones handled above. Any of these four
        // keys forces 508 on.
        if (frame.properties.contains(4106) || frame.properties.contains(4108) || frame.properties.contains(4109) || frame.properties.contains(4107)) {
            hasShadow = true;
        }

        if (hasShadow) {
            frame.properties.setOwn(508, Boolean.TRUE);
        }

        switch (frame.parentElement.getKind()) {
            case 0:
            case 1:
            case 8: {
                PresetShapes ds = new PresetShapes();
                PictureShape2 e0 = (PictureShape2) frame;
                // The new shape works on deep clones of the source bag and overrides, not on the
                // source's own objects.
                PropertyBag2 clonedProps = (PropertyBag2) e0.properties.deepClone();
                ds.shape = new PictureShape2(e0.getDocument());
                ds.shape.properties = clonedProps;
                ds.shape.overrides = (CssStyle) e0.overrides.deepClone();
                DmlShapeNode cs = (DmlShapeNode) e0.parentElement;
                DocumentContext4 ew = new DocumentContext4(e0.getDocument(), new StyleCache3());
                StyleContainer vy = cs.styles == null ? new StyleContainer() : cs.styles;
                ShapeState t = new ShapeState(cs, ew, vy);
                int shapeType = cs.getPreset().getId();
                int code = PresetShapes.lookupPresetId(shapeType);
                // A round rectangle whose preset maps to 1 is emitted as 202 instead.
                if (e0.isRoundRectangle() && code == 1) {
                    code = 202;
                }

                preset:
                {
                    // Codes 0 and 100 have no preset, so their geometry is traced into path
                    // commands and points on a square of defaultCoordSize.
                    if (code != 0 && code != 100) {
                        ds.shape.setLevel(code);
                        int[] adjusts = (int[]) PresetShapes.adjustDefaults.get(code);
                        if (adjusts != null) {
                            for (int k = 0; k < adjusts.length; k++) {
                                if (adjusts[k] != 0) {
                                    // The integer cast truncates, so ratio is 1 only when the
                                    // height is at least the width and less than twice the width.
                                    // Otherwise the adjust is taken from defaultCoordSize. For
                                    // example, height 50, width 100 and adjust 5400 give
                                    // defaultCoordSize minus 2700.
                                    int ratio = (int) (ds.shape.getHeight() / ds.shape.getWidth());
                                    int value;
                                    if (ratio != 1) {
                                        double defVal = PresetShapes.defaultCoordSize;
                                        value = (int) (defVal - ds.shape.getHeight() / ds.shape.getWidth() * (double) adjusts[k]);
                                    } else {
                                        value = ratio * adjusts[k];
                                    }
                                    // Adjust k goes to key 327 + k. Zero defaults are skipped, so
                                    // those keys stay unset.
                                    ds.shape.properties.setOwn(k + 327, value);
                                }
                            }
                        }

                        // 443 is set only for codes 85 to 88, 185 and 186; every other preset
                        // leaves the block before that line.
                        if (code != 185 && code != 186) {
                            switch (code) {
                                case 85:
                                case 86:
                                case 87:
                                case 88:
                                    break;
                                default:
                                    break preset;
                            }
                        }

                        ds.shape.properties.setOwn(443, Boolean.TRUE);
                    } else {
                        double defVal = PresetShapes.defaultCoordSize;
                        PathCollector ptc = new PathCollector(e0, new LayoutTransform(defVal, defVal, cs.getModel2(), cs.getShapeData(), t, cs.getPreset().adjustValues));
                        ds.shape.properties.setOwn(326, ptc.shapeCommands);
                        ds.shape.properties.setOwn(325, ptc.pointPairs);
                        ds.shape.properties.setOwn(4127, PresetShapes.defaultCoordSize);
                        ds.shape.properties.setOwn(4128, PresetShapes.defaultCoordSize);
                    }
                }

                if (cs.getModel2() != null) {
                    StrokeStyle2 stroke = cs.getModel2().resolveStroke(t);
                    if (stroke != null) {
                        ds.shape.properties.setOwn(459, (int) stroke.opacity);
                        if (ValueObject.class.isInstance(stroke.brush)) {
                            DrColor c = ((ValueObject) stroke.brush).value;
                            ds.shape.properties.setOwn(448, c);
                        }
                    }
                }

                if (cs.getShapeData() != null) {
                    DrColor fillColor = cs.getShapeData().resolveColor(t);
                    ds.shape.properties.setOwn(385, fillColor);
                }

                NodeCollection2 cn = e0.getChildNodes();
                NodeIterator nodeIt = new NodeIterator<>(cn);

                while (nodeIt.hasNext()) {
                    Node2 d = (Node2) nodeIt.next();
                    ds.shape.appendChild(d.copy(true));
                }

                // The visitor runs after the children are appended, so it sees the copies as well.
                ds.shape.accept(new LayoutOptionVisitor());
                if (e0.getImageData().getImageBytes() != null) {
                    ds.shape.properties.setOwn(4102, e0.getImageData().getImageBytes());
                }

                result = ds.shape;
                return result;
            }
            case 2: {
                SaveOptions2 docxSave = SaveOptions2.class.isInstance(context.saveOptions) ? (SaveOptions2) context.saveOptions : null;
                if (circleInSquare) {
                    ShapeAccessor dg = (ShapeAccessor) frame.parentElement;
                    // Only a picture with neither embedded nor linked data is built here. All
                    // other cases fall through to buildShapeXml below.
                    boolean hasLevel33 = dg.getEmbedded() != null || dg.getLinked() != null;
                    if (!hasLevel33) {
                        PictureShape2 c0 = (PictureShape2) frame;
                        ShapeElement2 gb = (ShapeElement2) c0.parentElement;
                        boolean level33 = false;
                        int formatCode = context.saveOptions.getFormatCode();
                        // Only format codes 50 to 52 can send the picture to buildShapeXml, and
                        // only when it has transform entries or geometry points.
                        if (formatCode == 50 || formatCode == 51 || formatCode == 52) {
                            boolean flag = gb.getTransform() != null && gb.getTransform().getCount() > 0;
                            ShapeData shapeData = gb.shapeData;
                            boolean flag2 = shapeData != null && shapeData.getGeometry().getPoints().size() > 0;
                            level33 = flag || flag2;
                        }

                        PictureShape2 e;
                        if (level33) {
                            e = (PictureShape2) buildShapeXml(c0, context);
                        } else {
                            PropertyBag2 ml = (PropertyBag2) c0.properties.deepClone();
                            e = new PictureShape2(c0.getDocument());
                            e.properties = ml;
                            e.setLevel(75);
                            e.overrides = (CssStyle) c0.overrides.deepClone();
                            if ((Boolean) e.properties.getOrDefault(446)) {
                                AttributeContainer e1 = e.properties;
                                int halfWidth = (Integer) e1.getOrDefault(404);
                                int originalWidth = (Integer) e1.getOrDefault(401);
                                int originalHeight = (Integer) e1.getOrDefault(403);
                                int originalScaleY = (Integer) e1.getOrDefault(402);
                                double originalWidth2 = (Double) e1.getOrDefault(260);
                                double originalHeight2 = (Double) e1.getOrDefault(261);
                                double scaleX = e.getWidth();
                                double scaleY = e.getHeight();
                                double widthScale = PerspectiveMath.scaleFactor(scaleX, originalWidth2, originalWidth, originalHeight);
                                double heightScale = PerspectiveMath.scaleFactor(scaleY, originalHeight2, originalScaleY, halfWidth);
                                // Only one axis is changed, by the ratio of the two scales. For
                                // example, a width scale of 2 and a height scale of 1 halve
                                // scaleY.
                                if (widthScale > heightScale) {
                                    scaleY *= heightScale / widthScale;
                                } else {
                                    scaleX *= widthScale / heightScale;
                                }

                                e1.setOwn(4131, scaleX);
                                e1.setOwn(4132, scaleY);
                            }

                            if (c0.getImageData().requiresConversion()) {
                                try {
                                    ImageData cover = e.getImageData();
                                    byte[] bytes = ImageLoader.normalizeImage(c0.getImageData().getImageBytes());
                                    cover.picture.setImageBytes(bytes);
                                } catch (Exception ex) {
                                    ImageData cover = e.getImageData();
                                    byte[] noImage = ImageFormats.loadNoImage();
                                    cover.picture.setImageBytes(noImage);
                                }
                            }

                            if (e.getImageData().isPictureLoaded()) {
                                byte[] imgBytes = e.getImageData().findPictureBytes();
                                ElementHandler log = context.owner.warningHandler;
                                if (imgBytes != null) {
                                    try {
                                        e.getImageData().picture.setImageBytes(imgBytes);
                                    } catch (Exception ex) {
                                        logMessage(log, 16711680, 2, MessageFormatter.format("Some of DrawingML shape can not set image data loaded from specified link. {0}: {1}", "Detail message", ex.getMessage()));
                                    }
                                }
                            }
                        }

                        result = e;
                        return result;
                    }
                }

                result = buildShapeXml(frame, context);
                return result;
            }
            case 3:
            case 9:
            case 10: {
                if (!frame.hasChildNodes()) {
                    return null;
                } else {
                    GroupShape fill = new GroupShape(frame.getDocument());
                    frame.properties.copyToWithDefaults(fill.properties, false);
                    fill.setSlideIndex(frame.getSlideIndex());
                    fill.properties.setOwn(4127, 21600);
                    fill.properties.setOwn(4128, 21600);
                    fill.setLeftInset(frame.getLeftInset());
                    fill.setLinkCount(frame.getLinkCount());
                    applyOffsetAdjust(fill);
                    double xScale = 1.0D;
                    double yScale = 1.0D;
                    double bx;
                    // Children are mapped into the group's 21600-unit space. For example, a right
                    // inset of 43200 gives an X scale of 0.5. With no inset the bounds width is
                    // used, and a zero width leaves the scale at 1.0.
                    if (frame.getRightInset() > 0) {
                        bx = 21600.0D / (double) frame.getRightInset();
                        xScale = bx;
                    } else if (!MathUtil.isEqualDouble(frame.getWidth(), 0.0D)) {
                        bx = 21600.0D / (double) DateParseHelper.toEmu(Float.intBitsToFloat((int) frame.getBounds().toPacked()));
                        xScale = bx;
                    }

                    if (frame.getTopInset() > 0) {
                        bx = 21600.0D / (double) frame.getTopInset();
                        yScale = bx;
                    } else if (!MathUtil.isEqualDouble(frame.getHeight(), 0.0D)) {
                        bx = 21600.0D / (double) DateParseHelper.toEmu(Strings.unpackHigh(frame.getBounds().toPacked()));
                        yScale = bx;
                    }

                    // The group's own left inset and link count are scaled with the same factors
                    // as its children.
                    bx = (double) fill.getLeftInset();
                    fill.setLeftInset((int) (bx * xScale));
                    bx = (double) fill.getLinkCount();
                    fill.setLinkCount((int) (bx * yScale));
                    NodeCollection2 children = frame.getChildNodes();
                    NodeIterator childIt = new NodeIterator<>(children);

                    while (childIt.hasNext()) {
                        // Children convert recursively with the same options. A child that
                        // converts to null is dropped and is not inserted.
                        Frame inner = convertShape((Frame) childIt.next(), context, circleInSquare);
                        if (inner != null) {
                            inner.setX(inner.getX() * xScale);
                            inner.setY(inner.getY() * yScale);
                            inner.setWidth(inner.getWidth() * xScale);
                            inner.setHeight(inner.getHeight() * yScale);
                            double a = inner.getRotation();
                            // Near-vertical rotations swap the box sides; keep the centre in place.
                            if (a >= 45.0D && a < 135.0D || a >= 225.0D && a < 315.0D) {
                                long l0 = Helpers.packCenter((float) inner.getHeight(), 2.0F, (float) inner.getY(), (float) inner.getX() + (float) inner.getWidth() / 2.0F);
                                double wx = inner.getWidth();
                                double wy = inner.getHeight();
                                inner.setRotatedHeight(wx / xScale * yScale);
                                inner.setRotatedWidth(wy / yScale * xScale);
                                long l1 = Helpers.packCenter((float) inner.getHeight(), 2.0F, (float) inner.getY(), (float) inner.getX() + (float) inner.getWidth() / 2.0F);
                                double dx = (double) Float.intBitsToFloat((int) l0) - (double) Float.intBitsToFloat((int) l1);
                                double dy = (double) DateParseHelper.highFloat(l0) - (double) DateParseHelper.highFloat(l1);
                                inner.setX(inner.getX() + dx);
                                inner.setY(inner.getY() + dy);
                            }

                            fill.insertChild(inner, fill.lastChild, true);
                        }
                    }

                    result = fill;
                    return result;
                }
            }
            case 5:
            case 6:
            case 7:
            case 12:
                result = buildShapeXml(frame, context);
                return result;
            default:
                return null;
        }
    }

    public static ReferenceNode getShapeSource(Node2 node) {
        if (node instanceof LayoutState) {
            return ((LayoutState) node).getRootBox();
        } else if (node instanceof StyledBox) {
            return ((StyledBox) node).styleAttrs;
        } else if (node instanceof StyleNode) {
            return ((StyleNode) node).properties;
        } else if (node instanceof PlayerSprite) {
            return ((PlayerSprite) node).state;
        } else if (node instanceof RtfWordHandler) {
            return ((RtfWordHandler) node).propertyStore;
        } else {
            // Nodes of any type not listed here have no source and give null.
            return node instanceof StructuredDocumentTag ? ((StructuredDocumentTag) node).startMarkup : null;
        }
    }

    public static Brush createPatternFill(byte[] imageBytes, byte[] maskPattern, DrColor foreColor, DrColor backColor, float transparency) {
        // Without image bytes a plain tinted paint is returned. Otherwise the image is tiled with
        // the palette White, fore, Black, back, in that order.
        if (imageBytes == null) {
            return createTintedPaint(foreColor, 1.0D);
        } else {
            ImageShape img = new ImageShape(imageBytes, 0);
            img.tiled = true;
            img.colors = new DrColor[]{DrColor.White, foreColor, DrColor.Black, backColor};
            img.transparency = transparency;
            img.getMatrix().scale(0.75F, 0.75F, 0);
            return img;
        }
    }

    public static void writeTextRun(BigEndianWriter sw, int fontIndex, String text) {
        if (StringUtil.isNotEmpty(text)) {
            // The zero written at pos is handed to restoreMark with that position. Empty text
            // writes nothing at all.
            long pos = sw.stream.getPosition();
            sw.writeInt(0);
            sw.writeInt(fontIndex);
            WordStringCodec.writeStringWithLength(text, Integer.MAX_VALUE, sw, true, true);
            restoreMark(sw, pos);
        }
    }

    public static void writeDoubleOption(DocumentWriter writer, String prefix, String name, double value) {
        // A value that rounds to 0 in storage scale is not written. docType 2 selects the fully
        // qualified percent form.
        int specialValue = MathUtil.toInt(PercentUtil.toStorageScale(value));
        if (specialValue != 0) {
            boolean fullQualifiedName = writer.docType == 2;
            writer.writeAttribute(NamespaceUris.prefixedName(prefix, name), PercentUtil.formatPercent(value, fullQualifiedName));
        }
    }

    /**
     * Both out lists are created before the type check, so callers get empty lists for other
     * container types. Only parts of type 8 and 32 are allowed; any other type throws.
     */
    public static void collectPathGeometry(ParentNode2 start, ArrayList[] outDocies, ArrayList[] outBorders) {
        outDocies[0] = new ArrayList<>();
        outBorders[0] = new ArrayList<>();
        int rtti = start.getPartType();
        if (rtti == 2 || rtti == 16 || rtti == 1024 || rtti == 2048) {
            LayoutPart part = start.firstChild;
            while (part != null) {
                int partKind = part.getPartType();
                if (partKind != 8) {
                    if (partKind != 32) {
                        throw new IllegalStateException("Invalid part '" + part.getClass().getName() + "' in container '" + part.getParent().getClass().getName() + "'.");
                    }
                    List frames = outDocies[0];
                    List borders = outBorders[0];
                    EdgeSweeper b = new EdgeSweeper(2);
                    boolean lastInRun = false;

                    // One pass per line of a run of consecutive line parts.
                    while (!lastInRun) {
                        LineLayout2 line = new LineLayout2(part);
                        boolean hasShading = line.getStyle().hasShading();
                        lastInRun = true;
                        if (hasShading && line.getShadingRects().count > 0) {
                            int ss = ((LayoutBox2) part).getParagraphFormat().getStyleFlags();
                            // Shading is skipped only when the style flags are special, bits 0xe0
                            // equal 64, and the flag check holds; any other combination adds it.
                            boolean isFormatted = SprmUtil.isSpecial(ss) && (ss & 0xe0) == 64;
                            if (!isFormatted || !BiffVersionChecks.isFlagged(ss)) {
                                for (int i = 0; i < line.getShadingRects().count; ++i) {
                                    borders.add(buildFormatting(line.getShadingRects().get(i), line.getStyle()));
                                }
                            }
                        }

                        float[] borderX = line.getColumns().getSeparators();
                        if (borderX.length > 0) {
                            float top = line.getTop();
                            float bottom = line.getBottom();
                            for (int i = 0; i < borderX.length; ++i) {
                                frames.add(PageRenderer.verticalStroke(borderX[i], top, bottom));
                            }
                        }

                        boolean isValid;
                        if (line.hasBorders()) {
                            b.reset();
                            Rect2 outer = line.getBorderRect();
                            BorderFormat top = line.getTopBorder();
                            BorderFormat bottom = line.getBottomBorder();
                            BorderFormat left = line.getLeftBorder();
                            BorderFormat right = line.getRightBorder();
                            b.addEdges(outer, top, bottom, left, right);
                            b.mergeCorners(bottom, right);
                            isValid = !line.getParagraph().getBorderSettings().isDefault(true);
                        } else {
                            isValid = true;
                        }

                        part = ((LayoutBox2) part).getOwner().getNext();
                        if (part != null && part.getPartType() == 32) {
                            lastInRun = false;
                        }

                        // Edges are emitted when the border is not default, or when another line
                        // of the run follows.
                        if (b.hasEdges() && (isValid || lastInRun)) {
                            frames.add(b.build());
                        }
                    }
                    continue;
                }
                // collectBlockGroup returns the part to continue from.
                part = collectBlockGroup(part, outDocies[0], false, new EdgeSweeper(0));
            }
        }
    }

    public static void writeBreakCondition(AlphaValue cond, ElementWriter we) {
        // A value of 0 writes an empty m:brk. Any other value writes m:alnAt, and the element is
        // closed only if writeAttributesIfAny reports that it wrote.
        if (cond.value == 0) {
            we.writeStartElement("m:brk");
            we.writeValue(null);
            we.writeEndElement(false);
        } else if (we.writeAttributesIfAny("m:brk", "m:alnAt", Integer.toString(cond.value))) {
            we.writeEndElement(false);
        }

    }

    public static void writeLangValues(String localName, LocalizedText[] strs, DocxBodyExporter te) {
        // A null or empty array writes nothing. The value is written raw, unlike the language.
        if (strs != null && strs.length != 0) {
            DocumentWriter w = te.writer;

            for (LocalizedText lv : strs) {
                w.writeStartElement(localName);
                w.writeAttribute("lang", lv.language);
                w.writeAttributeRaw("val", lv.value);
                w.writeEndElement(false);
            }
        }
    }

}
