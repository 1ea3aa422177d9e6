package app.render;

import app.core.BigEndianWriter;
import app.core.DateParseHelper;
import app.core.FloatList;
import app.core.IntHashMap2;
import app.core.Line;
import app.core.MathUtil;
import app.core.PathShape;
import app.core.Rect2;
import app.core.SampleList;
import app.core.StringUtil;
import app.support.Strings;
import java.util.ArrayList;

public final class ChartWriter {
    public static IntHashMap2 defaultContext;

    /**
     * The 62 presets, keyed 0 to 61, are built on the first call. Later calls reuse the same map.
     */
    public static ShapeTransform getPresetTransform(int i)
    {
        if(defaultContext == null)
        {
            defaultContext = new IntHashMap2(62);
            defaultContext.addEntry(0, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(1, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(2, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(3, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(4, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(5, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(6, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(7, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(8, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(9, createTransform(600000D, -600000D, 0.0D, 3900000D), true);
            defaultContext.addEntry(10, createTransform(600000D, 0.0D, 0.0D, 3900000D), true);
            defaultContext.addEntry(11, createTransform(600000D, 600000D, 0.0D, 3900000D), true);
            defaultContext.addEntry(12, createTransform(0.0D, -600000D, 0.0D, 3900000D), true);
            defaultContext.addEntry(13, createTransform(0.0D, 0.0D, 0.0D, 3900000D), true);
            defaultContext.addEntry(14, createTransform(0.0D, 600000D, 0.0D, 3900000D), true);
            defaultContext.addEntry(15, createTransform(-600000D, -600000D, 0.0D, 3900000D), true);
            defaultContext.addEntry(16, createTransform(-600000D, 0.0D, 0.0D, 3900000D), true);
            defaultContext.addEntry(17, createTransform(-600000D, 600000D, 0.0D, 3900000D), true);
            defaultContext.addEntry(18, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(19, createTransform(19476000D, 18882000D, 3612000D, 0.0D), true);
            defaultContext.addEntry(20, createTransform(19476000D, 2718000D, 17988000D, 0.0D), true);
            defaultContext.addEntry(21, createTransform(2124000D, 2718000D, 3612000D, 0.0D), true);
            defaultContext.addEntry(22, createTransform(2124000D, 18882000D, 17988000D, 0.0D), true);
            defaultContext.addEntry(23, createTransform(19500000D, 2700000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(24, createTransform(2100000D, 2700000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(25, createTransform(2100000D, 18900000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(26, createTransform(19500000D, 18900000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(27, createTransform(1080000D, 3840000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(28, createTransform(1080000D, 20040000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(29, createTransform(18078000D, 18390000D, 3456000D, 0.0D), true);
            defaultContext.addEntry(30, createTransform(1080000D, 1560000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(31, createTransform(1080000D, 17760000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(32, createTransform(18078000D, 3210000D, 18144000D, 0.0D), true);
            defaultContext.addEntry(33, createTransform(20520000D, 3840000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(34, createTransform(20520000D, 20040000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(35, createTransform(3522000D, 18390000D, 18144000D, 0.0D), true);
            defaultContext.addEntry(36, createTransform(20520000D, 1560000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(37, createTransform(20520000D, 17760000D, 0.0D, 0.0D), true);
            defaultContext.addEntry(38, createTransform(3522000D, 3210000D, 3456000D, 0.0D), true);
            defaultContext.addEntry(39, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(40, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(41, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(42, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(43, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(44, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(45, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(46, createTransform(0.0D, 0.0D, 0.0D, 0.0D), true);
            defaultContext.addEntry(47, createTransform(0.0D, 0.0D, 0.0D, 2700000D), true);
            defaultContext.addEntry(48, createTransform(0.0D, 1200000D, 0.0D, 2700000D), true);
            defaultContext.addEntry(49, createTransform(0.0D, 20400000D, 0.0D, 2700000D), true);
            defaultContext.addEntry(50, createTransform(20400000D, 0.0D, 0.0D, 2700000D), true);
            defaultContext.addEntry(51, createTransform(1200000D, 0.0D, 0.0D, 2700000D), true);
            defaultContext.addEntry(52, createTransform(2358000D, 858000D, 20466000D, 2700000D), true);
            defaultContext.addEntry(53, createTransform(2358000D, 20742000D, 1134000D, 2700000D), true);
            defaultContext.addEntry(54, createTransform(624000D, 2634000D, 21384000D, 2700000D), true);
            defaultContext.addEntry(55, createTransform(624000D, 18966000D, 216000D, 2700000D), true);
            defaultContext.addEntry(56, createTransform(20940000D, 858000D, 156000D, 2700000D), true);
            defaultContext.addEntry(57, createTransform(20940000D, 20742000D, 21444000D, 2700000D), true);
            defaultContext.addEntry(58, createTransform(486000D, 2124000D, 21426000D, 4800000D), true);
            defaultContext.addEntry(59, createTransform(486000D, 19530000D, 174000D, 4800000D), true);
            defaultContext.addEntry(60, createTransform(18576000D, 0.0D, 0.0D, 2700000D), true);
            defaultContext.addEntry(61, createTransform(19488000D, 0.0D, 0.0D, 2700000D), true);
        }
        // Keys outside the table get a new transform with all four values 0 each time, so the
        // result is never null.
        return defaultContext.indexOf(i) >= 0 ? (ShapeTransform)defaultContext.get(i) : createTransform(0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Both directions are tested with countMatching. A full match in one direction gives that side
     * alone, no overlap gives both paths (first, then second), and a partial match gives one path.
     * The result is always a new PathList.
     */
    public static PathList unionOf(PointList pathlist, PointList pathlist1)
    {
        int i = countMatching(pathlist, pathlist1);
        if(i == pathlist1.size())
        {
            PathList pathlist5 = new PathList();
            Strings.addPath(pathlist5.paths, pathlist);
            return pathlist5;
        }
        if(i == 0)
        {
            int j = countMatching(pathlist1, pathlist);
            if(j == pathlist.size())
            {
                PathList pathlist2 = new PathList();
                Strings.addPath(pathlist2.paths, pathlist1);
                return pathlist2;
            }
            if(j == 0)
            {
                PathList pathlist3 = new PathList();
                Strings.addPath(pathlist3.paths, pathlist);
                Strings.addPath(pathlist3.paths, pathlist1);
                return pathlist3;
            }
            PathList pathlist4 = new PathList();
            Strings.addPath(pathlist4.paths, pathlist1);
            return pathlist4;
        } else
        {
            PathList pathlist4 = new PathList();
            Strings.addPath(pathlist4.paths, pathlist);
            return pathlist4;
        }
    }

    public static DrawingElement buildColumns(TextAttributes textattributes, Rect2 rect2, Document3 document3)
    {
        ShapeProps shapeprops = textattributes.fontStateOrCreate().getShapeProps();
        // Raw property 3 is read as the column count and must be a non-null Integer. A count of 1
        // or less, including 0 and negative values, gives a single shape, so there is no division
        // by zero.
        int i = ((Integer)shapeprops.getRawProperty(3)).intValue();
        if(i > 1)
        {
            Anchor2 anchor2 = new Anchor2(document3);
            anchor2.setWidth((double)rect2.width / 12700D);
            anchor2.setHeight((double)rect2.height / 12700D);
            // Each column's share is the rectangle width divided by the count, in the rectangle's
            // own units. The value is divided by 12700 before it is compared with the anchor's
            // column width.
            double d = rect2.width / i;
            double d1 = 0.0D;
            PictureShape2 apictureshape2[] = new PictureShape2[i];
            for(int j = 0; j < i; j++)
            {
                double d2;
                // A zero column width would divide by zero, so the spacing is then used without
                // scaling.
                if(MathUtil.isZero(anchor2.getColumnWidth()))
                    d2 = anchor2.getSpacing();
                else
                    d2 = anchor2.getSpacing() * ((d / 12700D) / anchor2.getColumnWidth());
                double d3 = anchor2.getStartX();
                apictureshape2[j] = createChartShape(textattributes, document3, d2, d3, d1, j == 0);
                // Property 10 is split in half between the two sides of each gap.
                apictureshape2[j].getTextInfo().setRightMargin((double)((Integer)shapeprops.getRawProperty(10)).intValue() / 12700D / 2D);
                apictureshape2[j].getTextInfo().setTopMargin((double)((Integer)shapeprops.getRawProperty(10)).intValue() / 12700D / 2D);
                // Fill modes are numbered from 1, one for each column in order.
                apictureshape2[j].setFillMode(j + 1);
                if(i > apictureshape2[j].getFillModeValue())
                    apictureshape2[j].setPriority(1 + apictureshape2[j].getFillModeValue());
                anchor2.addChild(apictureshape2[j]);
                // d1 adds up the widths, so each column starts where the previous one ended.
                d1 += d2;
            }

            // The outer edges replace the halved gap with the glow start and end offsets. This
            // must come after the loop, which sets every margin.
            apictureshape2[0].getTextInfo().setRightMargin(shapeprops.getGlowFormat().startOffset / 12700D);
            apictureshape2[i - 1].getTextInfo().setTopMargin(shapeprops.getGlowFormat().endOffset / 12700D);
            // Only the last column gets the tree action.
            handleTreeAction(apictureshape2[i - 1], shapeprops.getHeightUnit());
            return anchor2;
        } else
        {
            PictureShape2 pictureshape2 = createChartShape(textattributes, document3, (double)rect2.width / 12700D, (double)rect2.height / 12700D, 0.0D, true);
            handleTreeAction(pictureshape2, shapeprops.getHeightUnit());
            return pictureshape2;
        }
    }

    public static SampleList clipPath(PathShape pathshape, SampleList samplelist, boolean flag)
    {
        // Paths with fewer than two points cannot give an end segment, so the input list itself is
        // returned and not a new list.
        if(pathshape.points.size < 2)
            return samplelist;
        SampleList samplelist1 = new SampleList();
        long al[];
        // The flag selects the first two path points or the last two points. It also sets the
        // direction of the sample walk below.
        if(flag)
            al = (new long[] {
                pathshape.points.get(0), pathshape.points.get(1)
            });
        else
            al = (new long[] {
                pathshape.points.get(pathshape.points.size - 2), pathshape.points.get(pathshape.points.size - 1)
            });
        boolean flag1 = false;
        int i;
        if(flag)
            i = 0;
        else
            i = samplelist.size() - 1;
        // Walks the samples from the chosen end until a curve crosses the end segment of the path.
        do
        {
            if(flag ? i >= samplelist.size() : i < 0)
                break;
            long al1[] = al;
            CubicCurve cubiccurve = new CubicCurve(samplelist, i);
            boolean flag2 = DateParseHelper.approxEquals(DateParseHelper.highFloat(al1[1]), DateParseHelper.highFloat(al1[0]));
            double ad[];
            // If the segment's two high coordinates are about equal, the curve's high coordinate
            // is solved against that constant value instead. This avoids dividing by a zero run in
            // the slope below.
            if(flag2)
            {
                double d = DateParseHelper.highFloat(cubiccurve.secondDeriv);
                double d1 = DateParseHelper.highFloat(cubiccurve.firstDeriv);
                double d2 = DateParseHelper.highFloat(cubiccurve.p0) - DateParseHelper.highFloat(al1[0]);
                ad = (new PolynomialSolver(d, d1, d2)).solveRoots();
            } else
            {
                // Points are packed into a long, with one coordinate read by highFloat and the
                // other from the low 32 bits. When the segment is not vertical in the high
                // coordinate, f6 is its slope, and the curve is tested against that line.
                float f6 = (Float.intBitsToFloat((int)al1[1]) - Float.intBitsToFloat((int)al1[0])) / (DateParseHelper.highFloat(al1[1]) - DateParseHelper.highFloat(al1[0]));
                double d = DateParseHelper.highFloat(cubiccurve.secondDeriv) * f6 - Float.intBitsToFloat((int)cubiccurve.secondDeriv);
                double d1 = DateParseHelper.highFloat(cubiccurve.firstDeriv) * f6 - Float.intBitsToFloat((int)cubiccurve.firstDeriv);
                float f7 = DateParseHelper.highFloat(cubiccurve.p0) * f6 - DateParseHelper.highFloat(al1[0]) * f6;
                double d2 = Float.intBitsToFloat((int)al1[0]) + f7 - Float.intBitsToFloat((int)cubiccurve.p0);
                ad = (new PolynomialSolver(d, d1, d2)).solveRoots();
            }
            PackedData packeddata;
            if(ad.length == 0)
            {
                packeddata = new PackedData(false, false, false, 0, null, null);
            } else
            {
                long al2[] = new long[2];
                float af[] = new float[2];
                boolean flag3 = false;
                boolean flag4 = false;
                int j = 0;
                for(int k = 0; k < ad.length; k++)
                {
                    float f = (float)ad[k];
                    // Only roots with parameters in [0, 1] lie on this curve piece. At most two
                    // are kept, and the first kept root decides where the curve is cut.
                    if(f < 0.0F || f > 1.0F)
                        continue;
                    j++;
                    af[j - 1] = f;
                    float f1 = flag2 ? Float.intBitsToFloat((int)al1[1]) : DateParseHelper.highFloat(al1[1]);
                    float f2 = flag2 ? Float.intBitsToFloat((int)al1[0]) : DateParseHelper.highFloat(al1[0]);
                    long l1 = cubiccurve.sampleAt(f);
                    float f3 = (flag2 ? Float.intBitsToFloat((int)l1) : DateParseHelper.highFloat(l1) - f2) / (f1 - f2);
                    boolean flag5 = f3 > 0.0F || f3 < 1.0F;
                    if(j == 1)
                        flag3 = flag5;
                    else
                        flag4 = flag5;
                    al2[j - 1] = cubiccurve.sampleAt(f);
                }

                if(j == 0)
                    packeddata = new PackedData(false, false, false, 0, null, null);
                else
                    packeddata = new PackedData(true, flag3, flag4, j, al2, af);
            }
            // With no crossing, the whole sample is copied and the walk moves one step forward
            // from the start or backward from the end.
            if(!packeddata.enabled)
            {
                samplelist1.appendFrom(samplelist, i);
                i += !flag ? -1 : 1;
            } else
            {
                long l = packeddata.longValues[0];
                float f5 = packeddata.floatValues[0];
                // On a hit, the path's end point is moved onto the crossing and the curve is
                // copied only up to parameter f5. This changes pathshape in place.
                if(flag)
                {
                    pathshape.points.set(0, l);
                    copyDataPoints(samplelist, i, samplelist1, samplelist1.size(), f5);
                } else
                {
                    pathshape.points.set(pathshape.points.size - 1, l);
                    copyDataPointsReversed(samplelist, i, samplelist1, samplelist1.size(), f5);
                }
                flag1 = true;
                break;
            }
        } while(true);
        // When no curve crosses, the end segment is intersected with a line through the far end
        // sample. The result is then moved along the curve by offsetAlongCurve.
        if(!flag1)
        {
            Line line = new Line(al[0], al[1]);
            Line line1;
            if(flag)
            {
                long l2 = samplelist.getX(samplelist.size() - 1);
                long l3 = samplelist.getY(samplelist.size() - 1);
                line1 = new Line(l2, l3);
            } else
            {
                long l4 = samplelist.getX(0);
                long l5 = samplelist.getStartY(0);
                line1 = new Line(l4, l5);
            }
            long al3[] = {
                0L
            };
            Line.intersect(line, line1, al3, false);
            al3[0] = offsetAlongCurve(samplelist, flag, al, al3[0]);
            if(flag)
                pathshape.points.set(0, al3[0]);
            else
                pathshape.points.set(pathshape.points.size - 1, al3[0]);
        }
        return samplelist1;
    }

    // Writes the length of the block that started at startPos back at startPos, then returns to the end.
    public static void restoreMark(BigEndianWriter f, long startPos)
    {
        long endPos = f.stream.offset();
        f.stream.seek(startPos);
        // The length is measured from startPos, so it includes the length field itself. A
        // placeholder of the same width must already be at startPos, because seeking overwrites
        // bytes and does not insert them. The int cast keeps only the low 32 bits.
        f.writeLength((int)(endPos - startPos));
        // Returning to endPos lets later writes continue after the block.
        f.stream.seek(endPos);
    }

    public static void writeAttachedTemplate(DocumentWriter writer, String tag, String target, String relationType)
    {
        // A null or empty target writes nothing and adds no relationship.
        if(!StringUtil.isNotEmpty(target))
            return;
        // An existing id for the same type and target is reused if one is found.
        String relationId = writer.source.relationships.getOrAddRelationId(relationType, target, true);
        writer.startElement(tag);
        writer.writeAttribute("r:id", relationId);
        writer.closeElement(false);
        return;
    }

    public static void writeCellProps(DocumentSettings settings, StyleHost host)
    {
        RevisionInfo revision;
        // Null settings, or settings with no properties, write nothing, not even an empty w:tcPr.
        if(settings == null)
            return;
        if(settings.getPropertyCount() == 0)
            return;
        ElementWriter writer = host.getFont();
        writer.startElement("w:tcPr");
        // With change info, the reset previous properties are written first. Then come
        // w:tcPrChange and the current properties inside it.
        if(settings.getChangeInfo() != null)
        {
            CellProperties previous = (CellProperties)settings.getCellProps();
            previous.reset();
            ChartWriter.writeTableCellProps(previous, host);
            // An explicit revision is used before the default revision.
            if(settings.getRevisionInfo() != null)
                revision = settings.getRevisionInfo();
            else
                revision = settings.getDefaultRevision();
            if(revision != null)
                writer.writeCellRevision(revision, host.getRevisionIndex());
            writer.writeRevisionMark(settings.getChangeInfo(), "w:tcPrChange", host.getRevisionIndex());
            if(host.isEmpty())
                writer.startElement("w:tcPr");
            ChartWriter.writeTableCellProps(settings, host);
            if(revision != null)
                writer.writeCellRevision(revision, host.getRevisionIndex());
            if(host.isEmpty())
                writer.closeElement(false);
            // This closes w:tcPrChange, and the closeElement below closes the outer w:tcPr.
            writer.endElement();
        } else
        {
            if(settings.getRevisionInfo() != null)
                revision = settings.getRevisionInfo();
            else
                revision = settings.getDefaultRevision();
            if(revision != null)
                writer.writeCellRevision(revision, host.getRevisionIndex());
            ChartWriter.writeTableCellProps(settings, host);
        }
        writer.closeElement(false);
        return;
    }

    public static void alignLine(LayoutBox2 layoutbox2)
    {
        // Lines whose first root span kind is not valid are left unaligned.
        if(SprmUtil.isNotValid(layoutbox2.getFirstChildRoot().getSpanKind()))
            return;
        boolean flag = layoutbox2.isRtl();
        int i = 0;
        int j1;
        // Right-to-left spans are laid from the right limit toward the left. Each span ends where
        // the previous one starts, and break spans keep their position.
        if(flag)
        {
            Span3 span5 = layoutbox2.getLeftEdge();
            int k2 = layoutbox2.getLeftEdge() == span5 ? layoutbox2.getRightLimit() - (int)layoutbox2.getLeftOffset() : ((Span3)span5.parent).getStartOffset();
            while(span5 != null) 
            {
                if(!span5.isBreakSpan())
                {
                    span5.position = k2 - span5.getWidth();
                    span5.onSizeChange(0);
                    k2 = span5.position;
                }
                span5 = span5.getLastVisible();
            }
        } else
        {
            resetOffsets(layoutbox2);
        }
        if(!layoutbox2.getDocument().getSettings().isCompatibilityMode() && !layoutbox2.hasSpecialFlag())
        {
            j1 = ((StyleRecord)((FloaterTextNode)layoutbox2.container).styleRecord).lengthT;
        } else
        {
            Span3 span = layoutbox2.getFirstChildRoot();
            LayoutBox4 layoutbox4 = (LayoutBox4)(!LayoutBox4.class.isInstance(span) ? null : span);
            if(layoutbox4 != null && layoutbox4.getBaseStyle().getKind() == 33 && !((MathBlock)layoutbox4.getBaseStyle()).visible)
            {
                Span3 span1 = (Span3)layoutbox4.firstSpan;
                if(span1 != null)
                    span1 = TextCursor.findNode(span1, span1, (Span3)((Span3)layoutbox2.endSpan).firstSpan, true, false);
                boolean flag1;
                if(span1 != null && !SprmUtil.isSpecialSprm(span1.getSpanKind()))
                    flag1 = false;
                else
                    flag1 = true;
                if(flag1)
                {
                    PathNode pathnode = null;
                    for(Span3 span2 = (Span3)layoutbox2.headSpan; span2 != null;)
                    {
                        if(span2 instanceof PathNode)
                        {
                            pathnode = (PathNode)span2;
                            break;
                        }
                        span2 = span2.getPrevSpan();
                    }

                    if(pathnode == null)
                    {
                        ParagraphFilter paragraphfilter = (ParagraphFilter)(!ParagraphFilter.class.isInstance(((NumericConstant)layoutbox4.wrapper).node.properties) ? null : ((NumericConstant)layoutbox4.wrapper).node.properties);
                        // Property values 3 and 4 map to modes 0 and 2. Any other value maps to
                        // mode 1.
                        switch(((Integer)paragraphfilter.getIntProperty(15010)).intValue())
                        {
                        case 3: // '\003'
                            j1 = 0;
                            break;

                        case 4: // '\004'
                            j1 = 2;
                            break;

                        default:
                            j1 = 1;
                            break;
                        }
                    } else
                    {
                        j1 = ((StyleRecord)((FloaterTextNode)layoutbox2.container).styleRecord).lengthT;
                    }
                } else
                {
                    j1 = ((StyleRecord)((FloaterTextNode)layoutbox2.container).styleRecord).lengthT;
                }
            } else
            {
                j1 = ((StyleRecord)((FloaterTextNode)layoutbox2.container).styleRecord).lengthT;
            }
        }
        // A dirty line is forced to mode 3 unless it is already in mode 3 or 4.
        if(layoutbox2.dirty3 && j1 != 3 && j1 != 4)
            j1 = 3;
        TextRun2 textrun2;
        TextRun2 textrun2_1;
        int l2;
        int j;
        // Run totals are needed only when there is extra space or the mode is 3 or 4. The
        // single-element arrays work as out-parameters for computeSpanTotals.
        if(layoutbox2.extraSpace != 0 || j1 == 3 || j1 == 4)
        {
            TextRun2 atextrun2[] = {
                null
            };
            int al[] = {
                0
            };
            int al1[] = {
                0
            };
            computeSpanTotals(layoutbox2.getLeftEdge(), layoutbox2.getRightEdge(), layoutbox2.extraSpace, false, true, atextrun2, al, al1);
            textrun2 = atextrun2[0];
            textrun2_1 = atextrun2[0];
            l2 = al[0];
            j = al1[0];
            if(l2 > 0 && textrun2_1 != null)
                textrun2_1.flushLayout();
        } else
        {
            textrun2 = null;
            textrun2_1 = null;
            l2 = 0;
            j = 0;
        }
        Span3 span3 = null;
        FloaterTextNode floaterInfo = (FloaterTextNode)layoutbox2.container;
        boolean reversed = layoutbox2.isRtl();
        Span3 span4 = layoutbox2.getRightEdge();
        // This searches from the right edge for the first skippable span. Its offset marks where
        // the used width ends.
        while(span4 != null) 
        {
            if(isSkippable(span4))
            {
                span3 = span4;
                break;
            }
            span4 = span4.getFirstVisible();
        }
        int j2;
        if(span3 == null)
        {
            if(reversed)
                j2 = layoutbox2.contentWidth;
            else
                j2 = 0;
        } else
        {
            if(reversed)
                j2 = span3.position;
            else
                j2 = span3.getStartOffset();
            if(layoutbox2.dirty3)
                j2 -= span3.computeOffsetFor(span3.getText().length() - 1);
        }
        Span3 span6 = layoutbox2.getRightEdge();
        if(span6.getSpanKind() == 11799)
            j2 += ((SymbolRun)span6).measureSize();
        // For left-to-right lines, the end offset becomes the free width. For right-to-left lines,
        // j2 already measures from the other side.
        if(!reversed)
            j2 = layoutbox2.contentWidth - j2;
        // Alignment shifts are used only without extra space. If j2 is not positive, i stays 0 and
        // no span moves.
        if(layoutbox2.extraSpace == 0)
        {
            if(j2 > 0)
                i = j1;
            switch(i)
            {
            case 3: // '\003'
            case 4: // '\004'
                if(flag)
                    distributeSpacing2(layoutbox2, j2, textrun2, l2);
                else
                    distributeSpacing(layoutbox2, j2, textrun2, l2);
                break;

            case 2: // '\002'
                // In right-to-left lines, the shift goes the other way.
                if(flag)
                    j2 = -j2;
                for(Span3 span7 = (Span3)layoutbox2.headSpan; span7 != null; span7 = span7.getPrevSpan())
                    span7.position += j2;

                break;

            case 1: // '\001'
                int k = flag ? -j2 : j2;
                Span3 span9 = (Span3)layoutbox2.headSpan;
                // Centering shifts every span by half the free width, and integer division
                // truncates. For example, j2 = 101 moves each span by 50.
                int l3 = k / 2;
                for(; span9 != null; span9 = span9.getPrevSpan())
                    span9.position += l3;

                break;

            default:
                break;
            }
        } else
        if(flag)
        {
            // Here the run found by computeSpanTotals must not be null. Spans are packed leftward
            // from the first visible position, and l2 shrinks by each scaled run while it stays
            // positive.
            int i3 = textrun2_1.getFirstVisible().position;
            Span3 span10 = textrun2_1;
            for(; span10 != null; span10 = span10.getLastVisible())
            {
                if(l2 > 0 && span10.getSpanKind() == 10754)
                    l2 -= scaleRunWidth(layoutbox2.extraSpace, j2, j, (TextRun2)span10);
                i3 -= span10.getWidth();
                span10.position = i3;
            }

        } else
        {
            int j3 = textrun2_1.position;
            Span3 span11 = textrun2_1;
            for(; span11 != null; span11 = span11.getLastVisible())
            {
                span11.position = j3;
                if(l2 > 0 && span11.getSpanKind() == 10754)
                    l2 -= scaleRunWidth(layoutbox2.extraSpace, j2, j, (TextRun2)span11);
                j3 = LayoutHelper.boxExtent(span11);
            }

        }
    }

    public static void insertSortedFloat(ArrayList arraylist, FloatList floatlist, long l, long l1)
    {
        float f = DateParseHelper.distance(l, l1);
        boolean flag = false;
        // floatlist stays in ascending order, and arraylist holds the matching keys at the same
        // indexes. Both lists must start with the same length.
        for(int i = 0; i < floatlist.size; i++)
        {
            // A key is inserted before the first larger distance. For distances [1, 3], f = 2 goes
            // in at index 1, which gives [1, 2, 3].
            if(f < floatlist.get(i))
            {
                arraylist.add(i, new TimedKey(l1, 1));
                Strings.checkIndex(i, floatlist.size, "index");
                floatlist.ensureCapacity(floatlist.size + 1);
                int k = floatlist.size;
                if(i < k)
                    System.arraycopy(floatlist.values, i, floatlist.values, i + 1, k - i);
                floatlist.values[i] = f;
                floatlist.size++;
                flag = true;
            }
            // After an insert, get(i) equals f, so this also ends the loop. An equal distance
            // already in the list means the key is not added.
            if(f == floatlist.get(i))
                flag = true;
            if(flag)
                break;
        }

        // If the list is empty or every distance is smaller, the key is added at the end.
        if(!flag)
        {
            arraylist.add(new TimedKey(l1, 1));
            arraylist.size();
            floatlist.add(f);
        }
    }
}
