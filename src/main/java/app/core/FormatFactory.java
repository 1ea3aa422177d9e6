package app.core;

public class FormatFactory {
}
