/*
 * Builds the MeSH tree as tree numbers arrive and records which network nodes belong to each term
 * node. getTreeNode creates a node on its first request, and recursively every missing ancestor,
 * so each tree number has exactly one node. addNodeMapping then attaches network nodes to that
 * node and merges repeats. Nodes are attached straight to their parents and no model events are
 * fired, so the whole tree must be built before a JTree displays it.
 */
package org.cytoscape.MetDisease.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultTreeModel;

import org.cytoscape.model.CyNode;

/**
 * The MeSH tree of a network's compounds: its nodes follow the MeSH tree numbers, and each term node
 * is mapped to the network nodes whose compounds have that term.
 */
public class MeshTreeModel extends DefaultTreeModel {

    /**
     * One node per tree number, so a term with two tree numbers gets two nodes.
     */
    private final Map<String, MeshTreeNode> treeNumberToNode = new HashMap<String, MeshTreeNode>();
    /**
     * Insertion-ordered, so getAllMappedNodes lists terms in the order they were first mapped.
     */
    private final Map<MeshTreeNode, Set<CyNode>> nodeMapping = new LinkedHashMap<MeshTreeNode, Set<CyNode>>();

    public MeshTreeModel(MeshTreeNode root) {
        super(root);
    }

    /**
     * Returns the tree node of a MeSH tree number, adding it and its missing ancestors (A01.2 is the
     * parent of A01.2.3; a number without a dot sits under the root) named from treeNames.
     */
    public MeshTreeNode getTreeNode(String treeNumber, Map<String, String> treeNames) {
        MeshTreeNode treeNode = treeNumberToNode.get(treeNumber);
        if (treeNode == null) {
            int dot = treeNumber.lastIndexOf('.');
            // The parent is resolved before this node is created, so its ancestors always exist
            // above it.
            MeshTreeNode parent = (dot == -1) ? (MeshTreeNode) getRoot() : getTreeNode(treeNumber.substring(0, dot), treeNames);
            String name = treeNames.get(treeNumber);
            // A tree number missing from treeNames is shown under the number itself.
            treeNode = new MeshTreeNode(name != null ? name : treeNumber, treeNumber);
            parent.add(treeNode);
            treeNumberToNode.put(treeNumber, treeNode);
        }
        return treeNode;
    }

    public void addNodeMapping(MeshTreeNode treeNode, Collection<CyNode> cyNodes) {
        Set<CyNode> mappedNodes = nodeMapping.get(treeNode);
        if (mappedNodes == null) {
            mappedNodes = new LinkedHashSet<CyNode>();
            nodeMapping.put(treeNode, mappedNodes);
        }
        // The set is created on first use and reused after that, so a node mapped twice is kept
        // once.
        mappedNodes.addAll(cyNodes);
    }

    /**
     * @return the term nodes that have network nodes mapped
     */
    public List<MeshTreeNode> getAllMappedNodes() {
        return new ArrayList<MeshTreeNode>(nodeMapping.keySet());
    }

    /**
     * @return the network nodes mapped to the term node, or null for none
     */
    public Set<CyNode> getNodeMapping(MeshTreeNode treeNode) {
        return nodeMapping.get(treeNode);
    }
}
