/*
 * Reads a section's column attributes into a CharacterProps and then writes them out as a
 * style:columns XML element, with one style:column child for each entry of the border series. read
 * must run before writeColumns, because writeColumns reads the settings field that read replaces.
 * Both methods share the context's XML writer and document. read keeps a count of the attributes
 * it takes in the width field. writeColumns turns each border point's width and half-heights into
 * a relative width and two indents.
 */
package app.render;

import app.core.MessageFormatter;
import app.util.Helpers;

public final class ColumnStyleReader {
	public CharacterProps settings;
    public ConvertContext context;

    public ColumnStyleReader(ConvertContext context)
    {
        this.context = context;
    }

    /**
     * Each non-null attribute is counted before the switch, and the count is undone only for keys
     * the switch does not list, so listed keys stay counted, including the ones that only warn.
     * Example: keys 2060=true, 9999=x and 2350=null leave a count of 1 after the loop, because
     * 9999 is counted and then undone and 2350 is skipped; the default font step and the
     * compatibility step then raise it to 3.
     */
    public final CharacterProps read(ReferenceNode section) {
        this.settings = new CharacterProps();
        this.settings.bold = false;
        for (int i = 0; i < section.attributeCount(); i++) {
            int type = section.getKey(i);
            Object rawValue = section.getValue(i);
            if (rawValue != null) {
                CharacterProps num2 = this.settings;
                int width = num2.width + 1;
                num2.width = width;
                switch (type) {
                    case 2060:
                        num2.italic = (Boolean) rawValue;
                        continue;

                    case 2250:
                        // Key 2250 warns with the flags false, true, unlike the group below, which
                        // passes true, false; neither stores a value.
                        this.context.warnUnsupportedModifier(type, "section", false, true);
                        continue;

                    case 2350:
                        num2.height = (Integer) rawValue;
                        continue;

                    case 2360:
                        num2.bold = (Boolean) rawValue;
                        continue;

                    case 2370:
                        num2.fontName = FieldUtils.formatInches(rawValue);
                        continue;

                    case 2380:
                        num2.border = (DataSeries) rawValue;
                        continue;

                    case 2020:
                    case 2070:
                    case 2080:
                    case 2090:
                    case 2100:
                    case 2170:
                    case 2190:
                    case 2220:
                    case 2230:
                    case 2312:
                    case 2340:
                    case 2410:
                    case 2420:
                    case 2430:
                    case 2600:
                    case 2610:
                    case 2620:
                    case 2630:
                        this.context.warnUnsupportedModifier(type, "section", true, false);
                        continue;

                    case 10010:
                        num2.shading = (RevisionEntry) rawValue;
                        continue;
                }
                // Reached only for keys with no case, because every case ends in continue; it
                // cancels the increment made before the switch.
                num2.width--;
            }
        }
        // When no 2370 attribute supplied a value, the page default for key 2370 is formatted the
        // same way and counted like an attribute that was read.
        if (this.settings.fontName == null) {
            this.settings.fontName = FieldUtils.formatInches(PageSettings.getValueFor(2370));
            CharacterProps local2 = this.settings;
            local2.width++;
        }
        // The no-column-balance compatibility option is stored as the string "true" or "false"
        // and is always counted.
        this.settings.context = this.context.document.document.settings.compatibility.isFlag5() ? "true" : "false";
        CharacterProps local3 = this.settings;
        local3.width++;
        return local3;
    }

    /**
     * read must have run first, or settings is null here.
     */
    public final void writeColumns() {
        XmlWriter writer = this.context.xmlWriter;
        DataSeries border = this.settings.border;
        writer.startElement("style:columns");
        writer.writeAttribute("fo:column-count", Integer.toString(this.settings.height));
        // The gap is written when there is no border series, when the series is empty, or when
        // bold is set.
        if (((border == null) || (border.count() == 0)) || this.settings.bold) {
            writer.writeAttribute("fo:column-gap", this.settings.fontName);
        }
        if (this.settings.italic) {
            Helpers.writeElement(writer, "style:column-sep", null, false);
        }
        if (border != null) {
            for (int i = 0; i < this.settings.border.count(); i++) {
                int startIndent;
                TwipMeasure maring = this.settings.border.pointAt(i);
                // Each column takes half of the previous point's heightTwips as its start indent
                // and half of its own as its end indent; the first column has no start indent and
                // the last has no end indent. Example: points (width 1000, height 400) and (1200,
                // 600) give 1200* with end indent 200, then 1400* with start indent 200.
                if (i > 0) {
                    startIndent = this.settings.border.pointAt(i - 1).heightTwips / 2;
                } else {
                    startIndent = 0;
                }
                int endIndent = (i < (this.settings.border.count() - 1)) ? (maring.heightTwips / 2) : 0;
                int widthTwips = maring.widthTwips;
                XmlWriter local3 = this.context.xmlWriter;
                // The relative width adds both indents back onto the point's width.
                int local4 = (widthTwips + startIndent) + endIndent;
                String local5 = "style:column";
                String local6 = "style:rel-width";
                String local7 = MessageFormatter.format("{0}*", local4);
                String local8 = "fo:start-indent";
                String local9 = (startIndent != 0) ? FieldUtils.formatInches(Integer.valueOf(startIndent)) : null;
                String local10 = "fo:end-indent";
                // Zero indents are passed as null. The end tag is written only when writeAttributesIfAny
                // returns true.
                if (local3.writeAttributesIfAny(local5, local6, local7, local8, local9, local10, (endIndent != 0) ? FieldUtils.formatInches(Integer.valueOf(endIndent)) : null)) {
                    local3.endElement(false);
                }
            }
        }
        writer.endElement(false);
    }
}
