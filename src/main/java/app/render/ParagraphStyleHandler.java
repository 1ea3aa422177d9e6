/*
 * Parses RTF stylesheet entries into StyleNode4 objects and registers them in the layout cache.
 * Cursor values 30, 31 and 32 start a style of type 1, 2 or 3 with the parsed index. Later control
 * words either set flags on that style or are passed to sub-handlers for frame, list, table, cell
 * and border words. The entry text, a name followed by comma-separated aliases, triggers
 * finishStyle. finishStyle registers each index once and queues its pending based-on, next and
 * link values. When group 29 finishes, those queued indices are resolved through
 * engine.mapStyleIndex. startStyle must run before the entry's words, because onBegin ignores
 * everything while style is null.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.WrappedKeySet;
import doc.util.Strings;

public final class ParagraphStyleHandler extends ChartHandler implements StyleElementHandler {

	/**
	 * Index parsed from the RTF. addedStyles records it, so a second entry with the same index is
	 * not registered again.
	 */
	public int styleIndex;
	public RtfCharHandler listHandler;
	public RtfControlHandler frameHandler;
	public RtfCellHandler tabHandler;
	public RtfTableHandler shapeHandler;
	public BorderKeywordHandler borderHandler;
	public StyleNode4 style;
	public WrappedKeySet addedStyles = new WrappedKeySet();
	/**
	 * Holds one ValueHolder3 for each registered style. Entries wait here until onFinish, when all
	 * indices are known and can be mapped.
	 */
	public ParagraphList styleQueue;
	/**
	 * first, second and third hold the raw based-on, next and link indices from \sbasedon, \snext
	 * and \slink.
	 */
	public ValueHolder3 pendingStyle;

	@Override
	public CssStyle getParagraphFormat() {
		return this.style.runProperties;
	}

	@Override
	public KeyWriter getCharFormat() {
		return this.style.attrs;
	}

	@Override
	public void onBegin(TokenReader ctrl) {
		// Control words that arrive before any style is started are dropped.
		if (this.style == null) return;

		switch (CONTROL_KEYWORDS.indexOf(ctrl.getString())) {
			case 0:
				this.pendingStyle.first = ctrl.parseInt();
				return;
			case 1:
				this.pendingStyle.second = ctrl.parseInt();
				return;
			case 2:
				this.pendingStyle.third = ctrl.parseInt();
				return;
			case 3:
				this.style.autoRedefine = true;
				return;
			case 4:
				this.style.hidden = true;
				return;
			case 5:
				this.style.semiHidden = true;
				return;
			case 6:
				this.style.qFormat = true;
				return;
			case 7:
				this.style.uiPriority = ctrl.parseInt();
				return;
			case 8:
				this.style.unhideWhenUsed = true;
				return;
			case 9:
				this.style.locked = true;
				return;
			case 10:
				this.style.personal = true;
				return;
			case 11:
				this.style.personalCompose = true;
				return;
			case 12:
				this.style.personalReply = true;
				return;
			case 13:
				this.style.rsid = ctrl.parseInt();
				return;
			default:
				// Sub-handlers are tried in order frame, list, table, cell, border. The first one
				// that matches consumes the word, and markDirty runs only if none of them does.
				if (!this.frameHandler.matches(ctrl)
						&& !this.listHandler.matches(ctrl)
						&& !this.shapeHandler.matches(ctrl)
						&& !this.tabHandler.matches(ctrl)
						&& !this.borderHandler.matches(ctrl)) {
					this.markDirty(ctrl);
				}

				return;
		}
	}

	@Override
	public void onEnd(TokenReader ctrl) {
		var sig = ctrl.builder.toString();

		// A lone ";" is the entry terminator with no name, so it finishes nothing.
		if (";".equals(sig)) return;

		// For example, "Heading 1,h1, H1" becomes the name "Heading 1" and the aliases ["h1",
		// "H1"]. With no comma, the alias array is empty.
		var str = MessageFormatter.split(ctrl.toText(), ',');

		for (int i = 0; i < str.length; ++i)
			str[i] = MessageFormatter.trim(str[i]);

		var mod = new String[str.length - 1];
		System.arraycopy(str, 1, mod, 0, mod.length);
		this.finishStyle(str[0], mod);
	}

	@Override
	public ChartHandler createChild(PairValue2 sub) {
		return switch (sub.value) {
			case 30, 31, 32 -> this;
			default -> null;
		};
	}

	@Override
	public void onUpdate(TokenReader ctrl) {
		switch (this.getCursor().value) {
			case 30:
				this.startStyle(1, ctrl.parseInt());
				return;
			case 31:
				this.startStyle(2, ctrl.parseInt());
				return;
			case 32:
				this.startStyle(3, ctrl.parseInt());
				return;
		}
	}

	@Override
	public void onReset() {
		// If the stylesheet group 29 ends while a style is still open, that style is finished
		// under the name "Normal".
		if (this.getCursor().value == 29 && this.style != null) this.finishStyle("Normal", null);
	}

	@Override
	public void onRelease() {
		if (this.getCursor().value == 29) {
			// On entering group 29, a type 1 style with index 0 is started. Clearing addedStyles
			// lets indices from an earlier stylesheet register again.
			this.startStyle(1, 0);
			this.addedStyles.map.clear();
		}
	}

	@Override
	public void onFinish() {
		// The queued indices are mapped only after the whole stylesheet is read, so a style can
		// refer to one defined later.
		if (this.getCursor().value == 29) this.styleQueue.applyProperties((value, def) -> this.engine.mapStyleIndex((Integer) value, def));
	}

	public void finishStyle(String styleName, String[] attrChain) {
		if (!StringUtil.isNotEmpty(styleName)) return;
		if (this.style == null) return;

		var existing = this.engine.docModel.layoutCache.getStyleByName(styleName, false);

		// found counts the ShapeContext ancestors whose parseState value is 0. When there is more
		// than one, the earlier style with this name is removed and the new style takes over its
		// primaryId.
		if (existing != null && this.getParentLevel() == 0) {
			var found = 0;

			for (ShapeContext head = this.engine.tableWriter.current(); head != null; head = head.parent) {
				var ctx = head.parseState;

				if (ctx != null && ctx.value == 0) ++found;
			}

			if (found > 1) {
				int beforeId = existing.primaryId;
				this.engine.docModel.layoutCache.removeStyle(existing);
				this.style.setPrimaryId(beforeId, false);
			}
		}

		// Defaults are applied and properties remapped before registration, so the stored style
		// already holds the final attributes.
		RtfConstants.applyDefaults(this.style.attrs);
		PropertyRemapper.remapDocument(this.style.attrs);

		if (this.getParentLevel() == 0) {
			// Only the first entry for an index is registered. objectTypes links the RTF index to
			// the cache's primaryId, and clearing pendingStyle keeps the queued holder from being
			// reused.
			if (!this.addedStyles.contains(this.styleIndex)) {
				StyleNaming.applyName(styleName, this.engine.docModel.layoutCache, false, false, true, this.style);
				this.engine.objectTypes.register(this.styleIndex, this.style.primaryId);
				this.engine.docModel.layoutCache.addStyleWithNames(this.style, attrChain);
				this.addedStyles.add(this.styleIndex);
				Strings.addItem(this.styleQueue, this.pendingStyle);
				this.pendingStyle = null;
			}
		} else if (this.getCurrentTableStyle() != null && existing != null && existing.kind == 3) {
			var from = this.getCurrentTableStyle();
			var to = (TableStyles) existing;
			var listElt = new ParagraphState();
			listElt.index = this.getParentLevel();
			listElt.frame = (CssStyle) from.runProperties.copy();
			listElt.section = (KeyWriter) from.attrs.cloneAttributes();
			listElt.shading = (DocumentSettings) from.cellProps.cloneAttributes();
			listElt.rightBorder = (ChartSeriesProperties) from.rowProps.cloneAttributes();
			listElt.leftBorder = (ChartSeriesProperties) from.tableProps.cloneAttributes();
			to.addEntry(listElt);
		}

		// Clearing style makes onBegin ignore further words until the next startStyle.
		this.style = null;
	}

	public void startStyle(int type, int id) {
		this.styleIndex = id;
		this.style = StyleNode4.createOfType(type);
		// A new style gets priority 99 unless \spriority sets another value.
		this.style.uiPriority = 99;
		this.pendingStyle = new ValueHolder3(this.style);
	}

	public int getParentLevel() {
		// Only table styles have a level, read from the table handler's shadingValue. Every other
		// style counts as level 0.
		if (this.getCurrentTableStyle() != null) return this.shapeHandler.shadingValue;

		return 0;
	}

	public TableStyles getCurrentTableStyle() {
		return TableStyles.class.isInstance(this.style) ? (TableStyles) this.style : null;
	}

	/**
	 * onBegin switches on positions in this list: indexes 0–2 feed pendingStyle, and later indexes
	 * set style flags.
	 */
	public static final AttributeSet2 CONTROL_KEYWORDS = new AttributeSet2("\\sbasedon", "\\snext", "\\slink", "\\sautoupd",
			"\\shidden", "\\ssemihidden", "\\sqformat", "\\spriority", "\\sunhideused", "\\slocked", "\\spersonal",
			"\\scompose", "\\sreply", "\\styrsid");

	public ParagraphStyleHandler(RtfReader ctx) {
		super(ctx);
		this.listHandler = new RtfCharHandler(ctx, this);
		this.frameHandler = new RtfControlHandler(ctx, this);
		this.tabHandler = new RtfCellHandler(ctx);
		this.shapeHandler = new RtfTableHandler(ctx);
		this.borderHandler = new BorderKeywordHandler(ctx);
		this.styleQueue = new ParagraphList();
	}
}
