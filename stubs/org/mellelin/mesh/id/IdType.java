// Stand-in for the MeSH web service client library (stubs/, not the real code): only the members the app calls.
package org.mellelin.mesh.id;

/** The kinds of compound id. */
public enum IdType {
    KEGG_ID("KEGG Id"), PUBCHEM_ID("PubChem Id"), COMPOUND_NAME("Compound Name");

    private final String label;

    IdType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
