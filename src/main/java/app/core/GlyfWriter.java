package app.core;

public class GlyfWriter {
}
