// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.application.swing;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

public interface CyNodeViewContextMenuFactory {
    CyMenuItem createMenuItem(CyNetworkView networkView, View<CyNode> nodeView);
}
