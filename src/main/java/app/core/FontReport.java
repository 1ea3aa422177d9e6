package app.core;

public class FontReport {
}
