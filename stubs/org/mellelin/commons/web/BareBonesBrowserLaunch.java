// Stand-in for the MeSH web service client library (stubs/, not the real code): only the members the app calls.
package org.mellelin.commons.web;

import java.awt.Desktop;
import java.net.URI;

public class BareBonesBrowserLaunch {

    /** Opens the page in the desktop browser, or says on standard error which page it could not open. */
    public static void openURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        System.err.println("Could not open " + url);
    }
}
