/*
 * Holds one time condition of an animation timeline. The optional evt and delay attributes are
 * inspected. Each trigger child, whether a target element (tgtEl), a time node (tn) or a runtime
 * node (rtn), is created, stored in its own field and returned.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TLTimeCondition extends XmlNode {

    /**
    *  Target Element
    */
    public TimeTargetHandler targetElement;

    /**
    *  Trigger Time Node Handler
    */
    public TriggerTimeNodeId timeNode;

    /**
    *  Trigger Runtime Node Handler
    */
    public TriggerRuntimeNodeHandler runtimeNode;


    @Override
    public final void readAttributes(final Attributes attrs) {
        // Event trigger and delay are read but not kept
        String evt = attrs.getValue("evt");
        if(evt != null) {
            new String(evt);
        }
        // delay is read as raw text, not as a number, so any string value passes this method.
        String delay = attrs.getValue("delay");
        if(delay != null) {
            new String(delay);
        }
    }

    @Override
    public final XmlNode createChild(final String name) {
        if("tgtEl".equals(name)) {
            this.targetElement = new TimeTargetHandler();
            return this.targetElement;
        }
        if("tn".equals(name)) {
            this.timeNode = new TriggerTimeNodeId();
            return this.timeNode;
        }
        if("rtn".equals(name)) {
            this.runtimeNode = new TriggerRuntimeNodeHandler();
            return this.runtimeNode;
        }
        // Other child names throw. Since each known name has its own field, a condition that lists
        // both tn and rtn keeps both.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLTimeCondition' sholdn't have child element '", name, "'!"));
    }
}
