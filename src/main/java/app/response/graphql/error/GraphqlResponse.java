/*
 * Top-level GraphQL reply carried inside PaymentErrorResponse: data, a list of GraphqlError
 * entries and reply-level extensions. If no errors list was set, getErrors returns null rather
 * than an empty list, so check for null before looping.
 */
package app.response.graphql.error;

import java.util.ArrayList;

public class GraphqlResponse {
    private ChargeData data;
    private ArrayList<GraphqlError> errors;
    private GraphqlErrorExtensions extensions;

    // Getters

    public ChargeData getData() {
        return data;
    }

    public ArrayList<GraphqlError> getErrors() {
        return errors;
    }

    public GraphqlErrorExtensions getExtensions() {
        return extensions;
    }
}
