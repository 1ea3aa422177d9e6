package app.core;

public class FormObject {
}
