package app.render;

public final class ContentDocumentHolder {
    public FontFaceWriter2 formBuilder;
    public ConvertContext document;
    public XmlWriter contentXml;
    public StyleConverter styleBuilder;
    public SourceWrapper tableBuilder;

    /**
     * The content.xml writer and the three builders all work on the same document.
     */
    public ContentDocumentHolder(ConvertContext document)
    {
        this.document = document;
        contentXml = document.createPartWriter("/content.xml");
        styleBuilder = new StyleConverter(this.document);
        tableBuilder = new SourceWrapper(this.document);
        formBuilder = new FontFaceWriter2(this.document);
    }
}
