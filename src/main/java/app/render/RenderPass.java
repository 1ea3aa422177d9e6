/*
 * Render pass contract: reset, accept id references, and create or return task sources for shape
 * handlers or text segments.
 */
package app.render;

import app.core.IdReference;

public interface RenderPass {
    void reset();

    void accept(IdReference reference);

    TaskSource createTask(ShapeLayoutHandler handler);

    TaskSource createTaskFor(TextSegment segment);

    TaskSource getTask();
}
