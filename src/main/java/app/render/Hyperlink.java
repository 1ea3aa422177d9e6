/*
 * Implements a hyperlink field whose result is built from the address (first argument) and the \l
 * location switch, and whose section provider copies or clears run formatting. When the field has
 * no parent, getSection captures the properties of the last styled run in part 1. It then returns
 * a setter that applies them to every run of a target area. Otherwise it returns a shared applier
 * that clears attribute 85 from each run's layout cache. indexOfName maps the switch names in
 * ESCAPES to 1 or 2.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.StringUtil;

/**
 * Hyperlink field.
 */
public class Hyperlink extends FieldBase implements SectionProvider, IndexResolver {
    /**
     * Order matters: indexOfName maps positions 0–1 to 1 and positions 2–4 to 2.
     */
    public static final AttributeSet2 ESCAPES = new AttributeSet2("\\m", "\\n", "\\l", "\\o", "\\t");

    @Override
    public boolean needsSeparator() {
        // A field without a parent always needs a separator; otherwise the base class decides.
        return (this.parent == null) || super.needsSeparator();
    }

    @Override
    public final DocumentTask createFieldResult() {
        // A non-empty format text takes precedence and yields a ResettableStep. The address and
        // location are read only when it is empty.
        if (StringUtil.hasText(this.formatText())) {
            return new ResettableStep(this);
        }
        else {
            String target;
            // Example: address "a" and location "b" give "a - b". Either one alone is used as is,
            // and having neither leads to the error result.
            if (StringUtil.hasText(this.getAddress()) && StringUtil.hasText(this.getLocation())) {
                target = MessageFormatter.format("{0} - {1}", new Object[]{this.getAddress(), this.getLocation()});
            }
            else if (StringUtil.hasText(this.getAddress())) {
                target = this.getAddress();
            }
            else if (StringUtil.hasText(this.getLocation())) {
                target = this.getLocation();
            }
            else {
                target = null;
            }
            return target != null ? new TextLineBuilder(this, target, true): new BookmarkField2(this, "Error! Hyperlink reference not valid.");
        }

    }

    public String getLocation() {
        return this.getArguments().getSwitchArgument("\\l", false);
    }

    public String getTarget() {
        return this.getArguments().getSwitchArgument("\\t", false);
    }

    /**
     * Get the section properties provider
     *
     * @return Section properties provider
     */
    @Override
    @Deprecated
    public Renderable2 getSection() {
        // Without a parent, the formatting of the last styled run found in part 1 is what gets
        // propagated. If no run is found, action stays null and the setter does nothing.
        if (this.parent == null) {
            ElementRange area = this.getPart(1);
            CssStyle action = null;
            LayoutCursor match = new LayoutCursor(area);

            while (match.hasNext()) {
                Node2 node = match.currentMatch();
                StyledRun2 currentRun = node instanceof StyledRun2 ? (StyledRun2) node : null;
                if (currentRun != null) {
                    action = currentRun.runProps;
                }
            }

            return new Hyperlink.HyperlinkActionSetter(action);
        }
        else {
            return Hyperlink.ClearActionApplier.INSTANCE;
        }
    }

    @Override
    @Deprecated
    public int lookupIndex(int index) {
        return 0;
    }

    public static final class HyperlinkActionSetter implements Renderable2 {
        public CssStyle action;

        public HyperlinkActionSetter(CssStyle action) {
            this.action = action;
        }

        @Override
        public final void render(ElementRange area) {
            // A null action leaves the area unchanged.
            if (this.action == null) {
                return;
            }

            LayoutCursor match = new LayoutCursor(area);

            while (match.hasNext()) {
                Node2 node = match.currentMatch();
                StyledRun2 currentRun = node instanceof StyledRun2 ? (StyledRun2) node : null;
                if (currentRun != null) {
                    // Each run gets the result of its own cloneAttributes call rather than the
                    // shared action object.
                    currentRun.runProps = (CssStyle) this.action.cloneAttributes();
                }
            }

        }
    }

    public static final class ClearActionApplier implements Renderable2 {
        /**
         * One shared instance serves every parented hyperlink; it holds no state.
         */
        public static Hyperlink.ClearActionApplier INSTANCE = new Hyperlink.ClearActionApplier();

        @Override
        public final void render(ElementRange area) {
            LayoutCursor match = new LayoutCursor(area);

            while (match.hasNext()) {
                Node2 node = match.currentMatch();
                StyledRun2 currentRun = node instanceof StyledRun2 ? (StyledRun2) node : null;
                if (currentRun != null) {
                    currentRun.getLayoutCache().clearAttribute(85);
                }
            }

        }
    }

    @Override
    @Deprecated
    public int indexOfName(String name) {
        int match = Hyperlink.ESCAPES.indexOf(name);
        // Switches at positions 0 and 1 (\m, \n) return 1, positions 2 to 4 (\l, \o, \t) return 2,
        // and anything else returns 0.
        return match != 0 && match != 1 ? (match != 2 && match != 3 && match != 4 ? 0 : 2) : 1;
    }

    public String getAddress() {
        // The address is the text of the first plain argument, unlike location and target, which
        // are read as switch arguments.
        return this.getArguments().textOf(0, true);
    }
}
