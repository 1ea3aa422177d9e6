package app.core;

public class GroupCollection {
}
