/*
 * Supplies a fresh one-task iterator holding a new CheckForAlertTask on each call; the factory
 * keeps no state.
 */
package org.cytoscape.MetDisease.task;

import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.TaskIterator;

/**
 * TaskFactory for the CheckForAlertTask
 */
public class CheckForAlertTaskFactory extends AbstractTaskFactory
{
	@Override
	public TaskIterator createTaskIterator()
	{
		TaskIterator taskIterator = new TaskIterator();
		taskIterator.append(new CheckForAlertTask());
		return taskIterator;
	}

}
