package app.core;

import doc.util.Strings;

/**
 * A processor that draws nothing: it only widens minX, minY, maxX and maxY over every point and
 * rectangle that the records draw, in the records' own coordinates, to give the metafile's
 * extent. While nothing is drawn the edges stay infinite, so the extent they give is empty.
 */
public final class BoundsCollector extends ContentProcessor {
    public float minX = Float.POSITIVE_INFINITY;
    public float minY = Float.POSITIVE_INFINITY;
    public float maxX = Float.NEGATIVE_INFINITY;
    public float maxY = Float.NEGATIVE_INFINITY;

    public BoundsCollector(MetafileReader metafile, ResourceProvider resources) {
        // Clip regions count in the positions, as for a bounding pass.
        super(metafile, true, resources);
    }

    private void include(float x, float y) {
        if (Float.isNaN(x) || Float.isNaN(y)) {
            return;
        }
        this.minX = Math.min(this.minX, x);
        this.minY = Math.min(this.minY, y);
        this.maxX = Math.max(this.maxX, x);
        this.maxY = Math.max(this.maxY, y);
    }

    private void include(long point) {
        this.include(Float.intBitsToFloat((int) point), Strings.highFloat(point));
    }

    private void include(Rect2 rect) {
        if (rect != null) {
            this.include(rect.x, rect.y);
            this.include(rect.getRight(), rect.getBottom());
        }
    }

    private void include(long[] points) {
        if (points != null) {
            for (long point : points) {
                this.include(point);
            }
        }
    }

    @Override
    public void beginPath(Rect2 target) {
        if (!target.isEmpty()) {
            this.include(target);
        }
    }

    @Override
    public void moveTo(Rect2 target) {
        this.include(target);
    }

    @Override
    public void moveToRelative(Rect2 finalSize, long offsetX, long offsetY) {
        // The arc lies inside its rectangle.
        if (!finalSize.isEmpty()) {
            this.include(finalSize);
        }
    }

    @Override
    public void lineTo(Rect2 target) {
        this.include(target);
    }

    @Override
    public void curveTo(Rect2 controlPoints) {
        this.include(controlPoints);
    }

    // Closing, filling and stroking a path add no point that was not counted when it was built.
    @Override
    public void closePath() {
    }

    @Override
    public void fillPath() {
    }

    @Override
    public void strokePath() {
    }

    @Override
    public void setLineDash(long[] elements) {
        this.include(elements);
    }

    @Override
    public void setDashPattern(long[] dash) {
        this.include(dash);
    }

    @Override
    public void setFillColor(Rect2 color, long brush, long style) {
        this.include(color);
    }

    @Override
    public void setStrokeColor(Rect2 color, long pen, long style) {
        if (!color.isEmpty()) {
            this.include(color);
        }
    }

    @Override
    public void setBounds(Rect2 bounds, long flags) {
        this.include(bounds);
    }

    @Override
    public void setLineCap(int capStyle) {
        // A clip region draws nothing.
    }

    @Override
    public void setFont(long fontId, DrColor textColor) {
        this.include(fontId);
    }

    @Override
    public void concatMatrix(long[][] ctm) {
        for (long[] row : ctm) {
            this.include(row);
        }
    }

    @Override
    public void setTextMatrix(long[][] tm) {
        for (long[] row : tm) {
            this.include(row);
        }
    }

    @Override
    public void setTextRise(long rise) {
        // The line runs from the current position to the point.
        this.include(this.context.renderer.saveStamp);
        this.include(rise);
    }

    @Override
    public void drawText(long fontId, String text, LongList2 widths, int mode, float emRatio, float scaleX, ContainerNode2 path) {
        // The text runs from its origin over the sum of its advances, measured when none are given.
        float x = Float.intBitsToFloat((int) fontId);
        float y = Strings.highFloat(fontId);
        this.include(x, y);
        float width = 0.0F;
        if (widths != null) {
            for (int i = 0; i < widths.size; i++) {
                width += Float.intBitsToFloat((int) widths.get(i));
            }
        } else if (text != null) {
            width = Float.intBitsToFloat((int) this.context.renderer.measureText(text));
        }
        this.include(x + width, y);
    }

    @Override
    public void setClipArray(long[] region) {
        this.include(region);
    }

    @Override
    public void drawImage(CloneableDictionary image) {
        // A finished element carries no record coordinates.
    }

    @Override
    public void drawInlineImage(Rect2 max, Rect2 min, byte[] data) {
        this.include(max);
    }

    @Override
    public void drawImageData(Rect2 max, Rect2 min, byte[] data, int decodeRatio) {
        this.include(max);
    }

    @Override
    public void drawShading(Rect2 boundsFrom, Rect2 boundsTo, AffineTransform matrix, byte[] stream) {
        this.include(boundsFrom);
    }

    @Override
    public void drawForm(FormObject form, StrokeStyle2 outline, Brush area) {
        if (outline != null || area != null) {
            for (int i = 0; i < form.rects.size; i++) {
                this.include(form.rects.get(i));
            }
        }
    }
}
