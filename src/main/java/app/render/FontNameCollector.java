package app.render;

import app.core.InputHandle;
import app.core.StringUtil;

/**
 * Walks a document and adds to fontNames the name of every font that its runs set directly. A
 * theme font is named through styleContext, the document's theme.
 */
public final class FontNameCollector extends NodeVisitor4 {
    /**
     * The run font attributes: ascii, the complex script font, the east Asian font and high ANSI.
     */
    public static final int[] FONT_IDS = {230, 235, 240, 270};
    public TextStyleSet styleContext;
    public InputHandle fontNames;

    public final void addFonts(StyledRun2 run) {
        if (run.runProps == null) {
            return;
        }
        for (int id : FONT_IDS) {
            String name = ThemeFont.resolveName(run.runProps.getOwn(id), this.styleContext);
            if (StringUtil.isNotEmpty(name)) {
                this.fontNames.add(name);
            }
        }
    }

    @Override
    public int visitTextSpan(TextSpan node) {
        this.addFonts(node);
        return 0;
    }

    @Override
    public int visitCharacterSymbol(CharacterSymbol node) {
        this.addFonts(node);
        return 0;
    }
}
