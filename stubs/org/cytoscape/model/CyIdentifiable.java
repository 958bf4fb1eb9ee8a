// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.model;

public interface CyIdentifiable {
    /**
     * Only the column name here; Cytoscape's interface also declares getSUID.
     */
    String SUID = "SUID";
}
