/*
 * Turns a paragraph's property bag into RTF control words. writeParagraph is the entry point and
 * calls writeProperties once, or twice when the bag carries a layer link. writeProperties resets
 * the instance fields and walks every attribute. Most keys write their control word at once, while
 * justification, indents, direction, line spacing and the 1510 alignment are only stored in
 * fields. After the loop these stored values are written, followed by frame position and size, and
 * finally the keys returned by RtfConstants.setTableFlags are removed from the bag. All output
 * goes through context.textState, and the fields hold only per-call state.
 */
package app.render;

import doc.util.Strings;
import app.core.CodePageEncoding;

/**
 * Writes the paragraph-level RTF control words of a property bag:
 * direction, indents, spacing, tab stops, borders, shading, list
 * numbering revisions and frame positioning.
 */
public final class ParagraphWriter2 {

    /** When set, only tab stops and indents are written. */
    public boolean nested;
    /** True if the paragraph direction is right-to-left (RTL). */
    public boolean rtl;
    /** Left indentation (twips). */
    public int leftIndent;
    /** Right indentation (twips). */
    public int rightIndent;
    /** Line spacing: width = spacing value, height = spacing type (1 = exact, 2 = multiple, otherwise at least). */
    public IntPair lineSpacing;
    /** Alignment code written after the justification. */
    public int alignment;
    /** Output context holding section/text/image state. */
    public DocumentContext2 context;

    /**
     * Writes all property-based RTF control words for a paragraph.
     *
     * @param props       property bag to read and strip from
     * @param writePara   whether to write the paragraph's style number (\s)
     * @param nested      whether only tab stops and indents are written
     */
    public final void writeProperties(KeyWriter props, boolean writePara, boolean nested)
    {
        // The fields are reset on every call so values from an earlier paragraph are not written
        // again. The lineSpacing default has width 0, which suppresses the \sl output after the
        // loop.
        this.nested = nested;
        rtl = false;
        leftIndent = 0;
        rightIndent = 0;
        lineSpacing = new IntPair(0, 2);
        alignment = 4;
        // Justification is only collected during the loop. It is written after the loop and is
        // remapped first when props.isHidden() holds.
        int align = 0;
        // returns keys that are removed again at the end
        int[] overflowKeys = RtfConstants.setTableFlags(props, true);
        for (int i = 0; i < props.attributeCount(); i++) {
            int key = props.getKey(i);
            // In nested mode only tab stops (1140), left indent (1160) and first-line indent
            // (1170) pass this filter. Every other key is skipped without its value being read or
            // cast.
            if (!nested || key == 1140 || key == 1160 || key == 1170) {
                Object val = props.getValue(i);
                // Each case casts val to the type that key is expected to hold, so a value of the
                // wrong type throws a ClassCastException.
                switch (key) {
                    case 1000: // style number
                        if (writePara) {
                            context.textState.writeIntValue("\\s", (Integer)val);
                        }
                        break;
                    case 1020: // justification
                        align = ((Integer)val).intValue();
                        break;
                    case 1022: // contextual spacing
                        if (((Boolean)val).booleanValue()) {
                            context.textState.writeControlWord("\\contextualspace");
                        }
                        break;
                    case 1030:
                        if (((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\sbys");
                        break;
                    case 1040: // keep lines together
                        if (((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\keep");
                        break;
                    case 1050: // keep with next paragraph
                        if (((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\keepn");
                        break;
                    case 1060: // page break before
                        if (((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\pagebb");
                        break;
                    // Keys 1070, 1080 and 1090 are inverted: their control word is written only
                    // when the value is false.
                    case 1070:
                        if (!((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\nocwrap");
                        break;
                    case 1080:
                        if (!((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\nowwrap");
                        break;
                    case 1090:
                        if (!((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\nooverflow");
                        break;
                    case 1100:
                        if (((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\toplinepunct");
                        break;
                    case 1110: // list level
                        context.textState.writeIntValue("\\ilvl", ((Integer)val).intValue());
                        break;
                    case 1120: // list
                        int caps = ((Integer)val).intValue();
                        context.textState.writeIntIfChanged("\\ls", caps, 0, false);
                        break;
                    case 1125: // numbering revision
                        // A null revision record writes nothing for this key.
                        FrameProperties list = (FrameProperties)val;
                        if (list != null) {
                            // The author is written as an index into the section's author table,
                            // and the date in the packed integer form from
                            // RtfConstants.encodeDate.
                            context.textState.writeIntValue("\\pnrauth", context.sectionState.indexOfAuthor(list.author));
                            context.textState.writeIntValue("\\pnrdate", RtfConstants.encodeDate(list.date));
                            // A forced record writes only \pnrnot1 after the author and date. The
                            // custom arrays are written only when the record is not forced and
                            // hasCustomArrays() holds; otherwise nothing follows the date.
                            if(list.forced) {
                                    context.textState.writeControlWord("\\pnrnot1");
                            }
                            else if(list.hasCustomArrays()) {
                                    context.textState.writeControlWord("\\pnrstart0");
                                    // The label length is written as two bytes, low byte first, so
                                    // a length of 300 gives 44 and then 1. Any bits above 16 are
                                    // dropped.
                                    context.textState.writeIntValue("\\pnrxst", (list.label.length() & 0xFF));
                                    context.textState.writeIntValue("\\pnrxst", ((list.label.length()>>8) & 0xFF));
                                    // Each encoded byte becomes its own \pnrxst value, and & 0xFF
                                    // maps Java's signed bytes onto 0-255.
                                    byte[] utf16le = CodePageEncoding.getUnicodeEncoding().getBytes(list.label);
                                    for( int j = 0; j < utf16le.length; j++)
                                            context.textState.writeIntValue("\\pnrxst", (utf16le[j] & 0xFF));
                                    // The stop count is the encoded byte count plus the two length
                                    // bytes, so a 6-byte encoding reports 8.
                                    context.textState.writeIntValue("\\pnrstop", utf16le.length+2);
                                    context.textState.writeControlWord("\\pnrstart1");
                                    // Exactly nine flag entries are written, one byte each, so
                                    // flags must hold at least nine elements.
                                    for (int j = 0; j < 9; j++)
                                    {
                                            context.textState.writeIntValue("\\pnrrgb", (list.flags[j] & 0xFF));
                                    }
                                    context.textState.writeIntValue("\\pnrstop", 9);
                                    context.textState.writeControlWord("\\pnrstart2");
                                    for (int j = 0; j < 9; j++)
                                    {
                                            // Each of the nine values is parsed to an int and
                                            // written as its two low-order bytes, which gives the
                                            // stop count of 9 × 2 = 18. Higher bits are dropped.
                                            int nfc = Strings.toInt(list.values[j]);
                                            context.textState.writeIntValue("\\pnrnfc", (nfc & 0xFF));
                                            context.textState.writeIntValue("\\pnrnfc", ((nfc>>8) & 0xFF));
                                    }
                                    context.textState.writeIntValue("\\pnrstop", 18);
                                    context.textState.writeControlWord("\\pnrstart3");
                                    for (int j = 0; j < 9; j++)
                                    {
                                            // Each extra is written as four bytes, least
                                            // significant first, so 0x01020304 writes 4, 3, 2, 1.
                                            // Nine extras give the stop count of 9 × 4 = 36.
                                            int pnbr = list.extras[j];
                                            context.textState.writeIntValue("\\pnrpnbr", (pnbr & 0xFF));
                                            context.textState.writeIntValue("\\pnrpnbr", ((pnbr>>8) & 0xFF));
                                            context.textState.writeIntValue("\\pnrpnbr", ((pnbr>>16) & 0xFF));
                                            context.textState.writeIntValue("\\pnrpnbr", ((pnbr>>24) & 0xFF));
                                    }
                                    context.textState.writeIntValue("\\pnrstop", 36);
                            }
                        }
                        break;
	            case 1130: // no line number
	              if (((Boolean)val).booleanValue())
	                  context.textState.writeControlWord("\\noline");
	              break;
                    case 1140: // tab stops
                        TabStops stops = (TabStops)val;
                        // For each stop the order is: the alignment word (kinds 1-3 only; other
                        // kinds write none), then \jclisttab in nested mode, then the leader word,
                        // then the position.
                        for (int t = 0; t < stops.tabStops.count; t++)
                        {
                            LengthMeasure tabStop = stops.getTab(t);

                            switch (tabStop.kind)
                            {
                                case 1: context.textState.writeControlWord("\\tqc"); break;
                                case 2: context.textState.writeControlWord("\\tqr"); break;
                                case 3: context.textState.writeControlWord("\\tqdec"); break;
                            }
                            // This reads the field, which was set from the nested argument at the
                            // start of the call.
                            if (this.nested)
                                context.textState.writeControlWord("\\jclisttab");
                            context.textState.writeControlWord(ControlWordTables.tabLeaderCodes.lookup(tabStop.flags));

                            // Kind 4 is written as a \tb stop and every other kind as a \tx stop,
                            // both at tabStop.width.
                            context.textState.writeIntValue((tabStop.kind == 4 ? "\\tb" : "\\tx"), tabStop.width);
                        }
                        break;
                    case 1145: // mirrored indents
                        if (((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\indmirror");
                        break;
                    case 1150: // right indent
                        // The right indent is held, not written, because \li and \ri swap sides
                        // for right-to-left paragraphs after the loop.
                        rightIndent = ((Integer)val).intValue();
                        break;
                    case 1155: // right indent in character units
                        context.textState.writeIntValue("\\curi", ((Integer)val).intValue());
                        break;
                    case 1160: // left indent
                        // The left indent is held for the same reason. In nested mode it is still
                        // written after the loop as \li and \lin.
                        leftIndent = ((Integer)val).intValue();
                        break;
                    case 1165: // left indent in character units
                        context.textState.writeIntValue("\\culi", ((Integer)val).intValue());
                        break;
                    case 1170: // first line indent
                        context.textState.writeIntValue("\\fi", ((Integer)val).intValue());
                        break;
                    case 1175: // first line indent in character units
                        context.textState.writeIntValue("\\cufi", ((Integer)val).intValue());
                        break;
                    case 1200: // space before
                        context.textState.writeIntValue("\\sb", ((Integer)val).intValue());
                        break;
                    case 1205: // space before in line units
                        context.textState.writeIntValue("\\lisb", ((Integer)val).intValue());
                        break;
                    case 1210: // space before auto
                        context.textState.writeStringValue("\\sbauto", ((Boolean)val).booleanValue() ? "1" : "0");
                        break;
                    case 1220: // space after
                        context.textState.writeIntValue("\\sa", ((Integer)val).intValue());
                        break;
                    case 1225: // space after in line units
                        context.textState.writeIntValue("\\lisa", ((Integer)val).intValue());
                        break;
                    case 1230: // space after auto
                        context.textState.writeStringValue("\\saauto", ((Boolean)val).booleanValue() ? "1" : "0");
                        break;
                    case 1240:
                        if (((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\aspalpha");
                        break;
                    case 1250:
                        if (((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\aspnum");
                        break;
                    case 1260:
                        if (!((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\nosnaplinegrid");
                        break;
                    case 1270:
                        if (((Boolean)val).booleanValue())
                            context.textState.writeControlWord("\\adjustright");
                        break;
                    case 1280: // outline level
                        context.textState.writeIntValue("\\outlinelevel", Strings.toInt(val));
                        break;
                    case 1320: // horizontal anchor
                        {
                                // The anchor comes from props.getAlignment(), not from val. Code 2
                                // writes nothing, and codes missing from the table fall back to
                                // \tphcol.
                                int w = props.getAlignment();
                                if(w!=2)
                                    context.textState.writeControlWord(ControlWordTables.positionAnchorCodes.lookupOrDefault(w,"\\tphcol"));
                        }
                        break;
                    case 1330: // vertical anchor
                        {
                                // The vertical anchor comes from props.getBlockAlign(), not from
                                // val, and unknown codes fall back to \tpvmrg.
                                int w = props.getBlockAlign();
                                context.textState.writeControlWord(ControlWordTables.verticalAnchorCodes.lookupOrDefault(w,"\\tpvmrg"));
                        }
                        break;
                    case 1340: // frame wrapping
                        // Keys 1340, 1480, 1490, 1500 and 1520 write only when
                        // props.hasAnyLayout() holds.
                        if(props.hasAnyLayout())
                            context.textState.writeControlWord(RtfConstants.wrapTable.lookupOrDefault(((Integer)val).intValue(),null));
                        break;
                    case 1350: // top border
                        // Each border case always writes its side word, then passes the
                        // BorderFormat to ChartWriter.drawIfVisible.
                        context.textState.writeControlWord("\\brdrt");
                        ChartWriter.drawIfVisible(context, (BorderFormat)val);
                        break;
                    case 1360: // left border
                        context.textState.writeControlWord("\\brdrl");
                        ChartWriter.drawIfVisible(context, (BorderFormat)val);
                        break;
                    case 1370: // bottom border
                        context.textState.writeControlWord("\\brdrb");
                        ChartWriter.drawIfVisible(context, (BorderFormat)val);
                        break;
                    case 1380: // right border
                        context.textState.writeControlWord("\\brdrr");
                        ChartWriter.drawIfVisible(context, (BorderFormat)val);
                        break;
                    case 1390: // border between paragraphs
                        context.textState.writeControlWord("\\brdrbtw");
                        ChartWriter.drawIfVisible(context, (BorderFormat)val);
                        break;
                    case 1400: // bar border
                        context.textState.writeControlWord("\\brdrbar");
                        ChartWriter.drawIfVisible(context, (BorderFormat)val);
                        break;
                    case 1410: // auto-hyphenation
                        // The stored flag is negated before it reaches writeBoolFlag.
                        context.textState.writeBoolFlag("\\hyphpar",!((Boolean)val).booleanValue());
                        break;
                    case 1440: // drop cap type
                        context.textState.writeIntIfChanged("\\dropcapt", Strings.toInt(val), 0, false);
                        break;
                    case 1450: // drop cap lines
                        context.textState.writeIntValue("\\dropcapli", ((Integer)val).intValue());
                        break;
                    case 1460: // shading
                        DocumentContext2 ctx = context;
                        RangeInfo shade = (RangeInfo)val;
                        // The shade's level selects a fill-pattern word from
                        // ControlWordTables.fillPatterns. That word is passed with the shading,
                        // background-pattern and foreground-pattern words.
                        int level = shade.getLevel();
                        ChartWriter.writeNumericCellValue(ctx, shade, "\\shading", "\\cbpat", "\\cfpat", ControlWordTables.fillPatterns.lookup(level));
                        break;
                    case 1470: // widow control
                        context.textState.writeControlWord(((Boolean)val).booleanValue() ? "\\widctlpar" : "\\nowidctlpar");
                        break;
                    case 1480:
                        if(props.hasAnyLayout())
                            context.textState.writeControlWord(ControlWordTables.textDirectionCodes.lookup(((Integer)val).intValue()));
                        break;
                    case 1490: // vertical distance from text
                        if(props.hasAnyLayout())
                            context.textState.writeIntValue("\\dfrmtxty", ((Integer)val).intValue());
                        break;
                    case 1500: // horizontal distance from text
                        if(props.hasAnyLayout())
                            context.textState.writeIntValue("\\dfrmtxtx", ((Integer)val).intValue());
                        break;
                    case 1510:
                        alignment = ((Integer)val).intValue();
                        break;
                    case 1520: // lock frame anchor
                        if(props.hasAnyLayout())
                            context.textState.writeStringValue("\\abslock", (((Boolean)val).booleanValue() ? "1" : "0"));
                        break;
                    case 1560: // right-to-left
                        rtl = ((Boolean)val).booleanValue();
                        break;
                    case 1580: // paragraph revision session id
                        int id=((Integer)val).intValue();
                        // The session id is also registered with context.imageState before
                        // \pararsid is written.
                        context.imageState.addId(id);
                        context.textState.writeIntValue("\\pararsid", id);
                        break;
                    case 1585: // paragraph group index
                        // One is added to the position indexOf returns, so the first entry in the
                        // links list is written as 1.
                        int id2=context.settings.document.links.indexOf((Integer)val)+1;
                        context.textState.writeIntValue("\\ipgp", id2);
                        break;
                    case 1590:
                        context.textState.writeControlWord(RtfConstants.textboxTwoTable.lookupOrDefault(((Integer)val).intValue(),null));
                        break;
                    case 1650: // line spacing
                        // This stores the pair as given. Its width and height are read only after
                        // the loop.
                        lineSpacing = (IntPair)val;
                        break;
                    case 1660: // frame overlap
                        context.textState.writeStringValue("\\absnoovrlp", (((Boolean)val).booleanValue() ? "1" : "0"));
                        break;
                }
            }
        }
        if (!nested)
        {
            // getFrame is called on the context before the direction word, and its result is not
            // used.
            context.getFrame();
            context.textState.writeControlWord(rtl ? "\\rtlpar" : "\\ltrpar");
        }
        // \li and \ri carry the visual sides, swapped for right-to-left, while \lin and \rin
        // always carry the logical ones. For example, rtl with left 100 and right 200 writes
        // \li200 \lin100 \ri100 \rin200. Nested mode writes only \li and \lin.
        context.textState.writeIntValue("\\li", (rtl ? rightIndent : leftIndent));
        context.textState.writeIntValue("\\lin", leftIndent);
        if (!nested)
        {
            context.textState.writeIntValue("\\ri", (rtl ? leftIndent : rightIndent));
            context.textState.writeIntValue("\\rin", rightIndent);
        }
        if (!nested)
        {
            // This local variable shadows the alignment field. Justification goes through
            // KeyWriter.mapAlignment when props.isHidden() holds, while this.alignment on the
            // tab-align line is the 1510 value, or 4 by default.
            int alignment = (props.isHidden() ?
                    KeyWriter.mapAlignment(align) : align);
            context.textState.writeControlWord(ControlWordTables.justificationCodes.lookup(alignment));

            context.textState.writeControlWord(ControlWordTables.tabAlignCodes.lookup(this.alignment));

            // A width of 0 means no spacing was given, and nothing is written. Height 1 writes a
            // negated exact value, 2 a multiple, and any other value an at-least value; for
            // example, width 240 with height 1 writes \sl-240\slmult0.
            if (lineSpacing.width != 0)
            {
              switch (lineSpacing.height)
              {
                default:
                  context.textState.writeIntValue("\\sl", lineSpacing.width);
                  context.textState.writeControlWord("\\slmult0");
                  break;
                case 1:
                  context.textState.writeIntValue("\\sl", -lineSpacing.width);
                  context.textState.writeControlWord("\\slmult0");
                  break;
                case 2:
                  context.textState.writeIntValue("\\sl", lineSpacing.width);
                  context.textState.writeControlWord("\\slmult1");
                  break;
              }
            }
            if(props.hasAttribute(1292)) // horizontal position
                context.textState.writeIntValue((props.getTopPadding()<0?"\\posnegx":"\\posx"), props.getTopPadding());
            if(props.hasAttribute(1290)) // horizontal position code
            {
                // A zero code writes nothing. Other codes are looked up in
                // horizontalPositionCodes.
                if(props.getBottomPadding()!=0)
                    context.textState.writeControlWord(ControlWordTables.horizontalPositionCodes.lookup(props.getBottomPadding()));
            }

            if(props.hasAttribute(1302)) // vertical position
                context.textState.writeIntValue((props.getLeftPadding()<0?"\\posnegy":"\\posy"), props.getLeftPadding());
            if(props.hasAttribute(1300)) // vertical position code
            {
                // A zero vertical position code writes nothing.
                if(props.getRightPadding()!=0)
                    context.textState.writeControlWord(ControlWordTables.verticalPositionCodes.lookup(props.getRightPadding()));
            }

            // The frame width and height, like keys 1340, 1480, 1490, 1500 and 1520, are written
            // only when props.hasAnyLayout() holds.
            if (props.hasAnyLayout())
            {
                if (props.hasAttribute(1310)) // frame width
                    context.textState.writeIntValue("\\absw", props.getHeight());
                if (props.hasAttribute(1430)) // frame height
                {
                    // Row count picks the height rule: 0 writes the column count, 1 writes it
                    // negated, and any other value writes 0.
                    switch (props.getRowCount())
                    {
                        case 0: context.textState.writeIntValue("\\absh", props.getColumnCount()); break;
                        case 1: context.textState.writeIntValue("\\absh", -props.getColumnCount()); break;
                        default: context.textState.writeIntValue("\\absh", 0); break;
                    }
                }
             }
        }
        // The returned keys are removed only after the loop, so the indices walked by getKey and
        // getValue stay stable while the loop runs.
        for (int i = 0; i < overflowKeys.length; i++)
            props.remove(overflowKeys[i]);
    }

    /**
     * Write paragraph properties to RTF, including the previous properties
     * of a tracked property change.
     * @param props property bag for this paragraph
     * @param writePara whether to write the paragraph's style number
     * @param nested whether only tab stops and indents are written
     */
    public final void writeParagraph(KeyWriter props, boolean writePara, boolean nested)
    {
        // When a layer link exists, a reset copy of the bag is written first with the caller's
        // flags. Then come the revision author and date, and then a group headed \*\oldpprops and
        // \pard in which the original bag is written again.
        if(props.getLayerLink() != null)
        {
            // A clone is written rather than props itself, because reset2 changes the copy and
            // writeProperties removes keys from the bag it is given.
            KeyWriter oldProps=(KeyWriter)props.cloneAttributes();
            oldProps.reset2();
            writeProperties(oldProps, writePara, nested);
            TextStyleSpec spec=props.getLayerLink();
                // The author index and the encoded date follow the copy's properties, in the same
                // form used for numbering revisions.
                context.textState.writeIntValue("\\prauth", context.sectionState.indexOfAuthor(spec.author));
                context.textState.writeIntValue("\\prdate", RtfConstants.encodeDate(spec.date));
                context.textState.newLine(context.textState.unicodeFallback);
            context.textState.openGroup();
                context.textState.writeControlWord("\\*\\oldpprops");
                context.textState.writeControlWord("\\pard");
                // Inside the group the style number and full, non-nested output are always
                // written, whatever writePara and nested were.
                writeProperties(props, true, false);
            // This closes the group opened by openGroup above; the two calls must stay paired.
            context.textState.writeCloseBrace();
        }
        else writeProperties(props, writePara, nested);
    }
    /**
     * Create a new ParagraphWriter.
     * @param context context providing access to all persistent state
     */
    public ParagraphWriter2(DocumentContext2 context) {
        // Every write goes through this context, so it must be non-null before writeParagraph or
        // writeProperties is called.
        this.context = context;
    }
}
