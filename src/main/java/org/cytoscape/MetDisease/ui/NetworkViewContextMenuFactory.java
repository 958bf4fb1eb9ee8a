/*
 * Adds a "Find MeSH Terms..." item to the network view context menu. Every item this object
 * creates shares it as the action listener. Choosing the item docks the CytoPanel that holds the
 * MeSH filter panel if that CytoPanel is hidden, and selects the panel's tab when the panel is
 * found there. It then opens the options dialog, handing it the two task factories kept here.
 */
package org.cytoscape.MetDisease.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.MetDisease.task.BuildTreeAndModelTaskFactory;
import org.cytoscape.MetDisease.task.GetIdsFromNamesTaskFactory;
import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.application.swing.CyNetworkViewContextMenuFactory;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.view.model.CyNetworkView;

/**
 * Factory class for creating a view context menu item to bring up the MeSH
 * filter panel. This menu item will show up in the network view window.
 */
@SuppressWarnings("rawtypes")
public class NetworkViewContextMenuFactory implements CyNetworkViewContextMenuFactory, ActionListener {

    private final BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory;
    private final GetIdsFromNamesTaskFactory getIdsFromNamesTaskFactory;
    /**
     * When this is null, actionPerformed does nothing at all, not even open the dialog.
     */
    private final MeshFilterPanel panel;

    public NetworkViewContextMenuFactory(BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory, 
    		GetIdsFromNamesTaskFactory getIdsFromNamesTaskFactory, MeshFilterPanel panel) {
        this.buildTreeAndModelTaskFactory = buildTreeAndModelTaskFactory;
        this.getIdsFromNamesTaskFactory = getIdsFromNamesTaskFactory;
        this.panel = panel;
    }

    @SuppressWarnings("serial")
    public CyMenuItem createMenuItem(final CyNetworkView networkView) {
        JMenuItem menuItem = new JMenuItem("Find MeSH Terms...");
        menuItem.addActionListener(this);
        // Gravity 0.0 sets this item's position among the view's context menu items.
        CyMenuItem cyMenuItem = new CyMenuItem(menuItem, 0.0f);
        return cyMenuItem;
    }

	// Show the MeSH GUI
    public void actionPerformed(ActionEvent ae) {
    	if (panel != null) {
    		CytoPanel parentPanel = MetDiseaseApp.getDesktop().getCytoPanel(panel.getCytoPanelName());
    		if (parentPanel != null) {
    			// A hidden CytoPanel is docked so the tab can be seen; a docked or floating one
    			// keeps its state.
    			if (parentPanel.getState() == CytoPanelState.HIDE) parentPanel.setState(CytoPanelState.DOCK);
    			int index = parentPanel.indexOfComponent(panel);
    			// indexOfComponent gives -1 when the filter panel is not in this CytoPanel, so no
    			// tab is selected.
    			if (index != -1) {
    				parentPanel.setSelectedIndex(index);
    			}
			}
    		// Always show the MeSH filter options dialog
    		MeshFilterOptionsDialog.showOptionsDialog(buildTreeAndModelTaskFactory, getIdsFromNamesTaskFactory);
		}
    }
}
