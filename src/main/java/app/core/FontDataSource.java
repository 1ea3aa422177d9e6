package app.core;

public class FontDataSource {
}
