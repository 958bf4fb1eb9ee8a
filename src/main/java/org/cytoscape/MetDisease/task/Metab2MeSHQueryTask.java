package org.cytoscape.MetDisease.task;

import org.cytoscape.MetDisease.ui.MeshFilterPanel;
import org.cytoscape.model.CyNode;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

/**
 * Task to query Metab2MeSH references for the selected node.
 *
 */
public class Metab2MeSHQueryTask extends AbstractTask
{
	private final MeshFilterPanel panel;
	private final CyNode node;

	public Metab2MeSHQueryTask(MeshFilterPanel panThis, CyNode node)
	{
		panel = panThis;
		this.node = node;
	}

	/**
	 * The panel query runs on this task's thread, so the task finishes only when the query
	 * returns. Until then progress stays indeterminate.
	 */
	@Override
	public void run(TaskMonitor taskMonitor)
	{
		taskMonitor.setTitle("Fetching Metab2MeSH References from Database");
		taskMonitor.setProgress(-1.0);	// indeterminate progress

		// We don't know how long this may take -- don't show indication of progress
		panel.queryMetab2MeSH(node);
		
		taskMonitor.setProgress(1.0);
	}

}
