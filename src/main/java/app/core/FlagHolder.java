package app.core;

public class FlagHolder {
}
