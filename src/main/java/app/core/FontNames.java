package app.core;

public class FontNames {
}
