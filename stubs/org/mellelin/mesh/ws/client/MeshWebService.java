// Stand-in for the MeSH web service client library (stubs/, not the real code): only the members the app calls.
package org.mellelin.mesh.ws.client;

import java.io.IOException;
import java.net.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.mellelin.ws.HttpRequestType;
import org.mellelin.ws.Response;
import org.mellelin.ws.ResponseStatus;

/**
 * Answers from tab-separated files in the folder that the system property mellelin.data names
 * (stubs/data by default) in place of the web service; the request type and proxy are kept unused.
 */
public abstract class MeshWebService {

    protected MeshWebService(HttpRequestType requestType, Proxy proxy) {
    }

    /** The rows of a data file, its # comment lines and header left out. */
    protected static List<String[]> rows(String fileName) throws IOException {
        Path file = Path.of(System.getProperty("mellelin.data", "stubs/data"), fileName);
        return Files.readAllLines(file).stream().filter(line -> !line.startsWith("#")).skip(1)
                .map(line -> line.split("\\t")).toList();
    }

    protected static <T> Response<T> success(T value) {
        return new Response<>(value, ResponseStatus.SUCCESS);
    }

    protected static <T> Response<T> failure() {
        return new Response<>(null, ResponseStatus.FAILURE);
    }
}
