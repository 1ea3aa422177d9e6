package app.core;

public class FontFace {
}
