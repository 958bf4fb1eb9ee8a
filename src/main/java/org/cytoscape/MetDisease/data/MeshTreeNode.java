/*
 * A tree node whose user object is the displayed term name, with the tree number kept beside it;
 * the root carries a null tree number.
 */
package org.cytoscape.MetDisease.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the MeSH tree: a MeSH term under one of its tree numbers.
 */
public class MeshTreeNode extends DefaultMutableTreeNode {

    private final String treeNumber;

    public MeshTreeNode(String name, String treeNumber) {
        super(name);
        this.treeNumber = treeNumber;
    }

    public String getName() {
        return (String) getUserObject();
    }

    public String getTreeNumber() {
        return treeNumber;
    }
}
