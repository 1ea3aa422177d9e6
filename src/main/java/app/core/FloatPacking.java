package app.core;

public class FloatPacking {
}
