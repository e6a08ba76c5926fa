/*
 * Text field with the focus styling of TouchTextField that applies the MaskField date mask when it
 * is built and reads its text back as a Date through ToolDate.strToDate.
 */
package com.fenrevio.touchnfce.components;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchnfce.utils.MaskField;

import java.util.Date;

import javafx.scene.Node;

public class TouchDataField extends TouchTextField {

    Node nextNodeFocus;

    public TouchDataField() {
        super();
        MaskField.dateField(this);
    }

    public void setNextNodeFocus(Node nextNodeFocus) {
        this.nextNodeFocus = nextNodeFocus;
    }

    public void nextFocus() {
        // Does nothing until setNextNodeFocus has supplied a node.
        if (nextNodeFocus != null) {
            nextNodeFocus.requestFocus();
        }
    }

    public Date getDate() {
        return ToolDate.strToDate(this.getText());
    }
}
