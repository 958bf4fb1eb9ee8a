package org.cytoscape.MetDisease.task;

import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.MetDisease.data.MeshTreeModel;
import org.cytoscape.MetDisease.data.MeshTreeNode;
import org.cytoscape.MetDisease.ui.MeshFilterPanel;
import org.cytoscape.MetDisease.util.TableUtils;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

/**
 * Task to set up the MeshTreeModel.
 */
public class BuildTreeAndModelTask extends AbstractTask
{
	private final MeshFilterPanel panel;

	public BuildTreeAndModelTask(MeshFilterPanel panThis)
	{
		panel = panThis;
	}

	@Override
	public void run(TaskMonitor taskMonitor)
	{
		taskMonitor.setTitle("Fetching MeSH Terms from Database");
		taskMonitor.setProgress(-1.0);	// indeterminate progress

		// We don't know how long this may take -- don't show indication of progress
		panel.buildTreeAndModel();

		// Add this in as a convenience
		// Run it later on the swing thread
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				updateMeSHDiseasesColumn();
			}
		});
		
		// Completion is reported before the queued column update has run, so the column may still
		// be empty when the task finishes.
		taskMonitor.setProgress(1.0);
	}

	private void updateMeSHDiseasesColumn()
	{
		CyNetwork currentNetwork = MetDiseaseApp.getApplicationManager()
				.getCurrentNetwork();
		if (currentNetwork == null)
			return;

		// First check what is there now.
		CyColumn column = TableUtils.getColumn(currentNetwork, CyNode.class, "MeSH Diseases");
		// An existing column that is immutable or whose list elements are not strings is left
		// untouched and the whole update is skipped. Any other existing column is deleted and
		// recreated, so its earlier values are lost.
		if (column != null && (column.isImmutable() || column.getListElementType() != String.class))
			// not what we expect --- give up!
			return;
		// remove what may be there now
		currentNetwork.getDefaultNodeTable().deleteColumn("MeSH Diseases");
		// add our version
		TableUtils.ensureColumnExists(currentNetwork,
				CyNode.class,
				"MeSH Diseases",
				String.class, false, true, false);

		// Now use our mapping and tree model to build what we want in the column
		MeshTreeModel meshModel = MeshFilterPanel.getMeshTreeModel();
		// With no model the column stays freshly created and empty.
		if (meshModel == null)
			return;

		// This will have all the nodes that have metab2mesh terms
		List<MeshTreeNode> metab2meshTerms = meshModel.getAllMappedNodes();
		if (metab2meshTerms == null)
			return;

		// This will handle the node->MeSH name mapping
		for (MeshTreeNode meshNode : metab2meshTerms)
		{
			Set<CyNode> mappedCyNodes = meshModel.getNodeMapping(meshNode);
			if (mappedCyNodes == null)
				continue;

			for (CyNode cyNode : mappedCyNodes)
			{
				// get what's in there already
				List<String> meshDiseasesNames = TableUtils.getListValue(currentNetwork, cyNode, "MeSH Diseases", String.class);
				// add the new name
				String newName = meshNode.getName();
				// Each node's list is read, extended and written back once per MeSH term. A node
				// mapped by several terms collects all their names, each only once.
				if (newName != null && !meshDiseasesNames.contains(newName))
					meshDiseasesNames.add(newName);
				// put it all back
				TableUtils.setValue(currentNetwork, cyNode, "MeSH Diseases", meshDiseasesNames);
			}
		}
	}

}
