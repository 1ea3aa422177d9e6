package app.render;

import app.core.AttributeSet2;

public final class SmartArtPart extends TagMapper {
    public static final AttributeSet2 CHILD_NAMES = new AttributeSet2("title", "desc", "catLst", "styleLbl", "scene3d", "extLst", "style", "txPr", "sp3d", "flatTx");

    public ElementReader context;

    public ReadContext drawing;

    public NamespaceContext2 layoutInfo;

    public SmartArtPart(ReadContext drawing, NamespaceContext2 layoutInfo) {
        this.drawing = drawing;
        // The context is captured once here; a later reassignment of drawing.currentContext does
        // not update it.
        this.context = drawing.currentContext;
        this.layoutInfo = layoutInfo;
    }
}
