package app.response.graphql.error;

/**
 * Line and column pair that locates an error; both are ints and read 0 when unset.
 */
public class SourceLocation {
    private int column;
    private int line;

    // Getters

    public int getColumn() {
        return column;
    }

    public int getLine() {
        return line;
    }
}
