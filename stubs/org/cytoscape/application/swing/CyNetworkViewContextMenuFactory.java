// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.application.swing;

import org.cytoscape.view.model.CyNetworkView;

public interface CyNetworkViewContextMenuFactory {
    CyMenuItem createMenuItem(CyNetworkView networkView);
}
