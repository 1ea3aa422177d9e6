package app.core;

public class FontCharTable {
}
