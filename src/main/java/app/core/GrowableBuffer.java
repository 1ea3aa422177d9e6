package app.core;

public class GrowableBuffer {
}
