package app.core;

public class FontStyle {
}
