/*
 * Evaluates custom-shape formulas and turns enhanced-path strings into point and command arrays
 * for a shape's property bag. compileFormula rewrites a FileEntry expression into postfix tokens,
 * replaces "?name" references with other entries' results (compiling those on demand) and
 * evaluates the tokens, resolving each operand through evaluateValue; the result lands in mimeType
 * and path. tokenize splits a path string into command characters and value strings, and
 * buildPathData walks those tokens, reads coordinates through parseValue and stores the arrays in
 * props. The methods share state through fields: props must be assigned before loadDimensions,
 * parseValue or buildPathData, loadDimensions fills the sizes that edge keywords read, and a
 * formula must be compiled before resolveAdjustment can return its value.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.ReverseStack;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Custom shape formula evaluator.
 * Parses ODF enhanced-geometry formula expressions like sqrt(2), atan2(204,373).
 */
public final class ShapeFormulaEvaluator {
	/**
	 * The switches in evaluateValue and compileFormula use case numbers that line up with the
	 * order of these entries (4 is "[-]", 17 is "pi", 21 is "bottom"), so inserting or reordering
	 * entries ahead of them changes which branch a name reaches.
	 */
	public static final AttributeSet2 keywords = new AttributeSet2(
	"viewBox",
	"points",
	"data",
	"engine",
	"[-]",
	"+",
	"-",
	"*",
	"/",
	"sin",
	"cos",
	"if",
	"abs",
	"sqrt",
	"min",
	"max",
	"atan2",
	"pi",
	"left",
	"top",
	"right",
	"bottom",
	"handle-position",
	"handle-mirror-horizontal",
	"handle-mirror-vertical",
	"handle-switched",
	"handle-range-x-minimum",
	"handle-range-x-maximum",
	"handle-range-y-minimum",
	"handle-range-y-maximum",
	"handle-polar",
	"handle-radius-range-maximum",
	"handle-radius-range-minimum",
	"hasfill",
	"hasstroke",
	"height",
	"logheight",
	"logwidth",
	"width",
	"xstretch",
	"ystretch",
	"concentric-gradient-fill-allowed",
	"extrusion-allowed",
	"extrusion-color",
	"extrusion-number-of-line-segments",
	"text-path-allowed",
	"text-path-mode",
	"text-path-same-letter-heights",
	"text-path-scale",
	"text-rotate-angle",
	"type",
	"enhanced-path",
	"modifiers",
	"text-path",
	"text-areas",
	"mirror-horizontal",
	"mirror-vertical",
	"path-stretchpoint-x",
	"path-stretchpoint-y",
	"shade-mode",
	"projection",
	"glue-point-type",
	"glue-points",
	"glue-point-leaving-directions",
	"extrusion",
	"extrusion-brightness",
	"extrusion-shininess",
	"extrusion-specularity",
	"extrusion-diffusion",
	"extrusion-metal",
	"extrusion-rotation-angle",
	"extrusion-origin",
	"extrusion-first-light-direction",
	"extrusion-second-light-direction",
	"extrusion-rotation-center",
	"extrusion-skew",
	"extrusion-depth",
	"extrusion-viewpoint",
	"extrusion-first-light-level",
	"extrusion-second-light-level",
	"extrusion-first-light-harsh",
	"extrusion-second-light-harsh",
	"extrusion-light-face");
	/**
	 * Supplies scaleFactor for scaleInt, plus clipScale, frameWidth, frameHeight and the
	 * scaledWidth/scaledHeight flags that rescale values equal to the frame size.
	 */
	public FieldContext settings;
	/**
	 * Characters of the token being built by tokenize; flushToken moves them into tokens and
	 * clears the buffer.
	 */
	public StringBuilder tokenBuffer;
	/**
	 * Output of tokenize, consumed in order by buildPathData: Character entries for command
	 * letters and String entries for values.
	 */
	public ArrayList tokens;
	/**
	 * FileEntry items looked up by name for "?name" references; compileFormula reads each entry's
	 * expression from path and writes parts, mimeType and a rounded path.
	 */
	public ArrayList formulas;
	/**
	 * Filled by loadDimensions; evaluateValue returns it for "left", and with offsetX it forms the
	 * edge values in resolveCoordinate and resolveGuideValue.
	 */
	public int width;
	/**
	 * Filled by loadDimensions; evaluateValue returns it for "top", and with offsetY it forms the
	 * "bottom" value in the two resolve methods.
	 */
	public int height;
	public int offsetX;
	public int offsetY;
	public StyleFlags[] handles;
	public boolean modified;
	/**
	 * Indexed by the number after "$" in evaluateValue; while null, every "$" operand evaluates to
	 * 0.
	 */
	public String[] adjustValues;
	public boolean ready;
	public PictureShape2 handleType;
	public String[] names;
	public String[] guideNames;
	/**
	 * Not set by the constructor, so it must be assigned before loadDimensions, parseValue or
	 * buildPathData; it supplies dimensions and "$" values and receives the built point and
	 * command arrays.
	 */
	public PropertyBag2 props;

	/**
	 * Only settings and the empty collections are set here; props, adjustValues and the dimensions
	 * start unset.
	 */
	public ShapeFormulaEvaluator(FieldContext stylesRef) {
		this.settings = stylesRef;
		this.tokenBuffer = new StringBuilder();
		this.tokens = new ArrayList();
		this.formulas = new ArrayList();
		this.ready = false;
	}

	/**
	 * Returns the length of the function name that str begins with, compared case-insensitively,
	 * or 0 if there is none; compileFormula uses it both as a test and to skip past the name.
	 * "atan2" is tested before "atan" so that "atan2(" gives 5 rather than 4.
	 */
	public static int getArgCount(String str) {
		str = str.toLowerCase();
		if (str.startsWith("[-]"))
			return 3;
		if (str.startsWith("[+]"))
			return 3;
		if (str.startsWith("if"))
			return 2;
		if (str.startsWith("min") || str.startsWith("max") || str.startsWith("abs") || str.startsWith("sin") || str.startsWith("cos") || str.startsWith("tan"))
			return 3;
		if (str.startsWith("atan2"))
			return 5;
		return str.startsWith("sqrt") || str.startsWith("atan") ? 4 : 0;
	}

	/**
	 * True for an operator character held either as a Character or as a one-character String;
	 * compileFormula's final unwinding uses it to tell operators from function names and brackets
	 * left on the stack.
	 */
	public static boolean isOperand(Object obj) {
		if (Character.class.isInstance(obj))
			return isOperator(((Character) obj).charValue());
		// Any other type becomes null here and so yields false.
		String text = (String) (!String.class.isInstance(obj) ? null : obj);
		return text != null && isSingleOperator(text);
	}

	public static boolean isSingleOperator(String str) {
		return str.length() == 1 && isOperator(str.charAt(0));
	}

	public static void applyHandleValues(AttributeContainer container, int firstId, int secondId, int thirdId, String str) {
		// Brackets are removed and the rest is split on spaces. Up to three values go to property
		// ids firstId, secondId and thirdId; an id of -1 skips that slot.
		String[] split = MessageFormatter.split(str.replace("(", "").replace(")", ""), ' ');
		// setPropertyValue ignores blank pieces, so an empty value leaves that property unchanged.
		if (firstId != -1)
			setPropertyValue(container, firstId, split[0]);
		if (split.length > 1 && secondId != -1)
			setPropertyValue(container, secondId, split[1]);
		if (split.length > 2 && thirdId != -1)
			setPropertyValue(container, thirdId, split[2]);
	}

	/**
	 * Blank text leaves the property untouched; otherwise the parsed integer is stored as the
	 * container's own value.
	 */
	public static void setPropertyValue(AttributeContainer container, int i, String str) {
		if (StringUtil.hasText(str))
			container.setOwn(i, FieldUtils.parseIntValue(str));
	}

	/**
	 * Plain substring tests, so a name inside a longer word also matches ("logheight" already
	 * contains "height"); compileFormula uses a true result to skip an unknown function token
	 * instead of failing.
	 */
	public static boolean referencesShapeSize(String str) {
		return str.contains("height") || str.contains("width") || str.contains("logheight") || str.contains("logwidth") || str.contains("xstretch") || str.contains("ystretch") || str.contains("hasfill") || str.contains("hasstroke") || str.contains("tan") || str.contains("atan");
	}

	/**
	 * Multiplication and division (2) bind tighter than addition and subtraction (1);
	 * non-operators get 0.
	 */
	public static int getPrecedence(char c) {
		if (c != '+' && c != '-') {
			if (c != '*' && c != '/')
				return 0;
			return 2;
		}
		return 1;
	}

	public static boolean isOperator(char c) {
		return c == '+' || c == '-' || c == '*' || c == '/';
	}

	/**
	 * Returns the scaled integer of the first formula named str whose mimeType parses as a number,
	 * or 0. mimeType is only filled by compileFormula, so the formula must be compiled first; a
	 * value of "12.7" is cut to 12 before scaling.
	 */
	public final int resolveAdjustment(String str) {
		for (int i = 0; i < formulas.size(); i++) {
			FileEntry entry = (FileEntry) formulas.get(i);
			if (MessageFormatter.areEqual(entry.name, str)) {
				double parseNumber = FormatUtils.parseNumber(entry.mimeType);
				if (!Double.isNaN(parseNumber))
					return FieldUtils.scaleInt(((int) parseNumber), settings.scaleFactor);
			}
		}
		return 0;
	}

	/**
	 * Resolves one operand token of a postfix expression: blank text gives 0, pi and the edge
	 * names give a constant or a stored size, "$n" reads adjustValues[n], and other text is parsed
	 * as a number, with unparsable text giving 0.
	 */
	public final double evaluateValue(String str) {
		if (!StringUtil.hasText(str))
			return 0.0d;
		// The lookup lowercases the token, so "PI" and "pi" resolve alike.
		switch (keywords.indexOf(str.toLowerCase())) {
			case 17:
				return Math.PI;
			case 18:
				return (double) width;
			case 19:
				return (double) height;
			case 20:
				// A scaled frame width is multiplied by clipScale, e.g. frameWidth 1000 with
				// clipScale 0.5 gives 500, while for "bottom" a scaled frame height is divided by
				// clipScale.
				if (settings.scaledWidth) {
					double d = settings.clipScale;
					double frameWidth = (double) settings.frameWidth;
					return frameWidth * d;
				}
				return (double) settings.frameWidth;
			case 21:
				if (settings.scaledHeight) {
					double scale = settings.clipScale;
					double frameHeight = (double) settings.frameHeight;
					return frameHeight / scale;
				}
				return (double) settings.frameHeight;
			default:
				if (str.charAt(0) == '$') {
					int tryParseInt = FormatUtils.tryParseInt(str.substring(1));
					// An index beyond the array, or a null array, ends with 0 instead of reading
					// adjustValues.
					if (adjustValues == null || tryParseInt > adjustValues.length - 1)
						return 0.0d;
					double parseNumber = FormatUtils.parseNumber(adjustValues[tryParseInt]);
					if (!Double.isNaN(parseNumber))
						return parseNumber;
				}
				double parseNumber2 = FormatUtils.parseNumber(str);
				if (!Double.isNaN(parseNumber2))
					return parseNumber2;
				return 0.0d;
		}
	}

	/**
	 * Converts one path coordinate token into a TaggedInt: "$n" reads an integer property and is
	 * tagged true, "?name" takes resolveAdjustment's value, and a plain integer is scaled by
	 * scaleFactor unless z is set. Any other token gives an untagged 0.
	 */
	public final TaggedInt parseValue(String str, boolean z, boolean horizontal) {
		if (str.startsWith("$")) {
			int tryParseInt = FormatUtils.tryParseInt(str.substring(1));
			// Only indices 0 to 9 are looked up, at property ids 327 to 336; other indices, or a
			// missing property, fall through to the untagged 0 rather than to number parsing.
			if (tryParseInt >= 0 && tryParseInt < 10) {
				Object value = props.getOwn((tryParseInt + 327));
				if (value != null)
					return new TaggedInt(((Integer) value).intValue(), true);
			}
		} else if (str.startsWith("?")) {
			return new TaggedInt(resolveAdjustment(str.substring(1)), false);
		} else {
			int tryParseInt2 = FormatUtils.tryParseInt(str);
			// A coordinate equal to the frame width (for x) or frame height (for y) is rescaled
			// when the matching flag is on; with frameHeight 2000 and clipScale 2, a y of "2000"
			// becomes 1000 before the scaleFactor step.
			if (settings.scaledWidth && horizontal && tryParseInt2 == settings.frameWidth) {
				double d = (double) tryParseInt2;
				double scale = settings.clipScale;
				tryParseInt2 = (int) (d * scale);
			}
			if (settings.scaledHeight && !horizontal) {
				double scale = settings.clipScale;
				int i = settings.frameHeight;
				if (tryParseInt2 == i) {
					tryParseInt2 = (int) (((double) tryParseInt2) / scale);
				}
			}
			// tryParseInt reports failure as Integer.MIN_VALUE, so only parsed numbers reach this
			// return.
			if (tryParseInt2 != Integer.MIN_VALUE)
				return new TaggedInt(z ? tryParseInt2 : FieldUtils.scaleInt(tryParseInt2, settings.scaleFactor));
		}
		return new TaggedInt(0, false);
	}

	/**
	 * Works in four stages: marking unary signs, converting infix to postfix with an operator
	 * stack, substituting "?name" references, and evaluating the postfix tokens on a value stack.
	 * Afterwards path holds the integer result, not the expression, so the entry must not be
	 * compiled from path a second time.
	 */
	public final void compileFormula(FileEntry entry) {
		String formula = entry.path;
		Stack reverseStack = new ReverseStack();
		StringBuilder stringBuilder = new StringBuilder();
		StringBuilder stringBuilder2 = new StringBuilder();
		// Mark signs in unary position as "[+]" / "[-]"
		boolean unaryPosition = true;
		// For "-3+4" the leading minus is in unary position and the text becomes "[-] 3+4"; a sign
		// after "(" or another operator is rewritten too, because those characters set unary
		// position again.
		for (int i = 0; i < formula.length(); i++) {
			char charAt = formula.charAt(i);
			if ((charAt != '+' && charAt != '-') || !unaryPosition) {
				stringBuilder2.append(charAt);
			} else {
				String str = MessageFormatter.format("[{0}] ", Character.valueOf(charAt));
				if (str != null)
					stringBuilder2.append(str);
				unaryPosition = false;
			}
			// A space only keeps unary position alive: the minus in "2 - 3" stays binary, while
			// "2* -3" becomes "2* [-] 3".
			if (charAt == '(' || isOperator(charAt) || (charAt == ' ' && unaryPosition)) {
				unaryPosition = true;
			} else {
				unaryPosition = false;
			}
		}
		formula = stringBuilder2.toString();
		// Convert the infix expression to postfix order
		int position = 0;
		// Set while digits of a number are being copied; a pending "[-]" is emitted only when such
		// a number ends, so the negation follows its operand in postfix.
		boolean inNumber = false;
		// Set after "?" so the letters and digits of a formula name are copied verbatim without
		// keyword or function matching; it ends at a space, "$", comma, ")" or an operator.
		boolean inReference = false;
		// True where an operand is expected (at the start, after "(", an operator or a function
		// name); a "+" or "-" met in that state gets a leading "0" so it reads as an operation on
		// zero.
		boolean expectOperand = true;
		while (position < formula.length()) {
			char charAt2 = formula.charAt(position);
			// Non-zero when a function name or "[-]"/"[+]" starts here; the name is then pushed
			// and position jumps past it, so its letters are not scanned again.
			int nameLength = getArgCount(formula.substring(position));
			if (charAt2 == ' ' || charAt2 == '?' || charAt2 == ',' || charAt2 == ')' || Character.isLetter(charAt2) || isOperator(charAt2)) {
				// For "[-] 3+4": "[-]" was pushed at the start, "3" is copied, and at "+" this
				// pops the "[-]" behind the number, giving "3 [-]"; the final unwinding then
				// yields "3 [-] 4 +".
				if (reverseStack.size() > 0 && (reverseStack.peek() instanceof String) && "[-]".equals(reverseStack.peek()) && inNumber) {
					Strings.appendFormat(stringBuilder, " {0}", reverseStack.pop());
				}
				inNumber = false;
			}
			if (((Character.isDigit(charAt2) || charAt2 == '.') && !inReference) || (Character.isLetterOrDigit(charAt2) && inReference)) {
				stringBuilder.append(charAt2);
				inNumber = true;
			}
			// Keyword names are copied to the output whole so that evaluateValue can resolve them
			// later; position is not advanced, and their remaining letters copy nothing because
			// outside a reference only digits are copied.
			if (!inReference) {
				String toLowerCase = formula.substring(position).toLowerCase();
				int keywordLength;
				if (toLowerCase.startsWith("pi"))
					keywordLength = 2;
				else if (toLowerCase.startsWith("top"))
					keywordLength = 3;
				else if (toLowerCase.startsWith("left"))
					keywordLength = 4;
				else if (toLowerCase.startsWith("right") || toLowerCase.startsWith("width"))
					keywordLength = 5;
				else if (toLowerCase.startsWith("bottom") || toLowerCase.startsWith("height"))
					keywordLength = 6;
				else if (toLowerCase.startsWith("hasfill"))
					keywordLength = 7;
				else if (toLowerCase.startsWith("xstretch") || toLowerCase.startsWith("ystretch") || toLowerCase.startsWith("logwidth"))
					keywordLength = 8;
				else if (toLowerCase.startsWith("hasstroke") || toLowerCase.startsWith("logheight"))
					keywordLength = 9;
				else
					keywordLength = 0;
				if (keywordLength != 0)
					stringBuilder.append(formula.substring(position, position + keywordLength));
				if (nameLength != 0) {
					reverseStack.push(formula.substring(position, (position + nameLength)));
					position += nameLength - 1;
				}
			}
			if (charAt2 == '?') {
				stringBuilder.append(charAt2);
				inReference = true;
			} else if (charAt2 == '(') {
				reverseStack.push(Character.valueOf(charAt2));
			} else if (charAt2 == ' ' || charAt2 == '$' || charAt2 == ',' || charAt2 == ')' || isOperator(charAt2)) {
				if (charAt2 == '$') {
					stringBuilder.append(charAt2);
				} else if (charAt2 == ',' || charAt2 == ')') {
					// Reaching an empty stack before finding "(" throws; if the top is not a
					// Character, nothing is unwound.
					if (reverseStack.peek() instanceof Character) {
						boolean isComma = charAt2 == ',';
						// Unwind operators down to the opening bracket; a comma keeps the bracket
						while (true) {
							Object obj = isComma ? reverseStack.peek() : reverseStack.pop();
							char ch = (Character) obj;
							if (ch == '(') {
								if (isComma)
									stringBuilder.append(' ');
								break;
							}
							if (isComma)
								reverseStack.pop();
							Strings.appendFormat(stringBuilder, " {0}", ch);
							if (reverseStack.size() == 0)
								throw new IllegalStateException("ODT formula is wrong");
						}
					}
					// After ")", a function name waiting under the bracket is emitted, so
					// "sqrt(2)" becomes "2 sqrt" and "atan2(204,373)" becomes "204 373 atan2"; a
					// "[-]" before a bracket is emitted the same way.
					if (charAt2 == ')' && reverseStack.size() > 0 && getArgCount(reverseStack.peek().toString()) > 0)
						Strings.appendFormat(stringBuilder, " {0}", reverseStack.pop());
				} else if (isOperator(charAt2)) {
					if ((charAt2 == '+' || charAt2 == '-') && (position == 0 || expectOperand))
						stringBuilder.append("0");
					stringBuilder.append(' ');
					boolean popping = true;
					// Operators of equal or higher precedence are emitted before the new one is
					// pushed, which makes them left-associative: "2-3+4" gives "2 3 - 4 +".
					while (reverseStack.size() != 0 && (reverseStack.peek() instanceof Character) && popping) {
						char charValue = ((Character) reverseStack.peek()).charValue();
						popping = isOperator(charValue) && getPrecedence(charAt2) <= getPrecedence(charValue);
						if (popping) {
							Strings.appendFormat(stringBuilder, "{0} ", reverseStack.pop());
						}
					}
					reverseStack.push(Character.valueOf(charAt2));
				}
				inReference = false;
			}
			if (charAt2 == '(' || isOperator(charAt2) || nameLength != 0 || (charAt2 == ' ' && expectOperand)) {
				expectOperand = true;
			} else {
				expectOperand = false;
			}
			position++;
		}
		// Remaining items are emitted in pop order. Operators go out one at a time; otherwise a
		// run of non-operators is popped together, keeping function names and dropping brackets,
		// and a run with no name means a "(" was never closed, which throws.
		while (reverseStack.size() != 0) {
			Object[] objArr = new Object[1];
			Object item;
			if (!isOperand(reverseStack.peek())) {
				StringBuilder stringBuilder3 = new StringBuilder();
				item = stringBuilder3;
				while (reverseStack.size() != 0 && !isOperand(reverseStack.peek())) {
					if ((reverseStack.peek() instanceof String) && getArgCount(reverseStack.peek().toString()) != 0) {
						Object pop = reverseStack.pop();
						if (pop != null)
							stringBuilder3.append(pop);
						continue;
					}
					reverseStack.pop();
				}
				if (getArgCount(stringBuilder3.toString()) == 0)
					throw new IllegalStateException("ODT formula is wrong");
			} else {
				item = reverseStack.pop();
			}
			objArr[0] = item;
			Strings.appendFormat(stringBuilder, " {0}", objArr);
		}
		entry.parts = MessageFormatter.split(stringBuilder.toString(), ' ');
		// Replace references to other formulas with their computed values
		for (int i = 0; i < entry.parts.length; i++) {
			String part = entry.parts[i];
			// Each "?name" part is replaced by the named formula's result text, compiling that
			// formula first if its mimeType is still null; since mimeType is only set at the very
			// end, references must not form a cycle. A name with no match stays as it is.
			if (part.startsWith("?")) {
				boolean found = false;
				for (int j = 0; j < formulas.size() && !found; j++) {
					FileEntry other = (FileEntry) formulas.get(j);
					found = MessageFormatter.areEqual(other.name, part.substring(1));
					if (found) {
						if (other.mimeType == null)
							compileFormula(other);
						entry.parts[i] = other.mimeType;
					}
				}
			}
		}
		Stack reverseStack2 = new ReverseStack();
		// Operands are pushed as text and resolved through evaluateValue only when an operation
		// consumes them; each result is pushed back as formatted text.
		for (String token : entry.parts) {
			if (getArgCount(token) != 0 || isSingleOperator(token)) {
				if (!isSingleOperator(token) && getArgCount(token) <= 0)
					continue;
				double sin;
				double evaluateValue;
				// Binary operators pop the right operand first; parts "3", "[-]", "4", "+" push 3,
				// replace it with -3, push 4, then add to give 1.
				switch (keywords.indexOf(token)) {
					case 4:
						sin = -evaluateValue((String) reverseStack2.pop());
						break;
					case 5: {
						String right = (String) reverseStack2.pop();
						double left = evaluateValue((String) reverseStack2.pop());
						sin = evaluateValue(right) + left;
						break;
					}
					case 6: {
						String right = (String) reverseStack2.pop();
						sin = evaluateValue((String) reverseStack2.pop()) - evaluateValue(right);
						break;
					}
					case 7: {
						String right = (String) reverseStack2.pop();
						double left = evaluateValue((String) reverseStack2.pop());
						sin = evaluateValue(right) * left;
						break;
					}
					case 8: {
						String right = (String) reverseStack2.pop();
						sin = evaluateValue((String) reverseStack2.pop()) / evaluateValue(right);
						break;
					}
					case 9:
						sin = Math.sin(evaluateValue((String) reverseStack2.pop()));
						break;
					case 10:
						sin = Math.cos(evaluateValue((String) reverseStack2.pop()));
						break;
					case 11: {
						// Condition, then-value and else-value are popped in reverse; a condition
						// above zero selects the then-value, otherwise the else-value, so
						// "if(1,5,7)" yields 5.
						String elseValue = (String) reverseStack2.pop();
						String thenValue = (String) reverseStack2.pop();
						if (evaluateValue((String) reverseStack2.pop()) > 0.0d) {
							elseValue = thenValue;
						}
						sin = evaluateValue(elseValue);
						break;
					}
					case 12:
						sin = Math.abs(evaluateValue((String) reverseStack2.pop()));
						break;
					case 13:
						sin = Math.sqrt(evaluateValue((String) reverseStack2.pop()));
						break;
					case 14:
						sin = evaluateValue((String) reverseStack2.pop());
						evaluateValue = evaluateValue((String) reverseStack2.pop());
						if (evaluateValue < sin) {
							sin = evaluateValue;
						}
						break;
					case 15:
						sin = evaluateValue((String) reverseStack2.pop());
						evaluateValue = evaluateValue((String) reverseStack2.pop());
						if (evaluateValue > sin) {
							sin = evaluateValue;
						}
						break;
					case 16: {
						// x is popped first, then y, matching the written order atan2(y, x).
						double x = evaluateValue((String) reverseStack2.pop());
						sin = Math.atan2(evaluateValue((String) reverseStack2.pop()), x);
						break;
					}
					// A token flagged as a function that matches no known operation is skipped
					// without pushing anything if it contains a size keyword or "tan"; otherwise
					// an exception naming the token is thrown.
					default:
						if (!referencesShapeSize(token)) {
							throw new IllegalStateException(MessageFormatter.format("Unknown operation function of custom shape formula: '{0}'", token));
						}
						continue;
				}
				token = FormatUtils.formatSmart(sin);
			}
			reverseStack2.push(token);
		}
		// The last value on the stack is the result, and a bare operand such as "pi" is resolved
		// here.
		formula = FormatUtils.formatSmart(evaluateValue((String) reverseStack2.pop()));
		entry.mimeType = formula;
		double parseNumber = FormatUtils.parseNumber(formula);
		// path receives the result converted by MathUtil.toInt, or "0" when the text is not a
		// number.
		entry.path = !Double.isNaN(parseNumber) ? Integer.toString(MathUtil.toInt(parseNumber)) : "0";
	}

	/**
	 * Each command letter sets the current command, and each following run of coordinates adds
	 * that command to the command list again and reads its points. Several coordinate groups after
	 * one letter therefore repeat it; points are stored in props under property id 325 and
	 * commands under 326.
	 */
	public final void buildPathData() {
		ArrayList arrayList = new ArrayList();
		ArrayList arrayList2 = new ArrayList();
		PathCommand pathCommand = new PathCommand(-1, 0);
		int i = 0;
		int currentCode = -1;
		boolean commandJustRead = true;
		int previousCode = -1;
		while (i < tokens.size()) {
			Object token = tokens.get(i);
			if (token instanceof Character && "ABCFLMNQSTUVWXYZ".indexOf(((Character) token).charValue()) != -1) {
				int code = ConnectorType.getSymbolCode((Character) tokens.get(i));
				// A repeated arc command alternates between the two arc directions
				if ((code == 167 || code == 168) && code == previousCode) {
					code = code != 167 ? 167 : 168;
				}
				// The second PathCommand argument depends on the code: 0 for codes 2 to 4, 4 for
				// 163 to 165, 3 for 161 and 162, and 1 for all others.
				int size;
				if (code == 3 || code == 4 || code == 2)
					size = 0;
				else if (code == 165 || code == 163 || code == 164)
					size = 4;
				else
					size = code != 162 && code != 161 ? 1 : 3;
				pathCommand = new PathCommand(code, size);
				// A command with no points has no coordinates after it, so it is recorded as soon
				// as its letter is read; the others are recorded when their coordinates arrive.
				if (pathCommand.pointCount() == 0) {
					arrayList2.add(pathCommand);
					arrayList2.size();
				}
				previousCode = code;
				i++;
				commandJustRead = true;
			} else {
				if (currentCode != -1) {
					int code = currentCode;
					// commandJustRead is false only when coordinates came just before, so the arc
					// alternation applies to the second and later groups under one letter, and
					// each such group flips it again.
					if (!commandJustRead && code == previousCode) {
						if ((code == 167 || code == 168) && code == previousCode) {
							code = code != 167 ? 167 : 168;
							pathCommand = new PathCommand(code, pathCommand.count);
						}
					}
					arrayList2.add(pathCommand);
					arrayList2.size();
					currentCode = code;
					// Each point takes two tokens, x then y; x is parsed as horizontal so the
					// frame-width rule in parseValue applies, and y as vertical for the
					// frame-height rule.
					for (int pointIndex = 0; pointIndex < pathCommand.pointCount(); pointIndex++) {
						// The third point of codes 161 and 162 is read unscaled and multiplied by
						// 65536, so "90" becomes 5898240.
						boolean z = pointIndex == 2 && (pathCommand.kind == 162 || pathCommand.kind == 161);
						TaggedInt parseValue2 = parseValue((String) tokens.get(i++), z, true);
						TaggedInt parseValue = parseValue((String) tokens.get(i++), z, false);
						if (z) {
							parseValue2 = new TaggedInt(parseValue2.value * 65536);
							parseValue = new TaggedInt(parseValue.value * 65536);
						}
						arrayList.add(new PositionPoint(parseValue2, parseValue));
						arrayList.size();
					}
				}
				previousCode = currentCode;
				commandJustRead = false;
			}
			// Keeps currentCode on the last command code, so a later coordinate group knows which
			// command it continues.
			currentCode = previousCode;
		}
		// Copied into typed arrays because the lists are raw.
		PositionPoint[] positionPointArr = new PositionPoint[arrayList.size()];
		for (int index = 0; index < arrayList.size(); index++) {
			positionPointArr[index] = (PositionPoint) arrayList.get(index);
		}
		props.setOwn(325, positionPointArr);
		PathCommand[] pathCommandArr3 = new PathCommand[arrayList2.size()];
		for (int index = 0; index < arrayList2.size(); index++) {
			pathCommandArr3[index] = (PathCommand) arrayList2.get(index);
		}
		props.setOwn(326, pathCommandArr3);
	}

	/**
	 * Maps a coordinate name or value to an IndexCode of a kind number and a value. The four edge
	 * names give kind 1, 2 or 6 depending on z ("left" with z false is kind 6 with width+offsetX),
	 * "?name" gives kind 6 with the formula's value, a plain integer gives kind 6 scaled by
	 * scaleFactor, and any other text gives kind 0 with 0.
	 */
	public final IndexCode resolveCoordinate(String str, boolean z) {
		int i = 1;
		int i2 = 6;
		if ("left".equals(str)) {
			i = !z ? 6 : 1;
			return new IndexCode(i, z ? 0 : this.width + offsetX);
		} else if ("top".equals(str)) {
			i = z ? 6 : 1;
			return new IndexCode(i, z ? height : 0);
		} else if ("right".equals(str)) {
			i2 = z ? 2 : 6;
			return new IndexCode(i2, z ? 0 : this.width + offsetX);
		} else if ("bottom".equals(str)) {
			i2 = z ? 6 : 2;
			return new IndexCode(i2, z ? height + offsetY : 0);
		} else if (str.charAt(0) == '?') {
			return new IndexCode(6, resolveAdjustment(str.substring(1)));
		} else {
			// A "$" with a parsable index returns kind 5 with that index; otherwise the result is
			// kind 6 with 0.
			if (str.charAt(0) == '$') {
				int index = FormatUtils.tryParseInt(str.substring(1));
				if (index != Integer.MIN_VALUE)
					return new IndexCode(5, index);
				if (index != Integer.MIN_VALUE) {
					int adjustValue = FormatUtils.tryParseInt(adjustValues[index]);
					if (adjustValue != Integer.MIN_VALUE)
						return new IndexCode(6, FieldUtils.scaleInt(adjustValue, settings.scaleFactor));
				}
				return new IndexCode(6, 0);
			}
			int tryParseInt3 = FormatUtils.tryParseInt(str);
			if (tryParseInt3 != Integer.MIN_VALUE)
				return new IndexCode(6, FieldUtils.scaleInt(tryParseInt3, settings.scaleFactor));
			return new IndexCode(0, 0);
		}
	}

	/**
	 * The edge names give a size or a fixed 0 or 1 depending on z, "?name" gives the formula's
	 * list index plus 3, and "$n" gives n plus 256, all tagged true; a plain integer is scaled by
	 * scaleFactor and tagged false, and blank or unparsable text gives an untagged 0. E.g. "$2"
	 * gives 258, and a "?name" matching the first formula gives 3.
	 */
	public final TaggedInt resolveGuideValue(String str, boolean z) {
		if (!StringUtil.hasText(str)) {
			return new TaggedInt(0, false);
		}
		int tryParseInt;
		if ("left".equals(str)) {
			return new TaggedInt(!z ? this.width + offsetX : 0, true);
		} else if ("top".equals(str)) {
			return new TaggedInt(!z ? 0 : height, true);
		} else if ("right".equals(str)) {
			return new TaggedInt(z ? 1 : this.width + offsetX, true);
		} else if ("bottom".equals(str)) {
			return new TaggedInt(z ? height + offsetY : 1, true);
		} else {
			if (str.charAt(0) == '?') {
				tryParseInt = 0;
				while (tryParseInt < formulas.size()) {
					if (MessageFormatter.areEqual(((FileEntry) formulas.get(tryParseInt)).name, str.substring(1)))
						return new TaggedInt(tryParseInt + 3, true);
					tryParseInt++;
				}
			}
			if (str.charAt(0) == '$') {
				tryParseInt = FormatUtils.tryParseInt(str.substring(1));
				if (tryParseInt != Integer.MIN_VALUE)
					return new TaggedInt(tryParseInt + 256, true);
			}
			tryParseInt = FormatUtils.tryParseInt(str);
			if (tryParseInt != Integer.MIN_VALUE)
				return new TaggedInt(FieldUtils.scaleInt(tryParseInt, settings.scaleFactor), false);
			return new TaggedInt(0, false);
		}
	}

	/**
	 * Characters with a command symbol code become Character tokens, "$" and "?" start a new
	 * String token, digits, letters and "-" extend the current token, and any other character ends
	 * it. So "10,20" yields "10" and "20", while "10-5" stays one token.
	 */
	public final void tokenize(String str) {
		for (int i = 0; i < str.length(); i++) {
			char charAt = str.charAt(i);
			if (ConnectorType.getSymbolCode(charAt) != -1) {
				flushToken();
				Strings.add(tokens, Character.valueOf(charAt));
			} else {
				if (charAt != '$' && charAt != '?') {
					if (!Character.isDigit(charAt) && charAt != '-' && !Character.isLetter(charAt)) {
						flushToken();
						continue;
					}
				} else {
					flushToken();
				}
				tokenBuffer.append(charAt);
			}
		}
		// The final flush keeps a token that runs to the end of the string.
		flushToken();
	}

	/**
	 * An empty buffer adds nothing, so consecutive separators never produce empty tokens.
	 */
	public final void flushToken() {
		String stringBuilder = tokenBuffer.toString();
		if (stringBuilder.length() > 0)
			Strings.add(tokens, stringBuilder);
		tokenBuffer.setLength(0);
	}

	/**
	 * Copies width, height, offsetX and offsetY from property ids 4125 to 4128. A missing property
	 * leaves its field at its previous value, 0 for a new instance, so this must run after props
	 * is set and before code that reads these fields.
	 */
	public final void loadDimensions() {
		Object widthValue = props.getOwn(4125);
		Object heightValue = props.getOwn(4126);
		Object offsetXValue = props.getOwn(4127);
		Object offsetYValue = props.getOwn(4128);
		if (widthValue != null) {
			width = ((Integer) widthValue).intValue();
		}
		if (heightValue != null) {
			height = ((Integer) heightValue).intValue();
		}
		if (offsetXValue != null) {
			offsetX = ((Integer) offsetXValue).intValue();
		}
		if (offsetYValue != null) {
			offsetY = ((Integer) offsetYValue).intValue();
		}
	}
}
