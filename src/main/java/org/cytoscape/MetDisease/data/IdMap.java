/*
 * Holds one row of compound identifier data: a numeric id and version, plus internal, KEGG and
 * PubChem identifiers and names. IdMapFactory fills every field from one eight-column tsv row in
 * constructor order and turns any "NULL" text into null, so any String field may be null. All
 * fields can also be changed later through the setters.
 */
package org.cytoscape.MetDisease.data;

public class IdMap {

    /**
     * IdMapFactory parses id and version with Integer.parseInt, so a non-numeric first or second
     * column ends the whole read with null instead of producing this object.
     */
    private Integer id;
    private Integer version;
    private String internalId;
    private String keggId;
    private String pubchemId;
    private String name;
    private String keggPreferredName;
    private String pubchemPreferredName;

    /**
     * Argument order matches the tsv columns IdMapFactory reads, from column 0 (id) to column 7
     * (pubchemPreferredName).
     */
    public IdMap(Integer id, Integer version, String internalId, String keggId, String pubchemId, String name, String keggPreferredName, String pubchemPreferredName) {
        this.id = id;
        this.version = version;
        this.internalId = internalId;
        this.keggId = keggId;
        this.pubchemId = pubchemId;
        this.name = name;
        this.keggPreferredName = keggPreferredName;
        this.pubchemPreferredName = pubchemPreferredName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getInternalId() {
        return internalId;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public String getKeggId() {
        return keggId;
    }

    public void setKeggId(String keggId) {
        this.keggId = keggId;
    }

    public String getPubchemId() {
        return pubchemId;
    }

    public void setPubchemId(String pubchemId) {
        this.pubchemId = pubchemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeggPreferredName() {
        return keggPreferredName;
    }

    public void setKeggPreferredName(String keggPreferredName) {
        this.keggPreferredName = keggPreferredName;
    }

    public String getPubchemPreferredName() {
        return pubchemPreferredName;
    }

    public void setPubchemPreferredName(String pubchemPreferredName) {
        this.pubchemPreferredName = pubchemPreferredName;
    }

    @Override
    public String toString() {
        // The text is labelled CompoundIdMap and ends with a newline. Null fields print as "null",
        // so id=1, version=2 with no KEGG id gives "CompoundIdMap [id=1, version=2, ...,
        // keggId=null, ...]" and then a line break.
        return "CompoundIdMap [id=" + id + ", version=" + version +
                ", internalId=" + internalId +
                ", keggId=" + keggId + ", pubchemId=" + pubchemId + ", name=" + name +
                ", keggPreferredName=" + keggPreferredName + ", pubchemPreferredName=" + pubchemPreferredName + "]\n";
    }
}
