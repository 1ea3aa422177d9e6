package app.render;

import java.util.ArrayList;

/**
 * Applies several actions to one range, in list order.
 */
public final class ListenerList3 implements Renderable2 {
    public ArrayList parts = new ArrayList();

    @Override
    public final void render(ElementRange range) {
        for (Object part : this.parts) {
            ((Renderable2) part).render(range);
        }
    }
}
