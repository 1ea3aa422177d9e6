package app.core;

public class PlainWriter {
}
