package app.response.graphql.model;

/**
 * Name and value pair attached to a PaymentMethod; both are plain strings.
 */
public class Metafield {
    private String name;
    private String value;

    // Getters

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
