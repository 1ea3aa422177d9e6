package app.core;

public class PendingWrites {
}
