/*
 * Exercises three helpers in separate tests. The table test builds two standin.Network graphs
 * whose nodes and edge share names, fills hidden columns on the source, runs
 * TableUtils.copyHiddenTables and reads each destination row back. The id map test parses
 * idmaps-rules.txt through IdMapFactory. The proxy test builds a fresh CyWebServiceProxy over one
 * Properties object after each edit, so each getProxy result reflects the properties set so far.
 */
package org.cytoscape.MetDisease;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Properties;

import org.cytoscape.MetDisease.data.IdMap;
import org.cytoscape.MetDisease.data.IdMapFactory;
import org.cytoscape.MetDisease.util.CyWebServiceProxy;
import org.cytoscape.MetDisease.util.TableUtils;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.junit.jupiter.api.Test;

import standin.Network;

/** The rules the jobs rest on: table helpers, the id map file, the proxy settings. */
class RulesTest {

    @Test
    void copyHiddenTablesCopiesHiddenColumnsBetweenNodesAndEdgesOfTheSameName() throws Exception {
        // Called before any network is built, so whatever host setup it does is in place before
        // TableUtils is used.
        JobsTest.host();
        Network source = new Network();
        Network dest = new Network();
        CyNode sourceNode = source.addNode("A");
        // B exists only in source and C only in dest, so the copy meets a name with no partner on
        // each side.
        source.addNode("B");
        CyEdge sourceEdge = source.addEdge("A-B");
        CyNode destNode = dest.addNode("A");
        CyNode otherNode = dest.addNode("C");
        CyEdge destEdge = dest.addEdge("A-B");
        TableUtils.ensureColumnExists(source, CyNode.class, "kegg", String.class, true);
        // The extra true makes terms a list column: after the copy, the dest column is expected to
        // report String as its list element type.
        TableUtils.ensureColumnExists(source, CyNode.class, "terms", String.class, true, true);
        TableUtils.ensureColumnExists(source, CyEdge.class, "weight", Double.class, true, false, false);
        TableUtils.setValue(source, sourceNode, "kegg", "C00031", true);
        TableUtils.setValue(source, sourceNode, "terms", List.of("Gout"), true);
        TableUtils.setValue(source, sourceEdge, "weight", 2.5, true);
        // Dest already holds a hidden kegg column with a value on C, which lets the test show that
        // the copy leaves rows with no source partner alone.
        TableUtils.ensureColumnExists(dest, CyNode.class, "kegg", String.class, true);
        TableUtils.setValue(dest, otherNode, "kegg", "kept", true);

        TableUtils.copyHiddenTables(source, dest);

        assertEquals("C00031", TableUtils.getValue(dest, destNode, "kegg", String.class, true));
        assertEquals("kept", TableUtils.getValue(dest, otherNode, "kegg", String.class, true));
        assertEquals(String.class, TableUtils.getColumn(dest, CyNode.class, "terms", true).getListElementType());
        assertEquals(List.of("Gout"), TableUtils.getListValue(dest, destNode, "terms", String.class, true));
        // A row that got no copied list reads as an empty list, not null.
        assertEquals(List.of(), TableUtils.getListValue(dest, otherNode, "terms", String.class, true));
        assertEquals(2.5, TableUtils.getValue(dest, destEdge, "weight", Double.class, true));
        // each row keeps its own key
        assertNotEquals(TableUtils.getValue(source, sourceNode, CyNetwork.SUID, Long.class, true),
                TableUtils.getValue(dest, destNode, CyNetwork.SUID, Long.class, true));
        // hidden columns stay out of the default table
        assertNull(TableUtils.getColumn(dest, CyNode.class, "kegg"));
        // Asking about the network table type is expected to fail with IllegalArgumentException
        // rather than return false.
        assertThrows(IllegalArgumentException.class, () -> TableUtils.columnExists(dest, CyNetwork.class, "kegg"));
    }

    @Test
    void idMapRowsTakeEightColumnsWithQuotesStrippedAndNullForNone() {
        List<IdMap> idMaps = IdMapFactory.buildIdMapsFromFile("idmaps-rules.txt");
        assertEquals(1, idMaps.size());
        IdMap idMap = idMaps.get(0);
        assertEquals("C00031", idMap.getKeggId());
        assertNull(idMap.getPubchemId());
        assertEquals("D-Glucose", idMap.getKeggPreferredName());
        assertNull(idMap.getPubchemPreferredName());
        // A missing file gives null, not an empty list or an exception.
        assertNull(IdMapFactory.buildIdMapsFromFile("missing.txt"));
    }

    @Test
    void proxyComesFromTheProxyProperties() {
        Properties properties = new Properties();
        assertEquals(Proxy.NO_PROXY, new CyWebServiceProxy(() -> properties).getProxy());
        properties.setProperty("proxy.server", "proxy.local");
        properties.setProperty("proxy.server.port", "3128");
        properties.setProperty("proxy.server.type", "http");
        Proxy proxy = new CyWebServiceProxy(() -> properties).getProxy();
        assertEquals(Proxy.Type.HTTP, proxy.type());
        // The expected address is unresolved, and InetSocketAddress treats an unresolved and a
        // resolved address as unequal, so the proxy must not look up the host.
        assertEquals(InetSocketAddress.createUnresolved("proxy.local", 3128), proxy.address());
        // Only the type changes, and a new proxy built from the same properties becomes SOCKS.
        properties.setProperty("proxy.server.type", "socks");
        assertEquals(Proxy.Type.SOCKS, new CyWebServiceProxy(() -> properties).getProxy().type());
    }
}
