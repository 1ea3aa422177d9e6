package app.render;

import app.core.BigEndianWriter;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.NodeState;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.Map;

public final class ChartWriter {

	/**
	 * Classifies the result of a boolean evaluation into class 0, 1 or 2.
	 *
	 * <p>Behaviour: returns 0 unless the result is {@code BoolExpression.TRUE_VALUE} or
	 * {@code BoolExpression.REF_NEGATED}, or {@code attrs} is true. Among the rest,
	 * returns 2 when the outcome is "true" — i.e. the result is {@code TRUE_VALUE}, or
	 * the result is {@code REF_NEGATED} and {@code additional.getAt(index)} is null or
	 * {@code FALSE_VALUE} — and 1 otherwise.
	 */
	public static int classifyResult(Object result, IndexedStore2 additional, int index, boolean attrs) {
		boolean outcome = result == BoolExpression.TRUE_VALUE || (result == BoolExpression.REF_NEGATED ? true : false);
		outcome = outcome || attrs != false;
		byte classification;
		if (outcome) {
			classification = 1;
		} else {
			return 0;
		}
		// A negated reference counts as true only when its slot is unset (null) or holds
		// FALSE_VALUE. When only attrs got past the first check, the result must itself be
		// TRUE_VALUE to reach class 2; otherwise it stays at class 1.
		if (result == BoolExpression.REF_NEGATED) {
			Object value = additional.getAt(index);
			if (value == null || value == BoolExpression.FALSE_VALUE) {
				outcome = true;
			} else
				outcome = false;
		} else
			outcome = result == BoolExpression.TRUE_VALUE;
		if (outcome) {
			classification = 2;
		}
		return classification;
	}

	/** @return {@code true} when bit 4 (value 16) is set in the result of {@code lookupFlags(in)}. */
	public static boolean hasBit16(int in) {
		// Code 17 and code 1041 map to 112 (0x70), which contains bit 0x10. So they pass this test
		// as well as the codes that map to 16.
		return (lookupFlags(in) & 0x10) == 0x10;
	}

	/**
	 * Cycles a step counter and returns the next interpolation factor.
	 *
	 * <p>Behaviour: the counter's first element is incremented, then the method
	 * checks divisibility in order: if it is a multiple of 5 return {@code 2.25f}; else
	 * if it is a multiple of 6, reset that element to 0 and return {@code 2.25f}; else
	 * return {@code 0.75f}.
	 */
	public static float nextScale(int[] arr) {
		// The counter lives in arr[0] between calls, so arr must have at least one element and be
		// kept by the caller.
		arr[0]++;
		if (arr[0] % 5 == 0) {
			return 2.25f;
		}
		// The multiple-of-5 test runs first, so the counter resets at 6 and never reaches 10. Each
		// six-call cycle gives 0.75 four times, then 2.25 at 5 and 2.25 at 6.
		if (arr[0] % 6 == 0) {
			arr[0] = 0;

			return 2.25f;
		}
		return 0.75f;
	}

	/**
	 * Substitutes a default {@link BorderColor} for a null input, then emits it.
	 *
	 * <p>Behaviour: if {@code in} is null, it is replaced by {@code BorderColor.getDefault()}.
	 * If {@code attrs} is true the colour is written via
	 * {@code writeRecordHeader(in, vw, false)}; otherwise via {@code writeBinaryFlags(in, vw, false)}.
	 */
	public static void renderOrDefault(BorderColor in, BigEndianWriter vw, boolean attrs) {
		BorderColor color;
		if (in == null) {
			color = BorderColor.getDefault();
		} else
			color = in;
		if (attrs)
			writeRecordHeader(color, vw, false);
		else
			writeBinaryFlags(color, vw, false);

	}

	/**
	 * Copies the builder's contents into the single-element {@code out} array and
	 * returns a flag.
	 * Behaviour: {@code out[0] = (sb.length() != 0) ? sb.toString() : null}; the int is
	 * {@code 1} when {@code sb} is non-empty, otherwise {@code 2}.
	 */
	public static int storeBuilderText(final StringBuilder sb, final String[] out) {
		// An empty builder yields null in out[0], not an empty string. Callers tell the two cases
		// apart by the returned 1 or 2.
		out[0] = (sb.length() != 0) ? sb.toString() : null;
		return (sb.length() != 0) ? 1 : 2;
	}

	/**
	 * Maps a code to its flag bits; unknown codes give 0.
	 */
	public static int lookupFlags(int n) {
		switch (n) {
		case 1:
			return 2;
		case 13:
			return 1;
		case 17:
			return 112;
		case 1025:
			return 2;
		case 1028:
			return 16;
		case 1037:
			return 1;
		case 1041:
			return 112;
		case 1056:
			return 10;
		case 1065:
			return 6;
		case 2049:
			return 2;
		case 2052:
			return 16;
		case 3073:
			return 2;
		case 3076:
			return 16;
		case 4097:
			return 2;
		case 4100:
			return 16;
		case 5121:
			return 2;
		case 5124:
			return 16;
		case 6145:
			return 2;
		case 7169:
			return 2;
		case 8193:
			return 2;
		case 9217:
			return 2;
		case 10241:
			return 2;
		case 11265:
			return 2;
		case 12289:
			return 2;
		case 13313:
			return 2;
		case 14337:
			return 2;
		case 15361:
			return 2;
		case 16385:
			return 2;
		default:
			return 0;
		}
	}

	/**
	 * Returns the integer property stored under key 3100.
	 */
	public static int getMaxLevel(CellRef ref) {
		// The cast unboxes the property, so a missing value throws NullPointerException and a
		// non-Integer throws ClassCastException.
		return (Integer) ref.lookupProperty(3100);
	}

	/**
	 * Parses a formula from a string, or returns the empty constant when parsing fails.
	 *
	 * <p>Behaviour: calls {@code FormulaParser.parse(ctx, in, formulaType)}; if the
	 * result is null, returns {@code ConstantFactory.empty()}, otherwise
	 * {@code parseFormula(tokens)}.
	 *
	 * <pre>
	 *   parse(ctx, in, type)
	 *          |
	 *     tokens == null ? ----yes----> empty()
	 *          |no
	 *     parseFormula(tokens) ---------> value
	 * </pre>
	 */
	public static FormulaValue loadPictureOrEmpty(ContextHolder3 ctx, String in, FormulaType formulaType) {
		PendingQueue tokens = FormulaParser.parse(ctx, in, formulaType);
		if (tokens == null) {
			return ConstantFactory.empty();
		}
		return parseFormula(tokens);
	}

	/** Passes the message on to {@link Helpers#enqueueRequest}; silently ignored if {@code handler} is null. */
	public static void logMessage(ElementHandler handler, int percent, int x, String s) {
		// The handler moves from first to last position in the argument list of enqueueRequest.
		if (handler != null)
			Helpers.enqueueRequest(percent, x, s, handler);

	}

	/**
	 * Emits the RTF control word corresponding to {@code toString}:
	 * 0 = \rsltpict, 1 = \rsltbmp, 2 = \rslthtml, 3 = \rsltrtf, 4 = \rslttxt.
	 * Other values write nothing.
	 */
	public static void writeImageType(RtfBuilder rb, int toString) {
		String word = null;

		switch (toString) {
		case 0:
			word = "\\rsltpict";
			break;
		case 1:
			word = "\\rsltbmp";
			break;
		case 2:
			word = "\\rslthtml";
			break;
		case 3:
			word = "\\rsltrtf";
			break;
		case 4:
			word = "\\rslttxt";
			break;
		}

		if (word != null)
			rb.writeControlWord(word);
	}

	/**
	 * Returns the width of a {@link BorderColor}, or 0.0 when it is null or has no style.
	 *
	 * <p>Behaviour: if {@code in} is non-null and {@code in.hasStyle()}, returns
	 * {@code BorderStyler.widthOf(in)}; otherwise 0.0.
	 */
	public static double getSizeOrZero(BorderColor in) {
		double size = 0d;
		if (in != null && in.hasStyle()) {
			size = BorderStyler.widthOf(in);
		}
		return size;
	}

	/**
	 * Builds and emits a formatted {@link IndexedLabel}.
	 *
	 * <p>Behaviour: if the handler is null, returns immediately; otherwise hands it a
	 * new {@link IndexedLabel} with the given level and offset whose message is produced
	 * by {@code MessageFormatter.format(message, args)}.
	 */
	public static void logFormatted(ElementHandler handler, int level, int offset, String message,
		Object... args) {
		if (handler == null) {
			return;
		}
		handler.handle(new IndexedLabel(level, offset, MessageFormatter.format(message, args)));
	}

	/** Convenience over {@link #logFormatted(ElementHandler, int, int, String, Object...)}: level 16777216, offset 0. */
	public static void logInfo(ElementHandler handler, String message, Object... args) {
		logFormatted(handler, 16777216, 0, message, args);
	}

	/** @return true when every character is in ASCII range [0x20, 0x7F] */
	public static boolean isPrintableAscii(String text) {
		// DEL (0x7F) passes because only chars at or above 0x80 are rejected. An empty string
		// returns true.
		for (int i = 0; i < text.length(); ++i)
			if (' ' > text.charAt(i) || text.charAt(i) >= '\u0080')
				return false;
		return true;
	}

	/**
	 * Copies the style's run effects into a fresh {@link Attributes3}.
	 *
	 * <p>Behaviour: creates {@code new Attributes3()}, fills it via
	 * {@code writeRunEffects(src, attributes, lt)}, and returns it.
	 */
	public static Attributes3 createAttributes(ListStyle src, int lt) {
		Attributes3 attributes = new Attributes3();
		writeRunEffects(src, attributes, lt);
		return attributes;
	}

	/** @see #applyDataPointStyle(ListLevel, int, int, String, int, int, int, int, int, int) with mask 4095 and style 0 */
	public static void applyDefaultFlags(ListLevel dp, int val, int cmd, String mask, int bits, int aMask,
		int target, int aStyle) {
		applyDataPointStyle(dp, val, cmd, mask, bits, aMask, target, aStyle, 0xFFF, 0);
	}

	/**
	 * Builds a 5-node field chain: start, text, separator, text("XXX"), end.
	 *
	 * <p>Behaviour: creates a {@link FieldStart}, a {@link FieldText} of
	 * {@code text}, a {@link FieldSeparator}, a {@link FieldText} of "XXX"
	 * and a {@link FieldEnd} in sequence, each with its own copy of
	 * {@code vw}. Returns those five nodes.
	 */
	public static Node3[] createHandlers(Context4 ctx, Attributes3 vw, int type, String text) {
		return new Node3[] { new FieldStart(ctx, (Attributes3) vw.copy(), type),
			new FieldText(ctx, text, (Attributes3) vw.copy()),
			new FieldSeparator(ctx, (Attributes3) vw.copy(), type, null),
			new FieldText(ctx, "XXX", (Attributes3) vw.copy()),
			new FieldEnd(ctx, (Attributes3) vw.copy(), type, true), };
	}

	/**
	 * Maps mode 0 to code 38 and mode 1 to code 42.
	 *
	 * @throws IllegalArgumentException for any other mode
	 */
	public static int getCodeForMode(int mode) {
		switch (mode) {
		case 0:
			return 0x26;
		case 1:
			return 0x2a;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Resolves a node to its stored {@link NodeState} wrapper, creating one on demand.
	 *
	 * <p>Behaviour: returns null for null key; returns {@code map.get(key)} when
	 * already present; otherwise constructs and returns {@code new NodeWrapper2(key, map)}.
	 */
	public static NodeState getOrCreateState(Node3 key, Map map) {
		if (key == null) {
			return null;
		} else {
			return map.containsKey(key) ? (NodeState) map.get(key) : new NodeWrapper2(key, map);
		}
	}

	/**
	 * Computes byte size of a string as {@code 2*length + 2}, or 2 otherwise.
	 *
	 * <p>Behaviour: when {@code text} is non-empty per
	 * {@code StringUtil.isNonEmpty(text)} the result is {@code 2 + 2*text.length()},
	 * otherwise 2.
	 */
	public static int measureStringBytes(String text) {
		// Two bytes per character plus two: "abc" gives 8. Text that isNonEmpty rejects still
		// costs 2.
		return StringUtil.isNonEmpty(text) ? 2 + 2 * text.length() : 2;
	}

	/** Builds a 3-entry default list: {@code {PathCommand(2,0), PathCommand(0,len-1), PathCommand(4,0)}}. */
	public static PathCommand[] createDefaultRanges(WrapPoint[] lines) {
		// With an empty lines array, the middle entry is built with -1.
		return new PathCommand[] { new PathCommand(2, 0), new PathCommand(0, lines.length - 1), new PathCommand(4, 0), };
	}

	/**
	 * Counts float children when a {@link BlockLayoutNode}'s props type is 2, else 0.
	 *
	 * <p>Behaviour: returns 0 unless {@code props.getType() == 2}. Otherwise looks up the
	 * container's float manager; if that is null, returns 0, else returns its child count.
	 */
	public static int countItems(BlockLayoutNode node) {
		if (node.getProps().getType() != 2)
			return 0;
		// A null float manager means there are no floats to count, which gives 0 rather than an
		// exception.
		FloatLayoutManager floats = node.getContainer().getFloats(false);
		if (floats == null)
			return 0;
		return floats.getChildren().getCount();
	}

	/**
	 * Adjusts the size of a frame by its inset properties.
	 *
	 * <p>Behaviour: adds properties 4143 and 4145 to the width and properties 4146
	 * and 4144 to the height, each divided by 12700.
	 */
	public static void applyOffsetAdjust(Frame frame) {
		double extraHeight1 = (double) ((Integer) frame.getPropertyValue(4146)).intValue();
		double extraHeight2 = (double) ((Integer) frame.getPropertyValue(4144)).intValue();
		double extraWidth1 = (double) ((Integer) frame.getPropertyValue(4143)).intValue();
		double extraWidth2 = (double) ((Integer) frame.getPropertyValue(4145)).intValue();
		// Each inset is divided by 12700 before it is added. For example, 12700 in 4143 and 25400
		// in 4145 add 3.0 to the width. Each property must hold a non-null Integer, or unboxing
		// throws.
		frame.setRawWidth(frame.getWidth() + extraWidth1 / 12700d + extraWidth2 / 12700d);
		frame.setRawHeight(frame.getHeight() + extraHeight1 / 12700d + extraHeight2 / 12700d);
	}

	/** @return true if the {@link BlockLayoutNode}'s props type is 2, 256, 512 or 1024 */
	public static boolean isCompositeType(BlockLayoutNode bp) {
		int type = bp.getProps().getType();
		return type == 2 || type == 256 || type == 512 || type == 1024;
	}

	/** Reads header fields from the string into {@code out}; stops early unless the kind is 'L' or 'x'. */
	public static void parseHeader(String in, HashDigest out) {
		HexReader reader = new HexReader(in);

		// Skip the leading value
		reader.readInt();

		// Each readInt consumes input in order, so these reads must follow the field layout
		// exactly. On an early return, out is left untouched.
		int kind = reader.readInt();
		if (kind != 'L' && kind != 'x') {
			return;
		}

		reader.readInt();
		// The stored field is biased by 32768, so a raw value of 32800 gives a bufferLength of 32.
		out.bufferLength = reader.readInt() - 32768;
		out.totalLength = reader.readInt();
		int stateSz = reader.readInt();
		int bufferSz = reader.readInt();
		// Twelve bytes lie between the size fields and the state bytes. Skipping them keeps the
		// next two reads aligned.
		reader.readBytes(12);
		out.state = reader.readBytes(stateSz);
		out.buffer = reader.readBytes(bufferSz);
	}

	/** @return {@code in} formatted with the pattern {@code "cs:{0}"} */
	public static String makeCsName(String in) {
		return MessageFormatter.format("cs:{0}", in);
	}

	/** Alias for {@code cellRef.lookupProperty(3090)} — returns the integer property for constant 3090. */
	public static int getSizeProperty(CellRef cellRef) {
		return (Integer) cellRef.lookupProperty(3090);
	}

	/** Parses an attribute length and routes it to the x1/y1/x2/y2 slot. */
	public static void parseCoordinates(StyleCursor attrs, double[] c) {
		// The value is parsed before the name is checked, so a parse failure surfaces even for
		// names outside x1/y1/x2/y2. Other names leave c unchanged. c needs at least four
		// elements.
		double value = OdfStyleUtil.parseLengthPoints(attrs.getValue());
		if ("x1".equals(attrs.getName()))
			c[0] = value;
		else if ("y1".equals(attrs.getName()))
			c[1] = value;
		else if ("x2".equals(attrs.getName()))
			c[2] = value;
		else if ("y2".equals(attrs.getName()))
			c[3] = value;
	}

	/** Returns true if {@code ranges.getRanges()} is null or has length 0. */
	public static boolean isEmptyArray(PropertyAccessor ranges) {
		return ranges.getRanges() == null || ranges.getRanges().length == 0;
	}

	/** Formats a double; infinities become "INF" and "-INF". */
	public static String formatDouble(double val) {
		if (val == Double.POSITIVE_INFINITY) {
			return "INF";
		}
		if (val == Double.NEGATIVE_INFINITY) {
			return "-INF";
		}
		// NaN is not intercepted here and goes straight to formatNineDecimals.
		return FormatUtils.formatNineDecimals(val);
	}

	/** Throws any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast is erased at run time, so a checked exception escapes without being
		// declared. The RuntimeException return type lets callers write "throw rethrow(e)" to
		// satisfy flow analysis, but this line always throws.
		throw (T) thrown;
	}

}
