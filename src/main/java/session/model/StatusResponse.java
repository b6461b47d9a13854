/*
 * An ApiResponse carrying a single status string, which is read-only from here.
 */
package session.model;

import network.ApiResponse;

public class StatusResponse extends ApiResponse {
    private String status;

    public String getStatus() {
        return this.status;
    }
}
