package app.core;

public class PatternTextField {
}
