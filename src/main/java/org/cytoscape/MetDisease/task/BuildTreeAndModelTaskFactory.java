/*
 * Builds a one-task iterator that runs BuildTreeAndModelTask against the panel given at
 * construction, so every run works on that same panel.
 */
package org.cytoscape.MetDisease.task;

import org.cytoscape.MetDisease.ui.MeshFilterPanel;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.TaskIterator;

/**
 * TaskFactory for the BuildTreeAndModelTask
 */
public class BuildTreeAndModelTaskFactory extends AbstractTaskFactory
{
	private final MeshFilterPanel panel;

	public BuildTreeAndModelTaskFactory(MeshFilterPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public TaskIterator createTaskIterator()
	{
		TaskIterator taskIterator = new TaskIterator();
		taskIterator.append(new BuildTreeAndModelTask(panel));
		return taskIterator;
	}

	/**
	 * Lets callers set the dialog id type and attribute on the panel before executing the
	 * iterator.
	 */
	public MeshFilterPanel getPanel()
	{
		return panel;
	}

}
