/*
 * Error response body with a description and an error code; both are read-only here because no
 * setters exist.
 */
package sdk.checkout.mobile.core.data.remote.response;

import app.response.base.BaseResponse;

public class ServiceError extends BaseResponse {
    private String description;
    private String efxErrorCode;

    public String getDescription() {
        return this.description;
    }

    public String getEfxErrorCode() {
        return this.efxErrorCode;
    }
}
