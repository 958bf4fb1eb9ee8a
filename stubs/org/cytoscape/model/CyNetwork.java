// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.model;

import java.util.List;

public interface CyNetwork extends CyIdentifiable {
    String NAME = "name";
    String SELECTED = "selected";
    String LOCAL_ATTRS = "USER";
    String HIDDEN_ATTRS = "HIDDEN";

    List<CyNode> getNodeList();

    List<CyEdge> getEdgeList();

    CyRow getRow(CyIdentifiable obj);

    CyRow getRow(CyIdentifiable obj, String namespace);

    CyTable getTable(Class<? extends CyIdentifiable> type, String namespace);

    CyTable getDefaultNodeTable();
}
