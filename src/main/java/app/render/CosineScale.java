package app.render;

import app.core.DateParseHelper;

// DoubleBinaryOp that scales the first argument by the cosine of the converted second argument.
public final class CosineScale implements DoubleBinaryOp {

    @Override
    public final double apply(double value, double angle) {
        // The angle goes through minutesToRadians before the cosine is taken.
        return Math.cos(DateParseHelper.milliArcMinutesToRadians(angle)) * value;
    }
}
