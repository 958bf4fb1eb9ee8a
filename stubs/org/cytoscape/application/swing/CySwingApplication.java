// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.application.swing;

import javax.swing.JFrame;

public interface CySwingApplication {
    JFrame getJFrame();

    CytoPanel getCytoPanel(CytoPanelName name);
}
