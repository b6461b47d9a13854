package network;

/** The same answer type as BaseRequest, under the name the response classes extend. */
public abstract class ApiRequestBase extends BaseRequest {
}
