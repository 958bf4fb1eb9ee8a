// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.model;

import java.util.Collection;

public interface CyTable {
    CyColumn getColumn(String columnName);

    Collection<CyColumn> getColumns();

    <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable);

    <T> void createListColumn(String columnName, Class<T> listElementType, boolean isImmutable);

    void deleteColumn(String columnName);
}
