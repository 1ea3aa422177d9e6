/*
 * Base for a named style rule. Subclasses build a PropertyBag from a selector list and may
 * override the on* hooks, each of which receives a property list with a target object, as well as
 * adjust and getFallback. applyEvent routes a StyleNode4 event to those hooks by the event's kind.
 */
package app.render;

import app.core.MathUtil;
import app.core.MessageFormatter;

public abstract class FormatRule {
    public String name;
    public boolean hidden;
   
	public abstract PropertyBag build(SelectorList sl, boolean inheritChildren);
	
	public void onText(StyleProperty list, DocumentProperties2 props) { }
    public void onCell(StyleProperty list, StyleWrapper props) { }
    public void onLink(StyleProperty list, PictureShape2 shape) { }
    public void onRow(StyleProperty list, Document2 props) { }
    public void onImage(StyleProperty list, ParagraphFormat2 props) { }
    public void onSpan(StyleProperty list, PropertyAccessor4 props) { }
    public void onTable(StyleProperty list, RowNode props) { }
    public void onBlock(StyleProperty list, PictureShape2 props) { }
    public void onSection(StyleProperty list, Table props) { }
    
    /**
     * Kind 1 calls onImage with the event's extras and then onCell with its binding cache; kind 2
     * calls only onCell; any other kind calls nothing.
     */
    public void applyEvent(StyleProperty list, StyleNode4 ev) {
    	switch (ev.kind)
    	{
        case 1:
            this.onImage(list, ev.getExtras());
            this.onCell(list, ev.getBindingCache());
            return;
    	case 2:
            this.onCell(list, ev.getBindingCache());
            return;
    	}
    }

    public FormatRule(String name, boolean hide) {
        MessageFormatter.areEqual(name, MessageFormatter.normalize(name));
        this.name = name;
        this.hidden = hide;
    }
    
    /**
     * Only a list of exactly one kind-4 value with unit 7, 8 or 9 is resolved, against the
     * context's start and end edges. A -Double.MAX_VALUE result marks a failed computation and
     * leaves the list as given, as does any other input.
     */
    public StyleProperty adjust(StyleProperty list, BorderEdge context) {
    	double w;
        if (list.size() == 1 && list.first().kind == 4) {
            LengthValue vp = (LengthValue) list.first();
            if ((vp.unit == 7 || vp.unit == 8 || vp.unit == 9)) {
                w = CssValues.computeLength(vp, context.startEdge, context.endEdge);
                if (!MathUtil.isEqualDouble(w, -Double.MAX_VALUE)) {
                    list = new StyleProperty(CssValueParser.createNumber(w, 4));
                }
            }
        }
        return list;
    }

    /**
     * Default of null, which subclasses may override.
     */
    public StyleProperty getFallback() {
        return null;
    }
}
