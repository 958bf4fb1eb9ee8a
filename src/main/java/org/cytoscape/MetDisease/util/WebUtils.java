/*
 * Opens two fixed home pages in the default browser through BareBonesBrowserLaunch, using static
 * methods only.
 */
package org.cytoscape.MetDisease.util;

import org.mellelin.commons.web.BareBonesBrowserLaunch;

public class WebUtils {
	
	private WebUtils() {
		// prevent instantiation
	}

	public static void metscapeHomePage() {
        BareBonesBrowserLaunch.openURL("http://network-tool.example/");
	}
	
	public static void lrpathHomePage() {
        BareBonesBrowserLaunch.openURL("http://pathway-tool.example/");
	}
}
