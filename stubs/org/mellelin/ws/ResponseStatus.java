// Stand-in for the MeSH web service client library (stubs/, not the real code): only the members the app calls.
package org.mellelin.ws;

public enum ResponseStatus {
    SUCCESS, FAILURE;

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
