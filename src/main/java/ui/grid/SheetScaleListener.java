package ui.grid;

import android.view.ScaleGestureDetector;

public class SheetScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final SpreadsheetView sheetView;

    public SheetScaleListener(SpreadsheetView sheetView){
        this.sheetView = sheetView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        final float scaleFactor = detector.getScaleFactor();
        final float focusX = detector.getFocusX();
        final float focusY = detector.getFocusY();
        float oldZoom = sheetView.zoom;

        // Zoom stays between 1 and 4 and is computed from the value saved when the last gesture
        // ended.
        sheetView.zoom = sheetView.clamp(sheetView.zoomStart * scaleFactor, 1.0F, 4.0F);

        // keep the focus point in place while zooming
        float r = (sheetView.zoom / oldZoom) - 1;
        // This shifts the scroll by the focus point's growth. Example: with zoom going from 1 to 2
        // and focusX at 100, r = 1 and the view scrolls 50 to the right.
        sheetView.scrollBy((int) (focusX / sheetView.zoom * r), (int) (focusY / sheetView.zoom * r));

        return super.onScale(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // The reached zoom becomes the base for the next pinch.
        sheetView.zoomStart = sheetView.zoom;

        super.onScaleEnd(detector);
    }
}
