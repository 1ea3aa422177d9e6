package app.core;

public interface FontOutput {
}
