package app.core;

public class ParseUtils {
}
