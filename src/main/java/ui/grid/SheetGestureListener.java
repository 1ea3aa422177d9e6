/*
 * Turns flings and drags on the sheet into scrolling of its SpreadsheetView.
 */
package ui.grid;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SheetGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final SpreadsheetView sheetView;

    public SheetGestureListener(SpreadsheetView sheetView){
        this.sheetView = sheetView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Velocities are negated so content follows the finger, and the fling starts at the
        // scroller's current position, bounded by 0 and maxScrollX or maxScrollY.
        sheetView.scroller.fling(sheetView.scroller.getCurrX(), sheetView.scroller.getCurrY(), -(int) velocityX, -(int) velocityY, 0, sheetView.maxScrollX(), 0, sheetView.maxScrollY());
        sheetView.requestRedraw();

        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float zoom = sheetView.zoom;
        // Drag distance is divided by zoom, so at zoom 2 a 100 px drag passes 50 to scrollBy.
        sheetView.scrollBy((int) (distanceX / zoom), (int) (distanceY / zoom));

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
