// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls,
// over the real OSGi BundleContext.
package org.cytoscape.service.util;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public abstract class AbstractCyActivator implements BundleActivator {

    /**
     * Does nothing here; Cytoscape's activator unregisters on stop the services it registered.
     */
    public void stop(BundleContext context) {
    }

    /** The first service registered under the class, or null. */
    protected <S> S getService(BundleContext context, Class<S> serviceClass) {
        ServiceReference<S> reference = context.getServiceReference(serviceClass);
        return reference == null ? null : context.getService(reference);
    }

    /** The first service registered under the class that matches the LDAP filter, or null. */
    protected <S> S getService(BundleContext context, Class<S> serviceClass, String filter) {
        try {
            ServiceReference<?>[] references = context.getServiceReferences(serviceClass.getName(), filter);
            return references == null ? null : serviceClass.cast(context.getService(references[0]));
        } catch (InvalidSyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected void registerService(BundleContext context, Object service, Class<?> serviceClass, Properties properties) {
        context.registerService(serviceClass.getName(), service, toDictionary(properties));
    }

    /** Registers the service under every interface it implements; one with none is not registered. */
    protected void registerAllServices(BundleContext context, Object service, Properties properties) {
        registerAllServices(context, service, toDictionary(properties));
    }

    public static ServiceRegistration<?> registerAllServices(BundleContext context, Object service,
                                                             Dictionary<String, Object> properties) {
        Set<String> names = new LinkedHashSet<>();
        for (Class<?> type = service.getClass(); type != null; type = type.getSuperclass()) {
            addInterfaces(type, names);
        }
        return names.isEmpty() ? null : context.registerService(names.toArray(new String[0]), service, properties);
    }

    private static void addInterfaces(Class<?> type, Set<String> names) {
        for (Class<?> anInterface : type.getInterfaces()) {
            names.add(anInterface.getName());
            addInterfaces(anInterface, names);
        }
    }

    public static Dictionary<String, Object> toDictionary(Properties properties) {
        Hashtable<String, Object> dictionary = new Hashtable<>();
        properties.forEach((key, value) -> dictionary.put(key.toString(), value));
        return dictionary;
    }
}
