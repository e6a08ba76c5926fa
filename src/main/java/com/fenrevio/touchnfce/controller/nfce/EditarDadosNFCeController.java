/*
 * Runs a dialog that edits the customer and the operation nature of an NFCe passed in the dialog
 * parameters under "nfce". Edits are written into that object as soon as they are made. Cancel
 * puts back the customer and nature captured in posInitialize, and confirm only closes the dialog
 * after its checks pass. The billing-type combo decides which operation natures are loaded through
 * findNaturezaFromTipoFaturamento. Choosing a customer with Enter can switch the billing type so
 * that it matches the customer's configured billing for the note's company.
 */
package com.fenrevio.touchnfce.controller.nfce;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.components.table.impl.PaginationTableCliente;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.ClienteNFCe;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.modeltemp.NFCeTipoNota;
import com.fenrevio.touchnfce.service.impl.ServiceNaturezaOperacao;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class EditarDadosNFCeController extends BaseDialog {

    @FXML
    private Label lblPessoa;
    @FXML
    private Label lblTabela;
    @FXML
    private Label lblTipoFaturamento;
    @FXML
    private Label lblNaturezaOperacao;

    @FXML
    private PaginationTableCliente tablePessoas;
    @FXML
    private AnchorPane body;
    @FXML
    private Button btnCancelar;
    @FXML
    private Button btnConfirmar;
    @FXML
    private TouchComboBox<NaturezaOperacao> cmbNaturezaOperacao;
    @FXML
    private TouchComboBox<NFCeTipoNota> cmbTipoFaturamento;

    private NFCe nfce;
    private UnidadeFatCliente unidadeFatClienteOld;
    private NaturezaOperacao natOperacaoOld;

    @Override
    public void initializeController(ResourceBundle rb) {
        iniciaCombos();

        btnCancelar.setOnAction(event -> {
            cancelar();
        });
        btnConfirmar.setOnAction(event -> {
            confirmar();
        });
    }

    private void iniciaCombos() {
        ServiceNaturezaOperacao service = Main.getBean(ServiceNaturezaOperacao.class);
        cmbNaturezaOperacao.setItems(FXCollections.observableArrayList(service.getAllNuterezaOperacaoDisponivelNFCe(StaticObjects.getEmpresa().getIdentificador())));
        cmbNaturezaOperacao.setLabel(lblNaturezaOperacao);

        List<NFCeTipoNota> tipos = new ArrayList<>();
        // The order of the list matters: index 0 is NFC-e model 65 with identifier 0, and index 1
        // is NF-e model 55 with identifier 1. The select(0) and select(1) calls elsewhere depend
        // on this order.
        tipos.add(new NFCeTipoNota(Short.valueOf((short) 0), "NFC-e (Modelo 65)", EnumConstantsModeloDocFiscal.NFCE_65.getCodigo()));
        tipos.add(new NFCeTipoNota(Short.valueOf((short) 1), "NF-e (Modelo 55)", EnumConstantsModeloDocFiscal.NFE_55.getCodigo()));
        cmbTipoFaturamento.setItems(FXCollections.observableArrayList(tipos));
        cmbTipoFaturamento.setLabel(lblTipoFaturamento);


        // Once these listeners are registered, a selection made in code also runs the handlers and
        // changes nfce. For example, select(0) or select(1) on the type combo reloads the nature
        // list.
        this.cmbNaturezaOperacao.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends NaturezaOperacao> options, NaturezaOperacao oldValue, NaturezaOperacao newValue) -> {
            onChangeNaturezaOperacao(newValue);
        });

        this.cmbTipoFaturamento.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends NFCeTipoNota> options, NFCeTipoNota oldValue, NFCeTipoNota newValue) -> {
            onChangeTipoFaturamento(newValue);
        });
    }

    /**
     * Because edits are already applied to nfce, confirming just closes the dialog once the checks
     * pass. A customer is required only when the chosen nature's fiscal model is 55.
     */
    private void confirmar() {
        if (nfce.getNaturezaOperacao() == null) {
            Alerts.showAlertError("Informe a Natureza de Operação!");
            return;
        }
        if (nfce.getUnidadeFatCliente() == null && ToolMethods.isEquals(nfce.getNaturezaOperacao().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            Alerts.showAlertError("Cliente deve ser informado para NFe modelo 55!");
            return;
        }
        closeDialog();
    }

    /**
     * Restores the customer and nature captured in posInitialize, since the combo handlers and
     * customer selection changed nfce directly.
     */
    private void cancelar() {
        nfce.setUnidadeFatCliente(unidadeFatClienteOld);
        nfce.setNaturezaOperacao(natOperacaoOld);
        closeDialog();
    }

    private void onChangeTipoFaturamento(NFCeTipoNota tf) {
        setTipoFaturamento(tf);
    }

    private void onChangeNaturezaOperacao(NaturezaOperacao n) {
        setNaturezaOperacao(n);
    }

    /**
     * Uses the first ClienteNFCe whose company equals the note's company. Billing type 2 leaves
     * the combos untouched, and no match leaves tipoFaturamento null, so nothing more happens.
     */
    private void selectUnidadeFatCliente(UnidadeFatCliente un) {
        tablePessoas.setStringTextField(un.toString());
        nfce.setUnidadeFatCliente(un);
        Short tipoFaturamento = null;

        for (ClienteNFCe clienteNFCe : un.getCliente().getClienteNFCe()) {
            if (ToolMethods.isEquals(clienteNFCe.getEmpresa(), nfce.getEmpresa())) {
                //Com tipo de faturamento 2 sai do método, caso contrário, verifica se o modelo do Fat. é compatível com a Natureza de Operação selecionada
                if (ToolMethods.isEquals(clienteNFCe.getTipoFaturamento(), Short.valueOf((short) 2))) {
                    return;
                }
                tipoFaturamento = clienteNFCe.getTipoFaturamento();
                break;
            }
        }
        if (tipoFaturamento != null) {
            String codModDoc = null;
            Boolean diferente = false;
            // The check uses the nature the note had when the dialog opened, not the current
            // selection. Example: billing type 1 with an original model-65 nature selects index 1
            // and reloads natures for model 55. Billing type 0 with an original model-55 nature
            // switches to index 0 and model 65.
            if (ToolMethods.isEquals(tipoFaturamento, Short.valueOf((short) 0)) && ToolMethods.isEquals(natOperacaoOld.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
                cmbTipoFaturamento.getSelectionModel().select(0);
                codModDoc = EnumConstantsModeloDocFiscal.NFCE_65.getCodigo();
                diferente = true;
            } else if (!ToolMethods.isEquals(tipoFaturamento, Short.valueOf((short) 0)) && ToolMethods.isEquals(natOperacaoOld.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
                cmbTipoFaturamento.getSelectionModel().select(1);
                codModDoc = EnumConstantsModeloDocFiscal.NFE_55.getCodigo();
                diferente = true;
            }

            if (diferente) {
                // Selecting the type above already reloaded the list through the listener. This
                // reload then reselects whatever nature nfce holds at this point.
                List<NaturezaOperacao> list = findNaturezaFromTipoFaturamento(tipoFaturamento, codModDoc);
                cmbNaturezaOperacao.setItems(FXCollections.observableArrayList(list));
                cmbNaturezaOperacao.getSelectionModel().select(nfce.getNaturezaOperacao());
            }
        }
    }

    @Override
    public void posInitialize() {
        // Captures the original values before any selection runs, because setTipoFaturamento and
        // cancelar both rely on them.
        nfce = (NFCe) getParams().get("nfce");
        unidadeFatClienteOld = nfce.getUnidadeFatCliente();
        natOperacaoOld = nfce.getNaturezaOperacao();
        setClienteNFCe();
        setTipoFaturamentoAndNatOperacao();

        // An option value of 0 locks the customer table, and the same value for the nature option
        // locks both combos. Any other value, including null, leaves them editable.
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getAlterarClientePreVenda(), Short.valueOf((short) 0))) {
            tablePessoas.setDisable(true);
        }
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getAlterarNatOperacaoPreVenda(), Short.valueOf((short) 0))) {
            cmbTipoFaturamento.setDisable(true);
            cmbNaturezaOperacao.setDisable(true);
        }
    }

    /**
     * The table starts with only the note's current customer, or empty when there is none.
     * selectFirst selects that customer when it is present.
     */
    private void setClienteNFCe() {
        List<UnidadeFatCliente> list = new LinkedList<>();
        if (nfce != null) {
            if (nfce.getUnidadeFatCliente() != null) {
                list.add(nfce.getUnidadeFatCliente());
                tablePessoas.getTfFilter().setText(nfce.getUnidadeFatCliente().getPessoa().toString());
            }
        }
        tablePessoas.setItemsTable(FXCollections.observableArrayList(list));
        tablePessoas.getTable().getSelectionModel().selectFirst();
    }

    /**
     * Model 65 selects index 0, and any other model selects index 1. The selected item's
     * identifier, 0 or 1, then becomes the billing type used to load the natures.
     */
    private void setTipoFaturamentoAndNatOperacao() {
        String codModDoc = nfce.getModeloDocFiscal().getCodigo();
        Short tipoFaturamento = null;

        if (ToolMethods.isEquals(codModDoc, EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            cmbTipoFaturamento.getSelectionModel().select(0);
        } else {
            cmbTipoFaturamento.getSelectionModel().select(1);
        }

        tipoFaturamento = cmbTipoFaturamento.getSelectionModel().getSelectedItem().getIdentificador();

        List<NaturezaOperacao> list = findNaturezaFromTipoFaturamento(tipoFaturamento, codModDoc);
        cmbNaturezaOperacao.setItems(FXCollections.observableArrayList(list));
        cmbNaturezaOperacao.getSelectionModel().select(nfce.getNaturezaOperacao());
    }

    @Override
    public void requestFocusOnOpen() {
        // Queues the focus request to run later on the JavaFX application thread instead of
        // running it during the current call.
        Platform.runLater(() -> {
            tablePessoas.getTfFilter().requestFocus();
        });
    }

    @Override
    public void eventAltControl(final KeyEvent evt) {
    }

    @Override
    public void eventKey(final KeyEvent evt) {
        if (evt == null) {
            return;
        }
        switch (evt.getCode()) {
            case F3:
                // F3 moves focus to the first row and first column of the customer table. F2
                // clears the selection and returns to the filter, so a following Enter takes the
                // filter path.
                tablePessoas.getTable().getFocusModel().focus(0, tablePessoas.getTable().getColumns().get(0));
                tablePessoas.getTable().requestFocus();
                break;
            case F2:
                tablePessoas.getTable().getSelectionModel().select(null);
                tablePessoas.getTfFilter().requestFocus();
                break;
            case F5:
                cmbTipoFaturamento.requestFocus();
                break;
            case F6:
                cmbNaturezaOperacao.requestFocus();
                break;
            case F7:
                tablePessoas.anterior();
                break;
            case F8:
                tablePessoas.proximo();
                break;
            case ESCAPE:
                cancelar();
                break;
            case F12:
                confirmar();
                break;
            // Enter applies the selected row as the customer. With no row selected, it loads
            // records only when the filter text starts with "=", passing the whole text, "="
            // included.
            case ENTER:
                UnidadeFatCliente un = (UnidadeFatCliente) tablePessoas.getTable().getSelectionModel().getSelectedItem();
                if (un != null) {
                    selectUnidadeFatCliente(un);
                } else if (tablePessoas.getTfFilter().getText() != null && !tablePessoas.getTfFilter().getText().isEmpty()) {
                    if (tablePessoas.getTfFilter().getText().startsWith("=")) {
                        tablePessoas.carregaRegistros(tablePessoas.getTfFilter().getText());
                    }
                }
                break;
        }
    }

    /**
     * Billing types 1 and 3 force model 55 whatever code is passed in; other non-null types use
     * the given code. A null type loads every nature available for NFC-e. An empty result throws,
     * and the message names the model code after any override. Example: type 3 with code 65
     * queries model 55.
     */
    private List<NaturezaOperacao> findNaturezaFromTipoFaturamento(Short tipoFaturamento, String codModDoc) {
        ServiceNaturezaOperacao service = Main.getBean(ServiceNaturezaOperacao.class);
        List<NaturezaOperacao> list = new ArrayList<>();

        if (tipoFaturamento != null) {
            if (ToolMethods.isEquals(Short.valueOf((short) 1), tipoFaturamento) || ToolMethods.isEquals(Short.valueOf((short) 3), tipoFaturamento)) {
                codModDoc = EnumConstantsModeloDocFiscal.NFE_55.getCodigo();
            }

            list = service.getNaturezaOperacaoByModDocFiscal(codModDoc, StaticObjects.getEmpresa().getIdentificador());
        } else {
            list = service.getAllNuterezaOperacaoDisponivelNFCe(StaticObjects.getEmpresa().getIdentificador());
        }

        if (list.isEmpty()) {
            throw new RuntimeException("Nenhuma Natureza de Operação foi encontrada para Modelo Doc. Fiscal " + codModDoc);
        }

        return list;
    }

    /**
     * Reselects the original nature only if it appears in the reloaded list. Otherwise, or when tf
     * is null, the note's nature is cleared, so confirmar will demand a new choice.
     */
    private void setTipoFaturamento(NFCeTipoNota tf) {
        if (tf != null) {
            Short tipoFaturamento = tf.getIdentificador();
            List<NaturezaOperacao> list = findNaturezaFromTipoFaturamento(tipoFaturamento, tf.getCodigo());
            cmbNaturezaOperacao.setItems(FXCollections.observableArrayList(list));

            for (NaturezaOperacao natOperacao : list) {
                if (ToolMethods.isEquals(natOperacao, natOperacaoOld)) {
                    cmbNaturezaOperacao.getSelectionModel().select(natOperacao);
                    nfce.setNaturezaOperacao(natOperacao);
                    return;
                }
            }
        }
        nfce.setNaturezaOperacao(null);
    }

    /**
     * Writes the selection straight into the note, including null when the selection is cleared.
     */
    private void setNaturezaOperacao(NaturezaOperacao n) {
        nfce.setNaturezaOperacao(n);
    }

}
