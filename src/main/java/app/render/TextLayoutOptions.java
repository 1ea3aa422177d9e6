/*
 * Turns two alignment codes and two keep flags into a PackagePart built on a given resource
 * provider or document. yAlignment goes into state and xAlignment into index, each accepting only
 * 0 to 2; keepLines and keepNext become modified and writable.
 */
package app.render;

import app.core.PackagePart;
import app.core.ResourceProvider;

public class TextLayoutOptions {
	public int xAlignment = 0;
	public int  yAlignment = 0;
	
	public boolean keepLines = true;
	public boolean keepNext = true;
	
    public final PackagePart createOptions(ResourceProvider context) {
        PackagePart layout = new PackagePart(context);
        switch (this.yAlignment) {
            case 0:
                layout.state = 0;
                break;
            case 1:
                layout.state = 1;
                break;
            case 2:
                layout.state = 2;
                break;
            default:
                // A code outside 0 to 2 throws before the flags are copied, and the partly built
                // part is not returned.
                throw new IllegalArgumentException("Parameter name: value");
        }

        switch (this.xAlignment) {
            case 0:
                layout.index = 0;
                break;
            case 1:
                layout.index = 1;
                break;
            case 2:
                layout.index = 2;
                break;
            default:
                throw new IllegalArgumentException("Parameter name: value");
        }

        layout.modified = keepLines;
        layout.writable = keepNext;
        return layout;
    }

    /**
     * The options are built on the provider returned by document.createLayout().
     */
    public final PackagePart createOptionsFor(Document2 document) {
        return createOptions(document.createLayout());
    }
}
