// Stand-in for the Cytoscape 3 host (stubs/, not the real code): a small in-memory network with a
// default (LOCAL_ATTRS) and a HIDDEN_ATTRS table each for nodes and edges, each keyed by the
// immutable SUID column.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

public class Network implements CyNetwork {
    private final List<CyNode> nodes = new CopyOnWriteArrayList<>();
    private final List<CyEdge> edges = new CopyOnWriteArrayList<>();
    private final Map<String, Table> tables = new HashMap<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private final Map<CyIdentifiable, Long> suids = new ConcurrentHashMap<>();
    private static final AtomicLong nextSuid = new AtomicLong(1);

    public Network() {
        for (Class<?> type : List.of(CyNode.class, CyEdge.class)) {
            for (String namespace : List.of(LOCAL_ATTRS, HIDDEN_ATTRS)) {
                tables.put(type.getName() + namespace, new Table());
            }
            tables.get(type.getName() + LOCAL_ATTRS).createColumn(NAME, String.class, false);
        }
        getDefaultNodeTable().createColumn(SELECTED, Boolean.class, false);
    }

    public CyNode addNode(String name) {
        CyNode node = new CyNode() {
        };
        suids.put(node, nextSuid.getAndIncrement());
        nodes.add(node);
        getRow(node).set(NAME, name);
        return node;
    }

    public CyEdge addEdge(String name) {
        CyEdge edge = new CyEdge() {
        };
        suids.put(edge, nextSuid.getAndIncrement());
        edges.add(edge);
        getRow(edge).set(NAME, name);
        return edge;
    }

    /** The listener runs after every change of a column or a value. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public List<CyNode> getNodeList() {
        return new ArrayList<>(nodes);
    }

    public List<CyEdge> getEdgeList() {
        return new ArrayList<>(edges);
    }

    /**
     * Reads the LOCAL_ATTRS table, unlike Cytoscape, whose getRow(obj) uses the DEFAULT_ATTRS
     * namespace that joins the shared and local columns.
     */
    public CyRow getRow(CyIdentifiable obj) {
        return getRow(obj, LOCAL_ATTRS);
    }

    public CyRow getRow(CyIdentifiable obj, String namespace) {
        Table table = getTable(obj instanceof CyNode ? CyNode.class : CyEdge.class, namespace);
        return table == null ? null : table.new Row(obj);
    }

    public Table getTable(Class<? extends CyIdentifiable> type, String namespace) {
        return tables.get(type.getName() + namespace);
    }

    /**
     * Returns the LOCAL_ATTRS table, unlike Cytoscape, whose default node table is the
     * DEFAULT_ATTRS one.
     */
    public CyTable getDefaultNodeTable() {
        return getTable(CyNode.class, LOCAL_ATTRS);
    }

    private void changed() {
        listeners.forEach(Runnable::run);
    }

    record Column(String getName, Class<?> getType, Class<?> getListElementType, boolean isImmutable,
            boolean isPrimaryKey) implements CyColumn {
    }

    public class Table implements CyTable {
        private final Map<String, Column> columns = new LinkedHashMap<>();
        private final Map<CyIdentifiable, Map<String, Object>> values = new ConcurrentHashMap<>();

        Table() {
            addColumn(new Column(SUID, Long.class, null, true, true));
        }

        public synchronized CyColumn getColumn(String columnName) {
            return columns.get(columnName);
        }

        public synchronized Collection<CyColumn> getColumns() {
            return new ArrayList<>(columns.values());
        }

        public <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable) {
            addColumn(new Column(columnName, type, null, isImmutable, false));
        }

        public <T> void createListColumn(String columnName, Class<T> listElementType, boolean isImmutable) {
            addColumn(new Column(columnName, List.class, listElementType, isImmutable, false));
        }

        private void addColumn(Column column) {
            synchronized (this) {
                if (columns.containsKey(column.getName())) {
                    throw new IllegalArgumentException("column already exists: " + column.getName());
                }
                columns.put(column.getName(), column);
            }
            changed();
        }

        /** An absent column is ignored; an immutable one cannot be deleted. */
        public void deleteColumn(String columnName) {
            synchronized (this) {
                Column column = columns.get(columnName);
                if (column == null) {
                    return;
                }
                if (column.isImmutable()) {
                    throw new IllegalArgumentException("cannot delete immutable column: " + columnName);
                }
                columns.remove(columnName);
                values.values().forEach(rowValues -> rowValues.remove(columnName));
            }
            changed();
        }

        public class Row implements CyRow {
            private final CyIdentifiable obj;

            Row(CyIdentifiable obj) {
                this.obj = obj;
            }

            public boolean isSet(String columnName) {
                return getRaw(columnName) != null;
            }

            public <T> T get(String columnName, Class<? extends T> type) {
                return type.cast(getRaw(columnName));
            }

            @SuppressWarnings("unchecked")
            public <T> List<T> getList(String columnName, Class<T> listElementType) {
                return (List<T>) getRaw(columnName);
            }

            public Object getRaw(String columnName) {
                if (columnName.equals(SUID)) {
                    return suids.get(obj);
                }
                Map<String, Object> rowValues = values.get(obj);
                return rowValues == null ? null : rowValues.get(columnName);
            }

            /**
             * The value is not checked against the column's type, unlike Cytoscape, which throws
             * IllegalArgumentException when the value's type does not match the column.
             */
            public <T> void set(String columnName, T value) {
                CyColumn column = getColumn(columnName);
                if (column == null) {
                    throw new IllegalArgumentException("no such column: " + columnName);
                }
                if (column.isPrimaryKey()) {
                    throw new IllegalArgumentException("the primary key cannot be set: " + columnName);
                }
                Map<String, Object> rowValues = values.computeIfAbsent(obj, key -> new ConcurrentHashMap<>());
                if (value == null) {
                    rowValues.remove(columnName);
                } else {
                    rowValues.put(columnName, value);
                }
                changed();
            }
        }
    }
}
