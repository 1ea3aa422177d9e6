package app.core;

public class Fonts {
}
