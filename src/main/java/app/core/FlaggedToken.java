package app.core;

public class FlaggedToken {
}
