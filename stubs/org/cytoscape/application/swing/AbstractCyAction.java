// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.application.swing;

import javax.swing.AbstractAction;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.view.model.CyNetworkViewManager;

public abstract class AbstractCyAction extends AbstractAction {
    private String preferredMenu;
    private float menuGravity;

    public AbstractCyAction(String name, CyApplicationManager applicationManager, String enableFor,
                            CyNetworkViewManager networkViewManager) {
        // enableFor and both managers are ignored; Cytoscape's class enables the action by
        // enableFor.
        super(name);
    }

    public void setPreferredMenu(String preferredMenu) {
        this.preferredMenu = preferredMenu;
    }

    public String getPreferredMenu() {
        return preferredMenu;
    }

    public void setMenuGravity(float menuGravity) {
        this.menuGravity = menuGravity;
    }

    public float getMenuGravity() {
        return menuGravity;
    }
}
