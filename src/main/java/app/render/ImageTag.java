/*
 * Implements a merge-style field whose first argument names a data field, optionally with a
 * prefix. buildState splits the name at the first ':' or '_' and sets kind: 3 for a region start
 * prefix, 4 for a region end prefix, 1 for an image prefix with optional width and height, and 0
 * otherwise. createFieldResult resolves the field against the current merge region. Kind 1 loads
 * image data into a fill operation, kinds 0 and 2 format the value as text, and kinds 3 and 4
 * yield nothing. With no region, the result is the name in guillemets, wrapped in the \b and \f
 * texts.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.ByteBuffer2;
import app.core.CalendarSource;
import app.core.FontLoader;
import app.core.OutputSink;
import app.core.MessageFormatter;
import app.core.RegexMatch;
import app.core.RegexPattern;
import app.core.StringUtil;
import java.math.BigDecimal;
import java.util.Date;

public class ImageTag extends FieldBase implements IndexResolver {

	public static RegexPattern imagePattern;
	static {
		// Matches "image" optionally followed by parentheses. Inside them, "width unit ; height
		// unit" (unit pt, % or empty) fills groups 4 to 7; any other content still matches. For
		// example, "image(100pt;50%)" gives 100/pt and 50/%.
		imagePattern = new RegexPattern(
				"\\Aimage(\\s*\\(\\s*(((.+?)\\s*(pt|%|)\\s*;\\s*(.+?)\\s*(pt|%|))|.*?)\\s*\\)\\s*)??\\z",
				66);
	}
	/**
	 * Only the first occurrence of either character splits the name into a prefix and a field
	 * name.
	 */
	public static char[] separators = new char[] { ':', '_' };
	public static final AttributeSet2 escapeSequences;
	static {
		escapeSequences = new AttributeSet2("\\m", "\\v", "\\b", "\\f");
	}

	public static FormatSource asLoadedImage(FieldBase tag) {
		// Returns the tag only when it is a FormatSource that reports itself loaded; otherwise the
		// result is null.
		FormatSource gif = (FormatSource) (!(tag instanceof FormatSource) ? null : tag);
		if (gif != null && gif.isLoaded()) {
			return gif;
		}
		return null;
	}

	@Override
	public int getCharCount() {
		return 59;
	}

	public String value;
	public int kind;
	public ImageDimension imageWidth;
	public ImageDimension imageHeight;
	/**
	 * When true, buildState skips name parsing and keeps value, kind and the sizes as they are.
	 */
	public boolean initialized;

	public ImageTag() {
		this.initialized = false;
	}

	public ImageTag(boolean initialized) {
		this.initialized = initialized;
	}

	@Override
	public final void init(FormFieldNode start, StyledNode separator, FlaggedNode end) {
		// The range must be set before buildState, which reads the main document through
		// context.startMarker.
		this.context = new FieldRange(start, separator, end);
		buildState();
	}

	@Override
	public final DocumentTask createFieldResult() {
		MailMergeRegion lookup = (MailMergeRegion) getContextInfo().nodeWalker.resolveValue(this);
		// With no region, the text is the \b text, «name», then the \f text; for example, \b "["
		// and \f "]" around City give "[«City»]".
		if (lookup == null) {
			this.context.startMarker.requireMainDocument().getBookmarks2();
			String text = MessageFormatter.format("{0}«{1}»{2}", ensureState().valueOf("\\b", false),
					ensureState().nameAt(0), ensureState().valueOf("\\f", false));
			return new TextLineBuilder(this, text, false);
		}
		switch (this.kind) {
		case 0:
		case 1:
		case 2: {
			TableContext2 bookmarks = this.context.startMarker.requireMainDocument().getBookmarks2();
			switch (this.kind) {
			case 1: {
				TypedDescriptor[] descriptors = new TypedDescriptor[1];
				Object data = lookup.resolveFieldValue(this);
				// The row index is the region's own index when the current scope is the field
				// resolver, and 1 otherwise. Sizes are copied, and a missing size becomes an empty
				// ImageDimension.
				descriptors[0] = new TypedDescriptor(lookup.settings.owner, lookup.currentScope.getName(),
						(lookup.currentScope == lookup.fieldResolver) ? lookup.index : 1, this,
						lookup.fieldName, this.value, data,
						this.imageWidth == null ? new ImageDimension() : this.imageWidth.copy(),
						this.imageHeight == null ? new ImageDimension() : this.imageHeight.copy());
				boolean stored = lookup.resolved;
				TypedDescriptor descriptor = descriptors[0];
				Object fieldData = descriptor.value;
				ConditionalFillOp result = null;
				OutputSink image = null;
				// A locked field skips loading and returns a null result.
				if (!isLocked()) {
					if (StringUtil.hasText(null)) {
						image = FontLoader.fetchStream(null);
					} else {
						// A value the region did not resolve yields no image, only the optional
						// layout flags from applyFlags.
						if (!stored) {
							return this.applyFlags(bookmarks);
						}
						if (fieldData != null) {
							try {
								// A byte array is wrapped directly and a string is fetched as a
								// stream location; an empty string yields no image. Any other type
								// throws inside the try block, so the catch rewraps it with the
								// "Cannot load image" message.
								if (fieldData instanceof byte[]) {
									image = new ByteBuffer2((byte[]) fieldData);
								} else {
									if (!(fieldData instanceof String)) {
										String message = MessageFormatter.format(
												"The data field {0} is expected to be byte[] or string, but it was {1}.",
												descriptor.label, fieldData.getClass());
										throw new IllegalStateException(message);
									}
									String url = (String) fieldData;
									if (!StringUtil.hasText(url)) {
										return this.applyFlags(bookmarks);
									}
									image = FontLoader.fetchStream(url);
								}
							} catch (Exception ex) {
								String message = MessageFormatter.format(
										"Cannot load image from field '{0}'. The field contains data in unsupported format. {1}",
										descriptor.label, ex.getMessage());
								throw new IllegalStateException(message);
							}
						}
					}
					// Null field data still reaches this point, giving a fill operation with a
					// null stream.
					ChartWriter.applyLayoutFlags(this, bookmarks, false);
					result = new ConditionalFillOp(this, image, descriptor.getter, descriptor.setter);
				}
				return result;
			}
			case 0:
			case 2: {
				PositionalField[] fields = new PositionalField[1];
				Object fieldValue = lookup.resolveFieldValue(this);
				fields[0] = new PositionalField(lookup.settings.owner, lookup.currentScope.getName(),
						(lookup.currentScope == lookup.fieldResolver) ? lookup.index : 1, this, lookup.fieldName,
						this.value, fieldValue);
				boolean stored = lookup.resolved;
				Object data = fields[0].value;
				// A lock is checked before resolution, so a locked text field always yields null.
				if (isLocked()) {
					return null;
				}
				if (!stored) {
					return this.applyFlags(bookmarks);
				}
				String text;
				if (data != null) {
					FormulaValue formatted;
					// Primitive wrappers and BigDecimal become numeric values, the latter through
					// double. A Date goes through its milliseconds into a normalized
					// CalendarSource. A byte array is decoded with the platform default charset.
					// Any other object uses toString, with spaces and tabs stripped when the
					// bookmarks are collapsed.
					if (data instanceof Byte) {
						formatted = new NumericValue(((Byte) data).byteValue());
					} else if (data instanceof Short) {
						formatted = new NumericValue(((Short) data).shortValue());
					} else if (data instanceof Integer) {
						formatted = new NumericValue(((Integer) data).intValue());
					} else if (data instanceof Long) {
						formatted = new NumericValue(((Long) data).longValue());
					} else if (data instanceof Float) {
						formatted = new NumericValue(((Float) data).floatValue());
					} else if (data instanceof Double) {
						formatted = new NumericValue(((Double) data).doubleValue());
					} else if (data instanceof CalendarSource) {
						CalendarSource calendarValue = (CalendarSource) data;
						formatted = new FontNameSpec(calendarValue);
					} else if (data instanceof Date) {
						Date dt = (Date) data;
						CalendarSource normalized = CalendarSource.fromMillis(dt.getTime());
						normalized = new CalendarSource(normalized, 1L).normalize();
						formatted = new FontNameSpec(normalized);
					} else if (data instanceof BigDecimal) {
						formatted = new NumericValue(((BigDecimal) data).doubleValue());
					} else if (data instanceof byte[]) {
						String raw = new String((byte[]) data);
						formatted = new NamedValueRef(raw);
					} else {
						String raw = data.toString();
						if (this.context.startMarker.requireMainDocument().getBookmarks2().collapsed) {
							raw = MessageFormatter.stripChars(raw, new char[] { ' ', '\t' });
						}
						formatted = new NamedValueRef(raw);
					}
					text = formatted.getString();
					// The \b and \f texts wrap only non-empty text, and never for kind 2. Null
					// data gives empty text without them.
					if (StringUtil.hasText(text) && this.kind != 2) {
						text = MessageFormatter.format("{0}{1}{2}", ensureState().valueOf("\\b", false), text,
								ensureState().valueOf("\\f", false));
					}
				} else {
					text = "";
				}
				ChartWriter.applyLayoutFlags(this, bookmarks, false);
				return new TextLineBuilder(this, text, true);
			}
			default:
				throw new IllegalStateException();
			}
		}
		// Region start and end markers produce no result of their own.
		case 3:
		case 4:
			return null;
		default:
			throw new IllegalStateException();
		}
	}

	@Override
	public final void release() {
		// For one specific field type code, a bar code is written before the parent link is
		// dropped.
		if (ReferenceLookup2.fieldType(ensureState().currentText) == 6302) {
			BarCodeFormatter.writeBarCode(this);
		}
		this.parent = null;
	}

	@Override
	public final void buildState() {
		super.buildState();
		if (!this.initialized) {
			ArgumentParser p = ensureState();
			TableContext2 bookmarks = this.context.startMarker.requireMainDocument().getBookmarks2();
			boolean matched = false;
			String name = p.nameAt(0);
			PropertyEntry2 args = null;
			if (name != null) {
				args = new PropertyEntry2();
				// Defaults: kind 0, the whole name as the field name, and no size. A prefix that
				// matches nothing keeps these, so "other:Name" stays a plain field named
				// "other:Name".
				args.prefix = "";
				args.fieldName = name;
				args.kind = 0;
				args.width = null;
				args.height = null;
				int index = MessageFormatter.indexOfAny(name, ImageTag.separators);
				if (index != -1) {
					String tag = name.substring(0, index);
					// Start markers are tested before end markers, and both before the image
					// pattern.
					if (StringUtil.matchesAny(tag, bookmarks.startMarker)) {
						args.kind = 3;
						args.prefix = tag;
						args.fieldName = name.substring(index + 1);
					} else if (StringUtil.matchesAny(tag, bookmarks.endMarker)) {
						args.kind = 4;
						args.prefix = tag;
						args.fieldName = name.substring(index + 1);
					} else {
						RegexMatch match = ImageTag.imagePattern.match(tag);
						if (match.success) {
							if (StringUtil.hasText(match.groups().get(3).value)) {
								ImageDimension w = ImageDimension.parse(match.groups().get(4).value,
										match.groups().get(5).value);
								// Width and height are stored only when both parse. If either
								// fails, neither is kept, yet matched is still set, so the kind
								// remains 1 without sizes.
								if (w != null) {
									ImageDimension h = ImageDimension.parse(match.groups().get(6).value,
											match.groups().get(7).value);
									if (h != null) {
										args.width = w;
										args.height = h;
									}
								}
							}
							matched = true;
						}
						if (matched) {
							args.kind = 1;
							args.prefix = tag;
							args.fieldName = name.substring(index + 1);
						}
					}
				}
			}
			// args is null only when the field has no name; then the earlier values stay in place.
			if (args != null) {
				this.value = args.fieldName;
				this.kind = args.kind;
				this.imageWidth = args.width;
				this.imageHeight = args.height;
			}
		}
	}

	@Override
	@Deprecated
	public int indexOfName(String entName) {
		// \m and \v map to 1, \b and \f map to 2, and every other name maps to 0.
		switch (ImageTag.escapeSequences.indexOf(entName)) {
		case 0:
		case 1: {
			return 1;
		}
		case 2:
		case 3: {
			return 2;
		}
		default: {
			return 0;
		}
		}
	}

	@Override
	@Deprecated
	public int lookupIndex(int decodeMask) {
		return 0;
	}

	public final boolean isSpecialKind() {
		return this.kind == 3;
	}

	public final DocumentTask applyFlags(TableContext2 bms) {
		// Layout flags are applied only when bit 4 of the bookmarks state is set; the result is
		// always null.
		boolean activate = (bms.state & 4) == 0x4;
		if (activate) {
			ChartWriter.applyLayoutFlags(this, bms, true);
		}
		return null;
	}
}
