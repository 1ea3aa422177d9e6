package app.core;

public class GeneralizedTimeValue {
}
