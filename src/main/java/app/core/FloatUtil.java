package app.core;

public class FloatUtil {
}
