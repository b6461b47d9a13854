package app.response.soap;

import app.response.base.BaseResponse;
import app.response.soap.fault.FaultInfo;

/**
 * Error reply for the SOAP path, shaped like PaymentErrorResponse but carrying FaultInfo in place
 * of a GraphQL body. Its three extra fields have no setters and start as null.
 */
public class SoapErrorResponse extends BaseResponse {
    private FaultInfo additionalErrorDetails;
    private String description;
    private String efxErrorCode;

        //Getters

    public FaultInfo getAdditionalErrorDetails() {
        return additionalErrorDetails;
    }

    public String getDescription() {
        return description;
    }

    public String getEfxErrorCode() {
        return efxErrorCode;
    }
}
