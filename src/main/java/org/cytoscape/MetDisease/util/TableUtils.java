package org.cytoscape.MetDisease.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkTableManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

/**
 * This class contains some helper methods for dealing with network tables (CyTables)
 */
public class TableUtils {
	
	// If this is true, makes all attributes visible in the Cytoscape data panel
	private static boolean makeAllAttributesVisible = false;
	
	/** 
	 * Creates the specified column if it doesn't exist.
	 * Default network table is "USER"
	 * @param network
	 * @param objectClass CyNode/CyEdge
	 * @param columnName Name of the column to check
	 * @param columnType Type of the column
	 */
	public static <T> void ensureColumnExists(CyNetwork network, Class<? extends CyIdentifiable> objectClass, 
											  String columnName, Class<? extends T> columnType) {
		// Defaults to the visible local table, a scalar column and an immutable column.
		ensureColumnExists(network, objectClass, columnName, columnType, false, false, true);
	}
	
	/** 
	 * Creates the specified column if it doesn't exist.
	 * Default network table is "USER"
	 * @param network
	 * @param objectClass CyNode/CyEdge
	 * @param columnName Name of the column to check
	 * @param columnType Type of the column
	 * @param isHidden Table type is "HIDDEN" if true, otherwise "USER"
	 */
	public static <T> void ensureColumnExists(CyNetwork network, Class<? extends CyIdentifiable> objectClass, 
											  String columnName, Class<? extends T> columnType, boolean isHidden) {
		// Always a scalar, immutable column.
		ensureColumnExists(network, objectClass, columnName, columnType, isHidden, false, true);
	}
	
	/** 
	 * Creates the specified column if it doesn't exist.
	 * Default network table is "USER"
	 * @param network
	 * @param objectClass CyNode/CyEdge
	 * @param columnName Name of the column to check
	 * @param columnType Type of the column
	 * @param isHidden Table type is "HIDDEN" if true, otherwise "USER"
	 * @param isList List column type
	 */
	public static <T> void ensureColumnExists(CyNetwork network, Class<? extends CyIdentifiable> objectClass, 
											  String columnName, Class<? extends T> columnType, boolean isHidden, boolean isList) {
		// Always an immutable column.
		ensureColumnExists(network, objectClass, columnName, columnType, isHidden, isList, true);
	}
	
	/** 
	 * Creates the specified column if it doesn't exist.
	 * Default network table is "USER"
	 * @param network
	 * @param objectClass CyNode/CyEdge
	 * @param columnName Name of the column to check
	 * @param columnType Type of the column
	 * @param isHidden Table type is "HIDDEN" if true, otherwise "USER"
	 * @param isList List column type
	 * @param isImmutable Immutable column
	 */
	public static <T> void ensureColumnExists(CyNetwork network, Class<? extends CyIdentifiable> objectClass, 
											  String columnName, Class<? extends T> columnType, boolean isHidden, boolean isList, boolean isImmutable) {
		// Only node and edge tables are supported; a null network or any other class throws
		// IllegalArgumentException.
		if (network == null || (objectClass != CyNode.class && objectClass != CyEdge.class)) {
			throw new IllegalArgumentException("Network is null or objectType is invalid.");
		} else {
			// While makeAllAttributesVisible is set, hidden columns go to the local table so they
			// show in the data panel. The same choice is made by every reader and writer here, so
			// values land in the table the column was made in.
			CyTable table = network.getTable(objectClass, (isHidden && !makeAllAttributesVisible) ? CyNetwork.HIDDEN_ATTRS : CyNetwork.LOCAL_ATTRS);
			// An existing column with this name is kept as is, even if its type, list flag or
			// mutability differ.
			if (table.getColumn(columnName) == null) {
				// For a list column columnType is the element type, e.g. String.class gives a
				// List<String> column.
				if (isList)
					table.createListColumn(columnName, columnType, isImmutable);
				else
					table.createColumn(columnName, columnType, isImmutable);
			}
		}
	}
	
	/** 
	 * Checks if the column already exists; Assumes local attribute
	 * Default network table is "USER"
	 * @param network
	 * @param objectClass CyNode/CyEdge
	 * @param columnName Name of the column to check
	 */
	public static boolean columnExists(CyNetwork network, Class<? extends CyIdentifiable> objectClass, String columnName) {
		// Looks only in the local table.
		return columnExists(network, objectClass, columnName, false);
	}
	
	/** 
	 * Checks if the column already exists
	 * Default network table is "USER"
	 * @param network
	 * @param objectClass CyNode/CyEdge
	 * @param columnName Name of the column to check
	 * @param isHidden 
	 */
	public static boolean columnExists(CyNetwork network, Class<? extends CyIdentifiable> objectClass, String columnName, boolean isHidden) {
		if (network == null || (objectClass != CyNode.class && objectClass != CyEdge.class)) { 
			throw new IllegalArgumentException("Network is null or objectClass is invalid.");
		} else {
			CyTable table = network.getTable(objectClass, (isHidden && !makeAllAttributesVisible) ? CyNetwork.HIDDEN_ATTRS : CyNetwork.LOCAL_ATTRS);
			return (table.getColumn(columnName) != null);
		}
	}

	/** 
	 * Gets the specified column; Assumes local attribute
	 * Default network table is "USER"
	 * @param network
	 * @param objectClass CyNode/CyEdge
	 * @param columnName Name of the column to check
	 */
	public static CyColumn getColumn(CyNetwork network, Class<? extends CyIdentifiable> objectClass, String columnName) {
		return getColumn(network, objectClass, columnName, false);
	}
	
	/** 
	 * Gets the specified column
	 * Default network table is "USER"
	 * @param network
	 * @param objectClass CyNode/CyEdge
	 * @param columnName Name of the column to check
	 * @param isHidden 
	 */
	public static CyColumn getColumn(CyNetwork network, Class<? extends CyIdentifiable> objectClass, String columnName, boolean isHidden) {
		if (network == null || (objectClass != CyNode.class && objectClass != CyEdge.class)) { 
			throw new IllegalArgumentException("Network is null or objectClass is invalid.");
		} else {
			CyTable table = network.getTable(objectClass, (isHidden && !makeAllAttributesVisible) ? CyNetwork.HIDDEN_ATTRS : CyNetwork.LOCAL_ATTRS);
			// Null when the column does not exist in the chosen table.
			return table.getColumn(columnName);
		}
	}
	
	/**
	 * Returns the value in the specified network, object, and column; Assumes table is local attribute
	 * @param network
	 * @param obj
	 * @param columnName
	 * @param columnType
	 * @return value in the specified network, object, and column
	 */
	public static <T> T getValue(CyNetwork network, CyIdentifiable obj, String columnName, Class<? extends T> columnType) {
		return getValue(network, obj, columnName, columnType, false);
	}
	
	/**
	 * Returns the value in the specified network, object, and column.
	 * @param network
	 * @param obj
	 * @param columnName
	 * @param columnType
	 * @param isHidden 
	 * @return value in the specified network, object, and column
	 */
	public static <T> T getValue(CyNetwork network, CyIdentifiable obj, String columnName, Class<? extends T> columnType, boolean isHidden) {
		// A null network, a missing row or an unset cell all give null.
		if (network == null)
			return null;
		CyRow row = network.getRow(obj, (isHidden && !makeAllAttributesVisible) ? CyNetwork.HIDDEN_ATTRS : CyNetwork.LOCAL_ATTRS);
		if ((row != null) && (row.isSet(columnName))) {
			return row.get(columnName, columnType);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the raw value in the specified network, object, and column.
	 * @param network
	 * @param obj
	 * @param columnName
	 * @param isHidden 
	 * @return value in the specified network, object, and column
	 */
	public static <T> Object getRawValue(CyNetwork network, CyIdentifiable obj, String columnName, boolean isHidden) {
		if (network == null)
			return null;
		CyRow row = network.getRow(obj, (isHidden && !makeAllAttributesVisible) ? CyNetwork.HIDDEN_ATTRS : CyNetwork.LOCAL_ATTRS);
		if ((row != null) && (row.isSet(columnName))) {
			// The stored value without conversion to a requested type.
			return row.getRaw(columnName);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the list value in the specified network, object, and column.
	 * Assumes local attribute
	 * @param network
	 * @param obj
	 * @param columnName
	 * @param columnType
	 * @return List value in the specified network, object, and column
	 */
	public static <T> List<T> getListValue(CyNetwork network, CyIdentifiable obj, String columnName, Class<T> columnType) {
		return getListValue(network, obj, columnName, columnType, false);
	}
	
	/**
	 * Returns the list value in the specified network, object, and column.
	 * @param network
	 * @param obj
	 * @param columnName
	 * @param columnType
	 * @param isHidden 
	 * @return List value in the specified network, object, and column
	 */
	public static <T> List<T> getListValue(CyNetwork network, CyIdentifiable obj, String columnName, Class<T> columnType, boolean isHidden) {
		// Returns a new empty list instead of null, so callers can iterate at once; changes to
		// that list are not written back.
		if (network == null)
			return new ArrayList<T>();
		CyRow row = network.getRow(obj, (isHidden && !makeAllAttributesVisible) ? CyNetwork.HIDDEN_ATTRS : CyNetwork.LOCAL_ATTRS);
		if ((row != null) && (row.isSet(columnName))) {
			return row.getList(columnName, columnType);
		} else {
			return new ArrayList<T>();
		}
	}

	/**
	 * Sets the value in the specified network, object, and column; Assumes local attribute
	 * @param network
	 * @param obj
	 * @param columnName
	 * @param value
	 */
	public static <T> void setValue(CyNetwork network, CyIdentifiable obj, String columnName, T value) {
		setValue(network, obj, columnName, value, false);
	}
	
	/**
	 * Sets the value in the specified network, object, and column.
	 * @param network
	 * @param obj
	 * @param columnName
	 * @param value
	 * @param isHidden
	 */
	public static <T> void setValue(CyNetwork network, CyIdentifiable obj, String columnName, T value, Boolean isHidden) {
		// isHidden is a Boolean object and is unboxed, so it must not be null.
		if (network == null)
			return;
		CyRow row = network.getRow(obj, (isHidden && !makeAllAttributesVisible) ? CyNetwork.HIDDEN_ATTRS : CyNetwork.LOCAL_ATTRS);
		// A null network or a missing row makes the call do nothing.
		if (row == null) return;
		row.set(columnName, value);
	}
	
	/**
	 * Copies over the hidden node and edge tables from one network to another
	 */
	public static void copyHiddenTables(CyNetwork sourceNetwork, CyNetwork destNetwork) {
		// With all attributes visible, hidden columns live in the local tables, so there is
		// nothing separate to copy.
		if (makeAllAttributesVisible)
			return;
		// Nodes
		CyNetworkTableManager manager = MetDiseaseApp.getNetworkTableManager();
		CyTable sourceTable = manager.getTable(sourceNetwork, CyNode.class, CyNetwork.HIDDEN_ATTRS);
		// Without a hidden node table the edge tables are not copied either.
		if (sourceTable == null) return;
		// Nodes are matched between the networks by name, not by SUID; if names repeat, the last
		// node with that name wins.
		HashMap<String, CyNode> idToNodes = new HashMap<String, CyNode>();
		for (CyNode node : sourceNetwork.getNodeList()) {
        	String nodeName = getValue(sourceNetwork, node, CyNetwork.NAME, String.class);
        	idToNodes.put(nodeName, node);
        }
		for (CyColumn sourceCol : sourceTable.getColumns()) {
			// Each table keeps its own primary key.
			if (sourceCol.isPrimaryKey()) continue;
			boolean isList = (sourceCol.getListElementType() != null);
			// The destination column is created hidden with the source column's type, list flag
			// and mutability; for lists the element type is passed.
			ensureColumnExists(destNetwork, CyNode.class, sourceCol.getName(), isList ? sourceCol.getListElementType() : sourceCol.getType(), true, isList, sourceCol.isImmutable());
			for (CyNode destNode : destNetwork.getNodeList()) {
				String nodeName = getValue(destNetwork, destNode, CyNetwork.NAME, String.class);
				CyNode sourceNode = idToNodes.get(nodeName);
				// Destination nodes with no source node of the same name keep their values.
				if (sourceNode != null) {
					Object value = isList ? getListValue(sourceNetwork, sourceNode, sourceCol.getName(), sourceCol.getListElementType(), true) :
							getValue(sourceNetwork, sourceNode, sourceCol.getName(), sourceCol.getType(), true);
					// An unset source cell is written as null, or as an empty list for list
					// columns.
					setValue(destNetwork, destNode, sourceCol.getName(), value, true);
				}
			}
		}
		// Edges
		sourceTable = manager.getTable(sourceNetwork, CyEdge.class, CyNetwork.HIDDEN_ATTRS);
		if (sourceTable == null) return;
		// Edges are matched by name the same way; with repeated names the last edge wins.
		HashMap<String, CyEdge> idToEdges = new HashMap<String, CyEdge>();
		for (CyEdge edge : sourceNetwork.getEdgeList()) {
        	String edgeName = getValue(sourceNetwork, edge, CyNetwork.NAME, String.class);
        	idToEdges.put(edgeName, edge);
        }
		for (CyColumn sourceCol : sourceTable.getColumns()) {
			// Each table keeps its own primary key.
			if (sourceCol.isPrimaryKey()) continue;
			boolean isList = (sourceCol.getListElementType() != null);
			// Same column creation rule as for nodes: hidden, same type, list flag and mutability.
			ensureColumnExists(destNetwork, CyEdge.class, sourceCol.getName(), isList ? sourceCol.getListElementType() : sourceCol.getType(), true, isList, sourceCol.isImmutable());
			for (CyEdge destEdge : destNetwork.getEdgeList()) {
				String edgeName = getValue(destNetwork, destEdge, CyNetwork.NAME, String.class);
				CyEdge sourceEdge = idToEdges.get(edgeName);
				// Destination edges with no source edge of the same name keep their values.
				if (sourceEdge != null) {
					Object value = isList ? getListValue(sourceNetwork, sourceEdge, sourceCol.getName(), sourceCol.getListElementType(), true) :
							getValue(sourceNetwork, sourceEdge, sourceCol.getName(), sourceCol.getType(), true);
					setValue(destNetwork, destEdge, sourceCol.getName(), value, true);
				}
			}
		}
	}
}
