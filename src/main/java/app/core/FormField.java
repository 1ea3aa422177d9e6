package app.core;

public class FormField {
}
