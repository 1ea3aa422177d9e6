package app.core;

public class PatternImageSource {
}
