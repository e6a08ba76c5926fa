package com.fenrevio.touchnfce.components.especificos;

import com.fenrevio.touchnfce.components.AutoCompleteTextField;
import com.fenrevio.touchnfce.constants.EnumPagamentoStagio;
import com.fenrevio.touchnfce.utils.MaskField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Text field for entering a payment whose input mask depends on the current payment stage. The
 * mask for the current stage is applied when the stage is set and when an item event arrives.
 */
public class AutoCompleteFormaPagamento extends AutoCompleteTextField implements ItemListener, ChangeListener {

    private EnumPagamentoStagio stagio;

    public EnumPagamentoStagio getStagio() {
        return stagio;
    }

    public void setStagio(EnumPagamentoStagio stagio) {
        this.stagio = stagio;
        setMaskConformeEstagio();
    }

    private void setMaskConformeEstagio() {
        itemStateChanged(null);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A value stage gets a monetary mask and an installment stage gets digits only. Any other
        // stage, including null, falls back to alphanumeric.
        if (getStagio() == EnumPagamentoStagio.PAG_INFORMANDO_VALOR) {
            MaskField.monetaryField(this);
        } else if (getStagio() == EnumPagamentoStagio.PAG_INFORMANDO_PARCELAS) {
            MaskField.onlyDigitsIntValue(this);
        } else {
            MaskField.alfaNumericField(this);
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {

    }
}
