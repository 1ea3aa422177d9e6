/*
 * A text run made of string items, where each index gives either an item's text or a numeric node,
 * and whose numeric value is always its order plus one.
 */
package app.render;

import java.util.ArrayList;

public final class ChoiceList extends TextRun5
{
    public ArrayList items;
    
    /**
     * Both values are order + 1.
     */
    @Override
    public final double getDoubleValue() {
        // The sum is built as a float and then widened, so order 5 gives 6.0.
        return (float)(this.order + 1);
    }
    
    /**
     * An index inside items gives the text at that index. Any other index gives a numeric node of
     * value order + 1.
     */
    @Override
    public final TextRun5 sliceAt(final int i) {
        if (i >= 0 && i < this.items.size()) {
            return new TextValue(this.order, (String)this.items.get(i));
        }
        return new NumericValueNode(this.order, (float)(1 + this.order));
    }
    
    @Override
    public final float getValue() {
        return (float)(1 + this.order);
    }
    
    @Override
    public final TextNode2 getStyle(final int order) {
        // The order argument is ignored; the whole item list goes to FormatUtils.toLines.
        return FormatUtils.toLines(this.items);
    }
    
    @Override
    public final int getPartCount() {
        return this.items.size();
    }
    
    @Override
    public final boolean isWhitespace() {
        return false;
    }
    
    @Override
    public final String getText() {
        // There must be at least one item here, because the constructor starts with an empty list.
        return (String)this.items.get(0);
    }
    
    public ChoiceList(final int order) {
        super(order, 3);
        this.items = new ArrayList();
    }
}
