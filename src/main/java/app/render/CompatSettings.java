package app.render;

import app.core.MessageFormatter;
import app.util.Helpers;

/**
 * The compatibility side of saving a document: the conformance it is written with, whether its
 * compatibility mode may be raised, and the w:compatSetting entries and page borders that depend
 * on them.
 */
public final class CompatSettings
{
    public SaveFormat format;
    public ElementHandler warnings;
    /** Raise the compatibility mode to 15 when the document is written as strict OOXML. */
    public boolean upgradeMode;
    /** 0 ECMA-376, 1 ISO/IEC 29500 transitional, 2 strict; always 0 outside Office Open XML. */
    public int complianceLevel;

    public CompatSettings(final SaveFormat format, final ElementHandler warnings, final NamespaceContext2 revisions) {
        this.format = format;
        this.warnings = warnings;
        if (format instanceof SaveOptions2) {
            this.upgradeMode = true;
            this.complianceLevel = NamespaceContext2.resolveLevel(revisions, (SaveOptions2) format);
        }
    }

    /**
     * Sets the named w:compatSetting. An entry already there keeps its value unless overwrite is
     * true; a missing one is added.
     */
    public static void addCompatSetting(final RtfFlags compatibility, final String name, final String uri, final String value, final boolean overwrite) {
        final NameTriple existing = compatibility.controlList.findByName(name);
        if (existing == null) {
            compatibility.controlList.items.add(new NameTriple(name, uri, value));
        }
        else if (overwrite) {
            existing.second = uri;
            existing.third = value;
        }
    }

    /**
     * Art borders (styles 64 and up) exist only in the Word formats; elsewhere they are reported.
     */
    public final void validateBorder(final BorderFormat border) {
        if (border == null || border.getStyle() < 64) {
            return;
        }
        final int code = this.format.getFormatCode();
        final boolean wordFormat = this.format instanceof SaveOptions2 || code == 10 || code == 11 || code == 30 || code == 31;
        if (wordFormat) {
            return;
        }
        if (this.warnings != null) {
            Helpers.enqueueRequest(16711680, 18, MessageFormatter.format("Page border art is not supported by the {0} file format.", code), this.warnings);
        }
    }
}
