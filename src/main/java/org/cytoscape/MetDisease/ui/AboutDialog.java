/*
 * Builds a non-modal dialog with a short description and three buttons. Two buttons hand off to
 * WebUtils for the related tools' pages, and the third hides the dialog. Everything is laid out in
 * the constructor, which sizes and centres the dialog but does not show it.
 */
package org.cytoscape.MetDisease.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.cytoscape.MetDisease.util.WebUtils;

/**
 * The About dialog: what the app does, and the home pages of the related tools.
 */
@SuppressWarnings("serial")
public class AboutDialog extends JDialog {

    public AboutDialog(JFrame owner) {
        super(owner, "About MetDisease");
        // The HTML label renders the heading and the line break, and the empty border keeps the
        // text off the dialog edges.
        JLabel text = new JLabel("<html><h2>MetDisease</h2>Finds the MeSH disease terms of the compounds in a network"
                + "<br>and the PubMed citations that tie them together.</html>");
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(text, BorderLayout.CENTER);

        JButton networkToolButton = new JButton("Network Tool Home Page");
        networkToolButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                WebUtils.metscapeHomePage();
            }
        });
        JButton pathwayToolButton = new JButton("Pathway Tool Home Page");
        pathwayToolButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                WebUtils.lrpathHomePage();
            }
        });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // The window is only hidden, not disposed, so the same instance can be shown
                // again.
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(networkToolButton);
        buttons.add(pathwayToolButton);
        buttons.add(closeButton);
        add(buttons, BorderLayout.SOUTH);
        // pack must come before setLocationRelativeTo, because centring uses the packed size.
        pack();
        setLocationRelativeTo(owner);
    }
}
