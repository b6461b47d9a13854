package sdk.payments.mobile.core.data.model.auth;

import app.response.base.BaseResponse;

/** The server could not be reached; the status code is 999. */
public class ConnectionErrorResponse extends BaseResponse {
}
