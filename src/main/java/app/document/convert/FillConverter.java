package app.document.convert;

import app.document.extract.ArchiveEntity;
import app.document.extract.EntityPath;
import app.drawingml.parser.BlipFillProperties;
import app.drawingml.parser.FillProperties;
import app.drawingml.parser.GradientFillHandler;
import app.drawingml.parser.GradientStopHandler;
import app.drawingml.parser.GroupFillProperties;
import app.drawingml.parser.NoFillProperties;
import app.drawingml.parser.PatternFillProperties;
import app.drawingml.parser.PositiveFixedPercentage;
import app.drawingml.parser.RelativeRectParser;
import app.drawingml.parser.SolidColorFillProperties;
import app.keygen.SequenceId;
import app.pml.xml.slides.BackgroundProperties;
import app.render.DocUtils;
import app.style.Bound;
import app.style.ColorRange;
import app.style.ColorValue;
import app.style.ColorWrapper;
import app.style.DefaultIntValue;
import app.style.BooleanValue;
import app.style.EmptyElement;
import app.style.EnumValue;
import app.style.GradientElement;
import app.style.Info;
import app.style.PlaceholderElement;
import app.style.RadialFill;
import app.style.RangeValue;
import app.style.ValueBase;
import document.enums.PatternType;
import document.enums.ShapeKind;
import document.enums.TileMode;
import xml.opc.relationships.RelationshipElement;
import xml.opc.relationships.RelationshipsElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns DrawingML fills into fill values: no fill into EmptyElement, a solid fill into a
 * ColorWrapper, gradients into GradientElement or RadialFill, a picture into a RangeValue naming
 * the image id, a pattern into a ColorRange and a group fill into PlaceholderElement. Pictures are
 * resolved through the part's relationships and the image ids of the package, so they need the
 * three-argument constructor.
 */
public final class FillConverter {
    public EntityPath partPath;
    public ArchiveEntity relationships;
    public HashMap mediaIds;

    public FillConverter() {
    }

    public FillConverter(EntityPath partPath, ArchiveEntity relationships, HashMap mediaIds) {
        this.partPath = partPath;
        this.relationships = relationships;
        this.mediaIds = mediaIds;
    }

    public final ValueBase toFill(BackgroundProperties background) {
        return convert(background.noFill, background.solidFill, background.gradFill, background.blipFill, background.pattFill, background.grpFill);
    }

    public final ValueBase convert(FillProperties fill) {
        return convert(fill.noFillProperties, fill.solidFillProperties, fill.gradFillProperties, fill.blipFillProperties, fill.pattFillProperties, fill.grpFillProperties);
    }

    /**
     * The first fill given wins, in the order no fill, solid, gradient, picture, pattern, group;
     * null when none is given, or for a gradient with neither a linear nor a path shade.
     */
    public final ValueBase convert(NoFillProperties noFill, SolidColorFillProperties solidFill, GradientFillHandler gradFill,
                                   BlipFillProperties blipFill, PatternFillProperties pattFill, GroupFillProperties grpFill) {
        if (noFill != null) {
            return EmptyElement.INSTANCE;
        }
        if (solidFill != null) {
            int alpha = colorIndex(solidFill);
            ColorValue color = DocUtils.toSolidColor(solidFill);
            return alpha != -1 ? new ColorWrapper(color, Info.of(alpha)) : new ColorWrapper(color);
        }
        if (gradFill != null) {
            if (gradFill.linearShade != null) {
                return linearGradient(gradFill);
            }
            return gradFill.path != null ? pathGradient(gradFill) : null;
        }
        if (blipFill != null) {
            return picture(blipFill);
        }
        if (pattFill != null) {
            PatternType pattern = pattFill.prst != null ? AttributeParsers.parsePatternFill(pattFill.prst) : PatternType.Pct5;
            return new ColorRange(pattern, DocUtils.toColorValue(pattFill.bgColor), DocUtils.toColorValue(pattFill.fgColor));
        }
        if (grpFill != null) {
            return PlaceholderElement.INSTANCE;
        }
        return null;
    }

    /**
     * A picture fill: the image the blip's relationship names, with its source and stretch
     * rectangles. Null when the blip is missing or its image is not in the package.
     */
    public final RangeValue picture(BlipFillProperties blipFill) {
        if (blipFill.blip == null || blipFill.blip.embedRelId == null || relationships == null) {
            return null;
        }
        String target = null;
        for (RelationshipElement r : (List<RelationshipElement>) ((RelationshipsElement) relationships.data.root).relationships) {
            if (blipFill.blip.embedRelId.equals(r.id)) {
                target = r.target;
                break;
            }
        }
        SequenceId image = target != null ? (SequenceId) mediaIds.get(new EntityPath(partPath.path, target)) : null;
        if (image == null) {
            return null;
        }
        RelativeRectParser fillRect = blipFill.stretch != null ? blipFill.stretch.fillRect : null;
        return new RangeValue(image, bound(blipFill.sourceRect), bound(fillRect));
    }

    public static Bound bound(RelativeRectParser rect) {
        return rect != null ? new Bound(rect.left, rect.top, rect.right, rect.bottom) : null;
    }

    /**
     * The alpha of a solid fill's color in thousandths of a percent (the last one given), or -1
     * when the color sets none.
     */
    public static int colorIndex(SolidColorFillProperties solidFill) {
        List alphas;
        if (solidFill.scRgbColor != null) {
            alphas = solidFill.scRgbColor.alphas;
        } else if (solidFill.srgbColor != null) {
            alphas = solidFill.srgbColor.alphas;
        } else if (solidFill.hslColor != null) {
            alphas = solidFill.hslColor.alphas;
        } else if (solidFill.sysColor != null) {
            alphas = solidFill.sysColor.alphas;
        } else if (solidFill.schemeColor != null) {
            alphas = solidFill.schemeColor.alphas;
        } else if (solidFill.presetColor != null) {
            alphas = solidFill.presetColor.alphas;
        } else {
            return -1;
        }
        return alphas.isEmpty() ? -1 : ((PositiveFixedPercentage) alphas.get(alphas.size() - 1)).value;
    }

    /**
     * A linear gradient: its stops' colors and positions, the angle and whether it scales with the
     * shape.
     */
    public static ValueBase linearGradient(GradientFillHandler gradFill) {
        GradientElement gradient = new GradientElement();
        stops(gradFill, gradient);
        gradient.fill = new DefaultIntValue(gradFill.linearShade.angle);
        gradient.outline = BooleanValue.of(gradFill.linearShade.scaled);
        return gradient;
    }

    /**
     * A path gradient: its stops, the kind of path ("circle", "rect" or "shape") and the focus
     * rectangle it fills towards.
     */
    public static ValueBase pathGradient(GradientFillHandler gradFill) {
        RadialFill gradient = new RadialFill();
        stops(gradFill, gradient);
        String path = gradFill.path.path;
        gradient.color = new EnumValue("circle".equals(path) ? ShapeKind.Circle : "rect".equals(path) ? ShapeKind.Rectangle : ShapeKind.Shape);
        RelativeRectParser focus = gradFill.path.fillToRect;
        if (focus != null) {
            gradient.left2 = Info.of(focus.left);
            gradient.top = Info.of(focus.top);
            gradient.right2 = Info.of(focus.right);
            gradient.bottom = Info.of(focus.bottom);
        } else {
            gradient.left2 = gradient.top = gradient.right2 = gradient.bottom = Info.ZERO;
        }
        return gradient;
    }

    /**
     * Fills in the colors (left) and positions (right) of the stops, in the order given, and
     * clamps beyond the ends.
     */
    public static void stops(GradientFillHandler gradFill, app.style.PairValue gradient) {
        List colors = new ArrayList();
        List positions = new ArrayList();
        if (gradFill.gradStopList != null) {
            for (GradientStopHandler stop : (List<GradientStopHandler>) gradFill.gradStopList.stops) {
                colors.add(DocUtils.colorOf(stop.scRgbColor, stop.srgbColor, stop.hslColor, stop.sysColor, stop.schemeColor, stop.prstColor));
                positions.add(Integer.valueOf(stop.pos));
            }
        }
        gradient.layout = new EnumValue(TileMode.Clamp);
        gradient.left = colors;
        gradient.right = positions;
    }
}
