/*
 * Keeps the Cytoscape services passed in at startup in static fields, so any class can reach them
 * through the static getters. Constructing it also starts the alert check task. The getters return
 * null until CyActivator has created the instance. Constructing a second instance would replace
 * every stored service and run the alert check again.
 */
package org.cytoscape.MetDisease.app;

import org.cytoscape.MetDisease.task.CheckForAlertTaskFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyNetworkTableManager;
import org.cytoscape.property.CyProperty;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * Static references to services and objects for the app.
 *
 */
public class MetDiseaseApp {

    /**
     * Static, so each value is shared by all code that calls the getters and is set by whichever
     * construction ran last.
     */
    private static CyApplicationManager applicationManager;
    private static CySwingApplication desktop;
    private static DialogTaskManager dialogTaskManager;
    private static CyProperty<?> propertyServiceRef;
    private static CyServiceRegistrar serviceRegistrar;
    private static CyNetworkTableManager networkTableManager;

    public MetDiseaseApp(CheckForAlertTaskFactory checkForAlertTaskFactory, CyApplicationManager applicationManager,
                         CySwingApplication desktop, DialogTaskManager dialogTaskManager,
                         CyProperty<?> propertyServiceRef, CyServiceRegistrar serviceRegistrar,
                         CyNetworkTableManager networkTableManager) {
        this.applicationManager = applicationManager;
        this.desktop = desktop;
        this.dialogTaskManager = dialogTaskManager;
        this.propertyServiceRef = propertyServiceRef;
        this.serviceRegistrar = serviceRegistrar;
        this.networkTableManager = networkTableManager;
        // Started only after every service field is stored, so the getters are already filled if
        // the task uses them.
        TaskIterator iterator = checkForAlertTaskFactory.createTaskIterator();
        dialogTaskManager.execute(iterator);
    }

    public static CyApplicationManager getApplicationManager() {
        return applicationManager;
    }

    public static CySwingApplication getDesktop() {
        return desktop;
    }

    public static DialogTaskManager getDialogTaskManager() {
        return dialogTaskManager;
    }

    public static CyProperty<?> getPropertyServiceRef() {
        return propertyServiceRef;
    }

    public static CyServiceRegistrar getServiceRegistrar() {
        return serviceRegistrar;
    }

    public static CyNetworkTableManager getNetworkTableManager() {
        return networkTableManager;
    }
}
