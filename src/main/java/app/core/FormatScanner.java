package app.core;

public class FormatScanner {
}
