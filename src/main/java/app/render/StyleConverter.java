/*
 * Writes ODF `style:style` elements for text runs, paragraphs, named paragraph styles and drawings
 * into the context's shared XML writer, and generates the automatic style names they carry.
 * `writeStyle` opens the element and records the name; each public write method then delegates the
 * property children to one of the helper writers and closes the element with `endElement`. Name
 * counters live on the `ConvertContext`, so names from different methods interlock. For example,
 * `writeParagraph` resets the run counter, so the runs that follow paragraph "P3" get "T3_1",
 * "T3_2", and so on. Style lookup goes through `resolveStyleElement`, which walks revision data,
 * defaults and pages depending on the node type.
 */
package app.render;

import app.core.RegexPattern;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.IntHashMap2;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;

import java.util.Objects;

public final class StyleConverter {
	/**
	 * Alternatives are ordered longest first ("yyyy" before "yy", "MMMM" before "M"), so the
	 * leftmost-alternative rule of regular expressions matches the longest token. The last group
	 * takes any run of characters that are not format letters.
	 */
	public static RegexPattern datePattern = new RegexPattern(
			"(am/pm|AM/PM)|(g|G)|(yyyy|YYYY)|(yy|YY)|(MMMM)|(MMM)|(MM)|(M)|(dddd)|(ddd)|(dd)|(d)|(hh)|(h)|(HH)|(H)|(mm)|(m)|(ss|SS)|(s|S)|([^gGyYMdHhmsSapAP]*)", 0);
	/**
	 * Every helper writer is built over the same context, so they all share one XML writer and one
	 * set of counters.
	 */
	public StyleConverter(ConvertContext context) {
		this.context = context;
		this.frameWriter = new TrackedChangesExporter(context);
		this.graphicWriter = new GraphicStylePrinter(this.context);
		this.listWriter = new ListWriter(this.context); 
		this.shapeWriter = new TextStyleWriter(this.context);
		this.textWriter = new ColumnStyleReader(this.context);
	}
	/**
	 * Section index 0 gets "Standard", or null in section mode. Any other index n gets
	 * "MasterPage{n}", e.g. the third section gives "MasterPage2".
	 */
	public static String masterPageName(ConvertContext context, StyleNode section) {
		int index = context.document.document.getSections().indexOf(section);
		return (index != 0) ? MessageFormatter.format("MasterPage{0}", Integer.valueOf(index)):
				(context.isSectionMode()) ? null: "Standard";
	}
	/**
	 * Each call advances a counter before formatting, so the first paragraph outside tables is
	 * "P1". Inside a table, rowIndex is used and the name is "PR{n}" instead. `pageCount` also
	 * prefixes the run names from `nextTableName`.
	 */
	public final String nextParagraphName() {
		ConvertContext context = this.context;
		return (context.inTable) ? MessageFormatter.format("PR{0}", Integer.valueOf(++context.rowIndex)) :
				MessageFormatter.format("P{0}", Integer.valueOf(++context.pageCount));
	}
	/**
	 * Opens a `style:style` element and leaves it open; the caller writes property children and
	 * must call `endElement`. Outside section mode the name is made unique against every name
	 * written so far.
	 */
	public final void writeStyle (String styleName, String family, String parentStyle) {
		XmlWriter writer = this.context.xmlWriter;
		writer.startElement("style:style");
		if (!this.context.isSectionMode()) {
			// The context's `outputBuffer` doubles as the registry of style names already written;
			// entries are keyed by the running size.
			IntHashMap2 duplicates = this.context.outputBuffer;
			String candidate = styleName; int i = 0; int j;
			// append _0, _1, ... until the name is not taken yet
			while (true) {
				// This is a linear scan over all used slots. Slots whose hash is negative are
				// passed over, so only slots with a non-negative hash count as taken.
				for (j = 0; j < duplicates.usedSlots; j++) {
					if (duplicates.hashes[j] >= 0 && Objects.equals(duplicates.values[j], candidate)) { 
						break;
					}
				} if (j == duplicates.usedSlots) { 
					duplicates.addEntry(duplicates.size(), candidate, true);
					break;
				} else {
					// Suffixes are always appended to the original name, not to the last
					// candidate. With "P1" and "P1_0" taken, the tries are "P1", then "P1_0", then
					// "P1_1", and "P1_1" is recorded.
					candidate = MessageFormatter.format("{0}_{1}", styleName, Integer.valueOf(i++));
				}
			}
			// The element gets the deduplicated name. Callers that keep the name they passed in do
			// not see the suffix.
			styleName = candidate;
		}
		writer.writeName (styleName);
		writer.writeAttribute("style:family", family);
		writer.writeAttribute("style:parent-style-name", FieldUtils.escapeIdentifier(parentStyle));
	}
	/**
	 * Writes the automatic "text" style of one run. The skip decision must match `hasTextStyle`,
	 * because span writers use that method to predict whether a style name was consumed.
	 */
	public final void writeTextStyle(StyledRun2 run) {
		boolean skip;
		// The same decision as `hasTextStyle`: inside a table, or for a non-blank run, a style is
		// always written.
		if (run.isBlank() && !this.context.inTable) {
			// blank runs only get a style when they carry a tracked change
			TrackedRun trackedRun = TrackedRun.class.isInstance(run) ? (TrackedRun) run : null;
			ChangeRecord change;
			RevisionInfo revision;
			boolean tracked;
			if (trackedRun != null && (change = trackedRun.getChange()) != null && (revision = change.getRevision()) != null) {
				tracked = TrackedChangesExporter.isLeadingRevision(run, revision);
			} else {
				tracked = false;
			}
			skip = !tracked;
		} else {
			skip = false;
		}
		if (skip) {
			return;
		}
		String parentStyle = null;
		// When the run's layout has `styleType` 85 while a field code is being written, the style
		// gets no parent name.
		if (!(ChartWriter.resolveLayout(run).styleType == 85 && this.context.inFieldCode)) {
			parentStyle = getStyleName(run);
		}
		// Consumes the next "T{page}_{n}" or "TR{row}_{n}" name, so runs are numbered in the order
		// this method is called.
		writeStyle(this.nextTableName(), "text", parentStyle);
		// Property children are written only when the collection found at least one attribute;
		// otherwise the style element stays empty.
		this.shapeWriter.collectAndCheck(run, run.runProps, false);
		if (this.shapeWriter.props.attrCount > 0) {
			this.shapeWriter.writeProperties(false);
		}
		// Closes the element opened by `writeStyle`.
		this.context.xmlWriter.endElement(false);
	}

	/**
	 * Whether writeTextStyle writes a style for the run: blank runs outside a table get one only
	 * when they carry a tracked change. Span writers ask this so the style names stay in step.
	 */
	public static boolean hasTextStyle(StyledRun2 run, ConvertContext context) {
		// Non-blank runs and all runs inside a table always get a style.
		if (!run.isBlank() || context.inTable) {
			return true;
		}
		TrackedRun trackedRun = TrackedRun.class.isInstance(run) ? (TrackedRun) run : null;
		ChangeRecord change;
		RevisionInfo revision;
		return trackedRun != null && (change = trackedRun.getChange()) != null && (revision = change.getRevision()) != null
				&& TrackedChangesExporter.isLeadingRevision(run, revision);
	}
	/**
	 * Named styles of kind 3 are skipped entirely, and so are styles whose list style name is
	 * empty; no element is opened in either case.
	 */
	public final void writeParagraphStyle(StyleNode4 style) {
		if (style.kind != 3) {
			String name = ConnectorType.getListStyleName(style);

			if (!StringUtil.hasText(name)) return;

			// The family comes from the `styleFamilies` table, falling back to "paragraph"; the
			// parent is the name of this style's parent style.
			writeStyle(name, ConnectorType.styleFamilies.getOrDefault(style.kind, "paragraph"), getStyleName(style));
			KeyWriter attrs = style.attrs;
			// 9 means no outline level is written. Other stored levels are zero-based, so a stored
			// 0 is written as level 1.
			if (attrs.getOutlineLevel() != 9) {
				this.context.xmlWriter.writeIntAttribute("style:default-outline-level", attrs.getOutlineLevel() + 1);
			}
			// Styles of kind 2 get no list properties, only text properties.
			if (style.kind != 2) {
				this.listWriter.writeStyle(style, attrs, false);
			}
			this.shapeWriter.collectAndCheck(style, style.runProperties, false);
			if (this.shapeWriter.props.attrCount > 0) {
				this.shapeWriter.writeProperties(false);
			}
			this.context.xmlWriter.endElement(false);
		}
	}
	/**
	 * The two flags steer `listWriter` for this paragraph only. They are reset at the end even
	 * when no style is written, so they never leak into the next call.
	 */
	public final void writeParagraph(StyledBox paragraph, boolean bool1, boolean bool2) {
		this.listWriter.inTable = bool1;
		this.listWriter.pending = bool2;
		// Paragraphs of a reply comment (which gets no style either, see visitCommentStart) get no
		// style, except inside a table.
		boolean result = (this.context.inComment && !this.context.inTable
				&& paragraph.getParentNode() instanceof AuthorInfo
				&& ((AuthorInfo) paragraph.getParentNode()).isReply());
		if (!result) {
			// Resetting the run counter before the paragraph name advances makes the following
			// text styles of this paragraph restart at "T{page}_1".
			this.context.cellIndex = 0;
			writeStyle(nextParagraphName(), "paragraph", getStyleName(paragraph));
			// Once `nextParagraphName` has run, `pageCount` equals 1 only for the first paragraph
			// style outside tables. Only that paragraph can request a master page for a section
			// whose first page differs.
			writeMasterPageName(paragraph, this.context.pageCount == 1
					&& paragraph.getCellChild().isFirstPageDifferent(), false);
			this.listWriter.writeStyle(paragraph, paragraph.styleAttrs, false);
			this.shapeWriter.collectAndCheck(paragraph, paragraph.ownAttrs, false);
			if (this.shapeWriter.props.attrCount > 0) {
				this.shapeWriter.writeProperties(false);
			}
			this.context.xmlWriter.endElement(false);
		}
		// The flags are cleared for both paths, written or skipped.
		this.listWriter.inTable = false;
		this.listWriter.pending = false;
	}
	/**
	 * Adds `style:master-page-name` to the open paragraph style when a page-layout change has to
	 * start here.
	 */
	public final void writeMasterPageName(StyledBox paragraph, boolean changeFirstPage, boolean noStandard) {
		boolean changeLayout;
		// A layout change is detected only for a paragraph that starts a section with a row count
		// of 0. Its layout is compared with the previous sibling, or with null when that sibling
		// is not a section.
		if (paragraph != null && paragraph.isSectionStart() &&
				paragraph.getCellChild().getProperties().getRowCount() == 0) {
			StyleNode section = paragraph.getCellChild();
			Object previous = paragraph.getCellChild().getPrevious();
			changeLayout = !ConvertContext.isSamePageLayout(section,
					StyleNode.class.isInstance(previous) ? (StyleNode) previous : null);
		} else {
			changeLayout = false;
		}
		// Without a pending `inBookmark` flag, a first-page change or a layout change, nothing is
		// written.
		if (!(this.context.inBookmark ||
				changeFirstPage || changeLayout)) {
			return;
		}
		// Inside a table no attribute is written and `inBookmark` stays set, so the pending
		// request carries over to a later paragraph outside the table.
		if (!this.context.inTable) {
			String masterPageName = masterPageName(this.context, this.context.currentSection);
			// The name can be null only for section 0 in section mode. It becomes "Standard"
			// unless the caller passed `noStandard` without a first-page change.
			if (masterPageName == null && (!noStandard || changeFirstPage)) {
				masterPageName = "Standard";
			}
			this.context.xmlWriter.writeAttribute("style:master-page-name", masterPageName);
			// The pending flag is consumed by the first paragraph that receives the attribute.
			this.context.inBookmark = false;
		}
	}

	/**
	 * Gives the parent style name to write. For a named style node it is that style's own parent;
	 * for any other node it is the style resolved for the node. Null when nothing resolves.
	 */
	public final String getStyleName(IndexedStore2 component) {
		StyleNode4 style = resolveStyleElement(component);
		if (style == null) {
			return null;
		}
		// For paragraphs, runs, footnotes and drawings, the resolved style itself is the parent.
		if (!(component instanceof StyleNode4)) {
			return ConnectorType.getListStyleName(style);
		}
		// For a style node, `resolveStyleElement` returns the node itself, so one level up is
		// taken.
		StyleNode4 parent = style.getParentStyle();
		return (parent != null) ? ConnectorType.getListStyleName(parent): null;
	}
	/**
	 * Writes an empty date/time number element. When neither date nor time is requested, nothing
	 * at all is written.
	 */
	public final void writeNumberStyle(String elementName, boolean isDate, boolean isTime, boolean isDateTime) {
		if (!isDate && !isTime) {
			return;
		}
		XmlWriter writer = this.context.xmlWriter;
		writer.startElement(elementName);
		// A time gets the long style; when the combined date-time flag is set, the textual
		// attribute is added too.
		if (isTime) {
			writer.writeAttribute("number:style", "long");
		}
		if (isDateTime) {
			writer.writeAttribute("number:textual", "true");
		}
		writer.endElement(false);
	}
	/**
	 * Finds the named style behind a node, checked in this order: the node itself if it is a
	 * style; a paragraph; a footnote; a picture or anchor; and otherwise a run. A node of any
	 * other type fails the final cast to `StyledRun2`.
	 */
	public final StyleNode4 resolveStyleElement(IndexedStore2 component) {
		StyleNode4 style = (StyleNode4) (StyleNode4.class.isInstance(component)?
				component: null);
		if (style != null) {
			return style;
		}
		StyledBox paragraph = (StyledBox)
				((StyledBox.class.isInstance(component))? component: null);
		if (paragraph != null) {
			// A revision entry under key 10010 with a style index under key 1000 takes precedence
			// over the paragraph's default style. An index that is not in the layout cache falls
			// back to the default.
			RevisionEntry manager = (RevisionEntry)
					paragraph.styleAttrs.get(10010);
			Object data;
			if (manager != null) {
				data = manager.revisionProperties.get(1000);
				if (data != null) {
					StyleNode4 style2  = this.context.document.document.layoutCache.getStyleByIndex((Integer) data, false);
					if (style2 != null) {
						return style2;
					}
				}
			}
			return paragraph.getDefaultStyle();
		}
		Footnote footnote = (Footnote)
				((Footnote.class.isInstance(component))? component: null);
		if (footnote != null) {
			// A footnote uses the default style of its parent.
			return footnote.getParent().getDefaultStyle();
		}
		// A drawing nested in an anchor takes the anchor's page, otherwise its own page. With no
		// page the result is null.
		if (component instanceof PictureShape2 || component instanceof Anchor2) {
			DrawingElement drawing = (DrawingElement) component;
			StyledBox page = drawing.getPage();
			Object parent = drawing.getParentNode();
			Anchor2 anchor = (Anchor2) ((Anchor2.class.isInstance(parent))? 
					parent: null);
			if (anchor != null) {
				page = anchor.getPage();
			}
			return (page != null)? page.getDefaultStyle(): null;
		}
		// Runs check the revision style index first, then their own style id. Styles whose
		// `styleType` is 65 are rejected in both lookups, and the result is then null.
		StyledRun2 run = (StyledRun2) component;
		RevisionEntry revision = (RevisionEntry) run.runProps.get(10010);
		if (revision != null) {
			Object data = revision.revisionProperties.get(1000);
			if (data != null) {
				StyleNode4 style2 = this.context.document.document.layoutCache.getStyleByIndex((Integer) data, false);
				if (style2 != null && style2.styleType !=  65) {
					return style2;
				}
			}
		}
		StyleNode4 style2 = run.getDocument().layoutCache.getStyleByIndex(run.runProps.getStyleId(), false);
		if (style2 != null && style2.styleType != 65) {
			return style2;
		}
		return null;
	}

	/**
	 * Textual drawings get a "text" style named like a run ("T3_2"). Other drawings get a
	 * "graphic" style named "FR{n}". ChartOptions are recreated on every call, so nothing
	 * carries over from the previous drawing.
	 */
	public final void addShapeStyle(DrawingElement drawing, boolean isTextual) {
		// "T{page}_{n}" or "TR{row}_{n}" for textual drawings, "FR{n}" for the rest. The counters
		// are shared with runs and frames.
		String styleName = (isTextual)? nextTableName():
			nextFrameName ();
		String family = (isTextual)? "text" : "graphic";
		writeStyle (styleName, family, getStyleName(drawing));
		if (isTextual) {
			// Textual drawings write only their override text properties and then fall through to
			// the shared `endElement`.
			this.shapeWriter.collectAndCheck(drawing, drawing.overrides, false);
			if (this.shapeWriter.props.attrCount > 0) {
				this.shapeWriter.writeProperties(false);
			}
		}
		else {
			(this.graphicWriter.props = new ChartOptions()).runThrough = "foreground";
			// `props.level` counts the attributes the graphic style will carry; each step below
			// that adds one increments it.
			if (drawing.isPredefined()) {
				this.graphicWriter.props.autoScale = false;
			}
			PropertyBag2 properties = drawing.properties;
			// Visible descendants or a link turn wrapping on, unless the drawing is a placeholder.
			// Property 133 in the loop can still change this.
			if ((drawing.hasDescendantVisible() || drawing.isLinked()) &&
					!drawing.isPlaceholder()) {
				this.graphicWriter.props.floorColor = "wrap";
			}
			PictureShape2 picture = (PictureShape2.class.isInstance(drawing))?
					(PictureShape2) drawing : null;
			// Only a picture with a visible fill that is not shadow-wrapped is visible; otherwise
			// all borders start as "none".
			this.graphicWriter.props.visible = picture != null && picture.isFillVisibleState() &&
					!picture.isShadowWrapped();
			if (!this.graphicWriter.props.visible) {
				this.graphicWriter.props.borderColor = "none";
				this.graphicWriter.setBorderColor("none");
			}
			// For fillable drawings, the default of property 508 presets a solid border before the
			// loop. Case 508 in the loop can then replace it.
			if (drawing.isFillable() && (Boolean) properties.getOrDefault(508)) {
				this.graphicWriter.props.borderColor = "solid";
			}
			// Properties are applied in bag order. Some cases read values that earlier cases set,
			// e.g. 508 checks for the "dash" set by 462.
			for (int j = 0; j < properties.attributeCount(); j++) {
				Object data = properties.getValue(j);
				if (data == null) {
					continue;
				}
				int opCode = properties.getKey(j);
				ChartOptions props = this.graphicWriter.props;
				BorderSet3 borders = props.fillStyle;
				PropertyBag2 propertyBag = drawing.properties;
				ColorStyle2 coloring = props.lineStyle;
				// whether the property was written and counts as an attribute of the style
				boolean counted = true;
				switch (opCode) {
				case 129: {
					Integer width = (Integer) data;
					// A zero padding is not written but still counts, because `counted` stays
					// true.
					if (width.intValue() != 0) {
						BorderPadding border = this.graphicWriter.props.fillStyle.left;
						border.padding = FieldUtils.formatEmu(width);
					}
					break ;
				}
				case 130: {
					Integer width = (Integer) data;
					if (width.intValue() != 0) {
						BorderPadding border = this.graphicWriter.props.fillStyle.top;
						border.padding = FieldUtils.formatEmu(width);
					}
					break ;
				}
				case 131: {
					Integer width = (Integer) data;
					if (width.intValue() != 0) {
						BorderPadding border = this.graphicWriter.props.fillStyle.right;
						border.padding = FieldUtils.formatEmu(width);
					}
					break ;
				}
				case 132: {
					Integer width = (Integer) data;
					if (width.intValue() != 0) {
						BorderPadding border = this.graphicWriter.props.fillStyle.bottom;
						border.padding = FieldUtils.formatEmu(width);
					}
					break ;
				}
				case 133: {
					// Only values 2 and 0 change the wrap setting; any other value keeps the
					// setting made before the loop.
					int wrapMode = (Integer) data;
					if (wrapMode == 2) {
						this.graphicWriter.props.floorColor = "no-wrap";
					}
					if (wrapMode == 0) {
						this.graphicWriter.props.floorColor = "wrap";
					}
					break ;
				}
				case 190:
					props.locked = (Boolean) data;
					break ;
				case 468:
					props.minorUnit = (Integer) data;
					break ;
				case 508:
					// When a dash was already chosen, the border stays "dash" and the decrement
					// cancels the increment below, so the net count is zero.
					if (!"dash".equals(props.borderColor)) {
						this.graphicWriter.props.borderColor = ((Boolean) data).booleanValue() ? "solid" : "none";
					} else {
						this.graphicWriter.props.level--;
					}
					break ;
				case 513:
					props.shadowColor = FieldUtils.colorToStringWithAlpha((DrColor) data);
					break ;
				case 516:
					props.shadowOpacity = FieldUtils.formatPercentValue((Integer) data);
					break ;
				case 517:
					props.plotColor = FieldUtils.formatEmu((Integer) data);
					break ;
				case 518:
					props.plotStyle = FieldUtils.formatEmu((Integer) data);
					break ;
				case 900:
					// Cases 900–903 hand the raw value to `applyWidthEmu` for the matching side.
					this.graphicWriter.applyWidthEmu(borders.left, data);
					break ;
				case 901:
					this.graphicWriter.applyWidthEmu(borders.top, data);
					break ;
				case 902:
					this.graphicWriter.applyWidthEmu(borders.right, data);
					break ;
				case 903:
					this.graphicWriter.applyWidthEmu(borders.bottom, data);
					break ;
				case 911:
					props.fontColor = ConnectorType.getPositionType((Integer) data);
					break ;
				case 912:
					props.horizontalRel = ConnectorType.horizontalRelations.getOrDefault((Integer) data, "paragraph");
					break ;
				case 913:
					this.graphicWriter.props.fontFamily = ConnectorType.verticalPositions.getOrDefault((Integer) data, "from-top");
					break ;
				case 914:
					props.labelFormat = ConnectorType.getRelativeTo((Integer) data);
					break ;
				case 954:
					props.runThrough = ((Boolean) data).booleanValue() ? "background" : "foreground";
					break ;
				case 4097:
					props.columnCount = (Integer) data;
					break ;
				case 4098:
					props.rowCount = (Integer) data;
					break ;
				// border lines replace a padding value, so they do not add to the count
				case 4106:
					borders.top.format = (BorderFormat) data;
					// The decrement and the increment after the switch cancel out, e.g. a top
					// border line leaves `level` unchanged.
					props.level--;
					break ;
				case 4107:
					borders.left.format = (BorderFormat) data;
					props.level--;
					break ;
				case 4108:
					borders.bottom.format = (BorderFormat) data;
					props.level--;
					break ;
				case 4109:
					borders.right.format = (BorderFormat) data;
					props.level--;
					break ;
				case 256:
					// Margins are stored as fractions of 65536, e.g. 32768 gives 0.5. They later
					// scale the shadow size for the clip rectangle.
					props.marginLeft = (double) ((Integer) data).intValue() / 65536.0;
					break ;
				case 257:
					props.marginRight = (double) ((Integer) data).intValue() / 65536.0;
					break ;
				case 258:
					props.marginTop = (double) ((Integer) data).intValue() / 65536.0;
					break ;
				case 259:
					props.marginBottom = (double) ((Integer) data).intValue() / 65536.0;
					break ;
				case 574:
					props.shadowType = ((Boolean) data).booleanValue() ? "visible" : "hidden";
					break ;
				case 647:
					props.secondaryFill = FieldUtils.colorToStringWithAlpha((DrColor) data);
					break ;
				case 384: {
					Integer fillType = (Integer) data;
					props.tickLabel = ConnectorType.getFillType(fillType);
					String gradientShape;
					// Fill types 4 and 6 give "rectangular", 5 gives "square", 7 and 8 give
					// "linear". Any other type leaves the gradient shape null.
					switch (fillType) {
					case 4: case 6:
						gradientShape = "rectangular";
						break ;
					case 5:
						gradientShape = "square";
						break ;
					case 7: case 8:
						gradientShape = "linear";
						break ;
					default:
						gradientShape = null;
						break ;
					}
					coloring.fontFamily = gradientShape;
					break ;
				}
				case 385:
					props.axisText = FieldUtils.colorToStringWithAlpha((DrColor) data);
					// One color feeds `axisText`, `footerText` and the gradient's start color.
					// `autoScale` is set, so empty texts later default to "#ffffff".
					coloring.backgroundColor = this.graphicWriter.props.footerText = this.graphicWriter.props.axisText;
					this.graphicWriter.props.autoScale = true;
					break ;
				case 386: {
					Integer opacity = (Integer) data;
					props.opacity = FieldUtils.formatPercentValue(opacity);
					// The same opacity is written both as a percent and as a complement, and it
					// also becomes the gradient start opacity.
					this.graphicWriter.props.transparency = FieldUtils.formatPercentOrComplement(opacity, true);
					coloring.borderColor = this.graphicWriter.props.opacity;
					break ;
				}
				case 387:
					coloring.foregroundColor = FieldUtils.colorToStringWithAlpha((DrColor) data);
					break ;
				case 388:
					coloring.shadowColor = FieldUtils.formatPercentValue((Integer) data);
					break ;
				case 395:
					props.overlap = (Integer) data;
					// The overlap value is kept raw for the gradient checks below and formatted as
					// the gradient rotation.
					coloring.textDecoration = FieldUtils.formatRotation(this.graphicWriter.props.overlap);
					break ;
				case 396:
					props.gapWidth = (Integer) data;
					// `hidden` is set only here. The linear-gradient swap below tests it when
					// overlap is negative.
					this.graphicWriter.props.hidden = true;
					break ;
				case 397:
					coloring.fontWeight = FieldUtils.formatFixedPercent((Integer) data);
					break ;
				case 398:
					coloring.fontStyle = FieldUtils.formatFixedPercent((Integer) data);
					break ;
				case 412:
					// `enabled` later selects one of two replacement colors for a gradient
					// endpoint.
					props.enabled = ((Integer) data).intValue() == 1073741835;
					break ;
				case 443:
					props.autoScale = (Boolean) data;
					break ;
				case 448: {
					String borderValue = "0.088cm solid";
					// Without a color text the border is just "0.088cm solid". `legendPosition`
					// keeps the color text for the width override after the loop.
					DrColor color = (DrColor) data;
					// Transparent colors, and colors equal to DrColor.opaque, are written as
					// black.
					if (color.isTransparent() || DrColor.sameColor(color, DrColor.opaque)) {
						color = DrColor.black;
					}
					String colorText = FieldUtils.colorToStringWithAlpha(color);
					if (StringUtil.hasText(colorText)) {
						borderValue = MessageFormatter.format("{0} {1}", colorText, "0.088cm solid");
					}
					this.graphicWriter.setBorderColor(borderValue);
					this.graphicWriter.props.legendPosition = colorText;
					break ;
				}
				case 449:
					props.strokeOpacity = FieldUtils.formatPercentValue((Integer) data);
					break ;
				case 459:
					props.legendStyle = FieldUtils.formatEmu((Integer) data);
					break ;
				case 462: {
					int dashType = (Integer) data;
					DashStyleInfo dash;
					if (dashType != 0) {
						// At a field begin the index is the current size of `strokeDashStyles`,
						// and the style is added there after the loop. Otherwise `dashCount` is
						// advanced.
						dash = ConnectorType.getDashStyle(drawing, ConvertContext.isFieldBegin(drawing)
								? this.graphicWriter.writer.strokeDashStyles.size() : this.graphicWriter.writer.dashCount++);
						ChartOptions current = this.graphicWriter.props;
						current.borderStyle = dash.key;
						current.borderColor = "dash";
					} else {
						dash = null;
					}
					props.layout = dash;
					break ;
				}
				case 464:
					props.markerStyle = this.graphicWriter.writer.registerMarkerStyle(propertyBag, (Integer) data, true);
					break ;
				case 465:
					props.markerColor = this.graphicWriter.writer.registerMarkerStyle(propertyBag, (Integer) data, false);
					break ;
				case 466:
					props.majorUnit = (Integer) data;
					break ;
				case 471: {
					// Reads the value again from the same property bag: cap type 0 gives "round",
					// anything else "rect". The name is applied to the dash style after the loop.
					int capType = (Integer) propertyBag.get(471);
					this.graphicWriter.props.defaultName = capType == 0 ? "round" : "rect";
					break ;
				}
				case 264:
					props.fontName = FieldUtils.formatCurvePercent((Integer) data);
					break ;
				case 265: {
					// The value is doubled before the 65536 scaling, e.g. 32768 becomes 65536 and
					// passes 1.0 to `formatPercent`.
					double value = ((Integer) data).intValue() * 2;
					props.fontSize = FieldUtils.formatPercent(value / 65536.0);
					break ;
				}
				case 317:
					this.graphicWriter.setFillName(data, "greyscale");
					break ;
				case 318:
					this.graphicWriter.setFillName(data, "mono");
					break ;
				case 118: case 119: case 120: case 121: case 122: case 123: case 124: case 125: case 126: case 127: case 128:
				case 134: case 135: case 137: case 138: case 139: case 140: case 141: case 142:
				case 187: case 188: case 189: case 191:
				case 193: case 194: case 195: case 196: case 197: case 198:
				case 240: case 242: case 243: case 244: case 245: case 246: case 247: case 248: case 249: case 250:
				case 251: case 252: case 253: case 254: case 255: case 260: case 261:
				case 263: case 266: case 267: case 268: case 269: case 270: case 277: case 279:
				case 282: case 283: case 284: case 285: case 286: case 287: case 313: case 316: case 319:
				case 339: case 340: case 378: case 379: case 381: case 382: case 383: case 389:
				case 391: case 392: case 394:
				case 400: case 401: case 402: case 403: case 404: case 405: case 406: case 407: case 408: case 409: case 410: case 411:
				case 414: case 415: case 416: case 417: case 418: case 419: case 420: case 421: case 422: case 423:
				case 441: case 444: case 445: case 446: case 447: case 450: case 451: case 452:
				case 454: case 455: case 456: case 457: case 458: case 460: case 461: case 463: case 470:
				case 473: case 474: case 475: case 476: case 477: case 478: case 479: case 480: case 481: case 482:
				case 503: case 504: case 505: case 506: case 507: case 509: case 510: case 511: case 512: case 514: case 515:
				case 519: case 520: case 521: case 522: case 523: case 524: case 525: case 526: case 527: case 528: case 529:
				case 530: case 531: case 532: case 533: case 534: case 535: case 536: case 537: case 538: case 539:
				case 575: case 576: case 577: case 578: case 579: case 580: case 581: case 582: case 583: case 584: case 585:
				case 586: case 587: case 639: case 643: case 646: case 648: case 649: case 650: case 651: case 652: case 653:
				case 702: case 706: case 707: case 708: case 709: case 714: case 763: case 772: case 773: case 774:
				case 777: case 778: case 779: case 780:
				case 822: case 823: case 824: case 825: case 826: case 827: case 828: case 829: case 830:
				case 832: case 833: case 834: case 835: case 836: case 837:
				case 889: case 890: case 891: case 892: case 893: case 894: case 895: case 896:
				case 899: case 904: case 909: case 915: case 916: case 917: case 918:
				case 920: case 921: case 922: case 923: case 924: case 925: case 926: case 937: case 938:
				case 944: case 945: case 946: case 947: case 948: case 949: case 950: case 951: case 953:
				case 955: case 956: case 957: case 958: case 959: case 1087:
				case 1280: case 1281: case 1282: case 1283: case 1284: case 1285: case 1286: case 1287: case 1288: case 1289:
				case 1340: case 1341: case 1342: case 1343: case 1728: case 1729: case 1730: case 1790: case 1791: case 1792:
				case 1855: case 1921: case 1922: case 1923: case 1924: case 1925: case 1926: case 1927: case 1928:
				case 1980: case 1981: case 1982: case 1983: case 1984: case 1985: case 1986: case 1987: case 1988: case 1989:
				case 1990: case 1991: case 4099: case 4103: case 4110: case 4111: case 4115: case 4116: case 4117: case 4118:
				case 4119: case 4121: case 4122: case 4124: case 4131:
				case 4140: case 4141: case 4142: case 4143: case 4144: case 4145: case 4146: case 4147: case 4148: case 4149:
					// The listed properties are reported and leave the count unchanged.
					this.graphicWriter.writer.warnUnsupportedModifier(opCode, "shape", true, false);
					counted = false;
					break ;
				default:
					// other properties are skipped without a report
					counted = false;
					break ;
				}
				if (counted) {
					this.graphicWriter.props.level++;
				}
			}
			// A border set that computes to something adds one attribute.
			if (this.graphicWriter.props.fillStyle.computeAll(this.graphicWriter.props.visible, false)) {
				this.graphicWriter.props.level++;
			}
			// A nonzero width from 459 combined with a color from 448 replaces the 448 border
			// value with "{color} {width} solid".
			String legendStyle = this.graphicWriter.props.legendStyle;
			if (legendStyle != null && !"0cm".equals(legendStyle) &&
					StringUtil.hasText(this.graphicWriter.props.legendPosition)) {
				Object[] params = new Object[2];
				params[0] = this.graphicWriter.props.legendPosition;
				params[1] = this.graphicWriter.props.legendStyle;
				this.graphicWriter.setBorderColor(MessageFormatter.format("{0} {1} solid" , params));
			}
			// With `autoScale` on, empty colors default to "#ffffff"; colors already set stay.
			if (this.graphicWriter.props.autoScale) {
				if (!StringUtil.hasText(this.graphicWriter.props.footerText)) {
					this.graphicWriter.props.footerText = "#ffffff";
				}
				if (!StringUtil.hasText(this.graphicWriter.props.axisText)) {
					this.graphicWriter.props.axisText = "#ffffff";
				}
			}
			// A solid border gets the default stroke on all four sides, after any per-side values
			// from the loop.
			if ("solid".equals(this.graphicWriter.props.borderColor)) {
				BorderSet3 border = this.graphicWriter.props.fillStyle;
				GraphicStylePrinter.applyDefaultStroke(border.top) ;

				GraphicStylePrinter.applyDefaultStroke(border.bottom) ;

				GraphicStylePrinter.applyDefaultStroke(border.left) ;

				GraphicStylePrinter.applyDefaultStroke(border.right) ;

			}
			// Lengths are computed after the loop, so the order of the unit properties (466, 468)
			// and the marker properties in the bag does not matter.
			if (StringUtil.hasText(this.graphicWriter.props.markerStyle)) {
				this.graphicWriter.props.gridStyle = GraphicStylePrinter.lengthFromCode(properties, this.graphicWriter.props.majorUnit, true);
			}


			if (StringUtil.hasText(this.graphicWriter.props.markerColor)) {
				this.graphicWriter.props.dashStyle = GraphicStylePrinter.lengthFromCode(properties, this.graphicWriter.props.minorUnit, false);
			}
			// The dash style is registered only at a field begin, and only once per key; an
			// existing entry with the same key is kept.
			DashStyleInfo layout = this.graphicWriter.props.layout;
			if (layout != null && ConvertContext.isFieldBegin(drawing)) {
				layout.name = this.graphicWriter.props.defaultName;
				if (this.graphicWriter.writer.strokeDashStyles.findInList(layout.key, null, false, false) == null) {
					this.graphicWriter.writer.strokeDashStyles.addEntry(layout, false, false);
				}
			}
			// A clip rectangle is written only for a top-level picture with at least one nonzero
			// margin that is shadow-wrapped and has a valid shadow size.
			if (drawing.isTopLevel() && drawing instanceof PictureShape2
					&& !(MathUtil.isZero(this.graphicWriter.props.marginTop) && MathUtil.isZero(this.graphicWriter.props.marginBottom)
							&& MathUtil.isZero(this.graphicWriter.props.marginLeft) && MathUtil.isZero(this.graphicWriter.props.marginRight))) {
				PictureShape2 shape = (PictureShape2) drawing;
				if (shape.isShadowWrapped()) {
					PageDimensions rect = shape.getShadow().getSize();

					if (rect.isValidSize()) {
						// Each margin fraction is multiplied by a shadow dimension, e.g. a height
						// of 100 points and a left fraction of 0.1 give 10 points for the first
						// value.
						this.graphicWriter.props.titleText =
								MessageFormatter.format("rect({0} {1} {2} {3})", FieldUtils.formatCm(
										rect.getHeightPoints() * this.graphicWriter.props.marginLeft),
										FieldUtils.formatCm(rect.getWidthPoints() * this.graphicWriter.props.marginBottom),
										FieldUtils.formatCm(rect.getHeightPoints() * this.graphicWriter.props.marginRight),
										FieldUtils.formatCm(rect.getWidthPoints() * this.graphicWriter.props.marginTop));
						this.graphicWriter.props.level++;
					}
				}
			}
			// A missing vertical position, or a relation of "line", forces "from-top".
			if (this.graphicWriter.props.fontFamily == null ||  "line".equals(this.graphicWriter.props.labelFormat)) {
				this.graphicWriter.props.fontFamily = "from-top";
			}
			// "from-top" without a relation defaults the relation to "paragraph".
			if ("from-top".equals(this.graphicWriter.props.fontFamily) && !StringUtil.hasText(this.graphicWriter.props.labelFormat)) {
				this.graphicWriter.props.labelFormat = "paragraph";
			}
			// A missing horizontal position defaults to "from-left" and counts as an attribute.
			if (this.graphicWriter.props.fontColor == null ) {
				this.graphicWriter.props.fontColor = "from-left";
				this.graphicWriter.props.level++;
			}
			// The wrap type is derived from the column and row counts of 4097 and 4098; a null
			// result adds nothing.
			this.graphicWriter.props.captionText = ConnectorType.getWrapType(this.graphicWriter.props.columnCount,
					this.graphicWriter.props.rowCount,
				drawing);
			if (this.graphicWriter.props.captionText != null) {
				this.graphicWriter.props.level++;
			}
			// When `subtitleText` is still unset at this point, it defaults to "false" and counts
			// as one more attribute.
			if (this.graphicWriter.props.subtitleText == null) {
				this.graphicWriter.props.subtitleText = "false";
				this.graphicWriter.props.level++;
			}
			ColorStyle2 gradient = this.graphicWriter.props.lineStyle;
			if ("gradient".equals(this.graphicWriter.props.tickLabel)) {
				// Gradients are numbered by the writer's `sectionCount`, which is advanced for
				// each gradient registered in `gradientStyles`.
				String gradientName = gradient.value =
						MessageFormatter.format("G{0}" , FormatUtils.formatPlainIntAlt(this.graphicWriter.writer.sectionCount));
				ConvertContext writer = this.graphicWriter.writer;
				writer.sectionCount++;

				this.graphicWriter.props.wallColor = gradientName;
				writer.gradientStyles.addEntry(gradient, false, false);
				String gradientShape = gradient.fontFamily;
				int gapWidth = this.graphicWriter.props.gapWidth;
				// Start and end colors are swapped for a square gradient with a positive gap
				// width, and for any gradient whose gap width is -100.
				if (("square".equals(gradientShape) && gapWidth > 0) || gapWidth == -100) {
					String swap = gradient.backgroundColor;
					gradient.backgroundColor = gradient.foregroundColor;
					gradient.foregroundColor = swap;
				}
				if ("linear".equals(gradient.fontFamily)) {
					// A linear gradient whose gap width is not a multiple of 100 becomes "axial",
					// e.g. 50 gives "axial" and 200 stays "linear".
					if (this.graphicWriter.props.gapWidth % 100 != 0) {
						gradient.fontFamily = "axial";
					}
					ChartOptions current = this.graphicWriter.props;
					// A gap width from 0 to 99 swaps both the colors and the opacities, unless
					// overlap is negative and `hidden` is set.
					if (current.gapWidth >= 0 && current.gapWidth < 100 &&
						 (current.overlap >= 0 || !current.hidden)) {
						String swap = gradient.backgroundColor;
						gradient.backgroundColor = gradient.foregroundColor;
						gradient.foregroundColor = swap;
						swap = gradient.borderColor;
						gradient.borderColor = gradient.shadowColor;
						gradient.shadowColor = swap;
					}
				}
				String startColor = gradient.backgroundColor;
				boolean enabled = this.graphicWriter.props.enabled;
				// That one start color value is replaced by one of two colors chosen by `enabled`;
				// the end color gets the same treatment below.
				if ("#eff00266".equals(startColor)) {
					startColor = (enabled)? "#ff9999" : "#fbd8bb";
				}
				gradient.backgroundColor = startColor;
				String endColor = gradient.foregroundColor;
				enabled = this.graphicWriter.props.enabled;
				if ("#eff00266".equals(endColor)) {
					endColor = (enabled)? "#ff9999" : "#fbd8bb";
				}
				gradient.foregroundColor = endColor;
			}
			// Writes the collected `ChartOptions`; the inline flag is passed through.
			this.graphicWriter.writeGraphicProperties(drawing.isInline());
			Object direction = drawing.properties.get(136);
			// Property 136 with value 1 or 3 adds a paragraph-properties child with writing mode
			// "tb-rl".
			boolean vertical = direction != null
					&& (((Integer) direction).intValue() == 3
							|| ((Integer) direction).intValue() == 1);
			if (vertical) {
				XmlWriter writer = this.context.xmlWriter;
				writer.startElement("style:paragraph-properties");
				writer.writeAttribute("style:writing-mode", "tb-rl");
				writer.endElement(false);
			}
		}
		// Closes the style element for both the textual and the graphic branch.
		this.context.xmlWriter.endElement(false);
	}

	/**
	 * "DT{n}", numbered by the context's `imageCount`; the first call gives "DT1".
	 */
	public final String nextDateTimeName() {
		this.context.imageCount++;
		return MessageFormatter.format("DT{0}" , Integer.valueOf(this.context.imageCount));
	}
	/**
	 * "FR{n}" from `sectionNumber`. `addShapeStyle` uses it for non-textual drawings.
	 */
	public final String nextFrameName() {
		this.context.sectionNumber++;
		return MessageFormatter.format("FR{0}" , Integer.valueOf(this.context.sectionNumber));
	}
	/**
	 * Ruby names follow the paragraph numbering. Outside tables they are "Ru{page}_{n}" with their
	 * own counter `cellCount`; inside tables they are "RuR{row}_{n}" with `endnoteCount`.
	 */
	public final String nextRubyName() {
		if (this.context.inTable) {
			this.context.endnoteCount++;
			return MessageFormatter.format("RuR{0}_{1}" , Integer.valueOf(this.context.rowIndex),
					 this.context.endnoteCount);
		}
			this.context.cellCount++;
		return MessageFormatter.format("Ru{0}_{1}" , Integer.valueOf(this.context.pageCount), 
					Integer.valueOf(this.context.cellCount));
	}
	/**
	 * No counter advances here: the name is the 1-based index of the current section, so repeated
	 * calls in one section return the same name, e.g. "S1" for the first section.
	 */
	public final String nextSheetName() {
		int index = context.document.document.getSections()
				.indexOf(this.context.currentSection) + 1;
		return MessageFormatter.format("S{0}" , Integer.valueOf(index));
	}
	/**
	 * "T{page}_{n}" outside tables, where `cellIndex` restarts with each paragraph style. Inside
	 * tables it is "TR{row}_{n}" with `tableCellSpan`, which `writeParagraph` does not reset.
	 */
	public final String nextTableName() {
		if (this.context.inTable) {
			this.context.tableCellSpan++;
			return MessageFormatter.format("TR{0}_{1}" , Integer.valueOf(this.context.rowIndex), this.context.tableCellSpan);
		}
			this.context.cellIndex++;
		return MessageFormatter.format("T{0}_{1}" , Integer.valueOf(this.context.pageCount), this.context.cellIndex);
	}
	/**
	 * Shared state for all output: the XML writer, the name counters and the flags that the
	 * methods above read and update.
	 */
	public ConvertContext context;
	public ColumnStyleReader textWriter;
	public TrackedChangesExporter frameWriter;
	public GraphicStylePrinter graphicWriter;
	public ListWriter listWriter;
	public TextStyleWriter shapeWriter;
}
