// Stand-in for the MeSH web service client library (stubs/, not the real code): only the members the app calls.
package org.mellelin.metab.name;

public class MetabolicName {
    private final String name;

    public MetabolicName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
