package app.core;

public final class TrueTypeFontDictionary extends Font {
    public FontDescriptorWriter descriptor;

    public TrueTypeFontDictionary(
            Context2 context, boolean isVertical, boolean isRuby,
            FrequencyReport report) {
        // The encoding is always WinAnsiEncoding.
        super(context, isVertical, isRuby,
                new WinAnsiEncoding(), report);
        this.descriptor = new FontDescriptorWriter(context, this,
                report);
    }

    @Override
    public final void write(ObjectWriter writer) {
        // Entries go between the header and footer. The descriptor is written afterwards as its
        // own object, and /FontDescriptor refers to it.
        writer.writeObjectHeader(this);

        writer.write("<<");
        writer.writeEntry("/Type", "/Font");

        writer.writeEntry("/Subtype", "/TrueType");
        // BaseFont is a PDF name, so a leading slash is added.
        writer.writeEntry("/BaseFont", MessageFormatter.format("/{0}", baseFontName));

        metrics.writeTo(writer);
        encoding.writeTo(writer);

        writer.writeEntry("/FontDescriptor", descriptor.reference());
        writer.write(">>");
        writer.writeObjectFooter();
        descriptor.writeObject(writer);
    }
}
