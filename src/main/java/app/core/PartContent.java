package app.core;

public class PartContent {
}
