/*
 * Turns the Cytoscape proxy properties into a java.net.Proxy for the web service calls.
 */
package org.cytoscape.MetDisease.util;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Properties;

import org.cytoscape.property.CyProperty;

/**
 * The web proxy set in the Cytoscape properties (proxy.server, proxy.server.port and
 * proxy.server.type, http or socks).
 */
public class CyWebServiceProxy {

	private final Properties properties;

	public CyWebServiceProxy(CyProperty<?> propertyServiceRef) {
		properties = (Properties) propertyServiceRef.getProperties();
	}

	/**
	 * @return the proxy the properties name, or Proxy.NO_PROXY when no proxy server is set
	 */
	public Proxy getProxy() {
		String server = properties.getProperty("proxy.server");
		if (server == null || server.isEmpty())
			return Proxy.NO_PROXY;
		// Any type other than socks, including an unset type, gives an HTTP proxy.
		Proxy.Type type = "socks".equalsIgnoreCase(properties.getProperty("proxy.server.type")) ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
		// Once a server is set, the port must be present and numeric; otherwise Integer.parseInt
		// throws NumberFormatException.
		int port = Integer.parseInt(properties.getProperty("proxy.server.port"));
		// createUnresolved leaves the host name to be resolved when a connection is made.
		return new Proxy(type, InetSocketAddress.createUnresolved(server, port));
	}
}
