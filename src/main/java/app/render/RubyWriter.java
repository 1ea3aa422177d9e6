/*
 * Writes a run that carries ruby settings as a w:ruby element. Subclasses supply the hooks around
 * it and the writing of each ruby run.
 */
package app.render;

public abstract class RubyWriter
{

    public abstract void beginRuby(StyledRun2 run);

    public abstract void writeRun(StyledRun2 run);

    public abstract void endRuby(CssStyle runStyle);

    public final void writeRuby(StyleHost ctx, StyledRun2 run)
    {
        // Property 0x375 must hold LayoutSettings2; anything else fails on the cast.
        LayoutSettings2 data = (LayoutSettings2) run.runProps.getOrDefault(0x375);
        // beginRuby runs before any markup, and endRuby runs with the run's properties after
        // w:ruby closes.
        beginRuby(run);
        ElementWriter writer = ctx.getWriter();
        writer.startElement("w:ruby");
        writer.startElement("w:rubyPr");
        writer.writeIntVal("w:hps", data.hps);
        writer.writeIntVal("w:hpsRaise", data.hpsRaise);
        writer.writeIntVal("w:hpsBaseText", data.hpsBaseText);
        // Alignment and language are written only when their converted text is not empty.
        writer.writeNonEmptyVal("w:rubyAlign", ColorUtil.rubyAlignName(data.align));
        writer.writeNonEmptyVal("w:lid", ConnectorType.getLanguageTag(data.lid));
        writer.endElement(false);
        writer.startElement("w:rt");
        writeRunList(ctx, data.rubyText);
        writer.endElement(false);
        writer.startElement("w:rubyBase");
        writeRunList(ctx, data.rubyBase);
        writer.endElement(false);
        writer.endElement(false);
        endRuby(run.runProps);
    }

    public final void writeRunList(StyleHost ctx, RubyList runs)
    {
        // Each pair becomes a TextSpan in the context's document and goes to writeRun, so ruby
        // text and base share one run writer.
        for (RubyPair run : (Iterable<RubyPair>) runs)
        {
            TextSpan span = new TextSpan(ctx.getDocument(), run.label, run.store);
            writeRun(span);
        }
    }
}
