package app.core;

public class PipelineContext {
}
