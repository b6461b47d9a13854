/*
 * Holds the status part of a reply: an error text, a numeric code and a message. Each has a plain
 * getter and setter with no checks, so any value, null strings included, is stored exactly as
 * given.
 */
package app.response.base;

import network.ApiRequestBase;

public class BaseResponse extends ApiRequestBase {
    private String defaultErrorResponse;
    /**
     * A primitive int, so it reads 0 until setResponseCode is called, and a stored 0 cannot be
     * told apart from an unset code.
     */
    private int responseCode;
    private String responseMessage;

    // Getters

    public String getDefaultErrorResponse() {
        return defaultErrorResponse;
    }
    public int getResponseCode() {
        return responseCode;
    }
    public String getResponseMessage() {
        return responseMessage;
    }

    // Setters

    public void setDefaultErrorResponse(String defaultErrorResponse) {
        this.defaultErrorResponse = defaultErrorResponse;
    }
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
