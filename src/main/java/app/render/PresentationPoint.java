/*
 * One point read by DataModelReader.readPoint, with room for the attributes of an enclosing
 * AlternateContent and its Choice and for a fallback point.
 */
package app.render;

import app.core.StringDictionary;

// A point (node) of a diagram data model.
public class PresentationPoint extends TextBase {
    public StringDictionary baseAttributes;
    public StringDictionary choiceAttributes;
    public PresentationPoint fallback;
    public ContextState presentation;
    public AbstractNodeBase cxnId;
    public AbstractNodeBase modelId;
    public int nodeType;
    public PageState shapeProps;
    public RunList textBody;

    /**
     * Node type starts at 2, the value readPoint also uses for an unknown type.
     */
    public PresentationPoint() {
        super();
        this.nodeType = 2;
    }

    /**
     * Created on first access, so points read without AlternateContent keep null here.
     */
    public final StringDictionary getBaseAttributes() {
        if(this.baseAttributes == null) {
            this.baseAttributes = new StringDictionary();
        }

        return this.baseAttributes;
    }

    public final StringDictionary getChoiceAttributes() {
        if(this.choiceAttributes == null) {
            this.choiceAttributes = new StringDictionary();
        }

        return this.choiceAttributes;
    }
}
