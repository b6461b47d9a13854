package app.response.soap.fault;

/**
 * Fault summary inside SoapErrorResponse: a code, a message, a location string and the nested
 * SoapFault. The full path to the deepest code is getFault().getDetail().getErrorcode().
 */
public class FaultInfo {
    private String code;
    private SoapFault fault;
    private String loc;
    private String message;

    //Getters

    public String getCode() {
        return code;
    }

    public SoapFault getFault() {
        return fault;
    }

    public String getLoc() {
        return loc;
    }

    public String getMessage() {
        return message;
    }
}
