package unnamed;

/**
 * The string value that StringCharIterator walks and yields: its text, and nothing more.
 */
public final class StringValue {
    public final String text;

    public StringValue(String text) {
        this.text = text;
    }

    public static String textOf(StringValue value) {
        return value.text;
    }
}
