/*
 * Asks for an id type and a text column of the current network, then starts one of two paths.
 * Compound names first go through the name-to-id task, which is handed the build factory to run
 * afterwards. KEGG or PubChem ids go straight to the build, after the panel is told the type and
 * column it will read.
 */
package org.cytoscape.MetDisease.ui;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.MetDisease.task.BuildTreeAndModelTaskFactory;
import org.cytoscape.MetDisease.task.GetIdsFromNamesTaskFactory;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyNetwork;
import org.mellelin.mesh.id.IdType;

/**
 * Modal dialog to choose the kind of compound id and the node column that holds it, then start
 * finding the MeSH terms.
 */
public class MeshFilterOptionsDialog {

    private MeshFilterOptionsDialog() {
        // prevent instantiation
    }

    public static void showOptionsDialog(BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory,
                                         GetIdsFromNamesTaskFactory getIdsFromNamesTaskFactory) {
        JFrame frame = MetDiseaseApp.getDesktop().getJFrame();
        CyNetwork network = MetDiseaseApp.getApplicationManager().getCurrentNetwork();
        // Lists every IdType, with the first one preselected.
        JComboBox<IdType> idTypeBox = new JComboBox<IdType>(IdType.values());
        JComboBox<String> columnBox = new JComboBox<String>();
        if (network != null) {
            for (CyColumn column : network.getDefaultNodeTable().getColumns()) {
                // Only String columns are offered. With no network the box stays empty.
                if (column.getType() == String.class) {
                    columnBox.addItem(column.getName());
                }
            }
        }
        JPanel optionsPanel = new JPanel(new GridLayout(2, 2, 5, 5));
        optionsPanel.add(new JLabel("Compound id type:"));
        optionsPanel.add(idTypeBox);
        optionsPanel.add(new JLabel("Node column:"));
        optionsPanel.add(columnBox);
        // Cancel or a closed window returns without starting anything.
        if (JOptionPane.showConfirmDialog(frame, optionsPanel, "MeSH Filter Options", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        // This is null when the box was empty, meaning there is no network or no text column.
        String idAttribute = (String) columnBox.getSelectedItem();
        if (idAttribute == null) {
            JOptionPane.showMessageDialog(frame, "The network has no text column to take the compound ids from");
            return;
        }
        IdType idType = (IdType) idTypeBox.getSelectedItem();
        if (idType == IdType.COMPOUND_NAME) {
            // The task maps the names to ids and then queues the tree build itself
            getIdsFromNamesTaskFactory.setIdType(idType);
            getIdsFromNamesTaskFactory.setIdAttribute(idAttribute);
            getIdsFromNamesTaskFactory.setBuildTreeAndModelTaskFactory(buildTreeAndModelTaskFactory);
            MetDiseaseApp.getDialogTaskManager().execute(getIdsFromNamesTaskFactory.createTaskIterator());
        } else {
            // The build reads these panel fields when it runs, so they are set first.
            buildTreeAndModelTaskFactory.getPanel().setDialogIdType(idType);
            buildTreeAndModelTaskFactory.getPanel().setDialogIdAttribute(idAttribute);
            MetDiseaseApp.getDialogTaskManager().execute(buildTreeAndModelTaskFactory.createTaskIterator());
        }
    }
}
