/*
 * Menu action that starts MeSH term filtering for the current network. It refuses to run without a
 * network, brings the MeSH filter panel into view in its CytoPanel, then opens the options dialog
 * with the two task factories it was given. CyActivator passes the same panel and factory
 * instances to the context menus, so all these entry points work on shared objects.
 */
package org.cytoscape.MetDisease.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.MetDisease.task.BuildTreeAndModelTaskFactory;
import org.cytoscape.MetDisease.task.GetIdsFromNamesTaskFactory;
import org.cytoscape.MetDisease.ui.MeshFilterOptionsDialog;
import org.cytoscape.MetDisease.ui.MeshFilterPanel;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelState;

/**
 * Triggered by menu item, shows dialog to select desired MeSH terms and filter options
 *
 */
public class MeshFilterAction extends AbstractCyAction {

    private final MeshFilterPanel panel;
    private final BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory;
    private final GetIdsFromNamesTaskFactory getIdsFromNamesTaskFactory;

    public MeshFilterAction(BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory,
                            GetIdsFromNamesTaskFactory getIdsFromNamesTaskFactory,
                            MeshFilterPanel panel, String menuTitle) {
        super(menuTitle, MetDiseaseApp.getApplicationManager(), null, null);
        this.buildTreeAndModelTaskFactory = buildTreeAndModelTaskFactory;
        this.getIdsFromNamesTaskFactory = getIdsFromNamesTaskFactory;
        this.panel = panel;
        setPreferredMenu("Apps.MetDisease");
        // Gravity 1.0 places this item before About MetDisease, which uses 2.0, in the same
        // Apps.MetDisease menu.
        setMenuGravity (1.0f);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Checked on each click: without a current network the user gets a message and nothing
        // else happens.
        if(MetDiseaseApp.getApplicationManager().getCurrentNetwork() == null) {
            JOptionPane.showMessageDialog(MetDiseaseApp.getDesktop().getJFrame(), "Finding MeSH terms requires a network");
            return;
        }
        // With a null panel the options dialog is not shown either, because both steps are inside
        // this check.
        if (panel != null) {
            CytoPanel parentPanel = MetDiseaseApp.getDesktop().getCytoPanel(panel.getCytoPanelName());
            if (parentPanel != null) {
                // A hidden CytoPanel is docked first, so the tab selected below can actually be
                // seen.
                if (parentPanel.getState() == CytoPanelState.HIDE) {
                    parentPanel.setState(CytoPanelState.DOCK);
                }
                // indexOfComponent gives -1 when the panel is not in this CytoPanel; the current
                // selection is then left as it is.
                int index = parentPanel.indexOfComponent(panel);
                if (index != -1) {
                    parentPanel.setSelectedIndex(index);
                }
            }
            MeshFilterOptionsDialog.showOptionsDialog(buildTreeAndModelTaskFactory, getIdsFromNamesTaskFactory);
        }
    }
}
