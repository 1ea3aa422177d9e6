/*
 * Builds the section renderer for a document. It looks through part 0 for the first node of type
 * 21 with non-empty text, and falls back to the context's start marker if there is none. It wraps
 * that run in a StyleEmitter when the validator's case list contains code 53, and in a
 * DocumentPropertyCopier otherwise.
 */
package app.render;

import app.core.StringUtil;

public final class RendererFactory implements SectionProvider {
    public FieldBase document;

    @Override
    public final Renderable2 getSection() {
        ElementRange range = document.getPart(0);
        if (range == null) {
            // throw null raises a NullPointerException when part 0 is absent.
            throw null;
        } else {
            LayoutCursor fragmentCursor = new LayoutCursor(range);
            StyledRun2 run = null;
            while (fragmentCursor.hasNext()) {
                Node2 next = fragmentCursor.currentMatch();
                if (next.getNodeType() == 21) {
                    TextSpan frag = (TextSpan) next;
                    if (!StringUtil.isEmpty(frag.text)) {
                        run = frag;
                        break;
                    }
                }
            }
            if (run == null) run = document.context.startMarker;
            return document.getValidator().getCaseList().containsCode(53)
                    ? new StyleEmitter(run)
                    : new DocumentPropertyCopier(run);
        }
    }

    public RendererFactory(FieldBase doc) {
        document = doc;
    }
}
