/*
 * Builds, once at class load, a set of static lookup tables that pair attribute value names with
 * small integer codes, and exposes helpers that turn a name into a code or a code back into a
 * name. The static block first creates every PropertyMap and then fills them, so the tables are
 * complete before any static method can run. Most tables are filled through intMap and objMap put
 * pairs, which register the name-to-code and code-to-name directions together. The rest are filled
 * with putInt. Parse helpers return a fixed default code for unknown names, and name helpers
 * return "" for unknown codes. fillPatternName and heightRuleName use their own switch statements
 * rather than a map.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.PropertyMap;

/**
 * Bidirectional enum name to int/string property maps.
 *
 * Centralizes hand-written enum mappings used throughout the layout engine.
 * Each map holds a name-to-code lookup and a code-to-name lookup.
 */
public final class EnumMappings
{
	/**
	 * Each of these public static tables is assigned exactly once, in the static block below, and
	 * is read by the parse and name helpers.
	 */
	public static PropertyMap scriptLanguageOptions;
	public static PropertyMap mathFunctionOptions;
	public static PropertyMap colorModeOptions;
	public static PropertyMap pasteFormatOptions;
	public static PropertyMap alignmentOptions;
	public static PropertyMap justificationOptions;
	public static PropertyMap pictureTypeOptions;
	public static PropertyMap borderStyleOptions;
	public static PropertyMap verticalAlignOptions;
	public static PropertyMap rotationOptions;
	public static PropertyMap lineDashOptions;
	public static PropertyMap lineJoinOptions;
	public static PropertyMap compoundLineOptions;
	public static PropertyMap lineCapOptions;
	public static PropertyMap arrowWidthOptions;
	public static PropertyMap arrowLengthOptions;
	public static PropertyMap arrowTypeOptions;
	public static PropertyMap fillPatternOptions;
	public static PropertyMap threeDAxisOptions;
	public static PropertyMap threeDRenderOptions;
	public static PropertyMap bevelStyleOptions;
	public static PropertyMap connectorTypeOptions;
	public static PropertyMap textDirectionOptions;
	public static PropertyMap textVerticalAlignOptions;
	public static PropertyMap textWrapOptions;
	public static PropertyMap floatingSideOptions;
	public static PropertyMap connectorKindOptions;
	public static PropertyMap diagramLayoutOptions;
	public static PropertyMap diagramFitOptions;
	public static PropertyMap wrapStyleOptions;
	public static PropertyMap pathCommandOptions;

	/** Set of known attribute value names. */
	public static final AttributeSet2 gradientValues;

	/**
	 * Runs when the class is first used, so every map below is constructed and filled before
	 * parseAutoColor or any other helper can read it.
	 */
	static
	{
		// All maps are constructed before any entries are added, because the filling code reaches
		// them through a shared local alias.
		scriptLanguageOptions = new PropertyMap(true);
		mathFunctionOptions = new PropertyMap(true);
		colorModeOptions = new PropertyMap(true);
		pasteFormatOptions = new PropertyMap(true);
		alignmentOptions = new PropertyMap(true);
		justificationOptions = new PropertyMap(true);
		pictureTypeOptions = new PropertyMap(true);
		borderStyleOptions = new PropertyMap(true);
		verticalAlignOptions = new PropertyMap(true);
		rotationOptions = new PropertyMap(true);
		// lineDashOptions is the only table constructed with false; every other table passes true.
		lineDashOptions = new PropertyMap(false);
		lineJoinOptions = new PropertyMap(true);
		compoundLineOptions = new PropertyMap(true);
		lineCapOptions = new PropertyMap(true);
		arrowWidthOptions = new PropertyMap(true);
		arrowLengthOptions = new PropertyMap(true);
		arrowTypeOptions = new PropertyMap(true);
		fillPatternOptions = new PropertyMap(true);
		threeDAxisOptions = new PropertyMap(true);
		threeDRenderOptions = new PropertyMap(true);
		bevelStyleOptions = new PropertyMap(true);
		connectorTypeOptions = new PropertyMap(true);
		textDirectionOptions = new PropertyMap(true);
		textVerticalAlignOptions = new PropertyMap(true);
		textWrapOptions = new PropertyMap(true);
		floatingSideOptions = new PropertyMap(true);
		connectorKindOptions = new PropertyMap(true);
		diagramLayoutOptions = new PropertyMap(true);
		diagramFitOptions = new PropertyMap(true);
		wrapStyleOptions = new PropertyMap(true);
		pathCommandOptions = new PropertyMap(true);

		// Wrap style codes are none 0, topAndBottom 1, square 2, tight 4 and through 5. Code 3 has
		// no name.
		wrapStyleOptions.intMap.put("none", 0, true);
		wrapStyleOptions.objMap.put(0, "none", true);
		// The options local is only an alias that is reassigned before each pair. Each pair writes
		// both the intMap direction and the objMap direction, so a name and its code resolve to
		// each other.
		PropertyMap options = wrapStyleOptions;
		options.intMap.put("square", 2, true);
		options.objMap.put(2, "square", true);
		options = wrapStyleOptions;
		options.intMap.put("tight", 4, true);
		options.objMap.put(4, "tight", true);
		options = wrapStyleOptions;
		options.intMap.put("topAndBottom", 1, true);
		options.objMap.put(1, "topAndBottom", true);
		options = wrapStyleOptions;
		options.intMap.put("through", 5, true);
		options.objMap.put(5, "through", true);
		// The combined name "x y" gets code 3, which is the sum of the codes for "x" (1) and "y"
		// (2).
		options = diagramFitOptions;
		options.intMap.put("x", 1, true);
		options.objMap.put(1, "x", true);
		options = diagramFitOptions;
		options.intMap.put("y", 2, true);
		options.objMap.put(2, "y", true);
		options = diagramFitOptions;
		options.intMap.put("x y", 3, true);
		options.objMap.put(3, "x y", true);
		// Diagram layouts occupy codes 0 to 6 with no gaps.
		options = diagramLayoutOptions;
		options.intMap.put("canvas", 0, true);
		options.objMap.put(0, "canvas", true);
		options = diagramLayoutOptions;
		options.intMap.put("orgchart", 1, true);
		options.objMap.put(1, "orgchart", true);
		options = diagramLayoutOptions;
		options.intMap.put("radial", 2, true);
		options.objMap.put(2, "radial", true);
		options = diagramLayoutOptions;
		options.intMap.put("cycle", 3, true);
		options.objMap.put(3, "cycle", true);
		options = diagramLayoutOptions;
		options.intMap.put("stacked", 4, true);
		options.objMap.put(4, "stacked", true);
		options = diagramLayoutOptions;
		options.intMap.put("venn", 5, true);
		options.objMap.put(5, "venn", true);
		options = diagramLayoutOptions;
		options.intMap.put("bullseye", 6, true);
		options.objMap.put(6, "bullseye", true);
		// In connectorKindOptions, "none" is code 3, while "straight", "elbow" and "curved" take
		// codes 0 to 2.
		options = connectorKindOptions;
		options.intMap.put("none", 3, true);
		options.objMap.put(3, "none", true);
		options = connectorKindOptions;
		options.intMap.put("straight", 0, true);
		options.objMap.put(0, "straight", true);
		options = connectorKindOptions;
		options.intMap.put("elbow", 1, true);
		options.objMap.put(1, "elbow", true);
		options = connectorKindOptions;
		options.intMap.put("curved", 2, true);
		options.objMap.put(2, "curved", true);
		// The floating side codes run from 0 to 3.
		options = floatingSideOptions;
		options.intMap.put("", 0, true);
		options.objMap.put(0, "", true);
		options = floatingSideOptions;
		options.intMap.put("left", 1, true);
		options.objMap.put(1, "left", true);
		options = floatingSideOptions;
		options.intMap.put("right", 2, true);
		options.objMap.put(2, "right", true);
		options = floatingSideOptions;
		options.intMap.put("largest", 3, true);
		options.objMap.put(3, "largest", true);
		// textWrapOptions has only two entries, none 2 and square 0, so a reverse lookup of code 1
		// finds nothing.
		options = textWrapOptions;
		options.intMap.put("none", 2, true);
		options.objMap.put(2, "none", true);
		options = textWrapOptions;
		options.intMap.put("square", 0, true);
		options.objMap.put(0, "square", true);
		// The ten vertical text alignment names take codes 0 to 9 in the order they are listed.
		options = textVerticalAlignOptions;
		options.intMap.put("top", 0, true);
		options.objMap.put(0, "top", true);
		options = textVerticalAlignOptions;
		options.intMap.put("middle", 1, true);
		options.objMap.put(1, "middle", true);
		options = textVerticalAlignOptions;
		options.intMap.put("bottom", 2, true);
		options.objMap.put(2, "bottom", true);
		options = textVerticalAlignOptions;
		options.intMap.put("top-center", 3, true);
		options.objMap.put(3, "top-center", true);
		options = textVerticalAlignOptions;
		options.intMap.put("middle-center", 4, true);
		options.objMap.put(4, "middle-center", true);
		options = textVerticalAlignOptions;
		options.intMap.put("bottom-center", 5, true);
		options.objMap.put(5, "bottom-center", true);
		options = textVerticalAlignOptions;
		options.intMap.put("top-baseline", 6, true);
		options.objMap.put(6, "top-baseline", true);
		options = textVerticalAlignOptions;
		options.intMap.put("bottom-baseline", 7, true);
		options.objMap.put(7, "bottom-baseline", true);
		options = textVerticalAlignOptions;
		options.intMap.put("top-center-baseline", 8, true);
		options.objMap.put(8, "top-center-baseline", true);
		options = textVerticalAlignOptions;
		options.intMap.put("bottom-center-baseline", 9, true);
		options.objMap.put(9, "bottom-center-baseline", true);
		// Text direction codes are 0, 1, 3 and 4. Code 2 is unregistered, so textDirectionName(2)
		// falls back to "".
		options = textDirectionOptions;
		options.intMap.put("horizontal", 0, true);
		options.objMap.put(0, "horizontal", true);
		options = textDirectionOptions;
		options.intMap.put("vertical", 3, true);
		options.objMap.put(3, "vertical", true);
		options = textDirectionOptions;
		options.intMap.put("vertical-ideographic", 1, true);
		options.objMap.put(1, "vertical-ideographic", true);
		options = textDirectionOptions;
		options.intMap.put("horizontal-ideographic", 4, true);
		options.objMap.put(4, "horizontal-ideographic", true);
		// The segment connectors take codes 2 to 4, and rightAngle takes code 1. Code 0 is
		// unregistered.
		options = connectorTypeOptions;
		options.intMap.put("oneSegment", 2, true);
		options.objMap.put(2, "oneSegment", true);
		options = connectorTypeOptions;
		options.intMap.put("twoSegment", 3, true);
		options.objMap.put(3, "twoSegment", true);
		options = connectorTypeOptions;
		options.intMap.put("threeSegment", 4, true);
		options.objMap.put(4, "threeSegment", true);
		options = connectorTypeOptions;
		options.intMap.put("rightAngle", 1, true);
		options.objMap.put(1, "rightAngle", true);
		// Bevel styles take codes 0 to 5 with no gaps.
		options = bevelStyleOptions;
		options.intMap.put("single", 0, true);
		options.objMap.put(0, "single", true);
		options = bevelStyleOptions;
		options.intMap.put("double", 1, true);
		options.objMap.put(1, "double", true);
		options = bevelStyleOptions;
		options.intMap.put("perspective", 2, true);
		options.objMap.put(2, "perspective", true);
		options = bevelStyleOptions;
		options.intMap.put("shapeRelative", 3, true);
		options.objMap.put(3, "shapeRelative", true);
		options = bevelStyleOptions;
		options.intMap.put("drawingRelative", 4, true);
		options.objMap.put(4, "drawingRelative", true);
		options = bevelStyleOptions;
		options.intMap.put("emboss", 5, true);
		options.objMap.put(5, "emboss", true);
		// The render modes take codes 0 to 2.
		options = threeDRenderOptions;
		options.intMap.put("solid", 0, true);
		options.objMap.put(0, "solid", true);
		options = threeDRenderOptions;
		options.intMap.put("wireFrame", 1, true);
		options.objMap.put(1, "wireFrame", true);
		options = threeDRenderOptions;
		options.intMap.put("boundingCube", 2, true);
		options.objMap.put(2, "boundingCube", true);
		// The axis pairs XY, ZX and YZ take codes 0, 1 and 2.
		options = threeDAxisOptions;
		options.intMap.put("XY", 0, true);
		options.objMap.put(0, "XY", true);
		options = threeDAxisOptions;
		options.intMap.put("ZX", 1, true);
		options.objMap.put(1, "ZX", true);
		options = threeDAxisOptions;
		options.intMap.put("YZ", 2, true);
		options.objMap.put(2, "YZ", true);
		// These four codes match the first four cases of fillPatternName: solid 0, pattern 1, tile
		// 2 and frame 3.
		options = fillPatternOptions;
		options.intMap.put("solid", 0, true);
		options.objMap.put(0, "solid", true);
		options = fillPatternOptions;
		options.intMap.put("tile", 2, true);
		options.objMap.put(2, "tile", true);
		options = fillPatternOptions;
		options.intMap.put("pattern", 1, true);
		options.objMap.put(1, "pattern", true);
		options = fillPatternOptions;
		options.intMap.put("frame", 3, true);
		options.objMap.put(3, "frame", true);
		// Arrow types take codes 0 to 5. Here "classic" is 2 and "block" is 1, so the listed order
		// does not follow the code order.
		options = arrowTypeOptions;
		options.intMap.put("none", 0, true);
		options.objMap.put(0, "none", true);
		options = arrowTypeOptions;
		options.intMap.put("classic", 2, true);
		options.objMap.put(2, "classic", true);
		options = arrowTypeOptions;
		options.intMap.put("block", 1, true);
		options.objMap.put(1, "block", true);
		options = arrowTypeOptions;
		options.intMap.put("diamond", 3, true);
		options.objMap.put(3, "diamond", true);
		options = arrowTypeOptions;
		options.intMap.put("oval", 4, true);
		options.objMap.put(4, "oval", true);
		options = arrowTypeOptions;
		options.intMap.put("open", 5, true);
		options.objMap.put(5, "open", true);
		// "medium" is code 1 in both arrowLengthOptions and arrowWidthOptions. The two tables are
		// separate maps, so this shared name does not collide.
		options = arrowLengthOptions;
		options.intMap.put("short", 0, true);
		options.objMap.put(0, "short", true);
		options = arrowLengthOptions;
		options.intMap.put("medium", 1, true);
		options.objMap.put(1, "medium", true);
		options = arrowLengthOptions;
		options.intMap.put("long", 2, true);
		options.objMap.put(2, "long", true);
		options = arrowWidthOptions;
		options.intMap.put("narrow", 0, true);
		options.objMap.put(0, "narrow", true);
		options = arrowWidthOptions;
		options.intMap.put("medium", 1, true);
		options.objMap.put(1, "medium", true);
		options = arrowWidthOptions;
		options.intMap.put("wide", 2, true);
		options.objMap.put(2, "wide", true);
		// The "flat" cap is code 2, which is also the default that parseLineCap returns for an
		// unknown name.
		options = lineCapOptions;
		options.intMap.put("flat", 2, true);
		options.objMap.put(2, "flat", true);
		options = lineCapOptions;
		options.intMap.put("square", 1, true);
		options.objMap.put(1, "square", true);
		options = lineCapOptions;
		options.intMap.put("round", 0, true);
		options.objMap.put(0, "round", true);
		// thickThin is code 2 and thinThick is code 3, which is the reverse of their listed order.
		options = compoundLineOptions;
		options.intMap.put("single", 0, true);
		options.objMap.put(0, "single", true);
		options = compoundLineOptions;
		options.intMap.put("thinThin", 1, true);
		options.objMap.put(1, "thinThin", true);
		options = compoundLineOptions;
		options.intMap.put("thinThick", 3, true);
		options.objMap.put(3, "thinThick", true);
		options = compoundLineOptions;
		options.intMap.put("thickThin", 2, true);
		options.objMap.put(2, "thickThin", true);
		options = compoundLineOptions;
		options.intMap.put("thickBetweenThin", 4, true);
		options.objMap.put(4, "thickBetweenThin", true);
		// "round" is code 2, which is also the default that parseLineJoin returns.
		options = lineJoinOptions;
		options.intMap.put("round", 2, true);
		options.objMap.put(2, "round", true);
		options = lineJoinOptions;
		options.intMap.put("bevel", 0, true);
		options.objMap.put(0, "bevel", true);
		options = lineJoinOptions;
		options.intMap.put("miter", 1, true);
		options.objMap.put(1, "miter", true);
		// Dash names are matched as exact strings. The entry "1 1", with its embedded space, is
		// code 2, and the dash styles run from 0 to 10.
		options = lineDashOptions;
		options.intMap.put("solid", 0, true);
		options.objMap.put(0, "solid", true);
		options = lineDashOptions;
		options.intMap.put("shortDash", 1, true);
		options.objMap.put(1, "shortDash", true);
		options = lineDashOptions;
		options.intMap.put("1 1", 2, true);
		options.objMap.put(2, "1 1", true);
		options = lineDashOptions;
		options.intMap.put("shortDashDot", 3, true);
		options.objMap.put(3, "shortDashDot", true);
		options = lineDashOptions;
		options.intMap.put("shortDashDotDot", 4, true);
		options.objMap.put(4, "shortDashDotDot", true);
		options = lineDashOptions;
		options.intMap.put("dot", 5, true);
		options.objMap.put(5, "dot", true);
		options = lineDashOptions;
		options.intMap.put("dash", 6, true);
		options.objMap.put(6, "dash", true);
		options = lineDashOptions;
		options.intMap.put("longDash", 7, true);
		options.objMap.put(7, "longDash", true);
		options = lineDashOptions;
		options.intMap.put("dashDot", 8, true);
		options.objMap.put(8, "dashDot", true);
		options = lineDashOptions;
		options.intMap.put("longDashDot", 9, true);
		options.objMap.put(9, "longDashDot", true);
		options = lineDashOptions;
		options.intMap.put("longDashDotDot", 10, true);
		options.objMap.put(10, "longDashDotDot", true);
		// The rotation names are digit strings that map to ordinals. For example, parsing "90"
		// gives code 4, not the number 90.
		options = rotationOptions;
		options.intMap.put("auto", 0, true);
		options.objMap.put(0, "auto", true);
		options = rotationOptions;
		options.intMap.put("30", 1, true);
		options.objMap.put(1, "30", true);
		options = rotationOptions;
		options.intMap.put("45", 2, true);
		options.objMap.put(2, "45", true);
		options = rotationOptions;
		options.intMap.put("60", 3, true);
		options.objMap.put(3, "60", true);
		options = rotationOptions;
		options.intMap.put("90", 4, true);
		options.objMap.put(4, "90", true);
		// Vertical alignment codes are top 0, center 1 and bottom 2. These tables are independent
		// of textVerticalAlignOptions, which also uses "top" as 0 and "bottom" as 2.
		options = verticalAlignOptions;
		options.intMap.put("top", 0, true);
		options.objMap.put(0, "top", true);
		options = verticalAlignOptions;
		options.intMap.put("center", 1, true);
		options.objMap.put(1, "center", true);
		options = verticalAlignOptions;
		options.intMap.put("bottom", 2, true);
		options.objMap.put(2, "bottom", true);

		// From here on the tables are filled with putInt instead of explicit intMap and objMap
		// pairs. Border styles skip code 4 and run from 0 to 27.
		borderStyleOptions.putInt("none", 0);
		borderStyleOptions.putInt("single", 1);
		borderStyleOptions.putInt("thick", 2);
		borderStyleOptions.putInt("double", 3);
		borderStyleOptions.putInt("hairline", 5);
		borderStyleOptions.putInt("dot", 6);
		borderStyleOptions.putInt("dash", 7);
		borderStyleOptions.putInt("dotDash", 8);
		borderStyleOptions.putInt("dashDotDot", 9);
		borderStyleOptions.putInt("triple", 10);
		borderStyleOptions.putInt("thinThickSmall", 11);
		borderStyleOptions.putInt("thickThinSmall", 12);
		borderStyleOptions.putInt("thickBetweenThinSmall", 13);
		borderStyleOptions.putInt("thinThick", 14);
		borderStyleOptions.putInt("thickThin", 15);
		borderStyleOptions.putInt("thickBetweenThin", 16);
		borderStyleOptions.putInt("thinThickLarge", 17);
		borderStyleOptions.putInt("thickThinLarge", 18);
		borderStyleOptions.putInt("thickBetweenThinLarge", 19);
		borderStyleOptions.putInt("wave", 20);
		borderStyleOptions.putInt("doubleWave", 21);
		borderStyleOptions.putInt("dashedSmall", 22);
		borderStyleOptions.putInt("dashDotStroked", 23);
		borderStyleOptions.putInt("threeDEmboss", 24);
		borderStyleOptions.putInt("threeDEngrave", 25);
		borderStyleOptions.putInt("HTMLOutset", 26);
		borderStyleOptions.putInt("HTMLInset", 27);

		// In pictureTypeOptions, "rect" is code 3, listed ahead of "segments" 1 and "custom" 2.
		pictureTypeOptions.putInt("none", 0);
		pictureTypeOptions.putInt("rect", 3);
		pictureTypeOptions.putInt("segments", 1);
		pictureTypeOptions.putInt("custom", 2);

		// In this table "left" is code 2. The separate alignmentOptions table below gives "left"
		// code 0, so the two tables must not be mixed.
		justificationOptions.putInt("left", 2);
		justificationOptions.putInt("right", 3);
		justificationOptions.putInt("center", 1);
		justificationOptions.putInt("justify", 5);
		justificationOptions.putInt("letter-justify", 4);
		justificationOptions.putInt("stretch-justify", 0);

		alignmentOptions.putInt("left", 0);
		alignmentOptions.putInt("center", 1);
		alignmentOptions.putInt("right", 2);

		// Paste formats take codes 0 to 5, with "Picture" as 0.
		pasteFormatOptions.putInt("Bitmap", 1);
		pasteFormatOptions.putInt("Html", 2);
		pasteFormatOptions.putInt("Picture", 0);
		pasteFormatOptions.putInt("Rtf", 3);
		pasteFormatOptions.putInt("Text", 4);
		pasteFormatOptions.putInt("Unicode", 5);

		// "auto" is code 1, which is also the fallback in parseAutoColor. That makes an unknown
		// name resolve the same way as "auto".
		colorModeOptions.putInt("auto", 1);
		colorModeOptions.putInt("black", 8);
		colorModeOptions.putInt("blackTextAndLines", 6);
		colorModeOptions.putInt("highContrast", 7);
		colorModeOptions.putInt("color", 0);
		colorModeOptions.putInt("grayScale", 2);
		colorModeOptions.putInt("grayOutline", 5);
		colorModeOptions.putInt("undrawn", 10);
		colorModeOptions.putInt("inverseGray", 4);
		colorModeOptions.putInt("lightGrayScale", 3);
		colorModeOptions.putInt("white", 9);

		// The function names take codes 0 to 16. "sum" is code 0, which is the value
		// parseMathFunction returns for an unknown name.
		mathFunctionOptions.putInt("abs", 3);
		mathFunctionOptions.putInt("atan2", 8);
		mathFunctionOptions.putInt("cos", 10);
		mathFunctionOptions.putInt("cosatan2", 11);
		mathFunctionOptions.putInt("ellipse", 15);
		mathFunctionOptions.putInt("if", 6);
		mathFunctionOptions.putInt("max", 5);
		mathFunctionOptions.putInt("mid", 2);
		mathFunctionOptions.putInt("min", 4);
		mathFunctionOptions.putInt("mod", 7);
		mathFunctionOptions.putInt("prod", 1);
		mathFunctionOptions.putInt("sin", 9);
		mathFunctionOptions.putInt("sinatan2", 12);
		mathFunctionOptions.putInt("sqrt", 13);
		mathFunctionOptions.putInt("sum", 0);
		mathFunctionOptions.putInt("sumangle", 14);
		mathFunctionOptions.putInt("tan", 16);

		// This table has a single entry, JavaScript with code 4.
		scriptLanguageOptions.putInt("JavaScript", 4);

		// The single-letter commands use codes 0 to 4, and the two-letter commands use codes 161
		// to 182.
		pathCommandOptions.putInt("m", 2);
		pathCommandOptions.putInt("l", 0);
		pathCommandOptions.putInt("c", 1);
		pathCommandOptions.putInt("x", 3);
		pathCommandOptions.putInt("e", 4);
		pathCommandOptions.putInt("nf", 170);
		pathCommandOptions.putInt("ns", 171);
		pathCommandOptions.putInt("ae", 161);
		pathCommandOptions.putInt("al", 162);
		pathCommandOptions.putInt("at", 163);
		pathCommandOptions.putInt("ar", 164);
		pathCommandOptions.putInt("wa", 165);
		pathCommandOptions.putInt("wr", 166);
		pathCommandOptions.putInt("qx", 167);
		pathCommandOptions.putInt("qy", 168);
		pathCommandOptions.putInt("qb", 169);
		pathCommandOptions.putInt("ha", 172);
		pathCommandOptions.putInt("hb", 173);
		pathCommandOptions.putInt("hc", 174);
		pathCommandOptions.putInt("hd", 175);
		pathCommandOptions.putInt("he", 176);
		pathCommandOptions.putInt("hf", 177);
		pathCommandOptions.putInt("hg", 178);
		pathCommandOptions.putInt("hh", 179);
		pathCommandOptions.putInt("hi", 180);
		pathCommandOptions.putInt("hj", 181);
		pathCommandOptions.putInt("hk", 182);

		// The set holds eight names, among them "gradient", "gradientRadial" and "atLeast", which
		// are returned by fillPatternName and heightRuleName below.
		gradientValues = new AttributeSet2(
			"atLeast",
			"atMost",
			"solid",
			"gradientRadial",
			"gradient",
			"pattern",
			"frame",
			"tile"
		);
	}

	/* -- Low-level property map query -- */

	public static int parseAutoColor(String name)
	{
		// An unknown name yields 1, the same code as "auto". For example, "blackTextAndLines"
		// gives 6 and "unknown" gives 1.
		return colorModeOptions.getIntOrDefault(name, 1);
	}

	public static int parseMathFunction(String name)
	{
		// Unrecognized function names yield 0, the code registered for "sum".
		return mathFunctionOptions.getIntOrDefault(name, 0);
	}

	public static int parseFillPattern(String name)
	{
		// The default 0 is the code for "solid", so an unknown fill pattern name behaves as solid.
		return fillPatternOptions.getIntOrDefault(name, 0);
	}

	public static int parseArrowType(String name)
	{
		// The default 0 is the code for "none".
		return arrowTypeOptions.getIntOrDefault(name, 0);
	}

	public static int parseArrowWidth(String name)
	{
		// The default 1 is the code for "medium".
		return arrowWidthOptions.getIntOrDefault(name, 1);
	}

	public static int parseArrowLength(String name)
	{
		// The default 1 is the code for "medium" in the length table.
		return arrowLengthOptions.getIntOrDefault(name, 1);
	}

	public static int parseLineCap(String name)
	{
		// The default 2 is the code for "flat". For example, "round" gives 0 and "bogus" gives 2.
		return lineCapOptions.getIntOrDefault(name, 2);
	}

	public static int parseCompoundLine(String name)
	{
		// The default 0 is the code for "single".
		return compoundLineOptions.getIntOrDefault(name, 0);
	}

	public static int parseLineJoin(String name)
	{
		// The default 2 is the code for "round".
		return lineJoinOptions.getIntOrDefault(name, 2);
	}

	public static int parseLineDash(String name)
	{
		// The default 0 is the code for "solid".
		return lineDashOptions.getIntOrDefault(name, 0);
	}

	/* -- Code to name resolution -- */

	public static String getScriptLanguage(Object object)
	{
		// A missing value (null) yields "JavaScript" directly, without a table lookup.
		if (object == null)
		{
			return "JavaScript";
		}
		else if (object instanceof Integer)
		{
			// An Integer is resolved through scriptLanguageOptions, and any code without a name
			// there yields "".
			int code = (Integer) object;
			return scriptLanguageOptions.getStringOrDefault(code, "");
		}
		else
		{
			// Any value type other than null or Integer is rejected with an IllegalStateException.
			throw new IllegalStateException("Invalid value for script language attribute.");
		}
	}

	public static String alignmentName(int code)
	{
		// The code is looked up in alignmentOptions, and "" is returned when the code has no
		// entry.
		return alignmentOptions.getStringOrDefault(code, "");
	}

	public static String colorModeName(int code)
	{
		// The code is looked up in colorModeOptions, and "" is returned when the code has no
		// entry.
		return colorModeOptions.getStringOrDefault(code, "");
	}

	public static String fillPatternName(int patternNum)
	{
		// This method resolves codes through a hardcoded switch rather than a table. Codes 0 to 3
		// match the fillPatternOptions entries, codes 5 and 6 give "gradientRadial", and codes 7
		// and 10 give "gradient".
		switch (patternNum)
		{
			case 0:
				return "solid";
			case 1:
				return "pattern";
			case 2:
				return "tile";
			case 3:
				return "frame";
			// Code 4 shares the default branch, so it falls out of the switch and yields "", the
			// same as codes 8 and 9 or any code that is not listed.
			case 4:
			default:
				break;
			case 5:
			case 6:
				return "gradientRadial";
			case 7:
			case 10:
				return "gradient";
		}

		// This line is reached only through the break in the default branch.
		return "";
	}

	public static String heightRuleName(int code)
	{
		// Only codes 4 and 8 produce "atLeast"; every other code yields "".
		switch (code)
		{
			case 4:
			case 8:
				return "atLeast";
			default:
				return "";
		}
	}

	public static String textDirectionName(int code)
	{
		// For example, code 3 gives "vertical", while code 2 has no entry and gives "".
		return textDirectionOptions.getStringOrDefault(code, "");
	}
}
