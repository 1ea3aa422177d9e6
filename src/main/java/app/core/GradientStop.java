package app.core;

public class GradientStop {
}
