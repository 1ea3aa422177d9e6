package app.core;

public class FontBase {
}
