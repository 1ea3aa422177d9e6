package app.render;

import app.core.CopyableOperation;

/**
 * Applies transformation to the painter.
 */
public interface Transformer2 {
    /**
     * Transforms the painter.
     *
     * @param painter the painter to transform
     * @return the resulting operation
     */
    CopyableOperation transform(SourceRecord2 painter);
}
