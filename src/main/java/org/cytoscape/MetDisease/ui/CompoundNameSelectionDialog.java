/*
 * Shows every compound name beside a drop-down of its alternate names. On OK it writes each chosen
 * name into the given attribute column of the node that GetIdsFromNamesTask associated with that
 * name. It then passes the id type and column to the panel and queues the tree build, which reads
 * those values, so the calls must stay in this order.
 */
package org.cytoscape.MetDisease.ui;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.MetDisease.task.BuildTreeAndModelTaskFactory;
import org.cytoscape.MetDisease.task.GetIdsFromNamesTask;
import org.cytoscape.MetDisease.util.TableUtils;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.mellelin.mesh.id.IdType;
import org.mellelin.metab.name.MetabolicName;

/**
 * Modal dialog with a row for each compound name and a choice among its alternate names.
 */
public class CompoundNameSelectionDialog {

    private CompoundNameSelectionDialog() {
        // prevent instantiation
    }

    /**
     * OK writes each chosen name into the attribute column of the compound's node and builds the
     * MeSH tree; Cancel does nothing.
     */
    public static void select(JFrame frame, Map<String, List<MetabolicName>> compoundNamesMap, IdType idType,
                              String attribute, BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory) {
        // Zero rows means as many rows as needed, in two columns: the label, then its choice.
        JPanel namesPanel = new JPanel(new GridLayout(0, 2, 5, 5));
        // Each box is kept under its compound name so the answers can be read back after the modal
        // dialog closes.
        Map<String, JComboBox<String>> choices = new LinkedHashMap<String, JComboBox<String>>();
        for (Map.Entry<String, List<MetabolicName>> compound : compoundNamesMap.entrySet()) {
            JComboBox<String> nameBox = new JComboBox<String>();
            for (MetabolicName alternateName : compound.getValue()) {
                nameBox.addItem(alternateName.getName());
            }
            namesPanel.add(new JLabel(compound.getKey()));
            namesPanel.add(nameBox);
            choices.put(compound.getKey(), nameBox);
        }
        // Any answer other than OK, including closing the window, leaves the network unchanged.
        if (JOptionPane.showConfirmDialog(frame, new JScrollPane(namesPanel), "Select Compound Names",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        CyNetwork network = MetDiseaseApp.getApplicationManager().getCurrentNetwork();
        Map<String, CyNode> nameToNode = GetIdsFromNamesTask.getNameToNode();
        for (Map.Entry<String, JComboBox<String>> choice : choices.entrySet()) {
            CyNode node = nameToNode.get(choice.getKey());
            // Names without a mapped node are skipped. So are compounds with no alternate names,
            // because an empty box has no selection.
            if (node != null && choice.getValue().getSelectedItem() != null) {
                TableUtils.setValue(network, node, attribute, choice.getValue().getSelectedItem());
            }
        }
        // These are set before execute because the build task reads them from the panel.
        buildTreeAndModelTaskFactory.getPanel().setDialogIdType(idType);
        buildTreeAndModelTaskFactory.getPanel().setDialogIdAttribute(attribute);
        MetDiseaseApp.getDialogTaskManager().execute(buildTreeAndModelTaskFactory.createTaskIterator());
    }
}
