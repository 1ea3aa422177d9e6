/*
 * Builds one closed twelve-point polygon whose corners come from three inputs on a 0 to 100000
 * scale. evaluate clamps rawValue, sliderValue and thresholdValue against each other and scales
 * them with Helpers.minScaled using the inherited width and height. It stores every corner
 * coordinate in public fields. getPaths and getBounds only read those fields, so evaluate must run
 * after any input or size change and before either of them, or they see stale values or the 0.0
 * field defaults.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class ClampedLayout extends PathDefinition {
    /**
     * The defaults of 25000 pass all three clamps in evaluate unchanged, since each clamp's upper
     * limit works out to 50000 with these defaults.
     */
    public double rawValue = 25000.0d;
    public double sliderValue = 25000.0d;
    public double thresholdValue = 25000.0d;
    public double doubledSpan;
    public double remainder;
    public double outerSpan;
    public double offsetX;
    public double offsetY;
    public double baseX;
    public double baseY;
    public double innerLeftX;
    public double innerTopY;
    public double innerRightX;
    public double innerBottomY;
    public double ratioValue;

    @Override
    public final List getPaths() {
        final List paths = new ArrayList();

        Path2 path0 = new Path2();

        // moveTo
        {
            // Corners are visited in this fixed order, and the CloseCommand at the end joins
            // (outerSpan, height) back to the start at (0, baseY).
            MoveTo command = new MoveTo(0, baseY);
            path0.commands.add(command);
        }

        // lineTo
        {
            LineTo command = new LineTo(outerSpan, offsetY);
            path0.commands.add(command);
        }

        // lineTo
        {
            LineTo command = new LineTo(outerSpan, innerTopY);
            path0.commands.add(command);
        }

        // lineTo
        {
            LineTo command = new LineTo(innerLeftX, innerTopY);
            path0.commands.add(command);
        }

        // lineTo
        {
            LineTo command = new LineTo(innerLeftX, outerSpan);
            path0.commands.add(command);
        }

        // lineTo
        {
            LineTo command = new LineTo(offsetX, outerSpan);
            path0.commands.add(command);
        }

        // lineTo
        {
            LineTo command = new LineTo(baseX, 0);
            path0.commands.add(command);
        }

        // lineTo
        {
            LineTo command = new LineTo(width, outerSpan);
            path0.commands.add(command);
        }

        // lineTo
        {
            LineTo command = new LineTo(innerRightX, outerSpan);
            path0.commands.add(command);
        }

        // lineTo
        {
            LineTo command = new LineTo(innerRightX, innerBottomY);
            path0.commands.add(command);
        }

        // lineTo
        {
            LineTo command = new LineTo(outerSpan, innerBottomY);
            path0.commands.add(command);
        }

        // lineTo
        {
            LineTo command = new LineTo(outerSpan, height);
            path0.commands.add(command);
        }

        // close
        {
            CloseCommand command = new CloseCommand();
            path0.commands.add(command);
        }
        paths.add(path0);

        return paths;
    }

    @Override
    public final void evaluate() {
        {
            // sliderValue is clamped to 0..50000 and doubled, so doubledSpan stays within
            // 0..100000 and becomes rawValue's upper limit. With the default 25000 that limit is
            // 50000.
            double diag0 = sliderValue;
            if (diag0 < 0) diag0 = 0;
            else if (diag0 > 50000) diag0 = 50000;
            double doubled = 2 * diag0 / 1;
            doubledSpan = doubled;

            double diag1 = rawValue;
            if (diag1 < 0) diag1 = 0;
            else if (diag1 > doubled) diag1 = doubled;

            // doubledSpan never exceeds 100000, so remainder is never negative and the clamp below
            // always has a valid 0..remainder range. The defaults give 100000 - 50000 = 50000.
            double diag2 = 100000 - doubledSpan;
            remainder = diag2;

            double diag3 = thresholdValue;
            if (diag3 < 0) diag3 = 0;
            else if (diag3 > diag2) diag3 = diag2;

            // diag0 is scaled twice, over 50000 for the offset corners and over 100000 for the
            // base corners. rawValue is scaled over 200000 for the inner corners.
            outerSpan = Helpers.minScaled(width, height, diag3, 100000);
            double diag4 = Helpers.minScaled(width, height, diag0, 50000);

            offsetX = width + 0 - diag4;
            offsetY = height + 0 - diag4;

            double diag5 = Helpers.minScaled(width, height, diag0, 100000);

            baseX = width + 0 - diag5;
            baseY = height + 0 - diag5;

            double diag6 = Helpers.minScaled(width, height, diag1, 200000);

            // The inner corners sit diag6 on either side of baseX and baseY, so the notch in the
            // polygon is symmetric around (baseX, baseY).
            innerLeftX = baseX + 0 - diag6;
            innerRightX = baseX + diag6 - 0;
            innerTopY = baseY + 0 - diag6;
            innerBottomY = baseY + diag6 - 0;

            // Within this class ratioValue is read only by getBounds. When diag5 is 0, this double
            // division yields NaN or infinity instead of throwing.
            ratioValue = diag6 * outerSpan / diag5;
        }
    }

    @Override
    public final Rect2 getBounds()
    {
        // The int casts truncate toward zero, so 12.7 becomes 12 and -3.7 becomes -3.
        return new Rect2((int)ratioValue, (int)innerTopY, (int)baseX, (int)innerBottomY);
    }

}
