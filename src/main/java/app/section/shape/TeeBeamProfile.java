/*
 * Draws one closed polygon with a stepped left part and a point at (width, height/2). evaluate
 * clamps the four public limits against caps derived from the aspect ratio, keeping some caps in
 * fields. It then turns the limits into the coordinates that getPaths and getBounds read, so it
 * must run first.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.CloseCommand;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class TeeBeamProfile extends PathDefinition {

    public double topStressLimit = 25000;
    public double bottomStressLimit = 25000;
    public double webStressLimit = 25000;
    public double axialLimit = 64977;

    public double maxStress;
    public double sectionHeight;
    public double cornerOffset;
    public double lowerHeight;

    public double innerFlangeX;
    public double innerFlangeY;
    public double flangeY;
    public double lowerInnerY;
    public double lowerFlangeY;
    public double innerWidth;

    @Override
    public final List getPaths() {
        List _paths = new ArrayList();
        Path2 pp0 = new Path2();
        pp0.commands.add(new MoveTo(0.0D, 0.0D));
        pp0.commands.add(new LineTo(this.innerWidth, 0.0D));
        pp0.commands.add(new LineTo(this.innerWidth, this.innerFlangeY));
        pp0.commands.add(new LineTo(this.innerFlangeX,  this.innerFlangeY));
        pp0.commands.add(new LineTo(this.innerFlangeX, this.flangeY));
        pp0.commands.add(new LineTo(this.width, this.height / 2.0D));
        pp0.commands.add(new LineTo(this.innerFlangeX, this.lowerFlangeY));
        pp0.commands.add(new LineTo(this.innerFlangeX, this.lowerInnerY));
        pp0.commands.add(new LineTo(this.innerWidth, this.lowerInnerY));
        pp0.commands.add(new LineTo(this.innerWidth, this.height));
        pp0.commands.add(new LineTo(0.0D, this.height));
        pp0.commands.add(new CloseCommand());
        _paths.add(pp0);
        return _paths;
    }

    @Override
    public final void evaluate() {
        double bottomLimit = 50000.0D * this.height / Math.min(this.width, this.height);
        // maxStress keeps the unclamped cap; bottomLimit is then overwritten with the clamped
        // bottomStressLimit.
        this.maxStress = bottomLimit;
        double bottomStress = this.bottomStressLimit;
        // Negative limits become 0, and values above the cap leave bottomLimit at the cap. With
        // width 200 and height 100 the cap is 50000, and the default 25000 passes through.
        if (bottomStress < 0.0D) {
            bottomLimit = 0.0D;
        } else if (!(bottomStress > bottomLimit)) {
            bottomLimit = bottomStress;
        }
        this.sectionHeight = 2.0D * bottomLimit / 1.0D;
        double topStress = this.topStressLimit;
        // topStressLimit is clamped to 0..sectionHeight, which is twice the clamped bottom value:
        // 0..50000 in the example.
        double bottomFlange = topStress < 0.0D ? 0.0D : topStress > this.sectionHeight ? this.sectionHeight : topStress;

        double webWidth = this.width * 100000.0D / Math.min(this.width, this.height);
        // lowerHeight keeps the web cap, 200*100000/100 = 200000 in the example, so the default
        // 25000 stays as it is.
        this.lowerHeight = webWidth;
        double webStress = this.webStressLimit;
        if (webStress < 0.0D) {
            webWidth = 0.0D;
        } else if (!(webStress > webWidth)) {
            webWidth = webStress;
        }

        // For positive sizes webWidth never exceeds width*100000/min(width,height), so this stays
        // at or above 0 and the clamp below has a valid range. In the example it is 100000 -
        // 100*25000/200 = 87500.
        this.cornerOffset = 100000.0D - Math.min(this.width, this.height) * webWidth / this.width;
        double cf = this.axialLimit;
        // axialLimit is clamped to 0..cornerOffset, so the default 64977 is kept.
        double innerFlangeWidth = !(cf < 0.0D) ? (cf > this.cornerOffset ? this.cornerOffset : cf) : 0.0D;

        double flangeOffset = Helpers.minScaled(this.width, this.height, bottomLimit, 100000.0D);
        double innerOffset = Helpers.minScaled(this.width, this.height, bottomFlange, 200000.0D);
        // Each pair of computeLinear calls swaps its last two arguments; getPaths uses the first
        // of each pair before the tip and the second after it.
        this.flangeY = Helpers.computeLinear(this.height, 2.0D, 0.0D, flangeOffset);
        this.innerFlangeY = Helpers.computeLinear(this.height, 2.0D, 0.0D, innerOffset);
        this.lowerInnerY = Helpers.computeLinear(this.height, 2.0D, innerOffset, 0.0D);
        this.lowerFlangeY = Helpers.computeLinear(this.height, 2.0D, flangeOffset, 0.0D);

        double headLength = Helpers.minScaled(this.width, this.height, webWidth, 100000.0D);
        this.innerFlangeX = 0.0D + this.width - headLength;

        // In the example innerWidth = 200*64977/100000 = 129.954.
        this.innerWidth = this.width * innerFlangeWidth / 100000.0D;
    }

    @Override
    public final Rect2 getBounds() {
        // The third argument is the stem edge innerWidth, where the other profiles pass width.
        return new Rect2(0, 0, (int) this.innerWidth, (int) this.height);
    }
}
