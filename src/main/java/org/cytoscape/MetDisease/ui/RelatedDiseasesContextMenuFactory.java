/*
 * Adds a "Related MeSH Terms" node context-menu item that runs a Metab2MeSHQueryTask for the
 * clicked node through the app's dialog task manager. createMenuItem stores the node in
 * currentNode for the next task. The item stays disabled until MeshFilterPanel holds a MeSH tree
 * and its model. A click runs the task without checking for any selected terms.
 */
package org.cytoscape.MetDisease.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.MetDisease.task.Metab2MeSHQueryTask;
import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.application.swing.CyNodeViewContextMenuFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;

/**
 * Factory class for creating the context menu to allow finding related MeSH terms.
 */
@SuppressWarnings("rawtypes")
public class RelatedDiseasesContextMenuFactory extends AbstractTaskFactory implements CyNodeViewContextMenuFactory, ActionListener {
	private final MeshFilterPanel panel;
	private CyNode currentNode;

	public RelatedDiseasesContextMenuFactory(MeshFilterPanel panel) {
		this.panel = panel;
	}

	@SuppressWarnings("serial")
	public CyMenuItem createMenuItem(final CyNetworkView networkView, final View<CyNode> nodeView) {
		JMenuItem menuItem = new JMenuItem("Related MeSH Terms");
		menuItem.addActionListener(this);
		currentNode = nodeView.getModel();
		// Gravity 2.0 orders this item among the node context menu items.
		CyMenuItem cyMenuItem = new CyMenuItem(menuItem, 2.0f);
		if (MeshFilterPanel.getMeshTree() == null || MeshFilterPanel.getMeshTreeModel() == null) {
			menuItem.setEnabled(false);
		}
		return cyMenuItem;
	}

	public void actionPerformed(ActionEvent ae) { 
        TaskIterator ti = createTaskIterator();  
        MetDiseaseApp.getDialogTaskManager().execute(ti);
	}
	
    public TaskIterator createTaskIterator() {
		// Uses the node from the latest menu build, or null if none was built.
		Task task = new Metab2MeSHQueryTask(panel, currentNode);
		return new TaskIterator(task);
	} 
}
