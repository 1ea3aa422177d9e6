package app.render;

import app.core.CalendarSource;
import app.core.CodePageEncoding;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.PackagePart2;
import app.util.Helpers;
import java.util.ArrayList;

/// <summary>
/// Writes WordprocessingML parts.
/// </summary>
public final class DocumentWriter extends ElementWriter {
    public ReadFlags namespaces;
    // 2 = Strict Open XML Document
    public int docType;
    public PackagePart2 source;
    public String partName;
    public ElementHandler log;
    public ArrayList items;
    // the w:rsidR of the paragraph being written
    public String rsid;

    /**
     * docType 0 turns on the base on/off booleans and counts as not transitional; every other
     * value, 2 included, counts as transitional.
     */
    public DocumentWriter(PackagePart2 part, boolean prettyPrint, int docType, ElementHandler log) {
        super(part.content, CodePageEncoding.getUtf8Encoding(), prettyPrint, docType == 0);
        this.source = part;
        this.docType = docType;
        // The namespace map is told whether the part is Strict (docType 2).
        namespaces = new ReadFlags(this.docType == 2);
        this.log = log;
    }

    /// <summary>
    /// Writes root element with namespace declarations.
    /// </summary>
    /// <param name="root">Root element name.</param>
    public final void writeDocumentRoot(String root) {
        output.write("\"yes\"");
        startElement(root);
        // Transitional roots also declare wpc and mc; mc must be declared before mc:Ignorable
        // below refers to it.
        if (isTransitional()) {
            writeOptionalAttribute("xmlns:wpc", namespaces.getUri(15));
            writeMcNamespace();
        } else {
            writeOptionalAttribute("xmlns:ve", namespaces.getUri(14));
        }
        writeOptionalAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
        writeOptionalAttribute("xmlns:r", namespaces.getRelationshipsUri());
        writeOptionalAttribute("xmlns:m", namespaces.getMathUri());
        writeOptionalAttribute("xmlns:v", "urn:schemas-microsoft-com:vml");
        if (isTransitional()) {
            // wp14 is declared only on the root, which is why only writeIgnorable(true) lists it.
            writeOptionalAttribute("xmlns:wp14", namespaces.getUri(16));
        }
        writeOptionalAttribute("xmlns:wp", namespaces.getUri(5));
        writeOptionalAttribute("xmlns:w10", "urn:schemas-microsoft-com:office:word");
        writeOptionalAttribute("xmlns:w", namespaces.getMainUri());
        if (isTransitional()) {
            writeExtraNamespaces();
        }
        writeOptionalAttribute("xmlns:wne", namespaces.getUri(2));
        if (isTransitional()) {
            writeOptionalAttribute("xmlns:wpg", namespaces.getUri(17));
            writeOptionalAttribute("xmlns:wpi", namespaces.getUri(18));
            writeOptionalAttribute("xmlns:wps", namespaces.getUri(19));
            // Ignorable comes last so every prefix it names (w14, w15, wp14) is already declared
            // on this element.
            writeIgnorable(true);
        }
    }

    /// <summary>
    /// Write namespace declarations.
    /// </summary>
    public final void writeNamespaces() {
        // Non-root parts keep the same order as the root, mc first and Ignorable last, but without
        // wp14.
        if (isTransitional())
            writeMcNamespace();
        writeOptionalAttribute("xmlns:r", namespaces.getRelationshipsUri());
        writeOptionalAttribute("xmlns:w", namespaces.getMainUri());
        if (isTransitional()) {
            writeExtraNamespaces();
            writeIgnorable(false);
        }
    }

    /// <summary>
    /// Write w14, w15 namespace declarations.
    /// </summary>
    public final void writeExtraNamespaces() {
        writeOptionalAttribute("xmlns:w14", namespaces.getUri(20));
        writeOptionalAttribute("xmlns:w15", namespaces.getUri(21));
    }

    /// <summary>
    /// Write mc namespace declaration.
    /// </summary>
    public final void writeMcNamespace() {
        writeOptionalAttribute("xmlns:mc", namespaces.getUri(14));
    }

    /// <summary>
    /// Write mc:Ignorable attribute.
    /// </summary>
    /// <param name="maxWrite1">Also list wp14.</param>
    public final void writeIgnorable(boolean maxWrite1) {
        // True gives "w14 w15 wp14", false gives "w14 w15".
        writeOptionalAttribute("mc:Ignorable", MessageFormatter.format("w14 w15{0}", maxWrite1 ? " wp14" : ""));
    }

    /// <summary>
    /// Determines whether the written part is the styles part.
    /// </summary>
    @Override
    public final boolean isStylesPart() {
        // Decided by the source part's content type, not by the root element name.
        return "application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml".equals(source.contentType);
    }

    @Override
    public final void finishElement() {
        endElement(false);
    }

    /// <summary>
    /// Write bool element.
    /// </summary>
    /// <param name="name">Property name.</param>
    /// <param name="val">Property value.</param>
    @Override
    public final void writeBoolVal(String name, boolean val) {
        // True is an element without val; false is val="0", not "off" as in the base class.
        if (val) {
            Helpers.writeElement(this, name, null, false);
            return;
        }
        writeNonEmptyVal(name, "0");
    }

    /// <summary>
    /// Writes "w:shd" element.
    /// </summary>
    /// <param name="shd"></param>
    @Override
    public final void onShd(RangeInfo shd) {
        // Null shading, or one whose hasParent() is true, writes nothing. The element also appears
        // only if some attribute value counts as set.
        if (shd != null && !shd.hasParent()) {
            if (writeAttributesIfAny(
                    "w:shd",
                    "w:val", ThemeAttributes.shadingPatternName(shd.getLevel(), true),
                    "w:color", shd.resolveForeground(),
                    "w:fill", shd.resolveBackground(),
                    "w:themeColor", shd.label,
                    "w:themeShade", shd.description,
                    "w:themeTint", shd.title,
                    "w:themeFill", shd.caption,
                    "w:themeFillShade", shd.tooltip,
                    "w:themeFillTint", shd.hyperlink)) {
                endElement(false);
            }
        }
    }

    /// <summary>
    /// Write insert / delete revision.
    /// </summary>
    /// <param name="revision">Revision.</param>
    /// <param name="id">Revision id.</param>
    @Override
    public final void writeInsDel(RevisionInfo revision, int id) {
        String name;
        // Kind 0 means insertion; any other kind is written as a deletion.
        if (revision.kind == 0) {
            name = "w:ins";
        } else {
            name = "w:del";
        }
        writeRevisionHeader(name, id, revision.author, revision.date);
        // Closed at once, unlike onRevisionStart, which leaves the element open for content.
        endElement(false);
    }

    /// <summary>
    /// Write revision start element.
    /// </summary>
    /// <param name="revision">Revision.</param>
    /// <param name="id">Revision id.</param>
    @Override
    public final void onRevisionStart(RevisionInfo revision, int id) {
        String name;
        if (revision.kind == 0) {
            name = "w:ins";
        } else {
            name = "w:del";
        }
        // The element stays open; the caller must close it, for example via finishElement.
        writeRevisionHeader(name, id, revision.author, revision.date);
    }

    /// <summary>
    /// Write list numbering change revision.
    /// </summary>
    /// <param name="revision">Revision.</param>
    /// <param name="id">Revision id.</param>
    @Override
    public final void onNumberingChange(FrameProperties revision, int id) {
        String name;
        // Forced changes are written as w:ins, others as w:numberingChange.
        if (revision.forced) {
            name = "w:ins";
        } else {
            name = "w:numberingChange";
        }
        // Strict has no numberingChange, so nothing is written and there is nothing to close. The
        // warning is logged only if log is set.
        if ("w:numberingChange".equals(name) && docType == 2) {
            if (log != null)
                ChartWriter.logFormatted(log, 65536, 10,
                        "The element '{0}' is not supported by Strict Open XML Document format, discarded.", "numberingChange");
        } else {
            writeRevisionHeader(name, id, revision.author, revision.date);
            // w:original appears only when custom arrays are present.
            if (revision.hasCustomArrays()) {
                String val = OfficeValueUtil.buildKeyString(revision);
                writeOptionalAttribute("w:original", val);
            }
            endElement(false);
        }
    }

    /// <summary>
    /// Write general revision mark.
    /// </summary>
    /// <param name="revision">Revision.</param>
    /// <param name="name">Element name.</param>
    /// <param name="id">Revision id.</param>
    @Override
    public final void writeRevisionMark(TextStyleSpec revision, String name, int id) {
        // Left open like onRevisionStart; the caller closes it.
        writeRevisionHeader(name, id, revision.author, revision.date);
    }

    /// <summary>
    /// Writes border.
    /// </summary>
    /// <param name="bdrTag">Element name.</param>
    /// <param name="border">Border.</param>
    @Override
    public final void onBdr(String bdrTag, BorderFormat border) {
        // border must be non-null; writeBorder checks that before calling. False shadow/frame map
        // to null and are omitted.
        if (writeAttributesIfAny(
                bdrTag,
                "w:val", JcValues.toBorderValue(border.getStyle()),
                "w:sz", border.width,
                "w:space", border.spacing,
                "w:color", border.getColorValue(),
                "w:themeColor", border.label,
                "w:themeShade", border.alias,
                "w:themeTint", border.note,
                "w:shadow", boolOrNull(border.isShadow()),
                "w:frame", boolOrNull(border.isFloating()))) {
            endElement(false);
        }
    }

    /// <summary>
    /// Write cell revision.
    /// </summary>
    /// <param name="revision">Revision.</param>
    /// <param name="id">Revision id.</param>
    @Override
    public final void writeCellRevision(RevisionInfo revision, int id) {
        String name;
        if (revision.kind == 0) {
            name = "w:cellIns";
        } else {
            name = "w:cellDel";
        }
        writeRevisionHeader(name, id, revision.author, revision.date);
        // Cell revisions have no content and are closed at once.
        endElement(false);
    }

    /// <summary>
    /// Write attribute only if the value is true.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="isTrue">Attr value.</param>
    @Override
    public final void writeTrueAttribute(String name, boolean isTrue) {
        if (isTrue) {
            // Written as 1 instead of true/on; false writes nothing.
            writeOptionalAttribute(name, "1");
        }
    }

    /// <summary>
    /// Write boolean attribute as 1/0.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="isTrue">Attr value.</param>
    @Override
    public final void writeBooleanAttribute(String name, boolean isTrue) {
        // Always written as 1 or 0, independent of onOff.
        writeOptionalAttribute(name, isTrue ? "1" : "0");
    }

    public final boolean isTransitional() {
        return docType != 0;
    }

    /// <summary>
    /// Write element with 1/0 val attribute.
    /// </summary>
    /// <param name="name">Element name.</param>
    /// <param name="val">Val.</param>
    @Override
    public final void writeOnOffVal(String name, boolean val) {
        writeNonEmptyVal(name, val ? "1" : "0");
    }

    /// <summary>
    /// Starts revision element and writes id, author and date.
    /// </summary>
    /// <param name="name">Element name.</param>
    /// <param name="revisionId">Revision id.</param>
    /// <param name="author">Author.</param>
    /// <param name="date">Date.</param>
    public final void writeRevisionHeader(String name, int revisionId, String author, CalendarSource date) {
        startElement(name);
        // The id is always written, zero included. An empty author and a date equal to
        // CalendarSource.DEFAULT are omitted, and the element stays open.
        writeIntAttribute("w:id", revisionId);
        writeNonEmptyAttr("w:author", author);
        if (!CalendarSource.isSame(date, CalendarSource.DEFAULT))
            writeNonEmptyAttr("w:date", FormatUtils.formatIsoDateTimeZone(date));
    }
}
