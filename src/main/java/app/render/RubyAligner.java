/*
 * Prepares ruby annotation output for a DocumentBuilder3: the constructor turns the CSS ruby-align
 * keyword into an alignment code in rubyInfo, and commit inserts an empty text span carrying
 * rubyInfo as property 885 once both ruby text and base hold entries, otherwise flushing the text
 * buffer.
 */
package app.render;

public final class RubyAligner {
    public static final app.core.AttributeSet2 ALIGN_VALUES = new app.core.AttributeSet2("left", "auto", "center", "line-edge", "right", "distribute-letter", "distribute-space");
    public DocumentBuilder3 context;
    public boolean enabled = false;
    public TextRunBuffer2 builder;
    public LayoutSettings2 rubyInfo;

    public final void commit() {
        if (this.rubyInfo.rubyText.size() <= 0 || this.rubyInfo.rubyBase.size() <= 0) {
            this.builder.flush();
            return;
        }
        StyledRun2 styledRun = new TextSpan(this.context.document, "", this.context.getAttributes());
        styledRun.runProps.setOwn(885, this.rubyInfo);
        this.context.insertNode(styledRun);
    }

    public RubyAligner(DocumentBuilder3 context, PropertyBag styles, boolean isTitleMode) {
        this.context = context;
        this.builder = new TextRunBuffer2(context, isTitleMode);
        this.enabled = false;
        this.rubyInfo = new LayoutSettings2();
        int align = ALIGN_VALUES.indexOf(styles.getText("ruby-align"));
        // left gives 3, auto, center and line-edge give 0, right 4, distribute-letter 1;
        // distribute-space and any value not in the list fall to 2.
        if (align == 0) {
            this.rubyInfo.align = 3;
        } else if (align == 1 || align == 2 || align == 3) {
            this.rubyInfo.align = 0;
        } else if (align == 4) {
            this.rubyInfo.align = 4;
        } else if (align != 5) {
            this.rubyInfo.align = 2;
        } else {
            this.rubyInfo.align = 1;
        }
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }
}
