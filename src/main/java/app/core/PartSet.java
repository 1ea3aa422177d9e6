package app.core;

public class PartSet {
}
