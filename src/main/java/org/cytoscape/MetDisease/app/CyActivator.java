/*
 * Runs when the OSGi bundle starts. It fetches the Cytoscape services it needs, stores them in
 * MetDiseaseApp's static fields, then builds and registers the panel, task factories, context
 * menus and menu actions. The order matters. MetDiseaseApp must be constructed before the actions,
 * whose constructors read its statics. The panel must exist before the factories, context menus
 * and filter action that take it. A single MeshFilterPanel and the two task factories are shared
 * by all of these, and the panel also receives both factories through its setters.
 */
package org.cytoscape.MetDisease.app;

import java.util.Properties;

import org.cytoscape.MetDisease.action.AboutAction;
import org.cytoscape.MetDisease.action.MeshFilterAction;
import org.cytoscape.MetDisease.task.BuildTreeAndModelTaskFactory;
import org.cytoscape.MetDisease.task.CheckForAlertTaskFactory;
import org.cytoscape.MetDisease.task.GetIdsFromNamesTaskFactory;
import org.cytoscape.MetDisease.ui.MeshFilterPanel;
import org.cytoscape.MetDisease.ui.NetworkViewContextMenuFactory;
import org.cytoscape.MetDisease.ui.PubMedContextMenuFactory;
import org.cytoscape.MetDisease.ui.RelatedDiseasesContextMenuFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CyNetworkViewContextMenuFactory;
import org.cytoscape.application.swing.CyNodeViewContextMenuFactory;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyNetworkTableManager;
import org.cytoscape.property.CyProperty;
import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;

public class CyActivator extends AbstractCyActivator {

    public void start(BundleContext context) throws Exception {

        CyApplicationManager applicationManager = getService(context, CyApplicationManager.class);
        CySwingApplication desktop = getService(context, CySwingApplication.class);
        DialogTaskManager dialogTaskManager = getService(context, DialogTaskManager.class);
        // Only the core properties service is requested, chosen by the filter on its
        // cyPropertyName.
        CyProperty<?> propertyServiceRef = getService(context, CyProperty.class, "(cyPropertyName=cytoscape3.props)");
        CyServiceRegistrar serviceRegistrar = getService(context, CyServiceRegistrar.class);
        CyNetworkTableManager networkTableManager = getService(context, CyNetworkTableManager.class);

        CheckForAlertTaskFactory checkForAlertTaskFactory = new CheckForAlertTaskFactory();
        Properties checkForAlertTaskFactoryProps = new Properties();
        // Registered with empty properties, so it is published only under the interfaces it
        // implements.
        registerAllServices(context, checkForAlertTaskFactory, checkForAlertTaskFactoryProps);

        //static references to services shared across the app
        MetDiseaseApp metDiseaseApp = new MetDiseaseApp(checkForAlertTaskFactory, applicationManager, desktop,
                dialogTaskManager, propertyServiceRef, serviceRegistrar, networkTableManager);
        Properties metDiseaseAppProperties = new Properties();
        registerAllServices(context, metDiseaseApp, metDiseaseAppProperties);

        MeshFilterPanel panel = new MeshFilterPanel("MetDisease");
        Properties panelProperties = new Properties();
        serviceRegistrar.registerAllServices(panel, panelProperties);

        serviceRegistrar.unregisterAllServices(panel);
        GetIdsFromNamesTaskFactory getIdsFromNamesTaskFactory = new GetIdsFromNamesTaskFactory();
        // The panel and the factories refer to each other: BuildTreeAndModelTaskFactory takes the
        // panel in its constructor, and the panel gets both factories through setters.
        panel.setGetIdsFromNamesTaskFactory(getIdsFromNamesTaskFactory);
        Properties getIdsFromNamesTaskFactoryProps = new Properties();
        registerAllServices(context, getIdsFromNamesTaskFactory, getIdsFromNamesTaskFactoryProps);

        BuildTreeAndModelTaskFactory buildTreeAndModelTaskFactory = new BuildTreeAndModelTaskFactory(panel);
        panel.setBuildTreeAndModelTaskFactory(buildTreeAndModelTaskFactory);
        Properties buildTreeAndModelTaskFactoryProps = new Properties();
        registerAllServices(context, buildTreeAndModelTaskFactory, buildTreeAndModelTaskFactoryProps);

        CyNetworkViewContextMenuFactory networkViewContextMenuFactory =
                new NetworkViewContextMenuFactory(buildTreeAndModelTaskFactory, getIdsFromNamesTaskFactory, panel);
        Properties networkViewContextMenuFactoryProps = new Properties();
        // The same preferredMenu value is used for all three context menu factories, so their
        // items share one MetDisease menu.
        networkViewContextMenuFactoryProps.put("preferredMenu", "MetDisease[1.000001f]");
        registerService(context, networkViewContextMenuFactory, CyNetworkViewContextMenuFactory.class, networkViewContextMenuFactoryProps);

        // Registered only under the node-view interface, unlike the network-view factory above, so
        // its item is tied to node views.
        CyNodeViewContextMenuFactory pubMedContextMenuFactory = new PubMedContextMenuFactory(panel);
        Properties pubMedContextMenuFactoryProps = new Properties();
        pubMedContextMenuFactoryProps.put("preferredMenu", "MetDisease[1.000001f]");
        registerService(context, pubMedContextMenuFactory, CyNodeViewContextMenuFactory.class, pubMedContextMenuFactoryProps);

        CyNodeViewContextMenuFactory relatedDiseasesContextMenuFactory = new RelatedDiseasesContextMenuFactory(panel);
        Properties relatedDiseasesContextMenuFactoryProps = new Properties();
        relatedDiseasesContextMenuFactoryProps.put("preferredMenu", "MetDisease[1.000001f]");
        registerService(context, relatedDiseasesContextMenuFactory, CyNodeViewContextMenuFactory.class, relatedDiseasesContextMenuFactoryProps);

        MeshFilterAction meshFilterAction = new MeshFilterAction(buildTreeAndModelTaskFactory, getIdsFromNamesTaskFactory, panel, "Find MeSH Terms...");
        Properties meshFilterActionProps = new Properties();
        // registerAllServices publishes the action under every interface it implements, which is
        // how Cytoscape finds it as an action and adds its menu item.
        registerAllServices(context, meshFilterAction, meshFilterActionProps);

        AboutAction aboutAction = new AboutAction("About MetDisease");
        Properties aboutActionProps = new Properties();
        registerAllServices(context, aboutAction, aboutActionProps);
    }
}
