package app.core;

public class FontTable {
}
