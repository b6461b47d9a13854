package network;

/** A successful answer. */
public class ApiResponse extends ApiRequestBase {
}
