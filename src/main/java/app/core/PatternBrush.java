package app.core;

public class PatternBrush {
}
