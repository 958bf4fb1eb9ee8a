// Stand-in for the MeSH web service client library (stubs/, not the real code): only the members the app calls.
package org.mellelin.mesh.ws.client;

import java.io.IOException;
import java.net.Proxy;

import org.mellelin.ws.HttpRequestType;
import org.mellelin.ws.Response;

public class MeshAlertService extends MeshWebService {

    public MeshAlertService(HttpRequestType requestType, Proxy proxy) {
        super(requestType, proxy);
    }

    /** The alert for the app (alerts.tsv: app name, alert text), null for none. */
    public Response<String> retrieveAlert(String appName) {
        try {
            for (String[] row : rows("alerts.tsv")) {
                if (row[0].equals(appName)) {
                    return success(row[1]);
                }
            }
            return success(null);
        } catch (IOException e) {
            return failure();
        }
    }
}
