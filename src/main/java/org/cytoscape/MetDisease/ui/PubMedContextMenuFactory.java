/*
 * Adds a "PubMed Citations" node context-menu item that runs a PubMedQueryTask for the clicked
 * node. createMenuItem records that node in currentNode, so the task built later uses the node
 * whose menu was opened last. The item stays disabled until MeshFilterPanel has both a MeSH tree
 * and a tree model. A click checks that some MeSH terms are selected before running the task
 * through the app's dialog task manager.
 */
package org.cytoscape.MetDisease.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.MetDisease.task.PubMedQueryTask;
import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.application.swing.CyNodeViewContextMenuFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;

/**
 * Factory class for creating the context menu to allow querying of PubMed for
 * MeSH terms on selected metabolites
 */
@SuppressWarnings("rawtypes")
public class PubMedContextMenuFactory extends AbstractTaskFactory implements CyNodeViewContextMenuFactory, ActionListener {
	private final MeshFilterPanel panel;
	/**
	 * Overwritten on each menu build and read when the task is created; null before any menu is
	 * built.
	 */
	private CyNode currentNode;

	public PubMedContextMenuFactory(MeshFilterPanel panel) {
		this.panel = panel;
	}

	@SuppressWarnings("serial")
	public CyMenuItem createMenuItem(final CyNetworkView networkView, final View<CyNode> nodeView) {
		JMenuItem menuItem = new JMenuItem("PubMed Citations");
		menuItem.addActionListener(this);
		currentNode = nodeView.getModel();
		CyMenuItem cyMenuItem = new CyMenuItem(menuItem, 1.0f);
		if (MeshFilterPanel.getMeshTree() == null || MeshFilterPanel.getMeshTreeModel() == null) {
			menuItem.setEnabled(false);
		}
		return cyMenuItem;
	}

	public void actionPerformed(ActionEvent ae) { 
		// Check that we have some selected MeSH terms
		if (MeshFilterPanel.getMeshTree().isSelectionEmpty()) {
			// With no term selected the user gets a message and no task runs.
			JOptionPane.showMessageDialog(MetDiseaseApp.getDesktop().getJFrame(), "No MeSH terms selected");
		} else {
			TaskIterator ti = createTaskIterator();  
			MetDiseaseApp.getDialogTaskManager().execute(ti);
		}
	}
	
	public TaskIterator createTaskIterator() {
		// The task gets the node stored by the latest createMenuItem call.
		Task task = new PubMedQueryTask(panel, currentNode);
		return new TaskIterator(task);
	} 
}
