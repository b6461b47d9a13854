/*
 * Holds the parts of one HTTP request as plain mutable fields; the constructor clears the optional
 * parts and then assigns every field through its setter, so a null argument simply leaves that
 * part null.
 */
package network;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest
{
    public String   contentType;
    public Map      headers;
    public Map      fields;
    public Map      query;
    public String   body;
    public String   url;
    /**
     * An integer method code interpreted by the executor that sends the request; PaymentClient
     * passes 5.
     */
    public int      method;

    /**
     * Resets only headers, fields, query and body; url, contentType and method keep their values.
     */
    public final void clear()
    {
        headers = null;
        fields  = null;
        query   = null;
        body    = null;
    }

    public final void setQuery(HashMap queryParameters)
    {
        query = queryParameters;
    }

    public final void setFields(HashMap parameters)
    {
        fields = parameters;
    }

    public final void setHeaders(HashMap requestHeaders)
    {
        headers = requestHeaders;
    }

    public final void setBody(String requestBody)
    {
        body = requestBody;
    }

    public final void setUrl(String requestUrl)
    {
        url = requestUrl;
    }

    public final void setContentType(String requestContentType)
    {
        contentType = requestContentType;
    }

    public final void setMethod(int requestMethod)
    {
        method = requestMethod;
    }

    public HttpRequest(int method, String url, String contentType, HashMap headers, HashMap fields, HashMap query, String body)
    {
        clear();
        setMethod(method);
        setUrl(url);
        setContentType(contentType);
        setHeaders(headers);
        setFields(fields);
        setQuery(query);
        setBody(body);
    }
}
