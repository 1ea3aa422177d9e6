package app.render;

import app.core.DataReader;
import app.core.DrColor;

public final class ChartWriter {
    public static StyleAttributes readRangeInfo(DataReader dr, StyleAttributes attrs)
    {
        // A null attrs yields a fresh instance, so callers must use the return value rather than
        // rely on the argument being filled in.
        if (attrs == null) attrs = new StyleAttributes();

        DrColor rangeFillColor = ColorPalette.fromArgbInt(dr.readInt());
        // beforeModify is called before every field write, including the overrides below.
        attrs.beforeModify();
        attrs.fillColor = rangeFillColor;

        DrColor rangeForeColor = ColorPalette.fromArgbInt(dr.readInt());
        attrs.beforeModify();
        attrs.foreColor = rangeForeColor;

        // The third field is an unsigned 16-bit value, so the mask keeps it in 0..65535 instead of
        // sign-extending. The read order is ARGB fill, ARGB fore, then back index, and it must
        // match the stream layout.
        int rangeBackIndex = IntUtils.toIndex(dr.readShort() & 0xFFFF);
        attrs.beforeModify();
        attrs.backIndex = rangeBackIndex;

        //如果底色为自动色，则将前景色和填充色都设置为自动色
        if (attrs.getBackIndex() == 0xFFFF)
        {
            DrColor drColor = DrColor.AUTOMATIC;
            attrs.beforeModify();
            attrs.foreColor = drColor;
            drColor = DrColor.AUTOMATIC;
            attrs.beforeModify();
            attrs.fillColor = drColor;
        }
        return attrs;
    }

    /**
     * Post-order walk: every descendant is added to childEntries before its ancestor. Recursion
     * depth equals tree depth.
     */
    public static void visitTree(Node2 node)
    {
        if (node.hasChildren())
        {
            // hasChildren is taken to mean the node is a ParentNode. Any other node reporting
            // children fails this cast.
            ParentNode pn = (ParentNode) node;
            NodeCollection2 children = pn.getChildren();
            NodeIterator<Node2> enumerator = new NodeIterator<>(children);
            while (enumerator.hasNext())
            {
                Node2 child = enumerator.next();
                visitTree(child);
            }
        }

        if (node instanceof Drawable) {
            Drawable drawable = (Drawable) node;
            addChildEntry(drawable, ((DocumentModel2) node.getDocument()).childEntries);
        }
    }

    public static void writeRunProperties(AttributeContainer properties, StyleHost converter)
    {
        // Keys without a case are skipped silently. Each value is cast to the type its key
        // implies, so a mismatched type throws ClassCastException, and a null Integer or Boolean
        // throws NullPointerException when unboxed.
        for (int i = 0; i < properties.getCount(); i++)
        {
            int key = properties.getKey(i);
            Object obj = properties.getValue(i);
            ElementWriter writer = converter.getWriter();
            switch (key)
            {
                case 15010:
                    writer.writeStringVal("m:jc", JcValues.jcNames.getName((Integer)obj, ""));
                    break;
                case 15230:
                {
                    Integer value = (Integer)obj;
                    String elementName = "m:baseJc";
                    boolean serializeDefaultAttrsValue = true;
                    // Only a body exporter at version 0 suppresses default attribute values for
                    // m:baseJc. All other converters pass true.
                    if (converter.isBodyExporter() && ((DocxBodyExporter)converter).getVersion() == 0)
                    {
                        serializeDefaultAttrsValue = false;
                    }
                    writer.writeStringVal(elementName, JcValues.baseJcName(value, serializeDefaultAttrsValue));
                    break;
                }
                case 15030:
                case 15290:
                    writer.writeStringVal("m:pos", JcValues.posNames.getName((Integer)obj, ""));
                    break;
                case 15040:
                case 15045:
                case 15280:
                {
                    char key1 = (Character)obj;
                    String elementName = "m:chr";
                    ChartWriter.writeMathChar(writer, elementName, key1);
                    break;
                }
                case 15050:
                    writer.writeVal("m:hideBot", (Boolean)obj);
                    break;
                case 15060:
                    writer.writeVal("m:hideTop", (Boolean)obj);
                    break;
                case 15070:
                    writer.writeVal("m:hideLeft", (Boolean)obj);
                    break;
                case 15080:
                    writer.writeVal("m:hideRight", (Boolean)obj);
                    break;
                case 15090:
                    writer.writeVal("m:strikeBLTR", (Boolean)obj);
                    break;
                case 15100:
                    writer.writeVal("m:strikeH", (Boolean)obj);
                    break;
                case 15110:
                    writer.writeVal("m:strikeTLBR", (Boolean)obj);
                    break;
                case 15120:
                    writer.writeVal("m:strikeV", (Boolean)obj);
                    break;
                case 15130:
                    writer.writeVal("m:opEmu", (Boolean)obj);
                    break;
                case 15140:
                    writer.writeVal("m:aln", (Boolean)obj);
                    break;
                case 15150:
                    ChartWriter.writeBreakCondition((AlphaValue)obj, writer);
                    break;
                case 15160:
                    writer.writeVal("m:noBreak", (Boolean)obj);
                    break;
                case 15170:
                    writer.writeVal("m:diff", (Boolean)obj);
                    break;
                case 15180:
                {
                    char key1 = (Character)obj;
                    String elementName = "m:begChr";
                    ChartWriter.writeMathChar(writer, elementName, key1);
                    break;
                }
                case 15190:
                {
                    char key1 = (Character)obj;
                    String elementName = "m:endChr";
                    ChartWriter.writeMathChar(writer, elementName, key1);
                    break;
                }
                case 15200:
                {
                    char key1 = (Character)obj;
                    String elementName = "m:sepChr";
                    ChartWriter.writeMathChar(writer, elementName, key1);
                    break;
                }
                case 15210:
                    writer.writeVal("m:grow", (Boolean)obj);
                    break;
                case 15220:
                    writer.writeStringVal("m:shp", JcValues.shpNames.getName((Integer)obj, ""));
                    break;
                case 15240:
                    writer.writeVal("m:maxDist", (Boolean)obj);
                    break;
                case 15250:
                    writer.writeVal("m:objDist", (Boolean)obj);
                    break;
                case 15260:
                    writer.writeVal("m:rSp", (Integer)obj);
                    break;
                case 15270:
                    writer.writeVal("m:rSpRule", (Integer)obj);
                    break;
                case 15300:
                {
                    Integer value = (Integer)obj;
                    // Value 1 is written as an empty m:vertJc element with no val attribute. Every
                    // other value goes through the name lookup, with an empty string when the
                    // value is unknown.
                    if (value != 1)
                    {
                        writer.writeStringVal("m:vertJc", JcValues.vertJcNames.getName(value, ""));
                    }
                    else
                    {
                        writer.startElement("m:vertJc");
                        writer.writeText(null);
                        writer.endElement(false);
                    }
                    break;
                }
                case 15310:
                    writer.writeVal("m:show", (Boolean)obj);
                    break;
                case 15320:
                    writer.writeVal("m:transp", (Boolean)obj);
                    break;
                case 15330:
                    writer.writeVal("m:zeroAsc", (Boolean)obj);
                    break;
                case 15340:
                    writer.writeVal("m:zeroDesc", (Boolean)obj);
                    break;
                case 15450:
                    writer.writeVal("m:zeroWid", (Boolean)obj);
                    break;
                case 15460:
                    writer.writeStringVal("m:type", JcValues.typeNames.getName((Integer)obj, ""));
                    break;
                case 15470:
                    writer.writeVal("m:plcHide", (Boolean)obj);
                    break;
                case 15480:
                    writer.writeVal("m:cSp", (Integer)obj);
                    break;
                case 15490:
                    writer.writeVal("m:cGpRule", (Integer)obj);
                    break;
                case 15500:
                    writer.writeVal("m:cGp", (Integer)obj);
                    break;
                case 15510:
                    writer.writeStringVal("m:limLoc", JcValues.limLocName((Integer)obj));
                    break;
                case 15520:
                    writer.writeVal("m:subHide", (Boolean)obj);
                    break;
                case 15530:
                    writer.writeVal("m:supHide", (Boolean)obj);
                    break;
                case 15540:
                    writer.writeVal("m:degHide", (Boolean)obj);
                    break;
                case 15550:
                    writer.writeVal("m:alnScr", (Boolean)obj);
                    break;
            }
        }
    }

    public static void applyTextAlign(PropertyBag props, boolean isRTL, ParagraphFormat2 paraFormat)
    {
        StyleRule textAlign = props.declarations.find("text-align");
        if (textAlign == null)
        {
            return;
        }
        // inherit, a missing declaration and unrecognised values all leave the paragraph alignment
        // unchanged.
        if (textAlign.value.matches(CssValue.INHERIT)) return;
        // left and right are treated like start and end, so both flip under RTL. Left maps to 0 in
        // LTR and 2 in RTL.
        if (textAlign.value.matches(CssValue.LEFT) || textAlign.value.matches(CssValue.START)) {
            paraFormat.setAlignment(isRTL ? 2 : 0);
        } else if (textAlign.value.matches(CssValue.RIGHT) || textAlign.value.matches(CssValue.END)) {
            paraFormat.setAlignment(isRTL ? 0 : 2);
        } else if (textAlign.value.matches(CssValue.CENTER) || textAlign.value.matches(CssValue.MIDDLE)) {
            // Centre (1) and justify (3) do not depend on direction.
            paraFormat.setAlignment(1);
        } else if (textAlign.value.matches(CssValue.JUSTIFY)) {
            paraFormat.setAlignment(3);
        }
    }

    //  <m:groupChr>
    //   <m:groupChrPr>
    //    <m:chr m:val="_"/>
    //    <m:pos m:val="bot"/>
    //   </m:groupChrPr>
    //  </m:groupChr>
    public static void writeMathGroup(ChartData mathGroup, Toggleable bs, StyleHost converter, String elementName)
    {
        ElementWriter writer = converter.getWriter();
        writer.startElement(elementName);
        // The property element is written only when there is at least one run property, an active
        // toggle or column items. Otherwise only the start of elementName is emitted here.
        if (mathGroup.getCount() > 0 || isActive(bs) || hasItems(mathGroup))
        {
            writer.startElement(elementName + "Pr");
            ChartWriter.writeRunProperties(mathGroup, converter);
            if (hasItems(mathGroup))
            {
                // hasItems having returned true is what makes this cast to ParagraphProperties
                // expected to hold.
                ElementList8 cols = ((ParagraphProperties)mathGroup).columns;
                writer.startElement("m:mcs");
                final int mcsDefMaxLen = 64;
                int i = 0;
                while (i < cols.size())
                {
                    ModeSetting mcs = cols.get(i);
                    int count = 1;
                    ModeSetting nextMcs;
                    i = i + 1;
                    if (i < cols.size()) nextMcs = cols.get(i); else nextMcs = null;
                    // consecutive columns with the same alignment share one m:mc entry
                    while (i < cols.size() && nextMcs != null && mcs.jc == nextMcs.jc && count <= mcsDefMaxLen)
                    {
                        if (mcs.jc == nextMcs.jc) count = count + 1;
                        i = i + 1;
                        if (i < cols.size()) nextMcs = cols.get(i); else nextMcs = null;
                    }
                    writer.startElement("m:mc");
                    writer.startElement("m:mcPr");
                    writer.writeIntVal("m:count", count);

                    String jc = MathJcNames.toName(mcs.jc);
                    writer.writeStringVal("m:mcJc", jc);
                    writer.endElement(false);
                    writer.endElement(false);
                }
                writer.endElement(false);
            }
            ChartWriter.writeMathElement(bs, converter);
            writer.endElement(false);
        }
    }

    public static void writeOptionalValue(String elementName, boolean value, DocumentWriter writer)
    {
        // A false value writes nothing at all. The element is closed only when startValElement
        // reports that it opened one.
        if (value)
        {
            if (writer.startValElement(elementName, "val", value))
            {
                writer.endElement(false);
            }
        }
    }

    // CJK commas and full stops, or CJK closing brackets and quotes
    public static boolean isCjkPunctuation(char c) {
        // The second group also holds U+2019 and U+201D, the right single and double quotation
        // marks, which are not in a CJK block.
        return "\u3001\u3002\uff0c\uff0e".indexOf(c) >= 0
                || "\u3009\u300b\u300d\u300f\u3011\u3015\uff09\uff3d\uff5d\u2019\u201d".indexOf(c) >= 0;
    }
}
