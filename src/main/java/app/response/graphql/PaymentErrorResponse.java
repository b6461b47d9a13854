/*
 * Error reply for the GraphQL path: it adds a parsed GraphqlResponse, a description and an error
 * code to the inherited status fields. The class declares no setters, so its own methods never
 * change these three fields, which start as null.
 */
package app.response.graphql;

import app.response.base.BaseResponse;
import app.response.graphql.error.GraphqlResponse;

public class PaymentErrorResponse extends BaseResponse {
    private GraphqlResponse additionalErrorDetails;
    private String description;
    private String efxErrorCode;

    //Getters

    public GraphqlResponse getAdditionalErrorDetails() {
        return additionalErrorDetails;
    }

    public String getDescription() {
        return description;
    }

    public String getEfxErrorCode() {
        return efxErrorCode;
    }

}
