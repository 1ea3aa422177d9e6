package app.core;

public class FontContext {
}
