package app.core;

public class Pixels {
}
