/*
 * Adds an About item to the Apps.MetDisease menu and shows an AboutDialog parented to the desktop
 * frame, building it on the first click and reusing it after that.
 */
package org.cytoscape.MetDisease.action;

import java.awt.event.ActionEvent;

import org.cytoscape.MetDisease.app.MetDiseaseApp;
import org.cytoscape.MetDisease.ui.AboutDialog;
import org.cytoscape.application.swing.AbstractCyAction;

public class AboutAction extends AbstractCyAction {

    /**
     * Static, so every AboutAction instance shares this one dialog.
     */
    private static AboutDialog dialog = null;

    public AboutAction(String menuTitle) {
        super(menuTitle, MetDiseaseApp.getApplicationManager(), null, null);
        setPreferredMenu("Apps.MetDisease");
        setMenuGravity (2.0f);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Built only on the first click; later clicks show the same instance again.
        if (dialog == null) {
            dialog = new AboutDialog(MetDiseaseApp.getDesktop().getJFrame());
        }
        dialog.setVisible(true);
    }
}
