/*
 * Holds per-conversion state for HTML output. reset takes a locale from layout cache entry 0 and
 * writes it as a lang attribute, and setDirection tracks the node that opened right-to-left text
 * and writes dir attributes.
 */
package app.render;

import app.core.StringUtil;

public final class ConverterState {
    public boolean active;
    public int languageCode;
    public int sectionDepth;
    public Tagged writer;
    public Document3 context = null;
    public boolean pendingFlag;
    public Node2 direction = null;

    public ConverterState(Document3 context, boolean active, Tagged output) {
        this.writer = output;
        this.context = context;
        this.active = active;
    }

    public final void setLanguage(int id) {
        String langStr = ConnectorType.getLanguageTag(id);
        if (StringUtil.isNotEmpty(langStr)) {
            ((HtmlDocumentWriter) this.writer).htmlWriter.addAttribute("lang", langStr);
        }
    }

    public final void setDirection(Node2 source, boolean rtl) {
        // direction is replaced only when it does not contain source: an rtl source becomes the
        // new direction, otherwise it is cleared; dir is then written only when direction contains
        // source.
        if (!StyleFormatter.isAncestorOrSelf(this.direction, source)) {
            this.direction = rtl ? source : null;
        }
        if (StyleFormatter.isAncestorOrSelf(this.direction, source)) {
            ((HtmlDocumentWriter) this.writer).htmlWriter.addAttribute("dir", rtl ? "rtl" : "ltr");
        }
        this.pendingFlag = false;
        this.sectionDepth = 0;
    }

    public final void reset() {
        // 1033 is kept when layout cache entry 0 is null.
        this.languageCode = 1033;
        StyleNode4 app = this.context.layoutCache.get(0);
        if (app != null) {
            this.languageCode = app.getBindingCache().getLocaleId();
        }
        setLanguage(this.languageCode);
    }
}
