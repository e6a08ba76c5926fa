/*
 * Shows a long text in a modal Swing dialog, inside a scrollable text area that wraps at word
 * boundaries and fills the window. The dialog is 1024 by 900 pixels and centred on screen. show
 * blocks until the user closes the dialog.
 */
package com.fenrevio.touchnfce.components;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DialogsHelperShowInfoFrame extends JDialog {

    private JTextArea textArea = new JTextArea();

    public DialogsHelperShowInfoFrame(String text) {
        setLayout(new GridBagLayout());
        JScrollPane scrollPane = new JScrollPane(textArea);
        GridBagConstraints gb = new GridBagConstraints();
        gb.fill = GridBagConstraints.BOTH;
        gb.weightx = 1;
        gb.weighty = 1;
        add(scrollPane, gb);
        textArea.setText(text);
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        setPreferredSize(new Dimension(1024, 900));
        setSize(getPreferredSize());
        setLocationRelativeTo(null);
        setModal(true);
    }

    /**
     * setVisible blocks because the dialog is modal, and dispose then releases its window
     * resources.
     */
    public static void show(String text) {
        DialogsHelperShowInfoFrame d = new DialogsHelperShowInfoFrame(text);
        d.setVisible(true);
        d.dispose();
    }
}
