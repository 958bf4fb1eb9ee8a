// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.service.util;

import java.util.Properties;

public interface CyServiceRegistrar {
    void registerAllServices(Object service, Properties properties);

    void unregisterAllServices(Object service);
}
