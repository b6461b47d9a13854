/*
 * One error entry from a GraphQL reply: its message, the source locations and path it points at,
 * and extension details. The getters return the stored lists themselves, so a caller that changes
 * a list also changes this object.
 */
package app.response.graphql.error;

import java.util.ArrayList;

public class GraphqlError {

    private GraphqlErrorExtensions extensions;
    private ArrayList<SourceLocation> locations;
    private String message;
    private ArrayList<String> path;

    //Getters

    public GraphqlErrorExtensions getExtensions() {
        return extensions;
    }

    public ArrayList<SourceLocation> getLocations() {
        return locations;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<String> getPath() {
        return path;
    }
}
