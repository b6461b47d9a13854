package app.response.soap.fault;

/**
 * Innermost SOAP fault part, reached through SoapFault.getDetail(), holding one error code string.
 */
public class FaultDetail {
    private String errorcode;

    //Getters

    public String getErrorcode() {
        return errorcode;
    }
}
