package app.core;

public class PartGraph {
}
