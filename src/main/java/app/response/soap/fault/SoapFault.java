package app.response.soap.fault;

/**
 * Fault body holding a fault string and a FaultDetail; either one reads null when it is unset.
 */
public class SoapFault {
    private FaultDetail detail;
    private String faultstring;

    public FaultDetail getDetail() {
        return detail;
    }

    public String getFaultstring() {
        return faultstring;
    }
}
