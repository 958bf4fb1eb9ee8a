/*
 * Asks the alert web service for a message addressed to "MetDisease", going through a proxy built
 * from the application's property service. If a non-empty message comes back, it is shown as a
 * warning dialog over the desktop frame.
 */
package org.cytoscape.MetDisease.task;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.MetDisease.util.CyWebServiceProxy;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.mellelin.mesh.ws.client.MeshAlertService;
import org.mellelin.ws.HttpRequestType;
import org.mellelin.ws.Response;

/**
 * Task to check the server for an alert message and show it.
 */
public class CheckForAlertTask extends AbstractTask
{
	@Override
	public void run(TaskMonitor taskMonitor)
	{
		taskMonitor.setTitle("Checking for server compatibility");
		taskMonitor.setProgress(-1.0);	// indeterminate progress

		CyWebServiceProxy cyWebServiceProxy = new CyWebServiceProxy(MetDiseaseApp.getPropertyServiceRef());
		MeshAlertService meshAlertService = new MeshAlertService(HttpRequestType.POST, cyWebServiceProxy.getProxy());
		final Response<String> response = meshAlertService.retrieveAlert("MetDisease");

		// A null response, or a null or empty value, shows nothing and the task just completes.
		if (response != null)
		{
			if (response.getResponseValue() != null && !response.getResponseValue().isEmpty())
			{
				// Run on EDT
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						// Display a message

						JOptionPane.showMessageDialog(
								MetDiseaseApp.getDesktop().getJFrame(),
								response.getResponseValue(),
								"Warning",
								JOptionPane.WARNING_MESSAGE);
					}
				});
			}
		}

		taskMonitor.setProgress(1.0);
	}

}
