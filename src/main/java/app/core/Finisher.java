package app.core;

public class Finisher {
}
