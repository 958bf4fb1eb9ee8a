// Stand-in for the MeSH web service client library (stubs/, not the real code): only the members the app calls.
package org.mellelin.mesh.ws.client;

/** A PubMed citation. */
public record Citation(String pmid, String title) {
}
