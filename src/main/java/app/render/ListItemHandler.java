package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class ListItemHandler extends DispatchTemplate {
    public int lastLevel;
    public int lastListId;
    public ElementWriter writer;
    public TabLayoutWriter numberingHandler;

    public ListItemHandler(ElementWriter elementWriter, TabLayoutWriter runWriter) {
        this.writer = elementWriter;
        this.numberingHandler = runWriter;
    }

    @Override
    public final void handleMatch(StyledBox styledBox, KeyWriter textPropertyBag, int i) {
        int listId = styledBox.getParagraphState().getListId();
        int level = FontInfo.create(styledBox).getFontSettings().getDepth();
        if (this.lastListId == 0 || this.lastListId != listId || this.lastLevel != level) {
            if (this.lastListId != 0) {
                this.writer.endElement(true);
                this.lastListId = 0;
                this.lastLevel = 0;
            }
            this.lastListId = listId;
            this.lastLevel = level;
            this.writer.startElement("List");
            ElementWriter elementWriter = this.writer;
            FontInfo fontInfo = FontInfo.create(styledBox);
            fontInfo.isBold();
            LayoutBounds bounds = LayoutBounds.read(styledBox);
            elementWriter.writeNonEmptyAttr("Padding", "0");
            if (bounds.valid) {
                elementWriter.writeNonEmptyAttr("MarkerOffset", FormatHelper.formatWithUnit(bounds.innerSpan, "pt"));
            }
            ComputedStyle fontSettings = fontInfo.getFontSettings();
            if (fontSettings.getSize() > 0) {
                elementWriter.writeIntAttribute("StartIndex", fontSettings.getSize());
            }
            elementWriter.writeNonEmptyAttr("MarkerStyle", FormatHelper.numberFormatName(fontSettings));
            ChartWriter.writeFlowDirection(elementWriter, styledBox.getLineState().isHidden());
        }
        this.writer.startElement("ListItem");
        ElementWriter itemWriter = this.writer;
        ParagraphFormat2 lineState = styledBox.getLineState();
        ChartWriter.writeRectangleCoords(itemWriter, "Margin", LayoutBounds.read(styledBox).startOffset, lineState.getSpaceBefore(), lineState.getRightIndent(), lineState.getSpaceAfter());
        ChartWriter.writeBorders(itemWriter, lineState.getTabFormat().getSecondBorder(), lineState.getTabFormat().getFourthBorder(), lineState.getTabFormat().getThirdBorder(), lineState.getTabFormat().getFirstBorder());
        this.writer.startElement("Paragraph");
        ChartWriter.writeParagraphProperties(this.writer, styledBox, true);
    }

    @Override
    public final boolean canHandle(StyledBox styledBox, KeyWriter textPropertyBag) {
        ComputedStyle lock = styledBox.getParagraphState().getListLevelFormat();
        String numberFormatName = FormatHelper.numberFormatName(lock);
        if (MessageFormatter.isSameText(numberFormatName, "") || (lock.getDepth() != 0 && Strings.equalsIgnoreCase(numberFormatName, "decimal"))) {
            return false;
        }
        String marker = lock.getName();
        if ((!StringUtil.isNotEmpty(marker) || "\u0000".equals(marker) || "\u0000.".equals(marker) || "\u0000)".equals(marker)) || Strings.equalsIgnoreCase(numberFormatName, "disc") || Strings.equalsIgnoreCase(numberFormatName, "circle") || Strings.equalsIgnoreCase(numberFormatName, "square")) {
            return true;
        }
        return false;
    }

    @Override
    public final void handleFallback(StyledBox styledBox, KeyWriter textPropertyBag, int i) {
        this.writer.startElement("Paragraph");
        ChartWriter.writeParagraphProperties(this.writer, styledBox, false);
        this.numberingHandler.writeText(styledBox.getBorderState().getFormatter(), styledBox.getBorderState().getSuffixText(), 3);
        double d = LayoutBounds.read(styledBox).outerSpan;
        StyleWrapper styleWrapper = styledBox.getDefaultStyle().getBindingCache();
        double widthOf = styledBox.getDocument().createLayout().createFont(styleWrapper.getFontName(), styleWrapper.getFontSize(), styleWrapper.getFontStyle()).measureWidth(" ");
        Double.isNaN(d);
        Double.isNaN(widthOf);
        int spaces = (int) (d / widthOf);
        this.numberingHandler.writeText(styledBox.getDefaultStyle().getBindingCache(), spaces <= 0 ? "" : spaces >= 8 ? "\t" : MessageFormatter.repeat(' ', spaces), 3);
    }

    @Override
    public final void reset() {
        if (this.lastListId != 0) {
            this.writer.endElement(true);
            this.lastListId = 0;
            this.lastLevel = 0;
        }
    }
}
