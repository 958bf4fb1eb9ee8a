// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.property;

public interface CyProperty<P> {
    P getProperties();
}
