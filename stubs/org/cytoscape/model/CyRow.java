// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.model;

import java.util.List;

public interface CyRow {
    boolean isSet(String columnName);

    <T> T get(String columnName, Class<? extends T> type);

    <T> List<T> getList(String columnName, Class<T> listElementType);

    Object getRaw(String columnName);

    <T> void set(String columnName, T value);
}
