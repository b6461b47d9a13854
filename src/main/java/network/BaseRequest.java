package network;

/** What a request answers: an ApiResponse on success, a BaseResponse on error. */
public abstract class BaseRequest {
}
