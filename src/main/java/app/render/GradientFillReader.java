package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import java.util.ArrayList;

public final class GradientFillReader extends TagMapper
{
    public static final AttributeSet2 childTags = new AttributeSet2(new String[]
    {
        "title", "desc", "catLst", "styleLbl", "extLst", "fillClrLst", "linClrLst", "effectClrLst", "txLinClrLst", "txFillClrLst", "txEffectClrLst"
    });
    public ElementReader reader;
    public ReadContext context;
    public NamespaceContext2 colorResolver;

    public GradientFillReader(ReadContext context, NamespaceContext2 colorResolver)
    {
        this.context = context;
        this.reader = context.currentContext;
        this.colorResolver = colorResolver;
    }

    public final ScaleSettings readGradientFill()
    {
        String tagName = reader.getName();
        ScaleSettings param = new ScaleSettings();
        String spanStr = reader.findAttribute("meth", "span");
        param.secondIndex = Codes.CYCLE_MODES.getIntOrDefault(spanStr, 2);
        String marginsStr = reader.findAttribute("hueDir", "cw");
        param.firstIndex = Codes.DIRECTIONS.getIntOrDefault(marginsStr, 1);
        ArrayList<FillStyle> stops = new ArrayList<>();

        while (reader.seekElement(tagName))
        {
            FillStyle entry = ColorChoiceReader.readChoice(reader, colorResolver);

            if (null != entry)
            {
                stops.add(entry);
                stops.size();
            }
        }

        param.entries = (FillStyle[]) Strings.toArray(stops, FillStyle.class);
        return param;
    }


}
