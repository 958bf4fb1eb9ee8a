// Stand-in for the MeSH web service client library (stubs/, not the real code): only the members the app calls.
package org.mellelin.ws;

/** The answer of a web service call: its value, and whether the call worked. */
public class Response<T> {
    private final T responseValue;
    private final ResponseStatus responseStatus;

    public Response(T responseValue, ResponseStatus responseStatus) {
        this.responseValue = responseValue;
        this.responseStatus = responseStatus;
    }

    public T getResponseValue() {
        return responseValue;
    }

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }
}
