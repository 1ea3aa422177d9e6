/*
 * Places a node's text inside a container rectangle. It first adjusts the bounds, then stops early
 * when the node has no style, is hidden or has no spacing. Otherwise it picks a width hint from
 * the alignment and a line hint from the frame's text rotation, builds text properties, and
 * creates a positioned shape. The shape goes into output, and output.parent gets a translation
 * that puts the measured content at one of eight spots in the bounds, or at the bounds origin when
 * the style has content.
 */
package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.MathUtil;
import app.core.Rect2;
import doc.util.Strings;

public final class FramePlacement {
    public Titled node;
    public Rect2 bounds;
    public float contentWidth;
    public float contentHeight;
    public CloneableDictionary output;
    public LayoutContext context;

    public FramePlacement(Titled node, LayoutContext context, Rect2 container) {
        this.context = context;
        this.node = node;
        // The style may be null here, in which case null content is passed to the bounds
        // adjustment.
        bounds = PlotBounds.adjustBounds(container, currentStyle() != null ? currentStyle().content : null, this.context);
        output = new CloneableDictionary();
        // On either early return output is empty with a null transform, and contentWidth and
        // contentHeight stay 0.
        if (currentStyle() == null || node.isHidden()) return;

        node.attach(this.context);
        if (currentStyle().spacing == null) return;

        float lineWidthHint;
        // Alignments 0 and 1 take the full bounds width. Others use a fifth of the context width
        // plus two default spacings; if the bits decode to 500 and spacing is 4, that is 100 + 8 =
        // 108.
        int alignment = currentAlignment();
        if (alignment == 0 || currentAlignment() == 1) {
            lineWidthHint = bounds.width;
        } else {
            // the context width is held as raw float bits
            lineWidthHint = Float.intBitsToFloat((int) context.width) / 5.0F + context.cursor.defaultSpacing * 2.0F;
        }

        double rotation;
        if (currentStyle() == null) {
            rotation = 0.0D;
        } else {
            LineStyle frame;
            // With non-zero spacing flags, the rich text settings first inherit the border frame
            // and are then used. Otherwise the border frame is used directly.
            if (currentStyle().spacing != null && currentStyle().spacing.flags != 0) {
                currentStyle().spacing.richText.getSettings().inheritFrom(currentStyle().getBorder().getFrameOrDefault());
                frame = currentStyle().spacing.richText.getSettings();
            } else {
                frame = currentStyle().getBorder().getFrameOrDefault();
            }
            rotation = frame.getTextPath().getMinutes();
        }

        float lineHeightHint;
        // At a quarter-turn rotation the bounds height becomes the hint instead of the width hint.
        if (MathUtil.isEqualDouble(rotation, 90.0D) || MathUtil.isEqualDouble(rotation, -90.0D)
                || MathUtil.isEqualDouble(rotation, 270.0D) || MathUtil.isEqualDouble(rotation, -270.0D)) {
            lineHeightHint = bounds.height;
        } else {
            lineHeightHint = lineWidthHint;
        }

        StyleSetCopy border = currentStyle().getBorder();
        Border shading = currentStyle().getShading();
        StyledNode4 merged = new StyledNode4();
        merged.shareProps(context.cursor.getTextDefaults().defaultStyle);
        // A locked node keeps the shared default style and sets prop 17 to Percentage(1800) only
        // when the section font's hundredths is 1000. An unlocked node always takes the section
        // font as prop 17.
        if (node.isLocked()) {
            if (context.cursor.getTextDefaults().sectionStyle.getFont().hundredths == 1000) {
                merged.setProp(17, new Percentage(1800));
            }
        } else {
            merged.setProp(17, context.cursor.getTextDefaults().sectionStyle.getFont());
        }

        PropertyHolder children = context.cursor.getTextDefaults().listFormat;
        BaseTileProvider parent = context.cursor.getElement();
        RenderState state = new RenderState(border, shading, merged, children, parent, lineHeightHint);
        PositionedShape positioned = PositionedShape.create(currentStyle().spacing, state, context, true);

        // Width comes from the packed size's float bits and height from Strings.unpackHeight. Two
        // default spacings are added to the height, so a height of 20 with spacing 4 gives 28.
        contentWidth = Float.intBitsToFloat((int) positioned.bounds.getSize());
        float scaledHeight = Strings.unpackHeight(positioned.bounds.getSize());
        contentHeight = context.cursor.defaultSpacing * 2.0F + scaledHeight;
        output.add(positioned.shape);
        output.parent = new AffineTransform();
        // When the style has content, the shape sits at the bounds origin and the alignment is
        // ignored.
        if ((currentStyle() != null ? currentStyle().content : null) != null) {
            output.parent.translate(bounds.x, bounds.y);
            return;
        }

        // 0 centers at the top, 1 centers at the bottom, 2 and 3 are vertically centered at left
        // and right, 4 and 5 are top and bottom right, and 6 and 7 are top and bottom left. For
        // x=10, width=200 and contentWidth=50, case 0 gives x=85. Other values keep the identity
        // transform.
        switch (currentAlignment()) {
            case 0:
                output.parent.translate(bounds.x + ((bounds.width - contentWidth) / 2.0F), bounds.y);
                break;
            case 1:
                output.parent.translate(bounds.x + ((bounds.width - contentWidth) / 2.0F), bounds.y + bounds.height - contentHeight);
                break;
            case 2:
                output.parent.translate(bounds.x, bounds.y + ((bounds.height - contentHeight) / 2.0F));
                break;
            case 3:
                output.parent.translate(bounds.x + bounds.width - contentWidth, bounds.y + ((bounds.height - contentHeight) / 2.0F));
                break;
            case 4:
                output.parent.translate(bounds.width - contentWidth + bounds.x, bounds.y);
                break;
            case 5:
                output.parent.translate(bounds.width - contentWidth + bounds.x, bounds.y + bounds.height - contentHeight);
                break;
            case 6:
                output.parent.translate(bounds.x, bounds.y);
                break;
            case 7:
                output.parent.translate(bounds.x, bounds.y + bounds.height - contentHeight);
                break;
        }
    }

    /**
     * Re-read from the node on each call, like the alignment below.
     */
    public final ElementStyle3 currentStyle() {
        return node.getTitle();
    }

    public final int currentAlignment() {
        return node.getOrder();
    }

}
