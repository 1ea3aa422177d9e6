/*
 * Reads RTF latent-style control words. Document-wide defaults are stored in the shared SprmTable
 * in the layout cache, while per-entry flags are held in this handler's fields. When an entry's
 * text ends, its name is resolved to a style id and a CellStyleFlags record is stored. The fields
 * are then reset from the table defaults through loadFromStyles, so each entry starts from the
 * defaults instead of from the previous entry. onUpdate performs the same reset when group 116 is
 * current.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

public final class LatentStyleHandler extends ChartHandler {

	public int priority;
	public boolean semiHidden;
	public boolean unhideUsed;
	public boolean qFormat;
	public boolean locked;

	@Override
	public void onBegin(TokenReader ctrl) {
		// The default keywords (indexes 1–5) are kept in table fields with other names: lockeddef
		// goes into fastSaved, semihiddendef into autoHyphenate, unhideuseddef into autoSpacing,
		// qformatdef into dirty and prioritydef into maxLevel. loadFromStyles reads them back
		// through the same pairing.
		switch (LATENT_KEYWORDS.indexOf(ctrl.getString())) {
			case 0:
				// wordVersion is recorded only in the table; loadFromStyles does not copy it into
				// any field.
				this.getLatentStyles().wordVersion = ctrl.parseInt();
				return;
			case 1:
				this.getLatentStyles().fastSaved = ctrl.readBoolean();
				return;
			case 2:
				this.getLatentStyles().autoHyphenate = ctrl.readBoolean();
				return;
			case 3:
				this.getLatentStyles().autoSpacing = ctrl.readBoolean();
				return;
			case 4:
				this.getLatentStyles().dirty = ctrl.readBoolean();
				return;
			case 5:
				this.getLatentStyles().maxLevel = ctrl.parseInt();
				return;
			case 6:
				// Indexes 6–10 override a single flag for the current entry only, until the next
				// reset.
				this.semiHidden = ctrl.readBoolean();
				return;
			case 7:
				this.unhideUsed = ctrl.readBoolean();
				return;
			case 8:
				this.qFormat = ctrl.readBoolean();
				return;
			case 9:
				this.priority = ctrl.parseInt();
				return;
			case 10:
				this.locked = ctrl.readBoolean();
				return;
			default:
				// Control words outside LATENT_KEYWORDS are handed to markDirty.
				this.markDirty(ctrl);
		}
	}

	@Override
	public void onEnd(TokenReader ctrl) {
		// The entry text is trimmed before lookup, so surrounding spaces do not stop a name from
		// matching.
		int id = ThemeAttributes.getIdByName(MessageFormatter.trim(ctrl.toText()));

		// 4094 marks a name not recognized, so that entry is dropped. Entries are keyed by
		// flags.styleIdentifier, so a repeated name replaces the earlier one.
		if (id != 4094) {
			var rs = this.getLatentStyles().sprms;
			var flags = new CellStyleFlags(id, this.locked, this.qFormat, this.semiHidden, this.priority, this.unhideUsed);
			rs.items.put(flags.styleIdentifier, flags);
		}

		// The reset also runs for dropped entries, so a flag set on an unrecognized entry does not
		// carry into the next one.
		this.loadFromStyles();
	}

	@Override
	public ChartHandler createChild(PairValue2 sub) {
		return switch (sub.value) {
			// Group 116 is handled by this same handler, so its nested words update the same
			// fields.
			case 116 -> this;
			default -> null;
		};
	}

	@Override
	public void onUpdate(TokenReader ctrl) {
		if (this.getCursor().value == 116) this.loadFromStyles();
	}

	/**
	 * Every read and write goes through docModel.layoutCache, so defaults set here apply to the
	 * whole document being read.
	 */
	public SprmTable getLatentStyles() {
		return this.engine.docModel.layoutCache.latentStyles;
	}

	public void loadFromStyles() {
		this.locked = this.getLatentStyles().fastSaved;
		this.qFormat = this.getLatentStyles().dirty;
		this.semiHidden = this.getLatentStyles().autoHyphenate;
		this.priority = this.getLatentStyles().maxLevel;
		this.unhideUsed = this.getLatentStyles().autoSpacing;
	}

	/**
	 * Index positions drive the switch in onBegin: indexes 0–5 are document defaults and indexes
	 * 6–10 are per-entry flags.
	 */
	public static final AttributeSet2 LATENT_KEYWORDS = new AttributeSet2("\\lsdstimax", "\\lsdlockeddef",
			"\\lsdsemihiddendef", "\\lsdunhideuseddef", "\\lsdqformatdef", "\\lsdprioritydef", "\\lsdsemihidden",
			"\\lsdunhideused", "\\lsdqformat", "\\lsdpriority", "\\lsdlocked");

	public LatentStyleHandler(RtfReader ctx) {
		super(ctx);
	}
}
