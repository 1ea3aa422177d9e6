package app.core;

public class GradientPattern {
}
