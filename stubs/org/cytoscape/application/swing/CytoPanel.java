// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.application.swing;

import java.awt.Component;

public interface CytoPanel {
    CytoPanelState getState();

    void setState(CytoPanelState state);

    int indexOfComponent(Component component);

    void setSelectedIndex(int index);
}
