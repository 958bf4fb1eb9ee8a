/*
 * Holds the MeSH tree view and a results area, and runs the lookups behind them. buildTreeAndModel
 * gathers each node's compound id and asks the Metab2Mesh service for the terms of all the ids. It
 * then asks for the names of every tree number involved and builds a MeshTreeModel, which showTree
 * displays on the Swing thread. Selecting terms in the tree rewrites the network's selected
 * column, and the two query methods ask the service about one node and print the answer. The id
 * type and column chosen in the options dialogs are held in fields that every lookup reads.
 */
package org.cytoscape.MetDisease.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.MetDisease.data.MeshTreeModel;
import org.cytoscape.MetDisease.data.MeshTreeNode;
import org.cytoscape.MetDisease.task.BuildTreeAndModelTaskFactory;
import org.cytoscape.MetDisease.task.GetIdsFromNamesTaskFactory;
import org.cytoscape.MetDisease.util.CyWebServiceProxy;
import org.cytoscape.MetDisease.util.TableUtils;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.mellelin.mesh.id.IdType;
import org.mellelin.mesh.ws.client.Citation;
import org.mellelin.mesh.ws.client.MeshTerm;
import org.mellelin.mesh.ws.client.Metab2MeshService;
import org.mellelin.ws.HttpRequestType;
import org.mellelin.ws.Response;

/**
 * The app's tab in the WEST CytoPanel: the MeSH tree of the network's compounds, whose selection
 * selects the network nodes, and the results of the node queries.
 */
@SuppressWarnings("serial")
public class MeshFilterPanel extends JPanel implements CytoPanelComponent, TreeSelectionListener {

	/**
	 * These are static so other code can reach the current tree and model without the panel
	 * instance; each build replaces both.
	 */
	private static JTree meshTree = null;
	private static MeshTreeModel meshTreeModel = null;

	private final String title;
	private final JScrollPane treePane = new JScrollPane();
	/**
	 * A read-only text area that showResults fills from the node queries.
	 */
	private final JTextArea resultsArea = new JTextArea(6, 30);
	private BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory;
	private GetIdsFromNamesTaskFactory getIdsFromNamesTaskFactory;
	/**
	 * Set by the options dialog or the name-selection dialog before a build; getCompoundId reads
	 * both for every lookup.
	 */
	private IdType dialogIdType;
	private String dialogIdAttribute;
	/**
	 * Guards the one-time service registration in showTree.
	 */
	private boolean registered = false;

	public MeshFilterPanel(String title) {
		super(new BorderLayout());
		this.title = title;
		JButton findButton = new JButton("Find MeSH Terms...");
		findButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Uses whatever factories the setters installed, so they must be set before the
				// button is clicked.
				MeshFilterOptionsDialog.showOptionsDialog(buildTreeAndModelTaskFactory, getIdsFromNamesTaskFactory);
			}
		});
		add(findButton, BorderLayout.NORTH);
		resultsArea.setEditable(false);
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treePane, new JScrollPane(resultsArea));
		// The tree gets 70% of any extra height and the results area gets the rest.
		splitPane.setResizeWeight(0.7);
		add(splitPane, BorderLayout.CENTER);
	}

	public Component getComponent() {
		return this;
	}

	public CytoPanelName getCytoPanelName() {
		return CytoPanelName.WEST;
	}

	public String getTitle() {
		return title;
	}

	public void setGetIdsFromNamesTaskFactory(GetIdsFromNamesTaskFactory getIdsFromNamesTaskFactory) {
		this.getIdsFromNamesTaskFactory = getIdsFromNamesTaskFactory;
	}

	public void setBuildTreeAndModelTaskFactory(BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory) {
		this.buildTreeAndModelTaskFactory = buildTreeAndModelTaskFactory;
	}

	public void setDialogIdType(IdType dialogIdType) {
		this.dialogIdType = dialogIdType;
	}

	public void setDialogIdAttribute(String dialogIdAttribute) {
		this.dialogIdAttribute = dialogIdAttribute;
	}

	public static JTree getMeshTree() {
		return meshTree;
	}

	public static MeshTreeModel getMeshTreeModel() {
		return meshTreeModel;
	}

	/**
	 * Asks the MeSH service for the terms of the current network's compounds and builds the tree
	 * model from them. The model is set at once; the tree is shown later on the Swing thread.
	 */
	public void buildTreeAndModel() {
		CyNetwork network = MetDiseaseApp.getApplicationManager().getCurrentNetwork();
		if (network == null)
			return;
		// KEGG and PubChem ids are asked for separately, each with the network nodes that have it
		Map<IdType, Map<String, Set<CyNode>>> compoundIds = new LinkedHashMap<IdType, Map<String, Set<CyNode>>>();
		// Nodes without a compound id are skipped. Nodes that share an id share one set, so that
		// id is queried only once.
		for (CyNode node : network.getNodeList()) {
			Map.Entry<IdType, String> compoundId = getCompoundId(network, node);
			if (compoundId == null)
				continue;
			if (!compoundIds.containsKey(compoundId.getKey()))
				compoundIds.put(compoundId.getKey(), new LinkedHashMap<String, Set<CyNode>>());
			Map<String, Set<CyNode>> idToNodes = compoundIds.get(compoundId.getKey());
			if (!idToNodes.containsKey(compoundId.getValue()))
				idToNodes.put(compoundId.getValue(), new LinkedHashSet<CyNode>());
			idToNodes.get(compoundId.getValue()).add(node);
		}
		// Cleared before the lookups, so selection events during a rebuild, or after a failed one,
		// find no model and do nothing.
		meshTreeModel = null;
		// With no ids at all, the service is never called.
		if (compoundIds.isEmpty()) {
			showTree(null, "No compound ids found in column " + dialogIdAttribute);
			return;
		}

		// The network nodes of each MeSH tree number, and every tree number's ancestors to name
		Map<String, Set<CyNode>> treeNumberToNodes = new LinkedHashMap<String, Set<CyNode>>();
		Set<String> treeNumbers = new HashSet<String>();
		Metab2MeshService service = createService();
		for (Map.Entry<IdType, Map<String, Set<CyNode>>> idsOfType : compoundIds.entrySet()) {
			Map<String, Set<CyNode>> idToNodes = idsOfType.getValue();
			// One request per id type covers all its distinct ids. Any failure abandons the whole
			// build and leaves the model null.
			Response<Map<String, List<MeshTerm>>> response = service.retrieveMeshTerms(idToNodes.keySet(), idsOfType.getKey());
			if (!response.getResponseStatus().isSuccess()) {
				showTree(null, "The MeSH terms could not be retrieved");
				return;
			}
			for (Map.Entry<String, List<MeshTerm>> termsOfId : response.getResponseValue().entrySet()) {
				for (MeshTerm term : termsOfId.getValue()) {
					for (String treeNumber : term.treeNumbers()) {
						if (!treeNumberToNodes.containsKey(treeNumber))
							treeNumberToNodes.put(treeNumber, new LinkedHashSet<CyNode>());
						// Nodes are mapped only at the term's own tree number. Ancestors pick up
						// nodes through the sub-tree walk in valueChanged.
						treeNumberToNodes.get(treeNumber).addAll(idToNodes.get(termsOfId.getKey()));
						// Walks up by dropping the last dot segment. For example, C18.452.584 adds
						// C18.452.584, C18.452 and C18, so every node that getTreeNode will create
						// can be named.
						for (String ancestor = treeNumber; ancestor != null; ancestor = ancestor.contains(".") ? ancestor.substring(0, ancestor.lastIndexOf('.')) : null)
							treeNumbers.add(ancestor);
					}
				}
			}
		}
		// A single names request covers every collected tree number and ancestor.
		Response<Map<String, String>> namesResponse = service.retrieveTreeNames(treeNumbers);
		if (!namesResponse.getResponseStatus().isSuccess()) {
			showTree(null, "The MeSH tree could not be retrieved");
			return;
		}
		// The root has a null tree number and is never mapped to nodes.
		MeshTreeModel model = new MeshTreeModel(new MeshTreeNode("MeSH Diseases", null));
		for (Map.Entry<String, Set<CyNode>> nodesOfTreeNumber : treeNumberToNodes.entrySet())
			model.addNodeMapping(model.getTreeNode(nodesOfTreeNumber.getKey(), namesResponse.getResponseValue()), nodesOfTreeNumber.getValue());
		// The model is published only once it is fully built, because tree nodes are added without
		// model events.
		meshTreeModel = model;
		showTree(model, null);
	}

	/**
	 * Shows the tree of the model, or the message without one, and makes the panel a selected tab of
	 * its CytoPanel.
	 */
	private void showTree(final MeshTreeModel model, final String message) {
		// Tree, label and tab changes are posted to the Swing thread, so this method can be called
		// from any thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (model != null) {
					// Each build gets a new JTree; the old one is dropped along with its listener.
					meshTree = new JTree(model);
					meshTree.addTreeSelectionListener(MeshFilterPanel.this);
					// Row 0 is the root, and expanding it shows the nodes directly under it.
					meshTree.expandRow(0);
					treePane.setViewportView(meshTree);
				} else {
					// Cleared so that getSelectedTreeNodes finds no selection while only a message
					// is shown.
					meshTree = null;
					treePane.setViewportView(new JLabel(message));
				}
				if (!registered) {
					// Registering the panel as a CytoPanelComponent service is what adds it as a
					// tab. The tab therefore first appears after the first build or failure
					// message.
					MetDiseaseApp.getServiceRegistrar().registerAllServices(MeshFilterPanel.this, new Properties());
					registered = true;
				}
				CytoPanel parentPanel = MetDiseaseApp.getDesktop().getCytoPanel(getCytoPanelName());
				int index = parentPanel.indexOfComponent(MeshFilterPanel.this);
				// The index is -1 when the host has not added the tab yet, and then no tab is
				// selected.
				if (index != -1)
					parentPanel.setSelectedIndex(index);
			}
		});
	}

	/**
	 * Selects the network nodes mapped to the selected terms and their sub-terms, and unselects the
	 * rest.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		CyNetwork network = MetDiseaseApp.getApplicationManager().getCurrentNetwork();
		// Without a model, for example during a rebuild, the network selection is left untouched.
		if (network == null || meshTreeModel == null)
			return;
		Set<CyNode> selectedNodes = new HashSet<CyNode>();
		// Every sub-term of each selected term is included, so selecting a term with no nodes of
		// its own still selects the nodes of its descendants.
		for (MeshTreeNode treeNode : getSelectedTreeNodes()) {
			Set<CyNode> mappedNodes = meshTreeModel.getNodeMapping(treeNode);
			if (mappedNodes != null)
				selectedNodes.addAll(mappedNodes);
		}
		// Every node is written, true or false, so an empty tree selection unselects the whole
		// network.
		for (CyNode node : network.getNodeList())
			TableUtils.setValue(network, node, CyNetwork.SELECTED, selectedNodes.contains(node));
	}

	/**
	 * Lists the PubMed citations that tie the node's compound to the selected MeSH terms.
	 */
	public void queryPubMed(CyNode node) {
		CyNetwork network = MetDiseaseApp.getApplicationManager().getCurrentNetwork();
		// Names are sent, not tree numbers. The set drops a name that appears under two selected
		// tree numbers.
		Set<String> terms = new LinkedHashSet<String>();
		for (MeshTreeNode treeNode : getSelectedTreeNodes())
			terms.add(treeNode.getName());
		StringBuilder results = new StringBuilder("PubMed citations for " + TableUtils.getValue(network, node, CyNetwork.NAME, String.class) + ":\n");
		Map.Entry<IdType, String> compoundId = getCompoundId(network, node);
		if (compoundId == null) {
			results.append("The node has no compound id\n");
		} else {
			// The web call blocks the calling thread; only the text update is moved to the Swing
			// thread.
			Response<List<Citation>> response = createService().retrievePubMedCitations(compoundId.getValue(), compoundId.getKey(), terms);
			if (!response.getResponseStatus().isSuccess())
				results.append("The citations could not be retrieved\n");
			else if (response.getResponseValue().isEmpty())
				results.append("none found\n");
			else
				for (Citation citation : response.getResponseValue())
					results.append("PMID ").append(citation.pmid()).append(": ").append(citation.title()).append('\n');
		}
		showResults(results.toString());
	}

	/**
	 * Lists all the MeSH terms of the node's compound with their scores.
	 */
	public void queryMetab2MeSH(CyNode node) {
		CyNetwork network = MetDiseaseApp.getApplicationManager().getCurrentNetwork();
		StringBuilder results = new StringBuilder("MeSH terms for " + TableUtils.getValue(network, node, CyNetwork.NAME, String.class) + ":\n");
		Map.Entry<IdType, String> compoundId = getCompoundId(network, node);
		if (compoundId == null) {
			results.append("The node has no compound id\n");
		} else {
			// Asks for a single id and reads back only the entry keyed by that same id string.
			Response<Map<String, List<MeshTerm>>> response = createService().retrieveMeshTerms(Collections.singletonList(compoundId.getValue()), compoundId.getKey());
			if (!response.getResponseStatus().isSuccess())
				results.append("The MeSH terms could not be retrieved\n");
			else if (!response.getResponseValue().containsKey(compoundId.getValue()))
				results.append("none found\n");
			else
				for (MeshTerm term : response.getResponseValue().get(compoundId.getValue()))
					results.append(term.name()).append(" (score ").append(term.score()).append(")\n");
		}
		showResults(results.toString());
	}

	/**
	 * Posts the text to the Swing thread, replacing the previous results.
	 */
	private void showResults(final String results) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				resultsArea.setText(results);
			}
		});
	}

	/**
	 * The node's compound id with its type: from the chosen column for a KEGG or PubChem id; for
	 * compound names from the ids GetIdsFromNamesTask mapped, KEGG first. Null for none.
	 */
	private Map.Entry<IdType, String> getCompoundId(CyNetwork network, CyNode node) {
		IdType idType = dialogIdType;
		String compoundId;
		// The PubChem column is read only when the KEGG cell is null. An empty KEGG string stops
		// there and yields null below.
		if (idType != IdType.COMPOUND_NAME) {
			compoundId = TableUtils.getValue(network, node, dialogIdAttribute, String.class);
		} else {
			idType = IdType.KEGG_ID;
			compoundId = TableUtils.getValue(network, node, "Mapped KEGG Id", String.class);
			if (compoundId == null) {
				idType = IdType.PUBCHEM_ID;
				compoundId = TableUtils.getValue(network, node, "Mapped PubChem Id", String.class);
			}
		}
		// Empty strings count as no id, so blank cells never reach the service.
		if (compoundId == null || compoundId.isEmpty())
			return null;
		return new AbstractMap.SimpleEntry<IdType, String>(idType, compoundId);
	}

	/**
	 * The selected tree nodes, each with all its sub-terms.
	 */
	private Set<MeshTreeNode> getSelectedTreeNodes() {
		// A linked set, so overlapping selections, such as a term and its child, yield each node
		// once, in selection order.
		Set<MeshTreeNode> treeNodes = new LinkedHashSet<MeshTreeNode>();
		// No tree, or no selection (getSelectionPaths returns null), gives an empty set.
		TreePath[] paths = meshTree == null ? null : meshTree.getSelectionPaths();
		if (paths == null)
			return treeNodes;
		for (TreePath path : paths) {
			// breadthFirstEnumeration starts with the node itself, so the selected term is
			// included. The cast holds because the model is built only from MeshTreeNode
			// instances.
			Enumeration<TreeNode> subTree = ((MeshTreeNode) path.getLastPathComponent()).breadthFirstEnumeration();
			while (subTree.hasMoreElements())
				treeNodes.add((MeshTreeNode) subTree.nextElement());
		}
		return treeNodes;
	}

	private Metab2MeshService createService() {
		// The proxy settings are read again for every service, so property changes apply to the
		// next request.
		CyWebServiceProxy cyWebServiceProxy = new CyWebServiceProxy(MetDiseaseApp.getPropertyServiceRef());
		return new Metab2MeshService(HttpRequestType.POST, cyWebServiceProxy.getProxy());
	}
}
