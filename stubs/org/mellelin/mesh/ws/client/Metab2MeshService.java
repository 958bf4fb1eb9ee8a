// Stand-in for the MeSH web service client library (stubs/, not the real code): only the members the app calls.
package org.mellelin.mesh.ws.client;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.mellelin.mesh.id.IdType;
import org.mellelin.ws.HttpRequestType;
import org.mellelin.ws.Response;

/**
 * MeSH terms and PubMed citations of compounds. compound_terms.tsv: KEGG id, PubChem id, MeSH term,
 * score; mesh_tree.tsv: tree number, MeSH name; citations.tsv: PMID, KEGG id, PubChem id, MeSH term,
 * title.
 */
public class Metab2MeshService extends MeshWebService {

    public Metab2MeshService(HttpRequestType requestType, Proxy proxy) {
        super(requestType, proxy);
    }

    /** The MeSH terms of each known compound id; unknown ids are left out. */
    public Response<Map<String, List<MeshTerm>>> retrieveMeshTerms(Collection<String> compoundIds, IdType idType) {
        try {
            List<String[]> tree = rows("mesh_tree.tsv");
            Map<String, List<MeshTerm>> terms = new LinkedHashMap<>();
            for (String[] row : rows("compound_terms.tsv")) {
                String compoundId = row[idColumn(idType)];
                if (compoundIds.contains(compoundId)) {
                    List<String> treeNumbers = tree.stream().filter(node -> node[1].equals(row[2]))
                            .map(node -> node[0]).toList();
                    terms.computeIfAbsent(compoundId, key -> new ArrayList<>())
                            .add(new MeshTerm(row[2], treeNumbers, Double.parseDouble(row[3])));
                }
            }
            return success(terms);
        } catch (IOException | RuntimeException e) {
            return failure();
        }
    }

    /** The names of the known MeSH tree numbers. */
    public Response<Map<String, String>> retrieveTreeNames(Collection<String> treeNumbers) {
        try {
            Map<String, String> names = new LinkedHashMap<>();
            for (String[] row : rows("mesh_tree.tsv")) {
                if (treeNumbers.contains(row[0])) {
                    names.put(row[0], row[1]);
                }
            }
            return success(names);
        } catch (IOException | RuntimeException e) {
            return failure();
        }
    }

    /** The citations that tie the compound to any of the MeSH terms, each once. */
    public Response<List<Citation>> retrievePubMedCitations(String compoundId, IdType idType,
                                                            Collection<String> meshTerms) {
        try {
            List<Citation> citations = new ArrayList<>();
            for (String[] row : rows("citations.tsv")) {
                Citation citation = new Citation(row[0], row[4]);
                if (row[idColumn(idType) + 1].equals(compoundId) && meshTerms.contains(row[3])
                        && !citations.contains(citation)) {
                    citations.add(citation);
                }
            }
            return success(citations);
        } catch (IOException | RuntimeException e) {
            return failure();
        }
    }

    private static int idColumn(IdType idType) {
        return idType == IdType.PUBCHEM_ID ? 1 : 0;
    }
}
