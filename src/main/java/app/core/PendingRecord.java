package app.core;

public class PendingRecord {
}
