/*
 * Wraps revision marks into the HTML being built through the owner, which must be an
 * HtmlDocumentWriter. writeDeletedInserted opens a del node and then an ins node as the style
 * requires, each followed by its author and date styling. writeRevisions later closes ins first
 * and then del, the reverse of the opening order, so the nodes stay nested. The enabled flag only
 * controls whether the author and date styles are written.
 */
package app.render;

import app.core.CalendarSource;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class RevisionWriter {

	public boolean enabled;
	public Tagged owner;
	
	public RevisionWriter(final Tagged parent, boolean whole) {
		this.owner = parent;
		this.enabled = whole;
	}

	public final void writeRevisions(final CssStyle style) {
		if (style.hasTertiaryRef()) {
			DocumentBuilder2 writer = this.currentSpan();
			MessageFormatter.writeTag(writer.currentNode, "ins");
			writer.closeNode();
		}
		if (style.hasQuaternaryRef()) {
			DocumentBuilder2 writer = this.currentSpan();
			MessageFormatter.writeTag(writer.currentNode, "del");
			writer.closeNode();
		}
	}

	public final void writeDeletedInserted(final CssStyle style) {
		boolean hasDeletion = style.hasQuaternaryRef();
		boolean hasInsertion = style.hasTertiaryRef();
		if (hasDeletion) {
			this.currentSpan().openNode("del", 0);
			// Deletions take their details from the fill style and insertions from the line style.
			this.writeRevisionAttributes(style.getFillStyle());
		}
		if (hasInsertion) {
			this.currentSpan().openNode("ins", 0);
			this.writeRevisionAttributes(style.getLineStyle());
		}
	}

	public final void writeRevisionAttributes(final RevisionInfo revision) {
		// When disabled, the node is still opened but gets no revision properties.
		if (!this.enabled) {
			return;
		}

		CssBuilder css = new CssBuilder();
		if (StringUtil.hasText(revision.author)) {
			css.setOptionalProperty("-aw-revision-author", revision.author, false);
		}

		// A date equal to the default date is left out; other dates are written in ISO date-time
		// form.
		if (!CalendarSource.isDefaultDate(revision.date, CalendarSource.DEFAULT_DATE)) {
			String dateText = FormatUtils.formatIsoDateTime(revision.date);
			css.setOptionalProperty("-aw-revision-datetime", dateText, false);
		}

		// applyStyle runs only when at least one revision property was set.
		if (css.getCount() != 0) {
			((HtmlDocumentWriter) this.owner).styleWriter.applyStyle(css);
		}
	}

	/**
	 * Requires owner to be a HtmlDocumentWriter; any other Tagged fails the cast.
	 */
	public final DocumentBuilder2 currentSpan() {
		return ((HtmlDocumentWriter) this.owner).htmlWriter;
	}

}
