package app.core;

public class Picture {
}
