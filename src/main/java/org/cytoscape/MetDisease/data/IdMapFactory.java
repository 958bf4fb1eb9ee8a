package org.cytoscape.MetDisease.data;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds IdMap objects from detailed info tsv file
 */
public class IdMapFactory {

    /**
     * Build IdMaps from tsv file. The first line is a header; each following row
     * has eight tab-separated columns in the order of the IdMap constructor.
     * @return A list of idMaps, or null if the file could not be read
     */
    public static List<IdMap> buildIdMapsFromFile(String filePath) {
        List<IdMap> idMaps = new ArrayList<IdMap>();
        try {
            // filePath is a classpath resource path, not a filesystem path. A missing resource
            // gives a null stream, which fails below and makes the method return null.
            InputStream inStream = IdMapFactory.class.getClassLoader().getResourceAsStream(filePath);
            BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
            // The first line is read and discarded as the header.
            String line = in.readLine(); // header
            while ((line = in.readLine()) != null) {
                // split drops trailing empty strings, so a row whose last columns are empty has
                // fewer than 8 parts and is skipped.
                String[] parts = line.split("\t");
                // Rows that do not have exactly eight columns are skipped without notice.
                if (parts.length != 8) {
                    continue;
                }
                // A non-numeric id or version throws here. The whole method then returns null, and
                // rows parsed so far are discarded.
                IdMap idMap = new IdMap(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                        stripQuotesAndHandleNull(parts[2]), stripQuotesAndHandleNull(parts[3]),
                        stripQuotesAndHandleNull(parts[4]), stripQuotesAndHandleNull(parts[5]),
                        stripQuotesAndHandleNull(parts[6]), stripQuotesAndHandleNull(parts[7]));
                idMaps.add(idMap);
            }
            in.close();
            return idMaps;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * strips all quotes and handles nulls represented as the string "NULL"
     * used for KEGG, PubChem IDs, Names
     * @return The input string without quotes or null if string has value "NULL"
     */
    private static String stripQuotesAndHandleNull(String field) {
        // For example, "C00031" in quotes becomes C00031, and NULL in any case becomes null. An
        // empty field stays an empty string.
        String strippedField = field.replace("\"", "");
        if ("NULL".equalsIgnoreCase(strippedField)) {
            return null;
        }
        return strippedField;
    }
}
