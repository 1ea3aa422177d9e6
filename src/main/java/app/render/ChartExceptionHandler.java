package app.render;

/**
 * Receives what goes wrong while a chart is painted; the painter is handed one with its record.
 */
public interface ChartExceptionHandler {
}
