// Stand-in for the MeSH web service client library (stubs/, not the real code): only the members the app calls.
package org.mellelin.mesh.ws.client;

import java.util.List;

/** A MeSH term of a compound: its name, its MeSH tree numbers and the score of the tie. */
public record MeshTerm(String name, List<String> treeNumbers, double score) {
}
