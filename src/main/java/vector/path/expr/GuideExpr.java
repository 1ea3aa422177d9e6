/*
 * Computes one preset guide from the current width and height in the variable map. Most presets
 * are width, height, or fractions, minimum or maximum of them; some return fixed constants that
 * ignore both.
 */
package vector.path.expr;

import java.util.Map;

public final class GuideExpr extends AbstractExpr {
    public PresetGuide guide;

    public GuideExpr(PresetGuide guide) {
        this.guide = guide;
    }

    @Override
    public final double evaluate(Map state) {
        // get current width and height from state.
        Double widthEntry = (Double) state.get("w");
        // state must hold Double values under w and h, even for constant presets; a missing entry
        // makes unboxing throw NullPointerException.
        double width = widthEntry.doubleValue();
        Double entry2 = (Double) state.get("h");
        double height = entry2.doubleValue();
        double result;
        // E.g. width 200, height 100: _ss gives 100, _ls 200, _ssd2 50, _ssd4 25, _hc 100, _vc 50.
        switch (this.guide) {  // preset name
            case _w: 
                result = width;
                break;
            case _h: 
                result = height;
                break;
            case _ss: 
                result = java.lang.Math.min(width, height);
                break;
            // Left and top edges are 0, while _r and _b equal width and height.
            case _l: 
                result = 0.0;
                break;
            case _t: 
                result = 0.0;
                break;
            case _r: 
                result = width;
                break;
            case _b: 
                result = height;
                break;
            // _hc and _wd2 give the same value, as do _vc and _hd2.
            case _hc: 
                result = width / 2.0;
                break;
            case _vc: 
                result = height / 2.0;
                break;
            case _wd2: 
                result = width / 2.0;
                break;
            case _hd2: 
                result = height / 2.0;
                break;
            case _ls: 
                result = java.lang.Math.max(width, height);
                break;
            case _ssd2: 
                result = java.lang.Math.min(width, height) / 2.0;
                break;
            case _ssd4: 
                result = java.lang.Math.min(width, height) / 4.0;
                break;
            case _ssd6: 
                result = java.lang.Math.min(width, height) / 6.0;
                break;
            case _ssd8: 
                result = java.lang.Math.min(width, height) / 8.0;
                break;
            // These cases return fixed constants, independent of width and height.
            case _3cd4: 
                result = 16200000.0;
                break;
            case _3cd8: 
                result = 8100000.0;
                break;
            case _5cd8: 
                result = 13500000.0;
                break;
            case _7cd8: 
                result = 18900000.0;
                break;
            case _cd2: 
                result = 10800000.0;
                break;
            case _cd4: 
                result = 5400000.0;
                break;
            case _cd8: 
                result = 2700000.0;
                break;
            // Width fractions: width 120 gives _wd4 30, _wd5 24, _wd6 20, _wd8 15, _wd10 12.
            case _wd4: 
                result = width / 4.0;
                break;
            case _wd5: 
                result = width / 5.0;
                break;
            case _wd6: 
                result = width / 6.0;
                break;
            case _wd8: 
                result = width / 8.0;
                break;
            case _wd10: 
                result = width / 10.0;
                break;
            // Height fractions: height 40 gives _hd4 10, _hd5 8, _hd6 about 6.67, _hd8 5.
            case _hd4: 
                result = height / 4.0;
                break;
            case _hd5: 
                result = height / 5.0;
                break;
            case _hd6: 
                result = height / 6.0;
                break;
            case _hd8: 
                result = height / 8.0;
                break;
            // Each current PresetGuide constant has its own case, so this 0 applies only to a
            // constant not listed.
            default: 
                result = 0.0;
                break;
        }

        return result;
    }

}
