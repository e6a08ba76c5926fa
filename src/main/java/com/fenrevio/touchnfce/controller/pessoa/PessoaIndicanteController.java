/*
 * Lets the operator choose the referring person ("indicante") for the open order through an
 * autocomplete field, and can also remove it. When the dialog opens, posInitialize copies any
 * existing referrer from the open order into the field. Typing three or more non-blank characters
 * runs a person search. Picking a suggestion only stores it in pessoaIndicante, and confirming
 * writes it to the order and refreshes it. Buttons and keys (F12, Escape, Delete) lead to the same
 * handlers.
 */
package com.fenrevio.touchnfce.controller.pessoa;

import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.AutoCompleteTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.pessoa.converter.TempPessoaConverter;
import com.fenrevio.touchnfce.model.Pessoa;
import com.fenrevio.touchnfce.service.impl.ServicePessoa;

import java.util.List;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class PessoaIndicanteController extends BaseDialog
        implements AutoCompleteTextField.ItemSelListener, AutoCompleteTextField.ItemSourceFilter {

    public static final String CURRENT_PESSOA_INDICANTE = "current_pessoa_indicante";

    @FXML
    private Label lblPessoa;
    @FXML
    private Button btnCancelar, btnExcluirPessoa, btnConfirmar;
    @FXML
    private AnchorPane body;
    @FXML
    private AutoCompleteTextField<Pessoa> tfPessoa;

    /**
     * Person chosen in the field. It is set by a pick or by currentToScreen, and stays set if the
     * text is later edited without a new pick.
     */
    private Pessoa pessoaIndicante;

    @Override
    public void initializeController(ResourceBundle resources) {
        btnConfirmar.setOnAction(evt -> setPessoaIndicante());
        btnCancelar.setOnAction(evt -> closeDialog());
        btnExcluirPessoa.setOnAction(evt -> excluiPessoaIndicante());
        tfPessoa.setLabel(lblPessoa);
        tfPessoa.setItemSelListener(this);
        tfPessoa.setItemSourceFilter(this);
    }

    /**
     * Fills both the field and pessoaIndicante, so confirming right away keeps the current
     * referrer instead of failing with the "select a person" alert.
     */
    private void currentToScreen() {
        if (StaticObjects.getPedidoAberto().getIndicante() != null) {
            pessoaIndicante = StaticObjects.getPedidoAberto().getIndicante();
            tfPessoa.setText(pessoaIndicante.getNome());
        }

    }

    @Override
    public void posInitialize() {
        currentToScreen();
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            // Any key other than F12, Escape and Delete is ignored here.
            switch (evt.getCode()) {
                case F12:
                    setPessoaIndicante();
                    break;
                case ESCAPE:
                    closeDialog();
                    break;
                case DELETE:
                    excluiPessoaIndicante();
                    break;
            }
        }
    }

    @Override
    public void eventAltControl(KeyEvent evt) {

    }

    @Override
    public void requestFocusOnOpen() {
        tfPessoa.requestFocus();
    }

    public Pessoa getPessoaIndicante() {
        return pessoaIndicante;
    }

    private void setPessoaIndicante() {
        if (pessoaIndicante != null) {
            // The order changes only here, and only when the operator confirms. The alert branch
            // leaves the dialog open so a choice can still be made.
            StaticObjects.getPedidoAberto().setIndicante(pessoaIndicante);
            StaticObjects.refreshPedido();
            closeDialog();
        } else {
            Alerts.showAlertInfo("Selecione uma pessoa!", getStage());
        }
    }

    private void excluiPessoaIndicante() {
        // Removal acts on the order at once and keeps the dialog open. Unlike confirming, it does
        // not call refreshPedido.
        if (StaticObjects.getPedidoAberto().getIndicante() != null) {
            StaticObjects.getPedidoAberto().setIndicante(null);
            pessoaIndicante = null;
            Alerts.showAlertInfo("Pessoa indicante excluída do atual pedido!", getStage());
            tfPessoa.setText("");
        } else {
            Alerts.showAlertError("Nenhuma pessoa indicante está vinculada a este pedido!", getStage());
        }

    }

    @Override
    public void onItemListener(Object data) {
        // The field hands back the converter wrapper built in onTextChange, so the person is taken
        // from it.
        TempPessoaConverter pessoaConv = (TempPessoaConverter) data;
        pessoaIndicante = pessoaConv.getTempPesqPessoa();
    }

    @Override
    public SortedSet onTextChange(String text) {
        // The bean is fetched on every keystroke, even when the text is too short to search.
        ServicePessoa service = Main.getBean(ServicePessoa.class);
        // Searches only when more than two characters remain after trimming: "ab " trims to "ab"
        // (length 2) and returns null, while "ana" runs the search.
        if (text != null && text.trim().length() > 2) {
            List<Pessoa> pessoas = service.searchPessoa(text);
            TreeSet set = TempPessoaConverter.converterList(pessoas);
            return set;
        }
        return null;
    }

}
