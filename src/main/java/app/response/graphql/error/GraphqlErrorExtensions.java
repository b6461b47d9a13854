/*
 * Extra error metadata that both GraphqlError and GraphqlResponse point to: error class and type,
 * an input path as a list of strings, a legacy code and a request id. getInputPath hands out the
 * stored list itself, not a copy.
 */
package app.response.graphql.error;

import java.util.ArrayList;

public class GraphqlErrorExtensions {
    private String errorClass;
    private String errorType;
    private ArrayList<String> inputPath;
    private String legacyCode;
    private String requestId;

    // Getters

    public String getErrorClass() {
        return errorClass;
    }

    public String getErrorType() {
        return errorType;
    }

    public ArrayList<String> getInputPath() {
        return inputPath;
    }

    public String getLegacyCode() {
        return legacyCode;
    }

    public String getRequestId() {
        return requestId;
    }

}
