package app.core;

public class GroupInfo {
}
