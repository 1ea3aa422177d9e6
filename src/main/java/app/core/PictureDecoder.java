package app.core;

public class PictureDecoder {
}
