package app.core;

public class FontCharsets {
}
