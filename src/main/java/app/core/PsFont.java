package app.core;

public class PsFont {
}
