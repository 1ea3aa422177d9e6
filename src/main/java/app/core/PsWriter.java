package app.core;

public class PsWriter {
}
