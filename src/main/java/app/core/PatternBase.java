package app.core;

public class PatternBase {
}
