/*
 * Gathers the writers for one content part: construction opens a part writer for /content.xml and
 * builds style, body and form helpers that all share the given context.
 */
package app.render;

public final class ContentDocumentHolder {
    public FontFaceWriter2 formBuilder;
    public ConvertContext context;
    public XmlWriter writer;
    public StyleConverter styles;
    public SourceWrapper bodyWriter;

    public ContentDocumentHolder(ConvertContext document)
    {
        this.context = document;
        writer = document.createPartWriter("/content.xml");
        styles = new StyleConverter(this.context);
        bodyWriter = new SourceWrapper(this.context);
        formBuilder = new FontFaceWriter2(this.context);
    }
}
