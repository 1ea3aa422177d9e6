package app.core;

public class FontListProvider {
}
