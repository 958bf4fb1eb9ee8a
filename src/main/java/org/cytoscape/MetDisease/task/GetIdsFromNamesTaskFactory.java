/*
 * Holds the id type, node attribute name and tree-building factory that each GetIdsFromNamesTask
 * receives. The setters must be called before createTaskIterator, because any field left unset is
 * passed to the task as null.
 */
package org.cytoscape.MetDisease.task;

import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.TaskIterator;
import org.mellelin.mesh.id.IdType;

/**
 * TaskFactory for the GetIdsFromNamesTask 
 */
public class GetIdsFromNamesTaskFactory extends AbstractTaskFactory
{
	private IdType idType;
	private String idAttribute;
	private BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory;
	
	@Override
	public TaskIterator createTaskIterator()
	{
		TaskIterator taskIterator = new TaskIterator();
		taskIterator.append(new GetIdsFromNamesTask(idType, idAttribute, buildTreeAndModelTaskFactory));
		return taskIterator;
	}
	
	public void setIdType(IdType idType)
	{
		this.idType = idType;
	}
	
	public void setIdAttribute(String idAttribute)
	{
		this.idAttribute = idAttribute;
	}
	
	/**
	 * If left null, the task still stores the mapped ids but skips queuing the tree-building step.
	 */
	public void setBuildTreeAndModelTaskFactory(BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory)
	{
		this.buildTreeAndModelTaskFactory = buildTreeAndModelTaskFactory;
	}

}
