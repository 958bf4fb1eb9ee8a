package org.cytoscape.MetDisease.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.MetDisease.data.IdMap;
import org.cytoscape.MetDisease.data.IdMapFactory;
import org.cytoscape.MetDisease.ui.CompoundNameSelectionDialog;
import org.cytoscape.MetDisease.ui.CompoundSelector;
import org.cytoscape.MetDisease.util.TableUtils;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.mellelin.mesh.id.IdType;
import org.mellelin.metab.name.MetabolicName;
import org.mellelin.ws.Response;

/**
 * Task to find the ids associated with node's compound names.
 * 
 * The compound names of the nodes are matched against the Kegg and PubChem
 * preferred names in the IdMaps.txt file, and the ids found are stored in
 * the node attributes.
 * 
 */

public class GetIdsFromNamesTask extends AbstractTask
{
	private IdType idType;
	private String idAttribute;
	private BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory;

	// don't reload these each time
	private static Map<String, CyNode> nameToNode = null;
	/**
	 * These are static, so they are shared by every instance. The id maps are loaded on the first
	 * run only and reused by all later runs.
	 */
	private static List<IdMap> idMaps = null;

	public GetIdsFromNamesTask(IdType idType,
			String idAttribute,
			BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory)
	{
		this.idType = idType;
		this.idAttribute = idAttribute;
		this.buildTreeAndModelTaskFactory = buildTreeAndModelTaskFactory;
	}

	@Override
	public void run(TaskMonitor taskMonitor)
	{
		taskMonitor.setTitle("Looking up Compound Names in Database");
		taskMonitor.setProgress(-1.0);

		// Go through the nodes and gather up the
		// compound names. This preserves any order there may
		// be from the original file (since it was maintained
		// in the nodes).
		// We could just use the names in the idMaps, but then
		// we couldn't go back from names to nodes.
		List<String> compoundNames = new ArrayList<String>(); // keep a flat list
		// Replaced on every run, so getNameToNode always reflects the latest run's network.
		nameToNode = new HashMap<String, CyNode>(); // and a map back to the
													// nodes
		CyNetwork currentNetwork = MetDiseaseApp.getApplicationManager().getCurrentNetwork();
		if (currentNetwork != null)
		{
			for (CyNode cyNode : currentNetwork.getNodeList())
			{ // go thru all
				// Get the compound name (if there is one)
				CyRow row = currentNetwork.getRow(cyNode);
				String compoundName = null;
				if (row != null && row.isSet(idAttribute))
					compoundName = row.get(idAttribute, String.class);
				// Only the first node with a given compound name is kept, so later nodes with the
				// same name get no mapped ids. The list keeps the node order.
				if (compoundName != null && !compoundNames.contains(compoundName))
				{
					compoundNames.add(compoundName);
					nameToNode.put(compoundName, cyNode);
				}
			}
		}

		// If we haven't loaded the idMap yet, do it now --- in the background
		if (idMaps == null)
			idMaps = IdMapFactory.buildIdMapsFromFile("IdMaps.txt");

		// This will run in a different thread, so don't use the task to
		// accomplish this but kick it off in the right thread later.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				storeMappedIds();

				if (buildTreeAndModelTaskFactory != null)
				{
					// Now use the buildTreeAndModelTaskFactory to build
					// the filter panel thingie.
					buildTreeAndModelTaskFactory.getPanel().setDialogIdType(idType);
					buildTreeAndModelTaskFactory.getPanel().setDialogIdAttribute(idAttribute);
					TaskIterator taskIterator = buildTreeAndModelTaskFactory.createTaskIterator();
					MetDiseaseApp.getDialogTaskManager().execute(taskIterator);
				}
			}
		});

		// Completion is reported while the id storage and the tree build are still queued on the
		// Swing thread.
		taskMonitor.setProgress(1.0);
	}

	/**
	 * Stores the Kegg and PubChem ids from the id maps (where found) in the
	 * attributes of the nodes with the matching compound names.
	 * 
	 */
	private void storeMappedIds()
	{
		CyNetwork currentNetwork = MetDiseaseApp.getApplicationManager()
				.getCurrentNetwork();
		if (currentNetwork == null)
			return;

		// Delete what might be in these columns and make sure the colums are
		// there
		boolean addKegg = true;
		CyColumn column = TableUtils.getColumn(currentNetwork, CyNode.class, "Mapped KEGG Id");
		// A column that is immutable or not of type String is left alone, and that kind of id is
		// not written. Otherwise the column is deleted and recreated, which clears ids from
		// earlier runs.
		if (column != null && (column.isImmutable() || column.getType() != String.class))
			addKegg = false;
		if (addKegg)
		{
			// so far so good -- delete what might be there now
			currentNetwork.getDefaultNodeTable().deleteColumn("Mapped KEGG Id");
			// add our version
			TableUtils.ensureColumnExists(currentNetwork,
					CyNode.class,
					"Mapped KEGG Id",
					String.class, false, false, false);
		}
		boolean addPubChem = true;
		column = TableUtils.getColumn(currentNetwork, CyNode.class, "Mapped PubChem Id");
		if (column != null && (column.isImmutable() || column.getType() != String.class))
			addPubChem = false;
		if (addPubChem)
		{
			currentNetwork.getDefaultNodeTable().deleteColumn("Mapped PubChem Id");
			TableUtils.ensureColumnExists(currentNetwork,
					CyNode.class,
					"Mapped PubChem Id",
					String.class, false, false, false);
		}
		// If neither column could be prepared, there is nothing to write.
		if (!addKegg && !addPubChem)
			return;

		// Without id maps, the freshly created columns stay empty.
		if (idMaps == null)
			return;

		// Go through the idMap --- it gives us a the Kegg & PubChem names and
		// the ids
		// we now need to put the right ids in each row.
		for (IdMap idMap : idMaps)
		{
			// The Kegg name, matched against the node's compound name
			String preferredName = idMap.getKeggPreferredName();
			// If there's no name -- skip this
			if (preferredName != null)
			{
				// The lookup is an exact map key match, so a preferred name that differs from a
				// node's compound name in any way finds no node.
				CyNode cyNode = nameToNode.get(preferredName);
				if (cyNode != null && addKegg)
				{
					// Put our id in the column
					String compoundId = idMap.getKeggId();
					if (compoundId != null)
						TableUtils.setValue(currentNetwork, cyNode, "Mapped KEGG Id", compoundId);
				}
			}
			preferredName = idMap.getPubchemPreferredName();
			if (preferredName != null)
			{
				CyNode cyNode = nameToNode.get(preferredName);
				if (cyNode != null && addPubChem)
				{
					// Put our id in the column
					String compoundId = idMap.getPubchemId();
					if (compoundId != null)
						TableUtils.setValue(currentNetwork, cyNode, "Mapped PubChem Id", compoundId);
				}
			}
		}
	}

	/**
	 * Returns the index of the first alternate whose name equals compoundName, ignoring case, or
	 * -1 if none does.
	 */
	@SuppressWarnings("unused")
	private int indexOfExactMatch(List<MetabolicName> alternateNames, String compoundName)
	{
		for (int index = 0; index < alternateNames.size(); index++)
		{
			MetabolicName alternateName = alternateNames.get(index);
			if (alternateName.getName().equalsIgnoreCase(compoundName))
				return index;
		}
		return -1;
	}

	/**
	 * True only for a successful response in which some compound has more than one alternate name.
	 * A null or failed response counts as not ambiguous.
	 */
	@SuppressWarnings("unused")
	private boolean ambiguousEntriesExist(Response<Map<String, List<MetabolicName>>> response)
	{
		if (response == null || !response.getResponseStatus().isSuccess())
			return false;

		Collection<List<MetabolicName>> values = response.getResponseValue().values();
		for (List<MetabolicName> metabolicNames : values)
		{
			// This is ambiguous if there are multiple alternates
			if (metabolicNames.size() > 1)
				return true;
		}
		return false;
	}
	
	/**
	 * Builds a selector that opens the compound name selection dialog over the Cytoscape main
	 * frame.
	 */
	@SuppressWarnings("unused")
	private CompoundSelector makeCompoundSelector()
	{
		return new CompoundSelector()
		{
			@Override
			public void select(Map<String, List<MetabolicName>> compoundNamesMap,
					IdType type, String attribute,
					BuildTreeAndModelTaskFactory buildFactory)
			{
				CompoundNameSelectionDialog.select(MetDiseaseApp.getDesktop().getJFrame(), compoundNamesMap, type, attribute, buildFactory);
			}
		};

	}

	/**
	 * Return the map of compound names to nodes.
	 * 
	 * @return the map of compound names to nodes
	 */
	public static Map<String, CyNode> getNameToNode()
	{
		return nameToNode;
	}

}
