package app.core;

public class FontFamily {
}
