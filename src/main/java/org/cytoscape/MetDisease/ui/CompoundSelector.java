/*
 * The contract for letting the user pick one alternate name per compound, given the id type and
 * column, and then starting the tree build through the supplied factory.
 */
package org.cytoscape.MetDisease.ui;

import java.util.List;
import java.util.Map;

import org.cytoscape.MetDisease.task.BuildTreeAndModelTaskFactory;
import org.mellelin.mesh.id.IdType;
import org.mellelin.metab.name.MetabolicName;

/**
 * Lets the user choose among the alternate names of each compound, then builds the MeSH tree.
 */
public interface CompoundSelector {

    void select(Map<String, List<MetabolicName>> compoundNamesMap, IdType idType, String attribute,
                BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory);
}
