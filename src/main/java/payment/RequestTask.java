/*
 * Wraps one HttpExecutor.execute call as a Callable so it can run on an executor; its return value
 * reaches whoever calls get on the Future, and so does any IOException or JSONException, wrapped
 * in ExecutionException.
 */
package payment;

import java.io.IOException;
import java.util.concurrent.Callable;

import net.client.HttpExecutor;
import network.HttpRequest;

import org.json.JSONException;

public final class RequestTask implements Callable
{
    public final HttpExecutor handler;
    public final HttpRequest request;

    @Override
    public final Object call() throws IOException, JSONException
    {
        return this.handler.execute(this.request);
    }

     public RequestTask(HttpExecutor handler, HttpRequest request) {
        this.handler = handler;
        this.request = request;
    }
}
