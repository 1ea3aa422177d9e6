/*
 * Parses a binary stylesheet from a DataReader into a StyleCollection. read seeks to the table
 * named by the Fib and reads a header with counts and default fonts, then the latent style entries
 * and the default property groups. It then reads each style record, handing its property groups to
 * the paragraph, character and table sprm readers. read assigns the shared stream field and every
 * helper reads from it, so the helpers work only after read has started. Offsets inside a record
 * are kept even relative to its start, and most errors warn and stop reading the remaining
 * records.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.DataReader;
import app.core.CalendarSource;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.util.Helpers;
import java.util.ArrayList;

public final class StyleSheetReader
{
    /**
     * Null until read assigns it; readDocDefaults, readParagraphDefaults and readBlock all depend
     * on it.
     */
    public DataReader stream;
    public ParagraphSprmHandler paragraphReader;
    public DocModifierReader fontReader;
    public StyleModifierReader listReader;
    public Context3 context;
    public StyleCollection document;
    /**
     * These defaults are passed with every property group, so one instance shares them across all
     * the styles it reads.
     */
    public PaintFlags paragraphDefaults = new PaintFlags();
    public CharRunProps charDefaults = new CharRunProps();
    public FieldCodeWriter2 encoder;

    public StyleSheetReader(Context3 context, StyleCollection document)
    {
        this.context = context;
        this.document = document;
        paragraphReader = new ParagraphSprmHandler(context);
        fontReader = new DocModifierReader(context);
        listReader = new StyleModifierReader(context);
        // Used after each style is added, to apply numbering to that style's paragraph attributes.
        encoder = new FieldCodeWriter2(document.owner);
    }

    /**
     * Reads a short byte count followed by that many bytes of character sprms and applies them to
     * d. The limit is the stream length, so readBlock rejects negative counts and counts that run
     * past the end of the stream.
     */
    public final void readDocDefaults(CssStyle d)
    {
        byte[] grp = readBlock(stream.readShort(), stream.sink.length());
        fontReader.applyProperties(grp, d, charDefaults);
    }

    /**
     * Reads a paragraph block with a short byte count, then a 2-byte style value counted in that
     * total when the count is positive, then the rest as sprms. Example: a count of 10 gives the
     * style value plus 8 sprm bytes; a count of 2 gives the value and an empty group; zero or a
     * negative count gives style 0 and an empty group.
     */
    public final void readParagraphDefaults(KeyWriter d)
    {
        byte[] bp = null;
        short sty = 0;

        int cbD = stream.readShort();

        if (cbD > 0)
        {
            sty = stream.readShort();
            cbD -= 2;
        }
        else
        {
            sty = 0;
        }

        if (cbD > 0)
        {
            bp = stream.readBytes(cbD);
        }
        else
        {
            bp = ArrayUtils.EMPTY;
        }

        d.setWidth(sty);
        paragraphReader.readParagraphSprms(bp, d, this.paragraphDefaults);
        // finishRow runs last, after both the style value and the sprms are in d.
        PropertyReader.finishRow(d);
    }

    /**
     * The table's offset is ruleSlotb.first and its size is ruleSlotb.second. A zero size only
     * warns and leaves the document unchanged.
     */
    public final void read(DataReader reader, Fib fib)
    {
        IntPair4 moc = fib.tableSet97.ruleSlotb;

        if (0 == moc.second)
        {
            warn("Document contains empty stylesheet.");
            return;
        }

        stream = reader;
        stream.sink.seek(moc.first);
        // The header begins with its own size, counted from just after that field, so sstLim marks
        // where the header ends. Example: a size of 18 read ending at position 100 gives sstLim
        // 118.
        int sstSize = stream.readUnsignedShort() & 0xFFFF;
        long sstLim = stream.sink.position() + sstSize;
        // cstd bounds the style record loop, cbSTDBase is the fixed part size of each record, and
        // cstdStdBase is the number of latent entries read below.
        int cstd = stream.readUnsignedShort() & 0xFFFF;
        int cbSTDBase = stream.readUnsignedShort() & 0xFFFF;
        stream.readUnsignedShort();
        int cstdStdBase = stream.readUnsignedShort() & 0xFFFF;

        // Any value other than 15 abandons the stylesheet, leaving only the two built-in styles
        // registered and style 0's run properties cleared.
        if (15 != (stream.readUnsignedShort() & 0xFFFF))
        {
            this.warn("Invalid fixed styles count, ignore whole stylesheet.");
            document.registerBuiltInStyle(0, "Normal");
            document.registerBuiltInStyle(65, "Default Paragraph Font");
            document.fetchStyleByIdentifier(0, false).runProperties.clearAll();
            return;
        }

        stream.readUnsignedShort();
        {
            CssStyle m = document.runProps;
            // Three font indices are always read and resolved through context.info. The fourth
            // slot starts from the ThemeFont default stored under key 270 and is replaced only
            // when header bytes remain.
            m.setPrimaryFont(context.info.getFamilyName(stream.readShort()));
            m.setTertiaryFont(context.info.getFamilyName(stream.readShort()));
            m.setQuaternaryFont(context.info.getFamilyName(stream.readShort()));
            m.setSecondaryFont(((ThemeFont) CssStyle.defaults.getOrDefault(270)).getFontName());

            if ((stream.sink.position()) < sstLim)
            {
                m.setSecondaryFont(context.info.getFamilyName(stream.readShort()));
            }
        }

        // Latent entries exist only if the header continues past the font fields; otherwise the
        // latent table is reset to its defaults.
        if (stream.sink.position() < sstLim)
        {
            // With at most 156 entries, the table is first rebuilt from a fixed default list.
            // Larger counts read on top of whatever entries the table already holds.
            if (cstdStdBase <= 156)
            {
                // Reset the latent style table to its default entries.
                SprmTable sdp = document.latentStyles;
                sdp.maxLevel = 0;
                sdp.autoHyphenate = false;
                sdp.autoSpacing = false;
                sdp.sprms.items.clear();
                sdp.addEntry(0, 0, false, false, true);
                sdp.addEntry(1, 0, false, false, true);
                sdp.addEntry(2, 0, true, true, true);
                sdp.addEntry(3, 0, true, true, true);
                sdp.addEntry(4, 0, true, true, true);
                sdp.addEntry(5, 0, true, true, true);
                sdp.addEntry(6, 0, true, true, true);
                sdp.addEntry(7, 0, true, true, true);
                sdp.addEntry(8, 0, true, true, true);
                sdp.addEntry(9, 0, true, true, true);
                sdp.addEntry(34, 0, true, true, true);
                sdp.addEntry(62, 0, false, false, true);
                sdp.addEntry(74, 0, false, false, true);
                sdp.addEntry(87, 0, false, false, true);
                sdp.addEntry(88, 0, false, false, true);
                // The extended defaults are added after the explicit entries.
                sdp.initExtendedDefaults();
            }

            stream.readUnsignedShort();
            SprmTable sdp = document.latentStyles;

            for (int e = 0; e < cstdStdBase; ++e)
            {
                // Each latent entry is one 32-bit word: bits 0 to 3 are single flags and bits 4 to
                // 15 a 12-bit value. Example: w = 0x35 sets bits 0 and 2, leaves bits 1 and 3
                // clear and gives the value 3.
                int w = stream.readInt();
                CellStyleFlags bs = new CellStyleFlags(e, (w & 0x1) != 0, (w & 0x8) != 0, (w & 0x2) != 0, (w >> 4) & 0xFFF, (w & 0x4) != 0);

                // Only entries that differ from the table-wide settings are stored, keyed by style
                // identifier, so matching entries add nothing.
                if (!((bs.locked == sdp.fastSaved) && (bs.quotePrefix == sdp.dirty) && (bs.hidden == sdp.autoHyphenate) && (bs.fontIndex == sdp.maxLevel) && (bs.wrapText == sdp.autoSpacing)))
                    sdp.sprms.items.put(bs.styleIdentifier, bs);
            }
        }
        else
        {
            document.latentStyles.resetDefaults();
        }

        // The default groups exist only if header bytes remain. Each is a 32-bit length followed
        // by that many bytes, bounded by sstLim.
        if (stream.sink.position() < sstLim)
        {
            MessageFormatter.format("\nReading defaults.");
            int cbCharDefaults = stream.readInt();
            byte[] charDefaultsGRPF = readBlock(cbCharDefaults, sstLim);
            fontReader.applyProperties(charDefaultsGRPF, document.runProps, this.charDefaults);
            document.runProps.remove(190);
            document.runProps.remove(350);
            int cbDefaultPaperDefaults = stream.readInt();
            byte[] paperDefaultsGRPFPAP = readBlock(cbDefaultPaperDefaults, sstLim);
            // The paragraph defaults go into a local KeyWriter that is not kept, so reading them
            // moves the stream on but stores nothing in the document.
            KeyWriter v = new KeyWriter();
            paragraphReader.readParagraphSprms(paperDefaultsGRPFPAP, v, this.paragraphDefaults);
        }

        // Jumps to the header end whatever was read, so any trailing header fields are skipped.
        stream.sink.seek(sstLim);
        boolean i = false;
        {
            boolean isWord97Family = Fib.isOldFormat(fib.nFib);
            // The name-reading flag is set for formats that Fib.isOldFormat does not class as old.
            i = !isWord97Family;
            {
                boolean bOffsetStd = i;
                IntPair4 moc2 = fib.tableSet97.ruleSlotb;
                // Records are read until cstd have been seen or the position reaches the table
                // end, which is its offset plus its size.
                int sstLim2 = moc2.first + moc2.second;

                for (int e = 0; e < cstd && stream.sink.position() < sstLim2; ++e)
                {
                    // A zero-length record is an empty slot, yet it still uses up its index e.
                    int cbStd = stream.readUnsignedShort() & 0xFFFF;

                    if (0 == cbStd)
                        continue;

                    // cbPos is the record start just after the length field, and every seek and
                    // alignment in this record is measured from it.
                    int cbPos = (int) stream.sink.position();
                    // In the first word the low 12 bits give the base identifier, and bits 13 and
                    // 14 are flags.
                    int isWord2KFamily = stream.readUnsignedShort() & 0xFFFF;
                    int stdiBase = isWord2KFamily & 0xFFF;
                    boolean isA2kStyle = (isWord2KFamily & 0x2000) != 0;
                    boolean isHidden = (isWord2KFamily & 0x4000) != 0;
                    // In the second word the low 4 bits give the style type, where only 0 to 4 are
                    // accepted, and the upper 12 bits give the parent id. Example: 0x0FF1 gives
                    // type 1 and parent 0xFF, which is 255.
                    int isWord2KFamily2 = stream.readUnsignedShort() & 0xFFFF;
                    StyleNode4 style = null;

                    if ((isWord2KFamily2 & 0xF) > 4)
                    {
                        warn(MessageFormatter.format("Invalid style type value 0x{0:x2}, style is ignored.", isWord2KFamily2 & 0xF));
                    }
                    else
                    {
                        style = StyleNode4.create(isWord2KFamily2 & 0xF, e, stdiBase, null);
                        style.parentId = (isWord2KFamily2 >> 4) & 0xFFF;
                        style.markDirty();
                        style.rawAttr = isA2kStyle;
                        style.styleValue = isHidden;
                        // The upper 12 bits of the third word become nextId, and the word after it
                        // is skipped.
                        int cupx = (stream.readUnsignedShort() & 0xFFFF) >> 4 & 0xFFF;
                        style.nextId = cupx;
                        stream.readUnsignedShort();

                        // The extra flag word is read only when Fib.isOldFormat does not flag
                        // context.position.
                        if (!Fib.isOldFormat(context.position))
                        {
                            int isWord2KFamily3 = stream.readUnsignedShort() & 0xFFFF;
                            style.autoRedefine = (isWord2KFamily3 & 1) != 0;
                            style.hidden = (isWord2KFamily3 & 2) != 0;
                            // Set when either bit 2 or bit 3 is on.
                            style.isDefaultPosition = (isWord2KFamily3 & 12) != 0;
                            style.personalCompose = (isWord2KFamily3 & 0x10) != 0;
                            style.personalReply = (isWord2KFamily3 & 0x20) != 0;
                            style.personal = (isWord2KFamily3 & 0x40) != 0;
                            style.semiHidden = (isWord2KFamily3 & 0x100) != 0;
                            style.locked = (isWord2KFamily3 & 0x200) != 0;
                            style.isEnabled = (isWord2KFamily3 & 0x400) != 0;
                            style.unhideWhenUsed = (isWord2KFamily3 & 0x800) != 0;
                            style.qFormat = (isWord2KFamily3 & 0x1000) != 0;
                        }
                    }

                    // An invalid type leaves style null, which stops the whole loop, so no later
                    // record is read.
                    if (null == style)
                    {
                        this.warn(MessageFormatter.format("Style definition for Istd 0x{0:x2} is corrupt, rest of stylesheet is ignored.", e));
                        break;
                    }

                    if ((style.styleType == 0) && Fib.isOldFormat(context.position))
                    {
                        style.attrs.setOwn(1090, Boolean.FALSE);
                        style.attrs.setOwn(1240, Boolean.FALSE);
                        style.attrs.setOwn(1250, Boolean.FALSE);
                        style.attrs.setOwn(1270, Boolean.FALSE);
                        style.attrs.setOwn(1510, 2);
                    }

                    boolean isWord2017Family = false;

                    // Fixed parts longer than 10 bytes also hold a linked id word, a 32-bit rsid
                    // and a priority word; shorter parts leave these fields unset.
                    if (cbSTDBase > 0xA)
                    {
                        int isWord2019Family = stream.readUnsignedShort() & 0xFFFF;
                        style.linkedId = isWord2019Family & 0xFFF;
                        style.markDirty();

                        // A linked id of 0 becomes 4095, the same value the code below forces as
                        // the parent of a type 0 style.
                        if (style.linkedId == 0)
                        {
                            style.linkedId = 4095;
                            style.markDirty();
                        }

                        // Bit 12 decides whether leftover bytes at the end of the record are read
                        // as revision data further down.
                        isWord2017Family = (isWord2019Family & 0x1000) != 0;
                        int cupxBit15 = stream.readInt();
                        style.rsid = cupxBit15;
                        int cupxBit15_2 = (stream.readUnsignedShort() & 0xFFFF) >> 4 & 0xFFF;
                        style.uiPriority = cupxBit15_2;
                    }

                    // Skips to the end of the fixed part using cbSTDBase, so fixed fields not read
                    // above are ignored, then aligns to an even offset from cbPos.
                    stream.sink.seek(cbPos + cbSTDBase);
                    alignToBlock(stream.sink, cbPos);
                    // The name string follows the fixed part and may hold several names separated
                    // by commas.
                    String istdNext = WordStringCodec.readFlaggedString(stream, bOffsetStd, true);
                    // If the name ends beyond cbStd, the record is treated as corrupt and reading
                    // stops.
                    int cbNamesAndCupx = (int) (stream.sink.position() - cbPos);
                    boolean styleRead = false;

                    if (cbNamesAndCupx <= cbStd)
                    {
                        // The first name becomes the style name, and the rest are passed to
                        // addStyleWithNames.
                        String[] names = MessageFormatter.split(istdNext, ',');
                        style.setStyleName(names[0], false);

                        // Property groups are read only when bytes remain after the name.
                        if (cbNamesAndCupx < cbStd)
                        {
                            MessageFormatter.format("\nReading '{1}', {0}.", style.kind, style.styleName);

                            OutputSink v = stream.sink;
                            // leak is the number of bytes left for property groups, and upx marks
                            // where they start, so each later check measures progress against
                            // leak.
                            int leak = cbStd - cbNamesAndCupx;
                            int upx = (int) v.position();

                            int stpup = style.kind;
                            boolean upxRead = false;

                            // Kind 1 reads a paragraph block and then, if bytes remain, a
                            // character block. With fewer than 6 bytes left it reads neither and
                            // gets the corrupt warning.
                            if (stpup == 1)
                            {
                                if (leak >= 6)
                                {
                                    alignToBlock(stream.sink, cbPos);
                                    readParagraphDefaults(style.attrs);

                                    if (stream.sink.position() - upx < leak)
                                    {
                                        alignToBlock(stream.sink, cbPos);
                                        readDocDefaults(style.runProperties);
                                        upxRead = true;
                                    }
                                }
                            }
                            else if (stpup != 2)
                            {
                                // Kinds 3 and 4 are handled here and kind 2 in the last else; any
                                // other kind throws.
                                switch (stpup)
                                {
                                    case 3:
                                        {
                                            // Kind 3 reads up to three blocks in order: table
                                            // sprms, then paragraph sprms, then character sprms,
                                            // each only while bytes remain in the record.
                                            TableStyles pn = (TableStyles) style;
                                            alignToBlock(stream.sink, cbPos);
                                            byte[] tiaGRPF = readBlock(stream.readShort(), stream.sink.length());
                                            // listReader keeps its target in fields, so these
                                            // fields must point at this style before its sprms are
                                            // applied.
                                            listReader.styles = pn;
                                            listReader.attrs = pn.tableProps;
                                            listReader.listReader.applySprms(tiaGRPF);
                                            pn.tableProps.remove(4005);
                                            // After the table sprms, rowProps and each entry's
                                            // rightBorder are refreshed through ensureChild from
                                            // the properties just read.
                                            pn.rowProps = StyleModifierReader.ensureChild(pn.tableProps, pn.rowProps, 4360);

                                            for (ParagraphState rikSpan : (ArrayList<ParagraphState>) pn.entries)
                                            {
                                                rikSpan.rightBorder = StyleModifierReader.ensureChild(rikSpan.shading, rikSpan.rightBorder, 4040);
                                            }

                                            if (stream.sink.position() - upx < leak)
                                            {
                                                alignToBlock(stream.sink, cbPos);
                                                DataReader s = stream;
                                                {
                                                    // Uses the layout of readParagraphDefaults: a
                                                    // length, an optional 2-byte value counted in it,
                                                    // then sprm bytes. Here the value is thrown away and
                                                    // the sprms go to the style's own attrs.
                                                    int padding = s.readShort();

                                                    if (padding > 0)
                                                    {
                                                        s.readShort();
                                                        padding -= 2;
                                                    }

                                                    byte[] grpprlPendingAfterIstd = null;

                                                    if (padding > 0)
                                                    {
                                                        grpprlPendingAfterIstd = s.readBytes(padding);
                                                    }
                                                    else
                                                    {
                                                        grpprlPendingAfterIstd = ArrayUtils.EMPTY;
                                                    }

                                                    ParagraphSprmHandler ppe = paragraphReader;
                                                    ppe.styles = pn;
                                                    ppe.attrs = pn.attrs;
                                                    ppe.sprmReader.applySprms(grpprlPendingAfterIstd);
                                                }

                                                if (stream.sink.position() - upx < leak)
                                                {
                                                    alignToBlock(stream.sink, cbPos);
                                                    byte[] grpprlPendingAfterIstd_2 = readBlock(stream.readShort(), stream.sink.length());
                                                    DocModifierReader fpd = fontReader;
                                                    fpd.styles = pn;
                                                    fpd.attrs = pn.runProperties;
                                                    fpd.sprmHelper.applySprms(grpprlPendingAfterIstd_2);
                                                    upxRead = true;
                                                }
                                            }
                                        }
                                        break;
                                    // Kind 4 holds only a paragraph block, which is read whatever
                                    // the remaining size.
                                    case 4:
                                        {
                                            alignToBlock(stream.sink, cbPos);
                                            readParagraphDefaults(style.attrs);
                                            upxRead = true;
                                        }
                                        break;
                                    default:
                                        throw new IllegalStateException("Unknown style type.");
                                }
                            }
                            else
                            {
                                // Kind 2 needs at least 2 remaining bytes for its character block.
                                if (leak >= 2)
                                {
                                    alignToBlock(stream.sink, cbPos);
                                    readDocDefaults(style.runProperties);
                                    upxRead = true;
                                }
                            }

                            // A missing block only warns; unlike a bad type or an overlong name,
                            // the style is still added.
                            if (!upxRead)
                            {
                                warn(MessageFormatter.format("Style definition for Istd 0x{0:x2} is corrupt, ignored.", style.primaryId));
                            }

                            // Revision entries are stored under key 10010 below, so that key is
                            // cleared first and only this record's revision data can end up there.
                            style.runProperties.remove(10010);
                            style.attrs.remove(10010);
                            alignToBlock(stream.sink, cbPos);

                            // Bytes left after the property groups are read as revision data only
                            // when bit 12 of the linked-id word was set; otherwise they are
                            // skipped with a warning.
                            if (((cbPos + cbStd) - (int) stream.sink.position()) > 0)
                            {
                                DataReader s = stream;

                                if (isWord2017Family)
                                {
                                    // A positive leading short means a revision follows: a skipped
                                    // word, a packed DOS date and time, then a short index looked
                                    // up in context.strings.
                                    if (s.readShort() > 0)
                                    {
                                        s.readUnsignedShort();
                                        int date = s.readInt();
                                        CalendarSource info = ChartWriter.decodeDosDateTime(date);
                                        short ixsttsh = s.readShort();
                                        String ixsttsName = context.strings.get(ixsttsh);

                                        // For kind 1, the current paragraph attrs are cloned as
                                        // the old state, cleared, re-read from the revision block,
                                        // and the clone is stored in a RevisionEntry. Character
                                        // properties follow the same pattern for every kind.
                                        if (style.kind == 1)
                                        {
                                            alignToBlock(stream.sink, cbPos);
                                            KeyWriter k = (KeyWriter) (style.attrs.cloneAttributes());
                                            style.attrs.clear();
                                            readParagraphDefaults(style.attrs);
                                            style.attrs.setOwn(10010, new RevisionEntry(k, ixsttsName, info));
                                        }

                                        alignToBlock(stream.sink, cbPos);
                                        CssStyle m = (CssStyle) (style.runProperties.cloneAttributes());
                                        style.runProperties.clearAll();
                                        readDocDefaults(style.runProperties);
                                        style.runProperties.setOwn(10010, new RevisionEntry(m, ixsttsName, info));
                                    }
                                }
                                else
                                {
                                    warn(MessageFormatter.format("Invalid extra data in style '{0}', ignored.", style.styleName));
                                }
                            }
                        }

                        // Always moves to the record end, so unread or over-read trailing bytes
                        // never shift where the next record starts.
                        stream.sink.seek(cbStd + cbPos);
                        alignToBlock(stream.sink, cbPos);
                        // Holds the names after the first, so a single name gives an empty array.
                        String[] basedOn = new String[names.length - 1];
                        System.arraycopy(names, 1, basedOn, 0, basedOn.length);

                        // A type 0 style must have parent 4095, and any other parent is replaced
                        // after a warning.
                        if ((style.styleType == 0) && (style.parentId != 4095))
                        {
                            this.warn("Normal style is based on other style which is not allowed, corrected.");
                            style.parentId = 4095;
                            style.markDirty();
                        }

                        document.addStyleWithNames(style, basedOn);
                        encoder.applyNumbering(style.attrs);
                        styleRead = true;
                    }
                    else
                    {
                        // The name ran past the record, so skip to the record end; styleRead stays
                        // false and the loop stops.
                        stream.sink.seek(cbStd + cbPos);
                        alignToBlock(stream.sink, cbPos);
                    }

                    if (!styleRead)
                    {
                        this.warn(MessageFormatter.format("Style definition for Istd 0x{0:x2} is corrupt, rest of stylesheet is ignored.", e));
                        break;
                    }
                }
            }
        }

        // For latent tables of at most 156 entries, each style except type 65 takes locked,
        // qFormat and uiPriority from the latent entry keyed by its styleType. Styles with no
        // stored entry keep their own values.
        if (cstdStdBase <= 156)
        {
            StyleCollection doc = document;
            SprmTable sp = doc.latentStyles;

            for (StyleNode4 sefService : doc)
            {
                if (sefService.styleType == 65)
                {
                    continue;
                }

                CellStyleFlags bs = (CellStyleFlags) sp.sprms.items.get(sefService.styleType);

                if (null == bs)
                    continue;

                sefService.locked = bs.locked;
                sefService.qFormat = bs.quotePrefix;
                sefService.uiPriority = bs.fontIndex;

                // When the entry's wrapText flag is set, the style is made visible and the entry's
                // hidden and wrapText flags are cleared.
                if (bs.wrapText)
                {
                    sefService.semiHidden = false;
                    sefService.unhideWhenUsed = false;
                    bs.hidden = false;
                    bs.wrapText = false;
                }
            }
        }
    }

    /**
     * Reads size bytes, refusing a negative size or one larger than the distance from the current
     * position to limit. Example: at position 200 with limit 210, sizes 0 to 10 are read and 11
     * throws.
     */
    private byte[] readBlock(int size, long limit)
    {
        long available = limit - stream.sink.position();

        if (size < 0 || size > available)
        {
            throw new IllegalStateException("Invalid block size in stylesheet.");
        }

        return stream.readBytes(size);
    }

    /**
     * Keeps the offset from bias even. If position minus bias is odd, it advances one byte and
     * first extends the sink when that byte lies past its end. Example: with bias 100, position
     * 107 moves to 108 and position 108 stays.
     */
    public static void alignToBlock(OutputSink s, int bias)
    {
        if (MathUtil.isOdd((int) s.position() - bias))
        {
            int size = ((int) s.position()) + 1;

            if (s.length() < size)
            {
                s.setLength(size);
            }

            s.seek(size);
        }
    }

    /**
     * Queues msg as a request on context.owner; with no owner the warning is dropped.
     */
    public final void warn(String msg)
    {
        ElementHandler logger = context.owner;

        if (null != logger)
        {
            Helpers.enqueueRequest(0x1000000, 0xB, msg, logger);
        }
    }
}
