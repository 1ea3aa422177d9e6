package app.core;

public class FontException {
}
