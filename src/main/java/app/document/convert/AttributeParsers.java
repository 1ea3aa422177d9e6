/*
 * Converts attribute strings and font records read from a document into the program's enums, style
 * entries and formula expressions. Most methods are independent lookups that compare the input
 * against literal keywords with case-sensitive String.equals, with the literal on the left so a
 * null input matches nothing. The lookups differ only in what an unmatched input yields: null, a
 * fixed default constant, or a RuntimeException. parseFormula splits a guide formula on spaces and
 * sends each operand through parseFormulaOperand to build an expression tree, while
 * evaluateFormula computes the same seventeen operator words directly on numeric tokens. The only
 * static field is the compiled integer pattern used by parseFormulaOperand.
 */
package app.document.convert;

import app.drawing.ShadeMode;
import vector.path.expr.AbsExpr;
import vector.path.expr.AbstractExpr;
import vector.path.expr.AddDivExpr;
import vector.path.expr.AddSubExpr;
import vector.path.expr.AngleCosExpr;
import vector.path.expr.AngleExpr;
import vector.path.expr.AngleSinExpr;
import vector.path.expr.ClampExpr;
import vector.path.expr.ConstantExpr;
import vector.path.expr.Expr;
import vector.path.expr.GuideExpr;
import vector.path.expr.MaxExpr;
import vector.path.expr.MinExpr;
import vector.path.expr.MulDivExpr;
import vector.path.expr.Norm3Expr;
import vector.path.expr.PolarCosExpr;
import vector.path.expr.PolarSinExpr;
import vector.path.expr.PositiveSelectExpr;
import vector.path.expr.PresetGuide;
import vector.path.expr.SqrtExpr;
import vector.path.expr.TanAngleExpr;
import vector.path.expr.VariableExpr;
import app.drawingml.parser.TextFont;
import app.geom.SchemeColor;
import app.slide.SlideLayout;
import app.text.style.color.ColorMode;
import app.style.AngleValue;
import app.style.EnumValue;
import app.style.Marker;
import app.style.StringValue;
import app.style.TabAlignment;
import app.style.TypeSet;
import document.enums.AutoNumberScheme;
import document.enums.CapsType;
import document.enums.LineSpacingMode;
import app.style.enums.NamedColor;
import document.enums.PageSize;
import document.enums.PatternType;
import document.enums.PlaceholderType;
import document.enums.ProportionSize;
import document.enums.ShapeAnchorPoint;
import document.enums.ShapeKind;
import document.enums.StrikeThroughType;
import document.enums.TextAlignment;
import document.enums.TextDirection;
import document.enums.TextOverflow;
import document.enums.TextVerticalAlignment;
import document.enums.UnderlineType;
import document.enums.ViewType;
import app.util.Helpers;

import java.util.regex.Pattern;

/**
 * Holds only static methods and one constant, so nothing here depends on call order or on earlier
 * calls. Each parser can be called on its own with a raw attribute string, and none of them trims
 * whitespace or changes case before comparing.
 */
public final class AttributeParsers {
	/**
	 * Matches an operand only when the whole of it is an optional leading minus followed by one or
	 * more decimal digits, because parseFormulaOperand calls matches() rather than find(). So
	 * "-21600" and "5" qualify, while "1.5", "+5", "5e3" and "12px" do not and fall through to
	 * VariableExpr. Widening or narrowing this pattern changes which formula operands become
	 * constants and which become variable references.
	 */
	public static final Pattern numberPattern = Pattern.compile("-?\\d+");

	/**
	 * Copies the fields of a TextFont into styleSet under fixed numeric keys, changing the
	 * caller's TypeSet in place and returning nothing. Each field is written only when it carries
	 * a value, meaning a non-null reference or a non-zero int. A null or zero field therefore
	 * leaves whatever the set already holds under that key untouched rather than clearing it. The
	 * pitch-and-family int is split into two entries that are always written together.
	 */
	public static void applyTextOptions(TextFont textFont, TypeSet styleSet) {
		// Starts as DEFAULT so that a pitch code with no assignment below, 0 or 3, still yields a
		// value when key 1704 is written.
		LineSpacingMode variable = LineSpacingMode.DEFAULT;

		String typeface = textFont.typeface;

		// Only null is tested, so any non-null typeface, whatever its content, is stored as a
		// StringValue under key 1701.
		if (typeface != null) {
			styleSet.set(1701, new StringValue(typeface));
		}

		byte[] panose = textFont.panose;

		// When present, the panose array is wrapped in a Marker under key 1703; its length and
		// content are not checked here.
		if (panose != null) {
			styleSet.set(1703, new Marker(panose));
		}

		// The field is an int, but past the non-zero test below only bits 0 to 1 and 4 to 7 affect
		// the result, so bits 2 to 3 and anything above bit 7 are ignored. Example: 0x123 writes
		// the same two entries as 0x23, though only the non-zero test sees the extra high bit.
		int pitchFamily = textFont.pitchFamily;

		// Both derived entries, under keys 1704 and 1705, are written only inside this block, so a
		// pitchFamily of exactly 0 leaves both keys as they were instead of writing DEFAULT and 0.
		// Any non-zero value enters the block, even one whose pitch and family bits are both zero,
		// such as 0x0C, which writes DEFAULT and 0.
		if (pitchFamily != 0) {
			// the low two bits hold the pitch, bits 4 to 7 the font family
			int family = pitchFamily & 3;

			// pitchFamily & 3 can only be 0 to 3. The value 0 breaks out with DEFAULT kept, and 3,
			// for which there is no case, also keeps DEFAULT.
			switch (family) {
			case 0:
				break;

			// Example: pitchFamily 0x31 gives 0x31 & 3 = 1, so FIXED is chosen.
			case 1:
				variable = LineSpacingMode.FIXED;
				break;

			// Example: pitchFamily 0x12 gives 0x12 & 3 = 2, so VARIABLE is chosen.
			case 2:
				variable = LineSpacingMode.VARIABLE;
				break;
			}

			// The mask keeps bits 4 to 7 and the shift moves them down, so the result is 0 to 15;
			// the lower bits are dropped. Example: pitchFamily 0x22 (34) has pitch bits
			// 2, giving VARIABLE, and (0x22 & 0xF0) >> 4 = 0x20 >> 4 = 2.
			int angle = (pitchFamily & 0xF0) >> 4;

			// Keeps values 0 to 5 unchanged and collapses 6 to 15 to 0 through the default branch,
			// so the value written under key 1705 always lies in 0 to 5. Example: pitchFamily 0x52
			// gives 5, which is kept, while 0x72 gives 7, which becomes 0.
			switch (angle) {
			case 0:
				angle = 0;
				break;

			case 1:
				angle = 1;
				break;

			case 2:
				angle = 2;
				break;

			case 3:
				angle = 3;
				break;

			case 4:
				angle = 4;
				break;

			case 5:
				angle = 5;
				break;

			// Reached only for 6 to 15. The mask clears the sign bits before the shift, so even a
			// negative pitchFamily cannot produce a negative value here.
			default:
				angle = 0;
			}

			// Example trace: pitchFamily 0x22 stores EnumValue(VARIABLE) under 1704 and
			// AngleValue.of(2) under 1705.
			styleSet.set(1704, new EnumValue(variable));
			styleSet.set(1705, AngleValue.of(angle));
		}

		int charset = textFont.charset;

		// Charset follows the same non-zero rule: 0 writes nothing, and any other int, negative
		// ones included, is stored unchanged under key 1702 with no range check.
		if (charset != 0) {
			styleSet.set(1702, AngleValue.of(charset));
		}
	}

	/**
	 * Maps a view keyword to its ViewType by exact, case-sensitive comparison, expanding
	 * abbreviations such as "sld" to Slide. Any unknown input, null, or a keyword in another case
	 * such as "SldView" yields null, so callers must check the result before using it.
	 */
	public static ViewType parseViewType(String textValue) {
		return "sldView".equals(textValue) ? ViewType.SlideView
				: "sldMasterView".equals(textValue) ? ViewType.SlideMasterView
						: "notesView".equals(textValue) ? ViewType.NotesView
								: "handoutView".equals(textValue) ? ViewType.HandoutView
										: "notesMasterView".equals(textValue) ? ViewType.NotesMasterView
												: "outlineView".equals(textValue) ? ViewType.OutlineView
														: "sldSorterView".equals(textValue) ? ViewType.SlideSorterView
																: "sldThumbnailView".equals(textValue)
																		? ViewType.SlideThumbnailView
																		: null;
	}

	/**
	 * Computes a guide formula whose operator word sits in tokens[0] and whose operands are
	 * already numbers in tokens[1] to tokens[3]. Unlike parseFormula it accepts no guide or
	 * variable names, so a token such as "w" throws NumberFormatException from Double.parseDouble.
	 * Only as many operands as the operator needs are read: extra tokens are ignored and too few
	 * throw ArrayIndexOutOfBoundsException. Division by zero follows double arithmetic and yields
	 * Infinity or NaN rather than an exception. Angles go straight to Math, so they are radians.
	 */
	public static double evaluateFormula(String[] tokens) {
		if ("*/".equals(tokens[0])) {
			return (Double.parseDouble(tokens[1]) * Double.parseDouble(tokens[2])) / Double.parseDouble(tokens[3]);
		}

		// Add, then subtract: "+- 10 5 3" gives 10 + 5 - 3 = 12.
		if ("+-".equals(tokens[0])) {
			return Double.parseDouble(tokens[1]) + Double.parseDouble(tokens[2]) - Double.parseDouble(tokens[3]);
		}

		// Add, then divide: "+/ 10 6 4" gives (10 + 6) / 4 = 4. The parentheses make the division
		// apply to the whole sum rather than to the second operand alone.
		if ("+/".equals(tokens[0])) {
			return (Double.parseDouble(tokens[1]) + Double.parseDouble(tokens[2])) / Double.parseDouble(tokens[3]);
		}

		// Selects by strict sign: the condition must be greater than 0, so exactly 0, any negative
		// value or NaN picks the third token. Example: "?: 0 7 9" gives 9, while "?: 1 7 9" gives
		// 7.
		if ("?:".equals(tokens[0])) {
			double constNumFomula = Double.parseDouble(tokens[1]);

			// Both choices are parsed before the test, so a non-numeric token in the branch that
			// is not chosen still throws NumberFormatException.
			double trueValue = Double.parseDouble(tokens[2]);
			double falseValue = Double.parseDouble(tokens[3]);

			return (constNumFomula > 0 ? trueValue : falseValue);
		}

		// Reads only tokens[1]: "abs -4" gives 4.
		if ("abs".equals(tokens[0])) {
			double value = Double.parseDouble(tokens[1]);
			return Math.abs(value);
		}

		// Takes a from tokens[1] and b from tokens[2] and returns Math.atan(b / a), so the result
		// lies between -π/2 and π/2 radians. Example: "at2 1 1" gives atan(1) ≈ 0.785. With a = 0
		// and b non-zero the quotient is ±Infinity and the result is ±π/2; with both zero it is
		// NaN.
		if ("at2".equals(tokens[0])) {
			double a = Double.parseDouble(tokens[1]);
			double b = Double.parseDouble(tokens[2]);

			return Math.atan(b / a);
		}

		// Scales a by the cosine of the angle whose tangent is c / b. Example: "cat2 10 1 0" gives
		// angle 0 and result 10, while "cat2 10 0 1" makes c / b = Infinity, angle π/2, and a
		// result of about 6e-16, effectively 0.
		if ("cat2".equals(tokens[0])) {
			double a = Double.parseDouble(tokens[1]);

			double b = Double.parseDouble(tokens[2]);
			double c = Double.parseDouble(tokens[3]);

			// Math.atan keeps the angle between -π/2 and π/2, where the cosine is never negative,
			// so the sign of the result follows a alone.
			double angle = Math.atan(c / b);
			return a * Math.cos(angle);
		}

		// Multiplies a by the cosine of b radians: "cos 5 0" gives 5 * cos(0) = 5. The second
		// operand is not converted from any other angle unit.
		if ("cos".equals(tokens[0])) {
			double a = Double.parseDouble(tokens[1]);
			double b = Double.parseDouble(tokens[2]);

			return a * Math.cos(b);
		}

		// Math.max and Math.min return NaN when either operand is NaN, so a NaN token spreads into
		// the result instead of being skipped.
		if ("max".equals(tokens[0])) {
			double a = Double.parseDouble(tokens[1]);
			double b = Double.parseDouble(tokens[2]);

			return Math.max(a, b);
		}

		// Example: "min 3 -2" gives -2.
		if ("min".equals(tokens[0])) {
			double a = Double.parseDouble(tokens[1]);
			double b = Double.parseDouble(tokens[2]);

			return Math.min(a, b);
		}

		// Computes the Euclidean length of the vector (a, b, c): "mod 3 4 0" gives sqrt(9 + 16 +
		// 0) = 5. The result is never negative, and very large operands can overflow the squares
		// to Infinity.
		if ("mod".equals(tokens[0])) {
			double a = Double.parseDouble(tokens[1]);
			double b = Double.parseDouble(tokens[2]);
			double c = Double.parseDouble(tokens[3]);

			return Math.sqrt(a * a + b * b + c * c);
		}

		// Clamps the middle operand b into the range from a to c, testing the lower bound first.
		// Example: "pin 0 150 100" gives 100, "pin 0 -5 100" gives 0 and "pin 0 50 100" gives 50.
		// Because the lower test runs first, with a greater than c a b below a returns a.
		if ("pin".equals(tokens[0])) {
			double a = Double.parseDouble(tokens[1]);
			double b = Double.parseDouble(tokens[2]);
			double c = Double.parseDouble(tokens[3]);

			return b < a ? a : b > c ? c : b;
		}

		// Uses the same angle as cat2 but takes its sine: "sat2 10 0 1" gives angle π/2 and result
		// 10, while "sat2 10 1 0" gives 0.
		if ("sat2".equals(tokens[0])) {
			double a = Double.parseDouble(tokens[1]);

			double b = Double.parseDouble(tokens[2]);
			double c = Double.parseDouble(tokens[3]);

			// On that range the sine follows the sign of c / b, so "sat2 10 -1 1" gives 10 *
			// sin(atan(-1)) ≈ -7.07.
			double angle = Math.atan(c / b);
			return a * Math.sin(angle);
		}

		// Multiplies a by the sine of b radians: "sin 2 1.5707963" gives about 2, and "sin 5 0"
		// gives 0.
		if ("sin".equals(tokens[0])) {
			double a = Double.parseDouble(tokens[1]);
			double b = Double.parseDouble(tokens[2]);

			return a * Math.sin(b);
		}

		// A negative operand gives NaN from Math.sqrt rather than an exception; "sqrt 16" gives 4.
		if ("sqrt".equals(tokens[0])) {
			double a = Double.parseDouble(tokens[1]);

			return Math.sqrt(a);
		}

		// Multiplies a by the tangent of b radians: "tan 3 0" gives 0, and b close to π/2 gives
		// results of very large magnitude.
		if ("tan".equals(tokens[0])) {
			double a = Double.parseDouble(tokens[1]);
			double b = Double.parseDouble(tokens[2]);

			return a * Math.tan(b);
		}

		// Returns tokens[1] as a number with no further operation; "val 1.5" gives 1.5.
		if ("val".equals(tokens[0])) {
			return Double.parseDouble(tokens[1]);
		}

		// Reached when tokens[0] matches none of the operator words above, including a null token
		// or a word in another case, such as "MAX".
		throw new RuntimeException("Illeagal Command.");
	}

	/**
	 * Converts a text-direction keyword to TextDirection and throws a RuntimeException for unknown
	 * or null input. parseTextFlow maps the same seven keywords to the same constants but falls
	 * back to Horizontal instead of throwing, so choose between the two by how an unrecognized
	 * value should be handled.
	 */
	public static TextDirection parseTextDirection(String textValue) {
		if ("eaVert".equals(textValue))
			return TextDirection.EastAsianVertical;
		if ("horz".equals(textValue))
			return TextDirection.Horizontal;
		if ("mongolianVert".equals(textValue))
			return TextDirection.MongolianVerticl;
		if ("vert".equals(textValue))
			return TextDirection.Vertical;
		if ("vert270".equals(textValue))
			return TextDirection.Vertical270;
		if ("wordArtVert".equals(textValue))
			return TextDirection.WordArtVertical;
		if ("wordArtVertRtl".equals(textValue))
			return TextDirection.WordArtVerticalRightToLeft;

		throw new RuntimeException(Helpers.concatStrings("Illgal Direction Type :", textValue));
	}

	/**
	 * Builds an expression tree from a guide formula of the form "op arg1 arg2 arg3" without
	 * computing any value. Operands go through parseFormulaOperand, so each may be a preset guide
	 * name, an integer literal or any other name, which becomes a VariableExpr. The operator words
	 * are the same seventeen that evaluateFormula computes directly, and each branch passes its
	 * operands to the matching Expr constructor in the order they appear in the text. Names are
	 * not checked against any defined guides here.
	 */
	public static AbstractExpr parseFormula(String s) {
		// Splits on each single space. Two spaces in a row produce an empty operand token, which
		// parseFormulaOperand turns into a VariableExpr, and a leading space makes tokens[0]
		// empty, so the call ends in the RuntimeException below; trailing spaces are dropped by
		// String.split. A null s throws NullPointerException here.
		String[] tokens = s.split(" ");

		if ("*/".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);
			Expr c = parseFormulaOperand(tokens[3]);

			return new MulDivExpr(a, b, c);
		}

		// Example: "+- w 0 ss" builds AddSubExpr with GuideExpr(_w), ConstantExpr(0.0) and
		// GuideExpr(_ss), in text order.
		if ("+-".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);
			Expr c = parseFormulaOperand(tokens[3]);

			return new AddSubExpr(a, b, c);
		}

		// Example: "+/ l r 2" builds AddDivExpr(GuideExpr(_l), GuideExpr(_r), ConstantExpr(2.0)).
		if ("+/".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);
			Expr c = parseFormulaOperand(tokens[3]);

			return new AddDivExpr(a, b, c);
		}

		// The condition operand comes first and then the two choices, the same token order
		// evaluateFormula uses for "?:".
		if ("?:".equals(tokens[0])) {
			Expr cond = parseFormulaOperand(tokens[1]);
			Expr a = parseFormulaOperand(tokens[2]);
			Expr b = parseFormulaOperand(tokens[3]);

			return new PositiveSelectExpr(cond, a, b);
		}

		// Single-operand form, so only tokens[1] is read and anything after it is ignored.
		if ("abs".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);

			return new AbsExpr(a);
		}

		// Passes a, then b, in text order, the same order evaluateFormula uses when it computes
		// atan(b / a) for this word.
		if ("at2".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);

			return new AngleExpr(a, b);
		}

		// cat2 and sat2 build PolarCosExpr and PolarSinExpr from three operands in text order; for
		// the same words evaluateFormula computes a * cos(atan(c / b)) and a * sin(atan(c / b)).
		if ("cat2".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);
			Expr c = parseFormulaOperand(tokens[3]);

			return new PolarCosExpr(a, b, c);
		}

		// cos, sin and tan build two-operand nodes with the scale first and the angle second, the
		// order evaluateFormula uses as a * f(b).
		if ("cos".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);

			return new AngleCosExpr(a, b);
		}

		// max and min read exactly two operands; a third token, if present, is ignored.
		if ("max".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);

			return new MaxExpr(a, b);
		}

		if ("min".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);

			return new MinExpr(a, b);
		}

		// The mod word maps to Norm3Expr; evaluateFormula computes sqrt(a² + b² + c²) for it.
		if ("mod".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);
			Expr c = parseFormulaOperand(tokens[3]);

			return new Norm3Expr(a, b, c);
		}

		// Operands stay in text order, lower bound, value, upper bound, the same order
		// evaluateFormula's pin branch uses.
		if ("pin".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);
			Expr c = parseFormulaOperand(tokens[3]);

			return new ClampExpr(a, b, c);
		}

		if ("sat2".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);
			Expr c = parseFormulaOperand(tokens[3]);

			return new PolarSinExpr(a, b, c);
		}

		if ("sin".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);

			return new AngleSinExpr(a, b);
		}

		// Only tokens[1] is read, as for abs.
		if ("sqrt".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);

			return new SqrtExpr(a);
		}

		if ("tan".equals(tokens[0])) {
			Expr a = parseFormulaOperand(tokens[1]);
			Expr b = parseFormulaOperand(tokens[2]);

			return new TanAngleExpr(a, b);
		}

		// Here the operand goes to Double.parseDouble directly instead of parseFormulaOperand. So
		// "val 1.5" gives a constant 1.5 and a name such as "val w" throws NumberFormatException,
		// whereas as an operand of any other operator "1.5" becomes a VariableExpr because it
		// fails the integer pattern.
		if ("val".equals(tokens[0])) {
			return new ConstantExpr(Double.parseDouble(tokens[1]));
		}

		// Unknown operator words, including ones in another case, end here with a
		// RuntimeException, and no partial expression is returned.
		throw new RuntimeException("Illegal Commands");
	}

	/**
	 * Maps a shade keyword to ShadeMode and throws RuntimeException for anything else, null
	 * included, so every returned value comes from one of the six listed keywords.
	 */
	public static ShadeMode parseColorTransform(String textValue) {
		if ("darken".equals(textValue))
			return ShadeMode.Darken;

		if ("darkenLess".equals(textValue))
			return ShadeMode.DarkenLess;

		if ("lighten".equals(textValue))
			return ShadeMode.Lighten;

		if ("lightenLess".equals(textValue))
			return ShadeMode.LightenLess;

		if ("none".equals(textValue))
			return ShadeMode.None;

		if ("norm".equals(textValue))
			return ShadeMode.Norm;

		throw new RuntimeException("Such type isn't defined");
	}

	/**
	 * Resolves one formula operand in a fixed order: a preset guide name first, then a
	 * whole-string integer literal, and otherwise a variable reference. Because presets are tested
	 * first, a variable that shares a preset's name, such as "w" or "h", cannot be referenced; the
	 * name always becomes a GuideExpr. Example: "wd2" gives GuideExpr(_wd2), "-5" gives
	 * ConstantExpr(-5.0), "adj1" gives VariableExpr("adj1"), and "2.5" also gives a VariableExpr
	 * because the pattern rejects decimals.
	 */
	public static Expr parseFormulaOperand(String f) {
		// Comparison is exact and case-sensitive, so "W" or "Wd2" are not presets and continue to
		// the checks below. Order within the chain does not affect results, since the keywords are
		// all distinct.
		PresetGuide preset = "3cd4".equals(f) ? PresetGuide._3cd4
				: "3cd8".equals(f) ? PresetGuide._3cd8
						: "5cd8".equals(f) ? PresetGuide._5cd8
								: "7cd8".equals(f) ? PresetGuide._7cd8
										: "b".equals(f) ? PresetGuide._b
												: "cd2".equals(f) ? PresetGuide._cd2
														: "cd4".equals(f) ? PresetGuide._cd4
																: "cd8".equals(f) ? PresetGuide._cd8
																		: "h".equals(f) ? PresetGuide._h
																				: "hc".equals(f) ? PresetGuide._hc
																						: "hd2".equals(f)
																								? PresetGuide._hd2
																								: "hd4".equals(f)
																										? PresetGuide._hd4
																										: "hd5"
																												.equals(f)
																														? PresetGuide._hd5
																														: "hd6"
																																.equals(f)
																																		? PresetGuide._hd6
																																		: "hd8"
																																				.equals(f)
																																						? PresetGuide._hd8
																																						: "l".equals(f)
																																								? PresetGuide._l
																																								: "ls".equals(f)
																																										? PresetGuide._ls
																																										: "r".equals(f)
																																												? PresetGuide._r
																																												: "ss".equals(f)
																																														? PresetGuide._ss
																																														: "ssd2".equals(f)
																																																? PresetGuide._ssd2
																																																: "ssd4".equals(f)
																																																		? PresetGuide._ssd4
																																																		: "ssd6"
																																																				.equals(f)
																																																						? PresetGuide._ssd6
																																																						: "ssd8"
																																																								.equals(f)
																																																										? PresetGuide._ssd8
																																																										: "t".equals(
																																																												f)
																																																												? PresetGuide._t
																																																												: "vc".equals(
																																																														f)
																																																														? PresetGuide._vc
																																																														: "w".equals(
																																																																f)
																																																																? PresetGuide._w
																																																																: "wd2".equals(
																																																																		f)
																																																																		? PresetGuide._wd2
																																																																		: "wd4"
																																																																				.equals(
																																																																						f)
																																																																						? PresetGuide._wd4
																																																																						: "wd5"
																																																																								.equals(
																																																																										f)
																																																																										? PresetGuide._wd5
																																																																										: "wd6"
																																																																												.equals(
																																																																														f)
																																																																														? PresetGuide._wd6
																																																																														: "wd8"
																																																																																.equals(
																																																																																		f)
																																																																																		? PresetGuide._wd8
																																																																																		: "wd10"
																																																																																				.equals(
																																																																																						f)
																																																																																								? PresetGuide._wd10
																																																																																								: null;

		if (preset != null) {
			return new GuideExpr(preset);
		}

		// matches() requires the entire operand to fit numberPattern, so "12px" or "1.0" fall
		// through. Digit strings longer than any int still parse, as doubles, possibly rounded.
		if (numberPattern.matcher(f).matches()) {
			return new ConstantExpr(Double.parseDouble(f));
		}

		// Every other string becomes a VariableExpr carrying the text unchanged, so a misspelled
		// preset such as "wd3" turns into a variable rather than raising an error.
		return new VariableExpr(f);
	}

	/**
	 * Looks up a named preset color by its exact keyword and returns null when nothing matches,
	 * including null input or another case such as "Red". Keywords beginning with dk, lt and med
	 * map to constants spelled Dark, Light and Medium, so "dkBlue" gives NamedColor.DarkBlue and
	 * "medSeaGreen" gives MediumSeaGreen. Other keywords, such as "aliceBlue", map to the same
	 * name with a capital first letter.
	 */
	public static NamedColor parseNamedColor(String textValue) {
		return "aliceBlue".equals(textValue) ? NamedColor.AliceBlue
				: "antiqueWhite".equals(textValue) ? NamedColor.AntiqueWhite
						: "aqua".equals(textValue) ? NamedColor.Aqua
								: "aquamarine".equals(textValue) ? NamedColor.Aquamarine
										: "azure".equals(textValue) ? NamedColor.Azure
												: "beige".equals(textValue) ? NamedColor.Beige
														: "bisque".equals(textValue) ? NamedColor.Bisque
																: "black".equals(textValue) ? NamedColor.Black
																		: "blanchedAlmond".equals(textValue)
																				? NamedColor.BlanchedAlmond
																				: "blue".equals(textValue) ? NamedColor.Blue
																						: "blueViolet"
																										.equals(textValue)
																										? NamedColor.BlueViolet
																										: "brown".equals(
																												textValue)
																												? NamedColor.Brown
																												: "burlyWood"
																														.equals(textValue)
																														? NamedColor.BurlyWood
																														: "cadetBlue"
																																.equals(textValue)
																																? NamedColor.CadetBlue
																																: "chartreuse"
																																		.equals(textValue)
																																		? NamedColor.Chartreuse
																																		: "chocolate"
																																				.equals(textValue)
																																				? NamedColor.Chocolate
																																				: "coral".equals(
																																						textValue)
																																						? NamedColor.Coral
																																						: "cornflowerBlue"
																																								.equals(textValue)
																																								? NamedColor.CornflowerBlue
																																								: "cornsilk"
																																										.equals(textValue)
																																										? NamedColor.Cornsilk
																																										: "crimson"
																																												.equals(textValue)
																																												? NamedColor.Crimson
																																												: "cyan".equals(
																																														textValue)
																																														? NamedColor.Cyan
																																														: "deepPink"
																																																.equals(textValue)
																																																? NamedColor.DeepPink
																																																: "deepSkyBlue"
																																																		.equals(textValue)
																																																		? NamedColor.DeepSkyBlue
																																																		: "dimGray"
																																																				.equals(textValue)
																																																				? NamedColor.DimGray
																																																				: "dkBlue"
																																																						.equals(textValue)
																																																						? NamedColor.DarkBlue
																																																						: "dkCyan"
																																																								.equals(textValue)
																																																								? NamedColor.DarkCyan
																																																								: "dkGoldenrod"
																																																										.equals(textValue)
																																																										? NamedColor.DarkGoldenrod
																																																										: "dkGray"
																																																												.equals(textValue)
																																																												? NamedColor.DarkGray
																																																												: "dkGreen"
																																																														.equals(textValue)
																																																														? NamedColor.DarkGreen
																																																														: "dkKhaki"
																																																																.equals(textValue)
																																																																? NamedColor.DarkKhaki
																																																																: "dkMagenta"
																																																																		.equals(textValue)
																																																																		? NamedColor.DarkMagenta
																																																																		: "dkOliveGreen"
																																																																				.equals(textValue)
																																																																				? NamedColor.DarkOliveGreen
																																																																				: "dkOrange"
																																																																						.equals(textValue)
																																																																						? NamedColor.DarkOrange
																																																																						: "dkOrchid"
																																																																								.equals(textValue)
																																																																								? NamedColor.DarkOrchid
																																																																								: "dkRed"
																																																																										.equals(textValue)
																																																																										? NamedColor.DarkRed
																																																																										: "dkSalmon"
																																																																												.equals(textValue)
																																																																												? NamedColor.DarkSalmon
																																																																												: "dkSeaGreen"
																																																																														.equals(textValue)
																																																																														? NamedColor.DarkSeaGreen
																																																																														: "dkSlateBlue"
																																																																																.equals(textValue)
																																																																																? NamedColor.DarkSlateBlue
																																																																																: "dkSlateGray"
																																																																																		.equals(textValue)
																																																																																		? NamedColor.DarkSlateGray
																																																																																		: "dkTurquoise"
																																																																																				.equals(textValue)
																																																																																				? NamedColor.DarkTurquoise
																																																																																				: "dkViolet"
																																																																																						.equals(textValue)
																																																																																						? NamedColor.DarkViolet
																																																																																						: "dodgerBlue"
																																																																																								.equals(textValue)
																																																																																								? NamedColor.DodgerBlue
																																																																																								: "firebrick"
																																																																																										.equals(textValue)
																																																																																										? NamedColor.Firebrick
																																																																																										: "floralWhite"
																																																																																												.equals(textValue)
																																																																																												? NamedColor.FloralWhite
																																																																																												: "forestGreen"
																																																																																														.equals(textValue)
																																																																																														? NamedColor.ForestGreen
																																																																																														: "fuchsia"
																																																																																																.equals(textValue)
																																																																																																? NamedColor.Fuchsia
																																																																																																: "gainsboro"
																																																																																																		.equals(textValue)
																																																																																																		? NamedColor.Gainsboro
																																																																																																		: "ghostWhite"
																																																																																																				.equals(textValue)
																																																																																																				? NamedColor.GhostWhite
																																																																																																				: "gold"
																																																																																																						.equals(textValue)
																																																																																																						? NamedColor.Gold
																																																																																																						: "goldenrod"
																																																																																																								.equals(textValue)
																																																																																																								? NamedColor.Goldenrod
																																																																																																								: "gray"
																																																																																																										.equals(textValue)
																																																																																																										? NamedColor.Gray
																																																																																																										: "green"
																																																																																																												.equals(textValue)
																																																																																																												? NamedColor.Green
																																																																																																												: "greenYellow"
																																																																																																														.equals(textValue)
																																																																																																														? NamedColor.GreenYellow
																																																																																																														: "honeydew"
																																																																																																																.equals(textValue)
																																																																																																																? NamedColor.Honeydew
																																																																																																																: "hotPink"
																																																																																																																		.equals(textValue)
																																																																																																																		? NamedColor.HotPink
																																																																																																																		: "indianRed"
																																																																																																																				.equals(textValue)
																																																																																																																				? NamedColor.IndianRed
																																																																																																																				: "indigo"
																																																																																																																						.equals(textValue)
																																																																																																																						? NamedColor.Indigo
																																																																																																																						: "ivory"
																																																																																																																								.equals(textValue)
																																																																																																																								? NamedColor.Ivory
																																																																																																																								: "khaki"
																																																																																																																										.equals(textValue)
																																																																																																																										? NamedColor.Khaki
																																																																																																																										: "lavender"
																																																																																																																												.equals(textValue)
																																																																																																																												? NamedColor.Lavender
																																																																																																																												: "lavenderBlush"
																																																																																																																														.equals(textValue)
																																																																																																																														? NamedColor.LavenderBlush
																																																																																																																														: "lawnGreen"
																																																																																																																																.equals(textValue)
																																																																																																																																? NamedColor.LawnGreen
																																																																																																																																: "lemonChiffon"
																																																																																																																																		.equals(textValue)
																																																																																																																																		? NamedColor.LemonChiffon
																																																																																																																																		: "lime"
																																																																																																																																				.equals(textValue)
																																																																																																																																				? NamedColor.Lime
																																																																																																																																				: "limeGreen"
																																																																																																																																						.equals(textValue)
																																																																																																																																						? NamedColor.LimeGreen
																																																																																																																																						: "linen"
																																																																																																																																								.equals(textValue)
																																																																																																																																								? NamedColor.Linen
																																																																																																																																								: "ltBlue"
																																																																																																																																										.equals(textValue)
																																																																																																																																										? NamedColor.LightBlue
																																																																																																																																										: "ltCoral"
																																																																																																																																												.equals(textValue)
																																																																																																																																												? NamedColor.LightCoral
																																																																																																																																												: "ltCyan"
																																																																																																																																														.equals(textValue)
																																																																																																																																														? NamedColor.LightCyan
																																																																																																																																														: "ltGoldenrodYellow"
																																																																																																																																																.equals(textValue)
																																																																																																																																																? NamedColor.LightGoldenrodYellow
																																																																																																																																																: "ltGray"
																																																																																																																																																		.equals(textValue)
																																																																																																																																																		? NamedColor.LightGray
																																																																																																																																																		: "ltGreen"
																																																																																																																																																				.equals(textValue)
																																																																																																																																																				? NamedColor.LightGreen
																																																																																																																																																				: "ltPink"
																																																																																																																																																						.equals(textValue)
																																																																																																																																																						? NamedColor.LightPink
																																																																																																																																																						: "ltSalmon"
																																																																																																																																																								.equals(textValue)
																																																																																																																																																								? NamedColor.LightSalmon
																																																																																																																																																								: "ltSeaGreen"
																																																																																																																																																										.equals(textValue)
																																																																																																																																																										? NamedColor.LightSeaGreen
																																																																																																																																																										: "ltSkyBlue"
																																																																																																																																																												.equals(textValue)
																																																																																																																																																												? NamedColor.LightSkyBlue
																																																																																																																																																												: "ltSlateGray"
																																																																																																																																																														.equals(textValue)
																																																																																																																																																														? NamedColor.LightSlateGray
																																																																																																																																																														: "ltSteelBlue"
																																																																																																																																																																.equals(textValue)
																																																																																																																																																																? NamedColor.LightSteelBlue
																																																																																																																																																																: "ltYellow"
																																																																																																																																																																		.equals(textValue)
																																																																																																																																																																		? NamedColor.LightYellow
																																																																																																																																																																		: "magenta"
																																																																																																																																																																				.equals(textValue)
																																																																																																																																																																				? NamedColor.Magenta
																																																																																																																																																																				: "maroon"
																																																																																																																																																																						.equals(textValue)
																																																																																																																																																																						? NamedColor.Maroon
																																																																																																																																																																						: "medAquamarine"
																																																																																																																																																																								.equals(textValue)
																																																																																																																																																																								? NamedColor.MediumAquamarine
																																																																																																																																																																								: "medBlue"
																																																																																																																																																																										.equals(textValue)
																																																																																																																																																																										? NamedColor.MediumBlue
																																																																																																																																																																										: "medOrchid"
																																																																																																																																																																												.equals(textValue)
																																																																																																																																																																												? NamedColor.MediumOrchid
																																																																																																																																																																												: "medPurple"
																																																																																																																																																																														.equals(textValue)
																																																																																																																																																																														? NamedColor.MediumPurple
																																																																																																																																																																														: "medSeaGreen"
																																																																																																																																																																																.equals(textValue)
																																																																																																																																																																																? NamedColor.MediumSeaGreen
																																																																																																																																																																																: "medSlateBlue"
																																																																																																																																																																																		.equals(textValue)
																																																																																																																																																																																		? NamedColor.MediumSlateBlue
																																																																																																																																																																																		: "medSpringGreen"
																																																																																																																																																																																				.equals(textValue)
																																																																																																																																																																																				? NamedColor.MediumSpringGreen
																																																																																																																																																																																				: "medTurquoise"
																																																																																																																																																																																						.equals(textValue)
																																																																																																																																																																																						? NamedColor.MediumTurquoise
																																																																																																																																																																																						: "medVioletRed"
																																																																																																																																																																																								.equals(textValue)
																																																																																																																																																																																								? NamedColor.MediumVioletRed
																																																																																																																																																																																								: "midnightBlue"
																																																																																																																																																																																										.equals(textValue)
																																																																																																																																																																																										? NamedColor.MidnightBlue
																																																																																																																																																																																										: "mintCream"
																																																																																																																																																																																												.equals(textValue)
																																																																																																																																																																																												? NamedColor.MintCream
																																																																																																																																																																																												: "mistyRose"
																																																																																																																																																																																														.equals(textValue)
																																																																																																																																																																																														? NamedColor.MistyRose
																																																																																																																																																																																														: "moccasin"
																																																																																																																																																																																																.equals(textValue)
																																																																																																																																																																																																? NamedColor.Moccasin
																																																																																																																																																																																																: "navajoWhite"
																																																																																																																																																																																																		.equals(textValue)
																																																																																																																																																																																																		? NamedColor.NavajoWhite
																																																																																																																																																																																																		: "navy"
																																																																																																																																																																																																				.equals(textValue)
																																																																																																																																																																																																				? NamedColor.Navy
																																																																																																																																																																																																				: "oldLace"
																																																																																																																																																																																																						.equals(textValue)
																																																																																																																																																																																																						? NamedColor.OldLace
																																																																																																																																																																																																						: "olive"
																																																																																																																																																																																																								.equals(textValue)
																																																																																																																																																																																																								? NamedColor.Olive
																																																																																																																																																																																																								: "oliveDrab"
																																																																																																																																																																																																										.equals(textValue)
																																																																																																																																																																																																										? NamedColor.OliveDrab
																																																																																																																																																																																																										: "orange"
																																																																																																																																																																																																												.equals(textValue)
																																																																																																																																																																																																												? NamedColor.Orange
																																																																																																																																																																																																												: "orangeRed"
																																																																																																																																																																																																														.equals(textValue)
																																																																																																																																																																																																														? NamedColor.OrangeRed
																																																																																																																																																																																																														: "orchid"
																																																																																																																																																																																																																.equals(textValue)
																																																																																																																																																																																																																? NamedColor.Orchid
																																																																																																																																																																																																																: "paleGoldenrod"
																																																																																																																																																																																																																		.equals(textValue)
																																																																																																																																																																																																																		? NamedColor.PaleGoldenrod
																																																																																																																																																																																																																		: "paleGreen"
																																																																																																																																																																																																																				.equals(textValue)
																																																																																																																																																																																																																				? NamedColor.PaleGreen
																																																																																																																																																																																																																				: "paleTurquoise"
																																																																																																																																																																																																																						.equals(textValue)
																																																																																																																																																																																																																						? NamedColor.PaleTurquoise
																																																																																																																																																																																																																						: "paleVioletRed"
																																																																																																																																																																																																																								.equals(textValue)
																																																																																																																																																																																																																								? NamedColor.PaleVioletRed
																																																																																																																																																																																																																								: "papayaWhip"
																																																																																																																																																																																																																										.equals(textValue)
																																																																																																																																																																																																																										? NamedColor.PapayaWhip
																																																																																																																																																																																																																										: "peachPuff"
																																																																																																																																																																																																																												.equals(textValue)
																																																																																																																																																																																																																												? NamedColor.PeachPuff
																																																																																																																																																																																																																												: "peru"
																																																																																																																																																																																																																														.equals(textValue)
																																																																																																																																																																																																																														? NamedColor.Peru
																																																																																																																																																																																																																														: "pink"
																																																																																																																																																																																																																																.equals(textValue)
																																																																																																																																																																																																																																? NamedColor.Pink
																																																																																																																																																																																																																																: "plum"
																																																																																																																																																																																																																																		.equals(textValue)
																																																																																																																																																																																																																																		? NamedColor.Plum
																																																																																																																																																																																																																																		: "powderBlue"
																																																																																																																																																																																																																																				.equals(textValue)
																																																																																																																																																																																																																																				? NamedColor.PowderBlue
																																																																																																																																																																																																																																				: "purple"
																																																																																																																																																																																																																																						.equals(textValue)
																																																																																																																																																																																																																																						? NamedColor.Purple
																																																																																																																																																																																																																																						: "red"
																																																																																																																																																																																																																																								.equals(textValue)
																																																																																																																																																																																																																																								? NamedColor.Red
																																																																																																																																																																																																																																								: "rosyBrown"
																																																																																																																																																																																																																																										.equals(textValue)
																																																																																																																																																																																																																																										? NamedColor.RosyBrown
																																																																																																																																																																																																																																										: "royalBlue"
																																																																																																																																																																																																																																												.equals(textValue)
																																																																																																																																																																																																																																												? NamedColor.RoyalBlue
																																																																																																																																																																																																																																												: "saddleBrown"
																																																																																																																																																																																																																																														.equals(textValue)
																																																																																																																																																																																																																																														? NamedColor.SaddleBrown
																																																																																																																																																																																																																																														: "salmon"
																																																																																																																																																																																																																																																.equals(textValue)
																																																																																																																																																																																																																																																? NamedColor.Salmon
																																																																																																																																																																																																																																																: "sandyBrown"
																																																																																																																																																																																																																																																		.equals(textValue)
																																																																																																																																																																																																																																																		? NamedColor.SandyBrown
																																																																																																																																																																																																																																																		: "seaGreen"
																																																																																																																																																																																																																																																				.equals(textValue)
																																																																																																																																																																																																																																																				? NamedColor.SeaGreen
																																																																																																																																																																																																																																																				: "seaShell"
																																																																																																																																																																																																																																																						.equals(textValue)
																																																																																																																																																																																																																																																						? NamedColor.SeaShell
																																																																																																																																																																																																																																																						: "sienna"
																																																																																																																																																																																																																																																								.equals(textValue)
																																																																																																																																																																																																																																																								? NamedColor.Sienna
																																																																																																																																																																																																																																																								: "silver"
																																																																																																																																																																																																																																																										.equals(textValue)
																																																																																																																																																																																																																																																										? NamedColor.Silver
																																																																																																																																																																																																																																																										: "skyBlue"
																																																																																																																																																																																																																																																												.equals(textValue)
																																																																																																																																																																																																																																																												? NamedColor.SkyBlue
																																																																																																																																																																																																																																																												: "slateBlue"
																																																																																																																																																																																																																																																														.equals(textValue)
																																																																																																																																																																																																																																																														? NamedColor.SlateBlue
																																																																																																																																																																																																																																																														: "slateGray"
																																																																																																																																																																																																																																																																.equals(textValue)
																																																																																																																																																																																																																																																																? NamedColor.SlateGray
																																																																																																																																																																																																																																																																: "snow"
																																																																																																																																																																																																																																																																		.equals(textValue)
																																																																																																																																																																																																																																																																		? NamedColor.Snow
																																																																																																																																																																																																																																																																		: "springGreen"
																																																																																																																																																																																																																																																																				.equals(textValue)
																																																																																																																																																																																																																																																																				? NamedColor.SpringGreen
																																																																																																																																																																																																																																																																				: "steelBlue"
																																																																																																																																																																																																																																																																						.equals(textValue)
																																																																																																																																																																																																																																																																						? NamedColor.SteelBlue
																																																																																																																																																																																																																																																																						: "tan"
																																																																																																																																																																																																																																																																								.equals(textValue)
																																																																																																																																																																																																																																																																								? NamedColor.Tan
																																																																																																																																																																																																																																																																								: "teal"
																																																																																																																																																																																																																																																																										.equals(textValue)
																																																																																																																																																																																																																																																																										? NamedColor.Teal
																																																																																																																																																																																																																																																																										: "thistle"
																																																																																																																																																																																																																																																																												.equals(textValue)
																																																																																																																																																																																																																																																																												? NamedColor.Thistle
																																																																																																																																																																																																																																																																												: "tomato"
																																																																																																																																																																																																																																																																														.equals(textValue)
																																																																																																																																																																																																																																																																														? NamedColor.Tomato
																																																																																																																																																																																																																																																																														: "turquoise"
																																																																																																																																																																																																																																																																																.equals(textValue)
																																																																																																																																																																																																																																																																																? NamedColor.Turquoise
																																																																																																																																																																																																																																																																																: "violet"
																																																																																																																																																																																																																																																																																		.equals(textValue)
																																																																																																																																																																																																																																																																																		? NamedColor.Violet
																																																																																																																																																																																																																																																																																		: "wheat"
																																																																																																																																																																																																																																																																																				.equals(textValue)
																																																																																																																																																																																																																																																																																				? NamedColor.Wheat
																																																																																																																																																																																																																																																																																				: "white"
																																																																																																																																																																																																																																																																																						.equals(textValue)
																																																																																																																																																																																																																																																																																						? NamedColor.White
																																																																																																																																																																																																																																																																																						: "whiteSmoke"
																																																																																																																																																																																																																																																																																								.equals(textValue)
																																																																																																																																																																																																																																																																																								? NamedColor.WhiteSmoke
																																																																																																																																																																																																																																																																																								: "yellow"
																																																																																																																																																																																																																																																																																										.equals(textValue)
																																																																																																																																																																																																																																																																																										? NamedColor.Yellow
																																																																																																																																																																																																																																																																																										: "yellowGreen"
																																																																																																																																																																																																																																																																																												.equals(
																																																																																																																																																																																																																																																																																														textValue)
																																																																																																																																																																																																																																																																																														? NamedColor.YellowGreen
																																																																																																																																																																																																																																																																																														: null;
	}

	/**
	 * Returns Circle, Rectangle or Shape for "circle", "rect" and "shape"; any other value, null
	 * included, gives null.
	 */
	public static ShapeKind parseShapeKind(String s) {
		if ("circle".equals(s)) {
			return ShapeKind.Circle;
		}

		if ("rect".equals(s)) {
			return ShapeKind.Rectangle;
		}

		if ("shape".equals(s)) {
			return ShapeKind.Shape;
		}

		return null;
	}

	/**
	 * Maps a placeholder keyword to PlaceholderType, expanding abbreviations such as "ctrTitle" to
	 * CenteredTitle, "dt" to DateTime and "sldNum" to SlideNumber. Unknown or null input gives
	 * null, so the caller decides the fallback.
	 */
	public static PlaceholderType parsePlaceholderType(String textValue) {
		return "body".equals(textValue) ? PlaceholderType.Body
				: "chart".equals(textValue) ? PlaceholderType.Chart
						: "clipArt".equals(textValue) ? PlaceholderType.ClipArt
								: "ctrTitle".equals(textValue) ? PlaceholderType.CenteredTitle
										: "dgm".equals(textValue) ? PlaceholderType.Diagram
												: "dt".equals(textValue) ? PlaceholderType.DateTime
														: "ftr".equals(textValue) ? PlaceholderType.Footer
																: "hdr".equals(textValue) ? PlaceholderType.Header
																		: "media".equals(textValue)
																				? PlaceholderType.Media
																				: "obj".equals(textValue)
																						? PlaceholderType.Object
																						: "pic".equals(textValue)
																								? PlaceholderType.Picture
																								: "sldImg".equals(
																										textValue)
																										? PlaceholderType.SlideImage
																										: "sldNum".equals(
																												textValue)
																												? PlaceholderType.SlideNumber
																												: "subTitle"
																														.equals(textValue)
																														? PlaceholderType.Subtitle
																														: "tbl".equals(
																																textValue)
																																? PlaceholderType.Table
																																: "title".equals(
																																		textValue)
																																		? PlaceholderType.Title
																																		: null;
	}

	/**
	 * Reports true only for the exact keyword "vert". Every other value returns false, including
	 * other vertical keywords that parseTextFlow accepts, such as "vert270", "eaVert" and
	 * "wordArtVert".
	 */
	public static boolean isVerticalDirection(String direction) {
		if ("horz".equals(direction)) {
			return false;
		} else if ("vert".equals(direction)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Accepts only "full", "half" and "quarter"; anything else, including null or a capitalized
	 * form, gives null.
	 */
	public static ProportionSize parseSlideSize(String s) {
		return "full".equals(s) ? ProportionSize.Full : "half".equals(s) ? ProportionSize.Half
				: "quarter".equals(s) ? ProportionSize.Quarter : null;
	}

	/**
	 * Maps an auto-numbering keyword to AutoNumberScheme and returns null for unknown or null
	 * input. Matches are exact and case-sensitive, and each keyword appears once in the chain.
	 */
	public static AutoNumberScheme parseAutoNumberScheme(String textValue) {
		// This initial value is the result only when textValue is "thaiNumParenR": that branch
		// leaves r untouched, and the final else overwrites r with null for every unmatched input.
		// Changing this initial value therefore changes what "thaiNumParenR" returns.
		AutoNumberScheme r = AutoNumberScheme.ThaiNumberParenRight;

		if ("alphaLcParenBoth".equals(textValue)) {
			r = AutoNumberScheme.AlphaLowerCaseParenBoth;
		} else if ("alphaLcParenR".equals(textValue)) {
			r = AutoNumberScheme.AlphaLowerCaseParenR;
		} else if ("alphaLcPeriod".equals(textValue)) {
			r = AutoNumberScheme.AlphaLowerCasePeriod;
		} else if ("alphaUcParenBoth".equals(textValue)) {
			r = AutoNumberScheme.AlphaUpperCaseParenBoth;
		} else if ("alphaUcParenR".equals(textValue)) {
			r = AutoNumberScheme.AlphaUpperCaseParenR;
		} else if ("alphaUcPeriod".equals(textValue)) {
			r = AutoNumberScheme.AlphaUpperCasePeriod;
		} else if ("arabic1Minus".equals(textValue)) {
			r = AutoNumberScheme.Arabic1Minus;
		} else if ("arabic2Minus".equals(textValue)) {
			r = AutoNumberScheme.Arabic2Minus;
		} else if ("arabicDbPeriod".equals(textValue)) {
			r = AutoNumberScheme.ArabicDoubleBytePeriod;
		} else if ("arabicDbPlain".equals(textValue)) {
			r = AutoNumberScheme.ArabicDoubleBytePlain;
		} else if ("arabicParenBoth".equals(textValue)) {
			r = AutoNumberScheme.ArabicParenBoth;
		} else if ("arabicParenR".equals(textValue)) {
			r = AutoNumberScheme.ArabicParenRight;
		} else if ("arabicPeriod".equals(textValue)) {
			r = AutoNumberScheme.ArabicPeriod;
		} else if ("arabicPlain".equals(textValue)) {
			r = AutoNumberScheme.ArabicPlain;
		} else if ("circleNumDbPlain".equals(textValue)) {
			r = AutoNumberScheme.CircleNumberDoubleBytePlain;
		} else if ("circleNumWdBlackPlain".equals(textValue)) {
			r = AutoNumberScheme.CircleNumberWingdingsBlackPlain;
		} else if ("circleNumWdWhitePlain".equals(textValue)) {
			r = AutoNumberScheme.CircleNumberWingdingsWhitePlain;
		} else if ("ea1ChsPeriod".equals(textValue)) {
			r = AutoNumberScheme.EastAsianChineseSimplifiedPeriod;
		} else if ("ea1ChsPlain".equals(textValue)) {
			r = AutoNumberScheme.EastAsianChineseSimplifiedPlain;
		} else if ("ea1ChtPeriod".equals(textValue)) {
			r = AutoNumberScheme.EastAsianChineseTraditionalPeriod;
		} else if ("ea1ChtPlain".equals(textValue)) {
			r = AutoNumberScheme.EastAsianChineseTraditionalPlain;
		} else if ("ea1JpnChsDbPeriod".equals(textValue)) {
			r = AutoNumberScheme.EastAsianJapaneseDoubleBytePeriod;
		} else if ("ea1JpnKorPeriod".equals(textValue)) {
			r = AutoNumberScheme.EastAsianJapaneseKoreanPeriod;
		} else if ("ea1JpnKorPlain".equals(textValue)) {
			r = AutoNumberScheme.EastAsianJapaneseKoreanPlain;
		} else if ("hebrew2Minus".equals(textValue)) {
			r = AutoNumberScheme.Hebrew2Minus;
		} else if ("hindiAlpha1Period".equals(textValue)) {
			r = AutoNumberScheme.HindiAlpha1Period;
		} else if ("hindiAlphaPeriod".equals(textValue)) {
			r = AutoNumberScheme.HindiAlphaPeriod;
		} else if ("hindiNumParenR".equals(textValue)) {
			r = AutoNumberScheme.HindiNumberParenRight;
		} else if ("hindiNumPeriod".equals(textValue)) {
			r = AutoNumberScheme.HindiNumberPeriod;
		} else if ("romanLcParenBoth".equals(textValue)) {
			r = AutoNumberScheme.RomanLowerCaseParenBoth;
		} else if ("romanLcParenR".equals(textValue)) {
			r = AutoNumberScheme.RomanLowerCaseParenRight;
		} else if ("romanLcPeriod".equals(textValue)) {
			r = AutoNumberScheme.RomanLowerCasePeriod;
		} else if ("romanUcParenBoth".equals(textValue)) {
			r = AutoNumberScheme.RomanUpperCaseParenBoth;
		} else if ("romanUcParenR".equals(textValue)) {
			r = AutoNumberScheme.RomanUpperCaseParenRight;
		} else if ("romanUcPeriod".equals(textValue)) {
			r = AutoNumberScheme.RomanUpperCasePeriod;
		} else if ("thaiAlphaParenBoth".equals(textValue)) {
			r = AutoNumberScheme.ThaiAlphaParenBoth;
		} else if ("thaiAlphaParenR".equals(textValue)) {
			r = AutoNumberScheme.ThaiAlphaParenRight;
		} else if ("thaiAlphaPeriod".equals(textValue)) {
			r = AutoNumberScheme.ThaiAlphaPeriod;
		} else if ("thaiNumParenBoth".equals(textValue)) {
			r = AutoNumberScheme.ThaiNumberParenBoth;
		} else if ("thaiNumParenR".equals(textValue)) {
			;
		} else if ("thaiNumPeriod".equals(textValue)) {
			r = AutoNumberScheme.ThaiNumberPeriod;
		} else {
			r = null;
		}

		return r;
	}

	/**
	 * Maps "b", "ctr" and "t" to the bottom-center, center and top-center anchor points. Any other
	 * value, null included, gets BOTTOM_CENTER, so in the result an unrecognized anchor cannot be
	 * told apart from an explicit "b".
	 */
	public static ShapeAnchorPoint parseTextAnchor(String s) {
		if ("b".equals(s)) {
			return ShapeAnchorPoint.BOTTOM_CENTER;
		}

		if ("ctr".equals(s)) {
			return ShapeAnchorPoint.CENTER;
		}

		if ("t".equals(s)) {
			return ShapeAnchorPoint.TOP_CENTER;
		}

		return ShapeAnchorPoint.BOTTOM_CENTER;
	}

	/**
	 * Takes the same seven keywords and returns the same constants as parseTextDirection, but
	 * unknown or null input keeps the Horizontal default instead of throwing. The explicit "horz"
	 * branch assigns the value already held, so it does not change the outcome.
	 */
	public static TextDirection parseTextFlow(String textValue) {
		TextDirection direction = TextDirection.Horizontal;

		if ("eaVert".equals(textValue)) {
			direction = TextDirection.EastAsianVertical;
		} else if ("horz".equals(textValue)) {
			direction = TextDirection.Horizontal;
		} else if ("mongolianVert".equals(textValue)) {
			direction = TextDirection.MongolianVerticl;
		} else if ("vert".equals(textValue)) {
			direction = TextDirection.Vertical;
		} else if ("vert270".equals(textValue)) {
			direction = TextDirection.Vertical270;
		} else if ("wordArtVert".equals(textValue)) {
			direction = TextDirection.WordArtVertical;
		} else if ("wordArtVertRtl".equals(textValue)) {
			direction = TextDirection.WordArtVerticalRightToLeft;
		}

		return direction;
	}

	/**
	 * Returns Clip or Ellipsis for those keywords and Overflow for "overflow", for unknown text
	 * and for null. The "overflow" branch is empty because the starting value already holds
	 * Overflow.
	 */
	public static TextOverflow parseTextOverflow(String textValue) {
		TextOverflow overflow = TextOverflow.Overflow;

		if ("clip".equals(textValue)) {
			overflow = TextOverflow.Clip;
		} else if ("ellipsis".equals(textValue)) {
			overflow = TextOverflow.Ellipsis;
		} else if ("overflow".equals(textValue)) {
			;
		}

		return overflow;
	}

	/**
	 * Returns All or Small for "all" and "small"; "none", unknown text and null all give the
	 * starting value, CapsType.None.
	 */
	public static CapsType parseCapitalization(String textValue) {
		CapsType capitalization = CapsType.None;

		if ("none".equals(textValue)) {
			;
		} else if ("all".equals(textValue)) {
			capitalization = CapsType.All;
		} else if ("small".equals(textValue)) {
			capitalization = CapsType.Small;
		}

		return capitalization;
	}

	/**
	 * Maps alignment keywords to TextAlignment. Left is both the default and the result for "l",
	 * so an unknown or null value cannot be told apart from explicit left alignment. Example:
	 * "justLow" gives JustifiedLow, while "center" rather than "ctr" gives Left.
	 */
	public static TextAlignment parseTextAlignment(String textValue) {
		TextAlignment alignment = TextAlignment.Left;

		if ("ctr".equals(textValue)) {
			alignment = TextAlignment.Center;
		} else if ("dist".equals(textValue)) {
			alignment = TextAlignment.Distributed;
		} else if ("just".equals(textValue)) {
			alignment = TextAlignment.Justified;
		} else if ("justLow".equals(textValue)) {
			alignment = TextAlignment.JustifiedLow;
		} else if ("l".equals(textValue)) {
			alignment = TextAlignment.Left;
		} else if ("r".equals(textValue)) {
			alignment = TextAlignment.Right;
		} else if ("thaiDist".equals(textValue)) {
			alignment = TextAlignment.ThaiDistributed;
		}

		return alignment;
	}

	/**
	 * Single and Double come from "sngStrike" and "dblStrike"; "noStrike", any other text and null
	 * leave None.
	 */
	public static StrikeThroughType parseStrikeType(String textValue) {
		StrikeThroughType strike = StrikeThroughType.None;

		if ("noStrike".equals(textValue))
			;
		else if ("sngStrike".equals(textValue))
			strike = StrikeThroughType.Single;
		else if ("dblStrike".equals(textValue))
			strike = StrikeThroughType.Double;

		return strike;
	}

	/**
	 * Maps baseline keywords to TextVerticalAlignment. "auto", unknown text and null keep
	 * Automatic, while "b", "base", "ctr" and "t" give Bottom, Baseline, Center and Top. The
	 * letter "b" means bottom here even though parseFormulaOperand reads the same letter as a
	 * preset guide.
	 */
	public static TextVerticalAlignment parseTextBaseline(String textValue) {
		TextVerticalAlignment baseline = TextVerticalAlignment.Automatic;

		if ("auto".equals(textValue))
			;
		else if ("b".equals(textValue))
			baseline = TextVerticalAlignment.Bottom;
		else if ("base".equals(textValue))
			baseline = TextVerticalAlignment.Baseline;
		else if ("ctr".equals(textValue))
			baseline = TextVerticalAlignment.Center;
		else if ("t".equals(textValue))
			baseline = TextVerticalAlignment.Top;

		return baseline;
	}

	/**
	 * Maps a line-style keyword to UnderlineType, where a Heavy suffix becomes a _THICK constant
	 * and "heavy" on its own becomes THICK. "none", unknown text and null keep NONE. Example:
	 * "dotDashHeavy" gives DOT_DASH_THICK and "wavyDbl" gives WAVE_DOUBLE.
	 */
	public static UnderlineType parseBorderStyle(String textValue) {
		UnderlineType border = UnderlineType.NONE;

		if ("dash".equals(textValue))
			border = UnderlineType.DASHED;
		else if ("dashHeavy".equals(textValue))
			border = UnderlineType.DASHED_THICK;
		else if ("dashLong".equals(textValue))
			border = UnderlineType.DASHED_LONG;
		else if ("dashLongHeavy".equals(textValue))
			border = UnderlineType.DASHED_LONG_THICK;
		else if ("dbl".equals(textValue))
			border = UnderlineType.DOUBLE;
		else if ("dotDash".equals(textValue))
			border = UnderlineType.DOT_DASH;
		else if ("dotDashHeavy".equals(textValue))
			border = UnderlineType.DOT_DASH_THICK;
		else if ("dotDotDash".equals(textValue))
			border = UnderlineType.DOT_DOT_DASH;
		else if ("dotDotDashHeavy".equals(textValue))
			border = UnderlineType.DOT_DOT_DASH_THICK;
		else if ("dotted".equals(textValue))
			border = UnderlineType.DOTTED;
		else if ("dottedHeavy".equals(textValue))
			border = UnderlineType.DOTTED_THICK;
		else if ("heavy".equals(textValue))
			border = UnderlineType.THICK;
		else if ("none".equals(textValue))
			;
		else if ("sng".equals(textValue))
			border = UnderlineType.SINGLE;
		else if ("wavy".equals(textValue))
			border = UnderlineType.WAVE;
		else if ("wavyDbl".equals(textValue))
			border = UnderlineType.WAVE_DOUBLE;
		else if ("wavyHeavy".equals(textValue))
			border = UnderlineType.WAVE_THICK;
		else if ("words".equals(textValue))
			border = UnderlineType.WORDS;

		return border;
	}

	/**
	 * Center, Deceimal and Right come from "ctr", "dec" and "r"; "l", unknown text and null keep
	 * the Left default.
	 */
	public static TabAlignment parseTabAlignment(String valueText) {
		TabAlignment tab = TabAlignment.Left;

		if ("ctr".equals(valueText)) {
			tab = TabAlignment.Center;
		} else if ("dec".equals(valueText)) {
			tab = TabAlignment.Deceimal;
		} else if ("l".equals(valueText)) {
			;
		} else if ("r".equals(valueText)) {
			tab = TabAlignment.Right;
		}

		return tab;
	}

	/**
	 * Maps a slide-layout keyword to SlideLayout and returns null when nothing matches. Several
	 * keywords map to constants of a different shape: "obj" gives TitleAndObject, "objOnly" gives
	 * Object and "objTx" gives TitleAndObjectAndCaption, so check this table rather than the
	 * spelling when adding a layout.
	 */
	public static SlideLayout parseSlideLayout(String textValue) {
		return "blank".equals(textValue) ? SlideLayout.Blank
				: "chart".equals(textValue) ? SlideLayout.Chart
						: "chartAndTx".equals(textValue) ? SlideLayout.CharAndText
								: "clipArtAndTx".equals(textValue) ? SlideLayout.ClipArtAndText
										: "clipArtAndVertTx".equals(textValue) ? SlideLayout.ClipArtAndVerticalText
												: "cust".equals(textValue) ? SlideLayout.Custom
														: "dgm".equals(textValue) ? SlideLayout.Diagram
																: "fourObj".equals(textValue) ? SlideLayout.FourObjects
																		: "mediaAndTx".equals(textValue)
																				? SlideLayout.MediaAndText
																				: "obj".equals(textValue)
																						? SlideLayout.TitleAndObject
																						: "objAndTwoObj"
																								.equals(textValue)
																										? SlideLayout.ObjectAndTwoObject
																										: "objAndTx"
																												.equals(textValue)
																														? SlideLayout.ObjectAndText
																														: "objOnly".equals(
																																textValue)
																																? SlideLayout.Object
																																: "objOverTx"
																																		.equals(textValue)
																																				? SlideLayout.ObjectOverText
																																				: "objTx"
																																						.equals(textValue)
																																								? SlideLayout.TitleAndObjectAndCaption
																																								: "picTx"
																																										.equals(textValue)
																																												? SlideLayout.PictureAndCaption
																																												: "secHead"
																																														.equals(textValue)
																																																? SlideLayout.SectionHeader
																																																: "tbl"
																																																		.equals(textValue)
																																																				? SlideLayout.Table
																																																				: "title"
																																																						.equals(textValue)
																																																								? SlideLayout.Title
																																																								: "titleOnly"
																																																										.equals(textValue)
																																																												? SlideLayout.TitleOnly
																																																												: "twoColTx"
																																																														.equals(textValue)
																																																																? SlideLayout.TwoColumnText
																																																																: "twoObj"
																																																																		.equals(textValue)
																																																																				? SlideLayout.TwoObjects
																																																																				: "twoObjAndObj"
																																																																						.equals(textValue)
																																																																								? SlideLayout.TwoObjectsAndObject
																																																																								: "twoObjAndTx"
																																																																										.equals(textValue)
																																																																												? SlideLayout.TwoObjectsAndText
																																																																												: "twoObjOverTx"
																																																																														.equals(textValue)
																																																																																? SlideLayout.TwoObjectsOverText
																																																																																: "twoTxTwoObj"
																																																																																		.equals(textValue)
																																																																																				? SlideLayout.TwoTextAndTwoObjects
																																																																																				: "tx".equals(
																																																																																						textValue)
																																																																																						? SlideLayout.Text
																																																																																						: "txAndChart"
																																																																																								.equals(textValue)
																																																																																										? SlideLayout.TextAndChar
																																																																																										: "txAndClipArt"
																																																																																												.equals(textValue)
																																																																																														? SlideLayout.TextAndClipArt
																																																																																														: "txAndMedia"
																																																																																																.equals(textValue)
																																																																																																		? SlideLayout.TextAndMedia
																																																																																																		: "txAndObj"
																																																																																																				.equals(textValue)
																																																																																																						? SlideLayout.TextAndObject
																																																																																																						: "txAndTwoObj"
																																																																																																								.equals(textValue)
																																																																																																										? SlideLayout.TextAndTwoObjects
																																																																																																										: "txOverObj"
																																																																																																												.equals(textValue)
																																																																																																														? SlideLayout.TextOverObject
																																																																																																														: "vertTitleAndTx"
																																																																																																																.equals(textValue)
																																																																																																																		? SlideLayout.VerticalTitleAndText
																																																																																																																		: "vertTitleAndTxOverChart"
																																																																																																																				.equals(textValue)
																																																																																																																						? SlideLayout.VerticalTitleAndTextOverChart
																																																																																																																						: "vertTx"
																																																																																																																								.equals(textValue)
																																																																																																																										? SlideLayout.VerticalText
																																																																																																																										: null;
	}

	/**
	 * Maps a color-mode keyword to ColorMode, with Automatic as the fallback. The comparisons are
	 * case-sensitive and the first two use capitalized words, so "Automatic" and "Black" match
	 * while "black" falls back to Automatic. The remaining keywords start in lowercase, such as
	 * "blackWhite" and "invGray".
	 */
	public static ColorMode parseColorMode(String textValue) {
		ColorMode r = ColorMode.Automatic;

		if ("Automatic".equals(textValue))
			;
		else if ("Black".equals(textValue))
			r = ColorMode.Black;
		else if ("blackGray".equals(textValue))
			r = ColorMode.BlackAndGray;
		else if ("blackWhite".equals(textValue))
			r = ColorMode.BlackAndWhite;
		else if ("clr".equals(textValue))
			r = ColorMode.Color;
		else if ("gray".equals(textValue))
			r = ColorMode.Gray;
		else if ("grayWhite".equals(textValue))
			r = ColorMode.GrayAndWhite;
		else if ("hidden".equals(textValue))
			r = ColorMode.Hidden;
		else if ("invGray".equals(textValue))
			r = ColorMode.InverseGray;
		else if ("ltGray".equals(textValue))
			r = ColorMode.LightGray;
		else if ("white".equals(textValue))
			r = ColorMode.White;

		return r;
	}

	/**
	 * Maps a page-size keyword to PageSize and returns null for unknown or null input. Case
	 * matters: "A4" matches but "a4" does not, and "screen16x10" and "screen16x9" are separate
	 * entries.
	 */
	public static PageSize parsePaperSize(String textValue) {
		return "35mm".equals(textValue) ? PageSize.THIRTY_FIVE_MM
				: "A3".equals(textValue) ? PageSize.A3
						: "A4".equals(textValue) ? PageSize.A4
								: "B4ISO".equals(textValue) ? PageSize.B4ISO
										: "B4JIS".equals(textValue) ? PageSize.B4JIS
												: "B5ISO".equals(textValue) ? PageSize.B5ISO
														: "B5JIS".equals(textValue) ? PageSize.B5JIS
																: "banner".equals(textValue) ? PageSize.BANNER
																		: "custom".equals(textValue) ? PageSize.CUSTOM
																				: "hagakiCard".equals(textValue)
																						? PageSize.HAGAKI_CARD
																						: "ledger".equals(textValue)
																								? PageSize.LEDGER
																								: "letter".equals(
																										textValue)
																										? PageSize.LETTER
																										: "overhead".equals(
																												textValue)
																												? PageSize.OVERHEAD
																												: "screen16x10".equals(
																														textValue)
																														? PageSize.SCREEN16X10
																														: "screen16x9".equals(
																																textValue)
																																? PageSize.SCREEN16X9
																																: "screen4x3".equals(
																																		textValue)
																																		? PageSize.SCREEN4X3
																																		: null;
	}

	/**
	 * Maps a theme color slot keyword to SchemeColor and returns null when nothing matches. The
	 * tests run in order and return at the first hit, but because the keywords are distinct the
	 * order has no effect on results. "phClr" maps to StyleColor rather than to one of the
	 * numbered slots.
	 */
	public static SchemeColor parseThemeColorSlot(String textValue) {
		if ("dk1".equals(textValue)) {
			return SchemeColor.Dark1;
		}

		if ("lt1".equals(textValue)) {
			return SchemeColor.Light1;
		}

		if ("dk2".equals(textValue)) {
			return SchemeColor.Dark2;
		}

		if ("lt2".equals(textValue)) {
			return SchemeColor.Light2;
		}

		if ("accent1".equals(textValue)) {
			return SchemeColor.Accent1;
		}

		if ("accent2".equals(textValue)) {
			return SchemeColor.Accent2;
		}

		if ("accent3".equals(textValue)) {
			return SchemeColor.Accent3;
		}

		if ("accent4".equals(textValue)) {
			return SchemeColor.Accent4;
		}

		if ("accent5".equals(textValue)) {
			return SchemeColor.Accent5;
		}

		if ("accent6".equals(textValue)) {
			return SchemeColor.Accent6;
		}

		if ("hlink".equals(textValue)) {
			return SchemeColor.Hyperlink;
		}

		if ("folHlink".equals(textValue)) {
			return SchemeColor.HyperlinkFollowed;
		}

		if ("tx1".equals(textValue)) {
			return SchemeColor.Text1;
		}

		if ("tx2".equals(textValue)) {
			return SchemeColor.Text2;
		}

		if ("bg1".equals(textValue)) {
			return SchemeColor.Background1;
		}

		if ("bg2".equals(textValue)) {
			return SchemeColor.Background2;
		}

		if ("phClr".equals(textValue)) {
			return SchemeColor.StyleColor;
		}

		return null;
	}

	/**
	 * Maps a preset pattern keyword to PatternType and throws RuntimeException for any other
	 * value, null included, unlike most lookups here, which return null or a default. Abbreviated
	 * prefixes expand to words: dk to Dark, lt to Light, wd to Wide, nar to Narrow, sm to Small
	 * and lg to Large, so "ltUpDiag" gives LightUpwardDiagonal.
	 */
	public static PatternType parsePatternFill(String s) {
		if ("cross".equals(s)) {
			return PatternType.Cross;
		}

		if ("dashDnDiag".equals(s)) {
			return PatternType.DashedDownwardDiagonal;
		}

		if ("dashHorz".equals(s)) {
			return PatternType.DashedHorizontal;
		}

		if ("dashUpDiag".equals(s)) {
			return PatternType.DashedUpwardDIagonal;
		}

		if ("dashVert".equals(s)) {
			return PatternType.DashedVertical;
		}

		if ("diagBrick".equals(s)) {
			return PatternType.DiagonalBrick;
		}

		if ("diagCross".equals(s)) {
			return PatternType.DiagonalCross;
		}

		if ("divot".equals(s)) {
			return PatternType.Divot;
		}

		if ("dkDnDiag".equals(s)) {
			return PatternType.DarkDownwardDiagonal;
		}

		if ("dkHorz".equals(s)) {
			return PatternType.DarkHorizontal;
		}

		if ("dkUpDiag".equals(s)) {
			return PatternType.DarkUpwardDiagonal;
		}

		if ("dkVert".equals(s)) {
			return PatternType.DarkVertical;
		}

		if ("dnDiag".equals(s)) {
			return PatternType.DownwardDiagonal;
		}

		if ("dotDmnd".equals(s)) {
			return PatternType.DottedDiamond;
		}

		if ("dotGrid".equals(s)) {
			return PatternType.DottedGrid;
		}

		if ("horz".equals(s)) {
			return PatternType.Horizontal;
		}

		if ("horzBrick".equals(s)) {
			return PatternType.HorizontalBrick;
		}

		if ("lgCheck".equals(s)) {
			return PatternType.LargeCheckerBoard;
		}

		if ("lgConfetti".equals(s)) {
			return PatternType.LargeConfetti;
		}

		if ("lgGrid".equals(s)) {
			return PatternType.LargeGrid;
		}

		if ("ltDnDiag".equals(s)) {
			return PatternType.LightDownwardDiagonal;
		}

		if ("ltHorz".equals(s)) {
			return PatternType.LightHorizontal;
		}

		if ("ltUpDiag".equals(s)) {
			return PatternType.LightUpwardDiagonal;
		}

		if ("ltVert".equals(s)) {
			return PatternType.LightVertical;
		}

		if ("narHorz".equals(s)) {
			return PatternType.NarrowHorizontal;
		}

		if ("narVert".equals(s)) {
			return PatternType.NarrowVertical;
		}

		if ("openDmnd".equals(s)) {
			return PatternType.OpenDiamond;
		}

		if ("pct10".equals(s)) {
			return PatternType.Pct10;
		}

		if ("pct20".equals(s)) {
			return PatternType.Pct20;
		}

		if ("pct25".equals(s)) {
			return PatternType.Pct25;
		}

		if ("pct30".equals(s)) {
			return PatternType.Pct30;
		}

		if ("pct40".equals(s)) {
			return PatternType.Pct40;
		}

		if ("pct5".equals(s)) {
			return PatternType.Pct5;
		}

		if ("pct50".equals(s)) {
			return PatternType.Pct50;
		}

		if ("pct60".equals(s)) {
			return PatternType.Pct60;
		}

		if ("pct70".equals(s)) {
			return PatternType.Pct70;
		}

		if ("pct75".equals(s)) {
			return PatternType.Pct75;
		}

		if ("pct80".equals(s)) {
			return PatternType.Pct80;
		}

		if ("pct90".equals(s)) {
			return PatternType.Pct90;
		}

		if ("plaid".equals(s)) {
			return PatternType.Plaid;
		}

		if ("shingle".equals(s)) {
			return PatternType.Shingle;
		}

		if ("smCheck".equals(s)) {
			return PatternType.SmallCheckerBoard;
		}

		if ("smConfetti".equals(s)) {
			return PatternType.SmallConfetti;
		}

		if ("smGrid".equals(s)) {
			return PatternType.SmallGrid;
		}

		if ("solidDmnd".equals(s)) {
			return PatternType.SolidDiamond;
		}

		if ("sphere".equals(s)) {
			return PatternType.Sphere;
		}

		if ("trellis".equals(s)) {
			return PatternType.Trellis;
		}

		if ("upDiag".equals(s)) {
			return PatternType.UpwardDiagonal;
		}

		if ("vert".equals(s)) {
			return PatternType.Vertical;
		}

		if ("wave".equals(s)) {
			return PatternType.Wave;
		}

		if ("wdDnDiag".equals(s)) {
			return PatternType.WideDownwardDiagonal;
		}

		if ("wdUpDiag".equals(s)) {
			return PatternType.WideUpwardDiagonal;
		}

		if ("weave".equals(s)) {
			return PatternType.Weave;
		}

		if ("zigZag".equals(s)) {
			return PatternType.ZigZag;
		}

		// Every keyword tested above returns early, so reaching this line means the input matched
		// none of them.
		throw new RuntimeException("Illegal Pattern Type");
	}
}
