/*
 * Answer to request type 1; Gson fills access_token by field name.
 */
package sdk.payments.mobile.core.data.model.auth;

import network.ApiResponse;

public class AccessTokenResponse extends ApiResponse {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
