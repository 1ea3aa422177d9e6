/*
 * Looks up DrawingML preset geometries by name in a table filled once when the class loads, with
 * keys lowercased in the root locale so lookups ignore case. Each entry pairs a constructor
 * reference with two parallel arrays of guide names and the public field that holds each one.
 * create lowercases the name, builds a new PathDefinition from the factory, then reads each guide
 * from the adjust map and hands numeric values to setField, which writes them by reflection as an
 * int or a double depending on the field's type.
 */
package app.drawing;

import app.section.shape.*;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The preset geometries of DrawingML shapes (prstGeom), by preset name. Each preset is built by
 * its own path definition; adjust values given by guide name ("adj", "adj1", "hf"...) are set on
 * the field that holds that guide. Names are matched without regard to case.
 */
public final class PresetShapes {

    /**
     * A preset: how to build it and, for each guide name it takes, the field that holds it.
     */
    public static final class Preset {
        /**
         * Called once for each create, so every caller gets its own shape instance to adjust.
         */
        public final Supplier<PathDefinition> factory;
        /**
         * guides[i] is held by fields[i]; add builds both arrays with the same length, and a
         * preset with no guides has two empty arrays.
         */
        public final String[] guides;
        public final String[] fields;

        public Preset(Supplier<PathDefinition> factory, String[] guides, String[] fields) {
            this.factory = factory;
            this.guides = guides;
            this.fields = fields;
        }
    }

    /**
     * Filled only by the static block; a second add under the same lowercased name replaces the
     * first.
     */
    public static final Map<String, Preset> presets = new HashMap<>();

    static {
        // Registered without guides, so create ignores any adjust map for this preset and returns
        // it with its defaults.
        add("rect", RectangleShape2::new);
        // One guide, "adj", held by the field ratio; as the only guide it also takes a value given
        // as "adj1".
        add("roundRect", CircularSection::new, "adj", "ratio");
        add("snip1Rect", AngleSection2::new, "adj", "cutRatio");
        add("round1Rect", SlopedFlangeSection::new, "adj", "maxWidth");
        add("round2DiagRect", CurvedSection::new, "adj1", "curveLimit", "adj2", "minCurve");
        add("round2SameRect", TriangleHaunchSection::new, "adj1", "topRatio", "adj2", "bottomRatio");
        add("snip2SameRect", SplitLayout::new, "adj1", "maxWidth");
        add("snip2DiagRect", DoubleBracketShape::new, "adj1", "startOffset", "adj2", "endOffset");
        add("snipRoundRect", HalfCircleSection::new, "adj1", "a1", "adj2", "a2");
        add("plaque", CircleSection::new, "adj", "limitC");
        add("bracketPair", ArcCornerShape::new, "adj", "cornerLimit");
        add("flowChartAlternateProcess", RoundedRectShape::new);
        add("ellipse", QuadrantLayout2::new);
        add("triangle", RoundSection::new, "adj", "heightLimit");
        add("diamond", TriangleFrameShape::new);
        add("parallelogram", FlangeSection::new, "adj", "a1");
        add("trapezoid", BraceSection::new, "adj", "braceLimit");
        add("pentagon", TriangularSection::new, "hf", "momentC", "vf", "momentD");
        add("heptagon", WedgeSection::new, "hf", "momentA", "vf", "momentB");
        add("octagon", InsetLayout::new, "adj", "maxSize");
        add("plus", LShapeSection::new, "adj", "loadInput");
        // The guide and the field that holds it share the name "adj".
        add("donut", ColumnSection::new, "adj", "adj");
        add("cube", ScaledRegion::new, "adj", "scale");
        add("foldedCorner", ThresholdBand::new, "adj", "threshold");
        add("halfFrame", TriangleSection4::new, "adj1", "maxWidth1", "adj2", "maxWidth2");
        add("corner", ClipLayout::new, "adj1", "lowCut", "adj2", "highCut");
        add("smileyFace", ZoneTwoLayout::new, "adj", "limit");
        add("noSmoking", ZoneOneLayout::new, "adj", "limit");
        add("pieWedge", DiagonalStrip::new);
        add("gear9", SheetLayout::new, "adj1", "rangeInput", "adj2", "rangeLimit");
        add("star4", SimplePageLayout::new, "adj", "pageWidth");
        // Two guides, so a value under "adj1" is not used for "adj" here; only the single-guide
        // fallback in create applies it.
        add("star6", CrossShape::new, "adj", "baseHeight", "hf", "baseWidth");
        add("star7", ProfileOutlineSmall::new, "adj", "speed", "hf", "capacity", "vf", "mass");
        add("star10", GridLayout2::new, "adj", "startValue", "hf", "endValue");
        add("star12", ComplexPanel::new, "adj", "depth");
        add("star32", CircularSegmentGlyph::new, "adj", "scaleLimit");
        add("irregularSeal1", CutoutQuadShape::new);
        add("irregularSeal2", HipRoofLayout::new);
        add("rightArrow", ScaledWedge::new, "adj1", "maxValue", "adj2", "capValue");
        add("leftArrow", WebSection::new, "adj1", "a1", "adj2", "a2");
        add("downArrow", StepProfile::new, "adj1", "inputForce", "adj2", "loadFraction");
        add("leftRightArrow", SplitPanelShape::new, "adj1", "splitRatio", "adj2", "offset");
        add("notchedRightArrow", ClampedBracketShape::new, "adj1", "cutoffA", "adj2", "cutoffB");
        add("chevron", SplitBar::new, "adj", "splitRatio");
        add("homePlate", HalfSection::new, "adj", "stressBase");
        // Five pairs give guides adj1 to adj5, each written to its own field.
        add("circularArrow", DialShape::new, "adj1", "sweep", "adj2", "margin", "adj3", "baseAngle",
                "adj4", "endAngle", "adj5", "radius");
        add("leftCircularArrow", StressSection::new, "adj1", "angleLimitC", "adj2", "minAngle",
                "adj3", "maxAngle", "adj4", "maxMoment", "adj5", "heightG");
        add("leftRightCircularArrow", CurvedPageLayout::new, "adj1", "buildPath", "adj2", "cutoffRadius",
                "adj3", "maxLength", "adj4", "maxArea", "adj5", "pageWidth");
        add("wedgeRectCallout", SlopedPlateSection::new, "adj1", "momentC", "adj2", "momentD");
        add("wedgeRoundRectCallout", TaperedPanel::new, "adj1", "curvature", "adj2", "spanLoad", "adj3", "stiffness");
        add("wedgeEllipseCallout", AngledSection::new, "adj1", "adj1", "adj2", "adj2");
        add("cloudCallout", MultiLevelLayout::new, "adj1", "pointerOffsetX", "adj2", "pointerOffsetY");
        add("line", PlainRect::new);
        add("straightConnector1", NullBounds::new);
        add("bentConnector2", RectangleSection2::new);
        add("bentConnector3", RectangleGeometry::new, "adj1", "adjustment");
        add("bentConnector4", RectangleSection::new, "adj1", "widthRatio", "adj2", "heightRatio");
        add("bentConnector5", CornerSection::new, "adj1", "ratioA", "adj2", "ratioB", "adj3", "ratioC");
        add("curvedConnector2", PlainRectProfile::new);
        add("curvedConnector3", RatioPanelLayout::new, "adj1", "splitRatio");
        add("curvedConnector5", QuadSegmentSection::new, "adj1", "ratioA", "adj2", "ratioB", "adj3", "ratioC");
        add("flowChartProcess", SquareSection2::new);
        add("flowChartDecision", SquareShape::new);
        add("flowChartInputOutput", TriangleSection3::new);
        add("flowChartManualInput", SquareSection::new);
        add("flowChartManualOperation", TriangleSection::new);
        add("flowChartTerminator", RegionA::new);
        add("flowChartOffpageConnector", TriangleSection2::new);
        add("flowChartMultidocument", GableRoofLayout::new);
        add("flowChartCollate", QuadrantLayout::new);
        add("flowChartSort", PairedPanelLayout::new);
        add("flowChartExtract", CornerPanelLayout::new);
        add("flowChartMerge", TriangleBracket::new);
        add("flowChartOr", OpenCorner::new);
        add("flowChartSummingJunction", DiagonalSplitLayout::new);
    }

    /**
     * guidesAndFields alternates a guide name and the field holding it.
     */
    public static void add(String name, Supplier<PathDefinition> factory, String... guidesAndFields) {
        // Integer division drops a trailing unpaired name: three names give one pair, and the
        // third is ignored.
        String[] guides = new String[guidesAndFields.length / 2];
        String[] fields = new String[guides.length];
        for (int i = 0; i < guides.length; i++) {
            guides[i] = guidesAndFields[2 * i];
            fields[i] = guidesAndFields[2 * i + 1];
        }
        // The key is lowercased, so "roundRect" is stored as "roundrect" and found by create for
        // "RoundRect" too.
        presets.put(name.toLowerCase(Locale.ROOT), new Preset(factory, guides, fields));
    }

    /**
     * The preset with its default adjust values, or null for an unknown name.
     */
    public static PathDefinition create(String name) {
        return create(name, null);
    }

    /**
     * adjust maps guide names to values in the preset's own units; guides the preset does not
     * take are ignored. Returns null for an unknown name.
     */
    public static PathDefinition create(String name, Map adjust) {
        // A null name returns null rather than failing in toLowerCase.
        if (name == null) {
            return null;
        }
        Preset preset = presets.get(name.toLowerCase(Locale.ROOT));
        if (preset == null) {
            return null;
        }
        PathDefinition shape = preset.factory.get();
        if (adjust != null) {
            for (int i = 0; i < preset.guides.length; i++) {
                // For "roundRect" with adjust {adj1: 16667}, "adj" finds nothing, the preset has
                // one guide, so the value under "adj1" is used and ratio is set to 16667.
                Object value = adjust.get(preset.guides[i]);
                // A single-guide preset also takes its value under "adj1".
                if (value == null && preset.guides.length == 1 && "adj".equals(preset.guides[i])) {
                    value = adjust.get("adj1");
                }
                // Values that are not Numbers, and guides missing from the map, leave the field at
                // the preset's default.
                if (value instanceof Number) {
                    setField(shape, preset.fields[i], ((Number) value).doubleValue());
                }
            }
        }
        return shape;
    }

    public static void setField(PathDefinition shape, String fieldName, double value) {
        try {
            // getField finds only public fields, including inherited ones; a guide whose field is
            // not public leads to the IllegalStateException below.
            Field field = shape.getClass().getField(fieldName);
            if (field.getType() == int.class) {
                // The cast truncates toward zero, so 2.9 is stored as 2 and -2.9 as -2.
                field.setInt(shape, (int) value);
            } else {
                field.setDouble(shape, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Preset field " + fieldName + " is missing.", e);
        }
    }
}
