/*
 * JavaFX dialog controller for the buyer data and presence/intermediary choices of whichever NFC-e
 * or Pedido is open in StaticObjects, with the NFC-e taking precedence in every branch.
 * initializeController wires the buttons and fills the combos, and posInitialize then reads the
 * caller's params map to prefill fields and selections, locking the text fields when the
 * permission flag is false. Confirming (button or F12) first copies the combo choices onto the
 * open NFC-e or Pedido. Then, only if both required combos are set, it validates the
 * identification fields and stores the consumer through ServiceNFCeConsumidor. Deleting (button or
 * DELETE) detaches the consumer and clears the fields.
 */
package com.fenrevio.touchnfce.controller.consumidor;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.others.data.ValidateData;
import com.fenrevio.basementorvalidator.others.email.ValidateEmail;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.AutoCompleteTextField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.IntermediadorComercial;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeConsumidor;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.service.impl.ServiceIntermediadorComercial;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeConsumidor;
import com.fenrevio.touchnfce.utils.MaskField;

import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import lombok.Getter;

/**
 * Dialog whose getConsumidor() exposes the consumer left in the field once the dialog closes: the
 * entity shown, built or saved, or null after a delete.
 */
public class ConsumidorController extends BaseDialog {

    //<editor-fold defaultstate="collapsed" desc="elementos da tela">
    @FXML
    private Button btnConfirmar;

    @FXML
    private Button btnCancelar;

    @FXML
    private Button btnDelConsumidor;

    @FXML
    private TouchTextField tfPassaporte;

    @FXML
    private TouchTextField tfEmail;

    @FXML
    private TouchTextField tfNome;

    @FXML
    private AutoCompleteTextField tfCpfCnpj;

    @FXML
    private ComboBox<EnumConstantsMentorSimNao> cmbConsumidorFinal;

    @FXML
    private ComboBox<EnumConstNFeIndicadorPresConsumidor> cmbPresencaConsumidor;

    @FXML
    private ComboBox<EnumConstNFeIndIntermediador> cmbTipoIntermediador;

    @FXML
    private ComboBox<IntermediadorComercial> cmbIntermediador;

    @FXML
    private Label lblCpfCnpj;

    @FXML
    private Label lblPassaporte;

    @FXML
    private Label lblNome;

    @FXML
    private Label lblEmail;

    @FXML
    private Label lblConsumidorFinal;

    @FXML
    private Label lblPresencaConsumidor;

    @FXML
    private Label lblTipoIntermediador;

    @FXML
    private Label lblIntermediador;

    @FXML
    private AnchorPane body;
    //</editor-fold>

    public static final String CURRENT_CONSUMIDOR = "current_consumidor";
    /**
     * Keys read from getParams() in posInitialize; the consumidor final, presença and tipo
     * intermediador entries are cast to Short, the consumer to NFCeConsumidor and the intermediary
     * to IntermediadorComercial, so a value of another type fails with ClassCastException.
     */
    public static final String CURRENT_PRESENCA = "current_presenca";
    public static final String CURRENT_TIPO_INTERMEDIADOR = "current_tipo_intermeadiador";
    public static final String CURRENT_INTERMEDIADOR = "current_intermediador";
    public static final String CURRENT_CONSUMIDOR_FINAL = "current_consumidor_final";

    /**
     * Must map to a Boolean, because posInitialize assigns it to permiteInformarConsumidor and
     * then unboxes it in a negated test.
     */
    public static final String INF_CONSUMIDOR = "permite.inf.consumidor";

    /**
     * Set by showConsumidor, replaced by the merge and save results in confirmarConsumidor, and
     * nulled by delConsumidorNFCe.
     */
    @Getter
    private NFCeConsumidor consumidor;

    /**
     * Only a default; posInitialize overwrites it from the INF_CONSUMIDOR param before any confirm
     * can run.
     */
    Boolean permiteInformarConsumidor = false;

    @Override
    public void initializeController(ResourceBundle rb) {
        btnConfirmar.setOnAction(event -> confirmarDados());
        btnCancelar.setOnAction(event -> getStage().close());
        btnDelConsumidor.setOnAction(event -> delConsumidorNFCe(true));
        // Applies the CPF/CNPJ input mask, which shapes the text that the length test in
        // confirmarConsumidor later inspects.
        MaskField.cpfCnpjField(tfCpfCnpj);

        //Labels
        tfPassaporte.setLabel(lblPassaporte);
        tfCpfCnpj.setLabel(lblCpfCnpj);
        tfEmail.setLabel(lblEmail);
        tfNome.setLabel(lblNome);

        // Combos list every constant of their enums, so posInitialize can select by code lookup
        // without adding items.
        cmbPresencaConsumidor.setItems(FXCollections.observableArrayList(EnumConstNFeIndicadorPresConsumidor.values()));
        cmbTipoIntermediador.setItems(FXCollections.observableArrayList(EnumConstNFeIndIntermediador.values()));
        cmbConsumidorFinal.setItems(FXCollections.observableArrayList(EnumConstantsMentorSimNao.valuesSimNao()));

        ServiceIntermediadorComercial service = Main.getBean(ServiceIntermediadorComercial.class);
        List<IntermediadorComercial> dados = service.getIntermediadoresComerciaisAtivos();

        // A leading null entry lets the operator pick no intermediary; confirmarOutrosDados then
        // writes that null, clearing the stored intermediary.
        LinkedList<IntermediadorComercial> l = new LinkedList<>();
        l.add(null);
        l.addAll(dados);

        cmbIntermediador.setItems(FXCollections.observableArrayList(l));
    }

    /**
     * Clears only one target: the open NFC-e when it has a consumer, otherwise the open Pedido.
     * showMessage is false on the confirm paths, so an implicit removal there shows no alert.
     */
    private void delConsumidorNFCe(boolean showMessage) {
        if (this.getNFCe() != null && this.getNFCe().getNfCeConsumidor() != null) {
            this.getNFCe().setNfCeConsumidor(null);
            this.consumidor = null;
            if (showMessage) {
                Alerts.showAlertInfo("Consumidor removido com sucesso!");
            }
            // Fields are cleared only when something was detached, so the "nenhum consumidor" case
            // leaves the typed text in place.
            limpaCampos();
        } else if (this.getPedido() != null && this.getPedido().getNfCeConsumidor() != null) {
            this.getPedido().setNfCeConsumidor(null);
            this.consumidor = null;

            if (showMessage) {
                Alerts.showAlertInfo("Consumidor removido com sucesso!");
            }
            limpaCampos();
        } else {
            if (showMessage) {
                Alerts.showAlertInfo("Nenhum consumidor vinculado!");
            }
        }
    }

    private void limpaCampos() {
        this.tfCpfCnpj.setText("");
        this.tfPassaporte.setText("");
        this.tfEmail.setText("");
        this.tfNome.setText("");
    }

    @Override
    public void posInitialize() {
        // The combo codes are read before showConsumidor, but selections are applied after it, so
        // prefilling text never depends on the combos.
        Short consumidorFinal = (Short) this.getParams().get(CURRENT_CONSUMIDOR_FINAL);
        Short presencaConsumidor = (Short) this.getParams().get(CURRENT_PRESENCA);
        Short tipoIntermediador = (Short) this.getParams().get(CURRENT_TIPO_INTERMEDIADOR);
        this.permiteInformarConsumidor = (Boolean) this.getParams().get(INF_CONSUMIDOR);
        showConsumidor((NFCeConsumidor) this.getParams().get(CURRENT_CONSUMIDOR));

        // Selection matches an item of the list built in initializeController, so the param must
        // be equal to one of the active intermediaries (or null).
        this.cmbIntermediador.getSelectionModel().select((IntermediadorComercial) this.getParams().get(CURRENT_INTERMEDIADOR));
        this.cmbConsumidorFinal.getSelectionModel().select(EnumConstantsMentorSimNao.get(consumidorFinal));
        this.cmbPresencaConsumidor.getSelectionModel().select(EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(presencaConsumidor));
        this.cmbTipoIntermediador.getSelectionModel().select(EnumConstNFeIndIntermediador.valueOfCodigo(tipoIntermediador));

        // Without permission the fields stay read-only, and confirmarConsumidor takes its removal
        // branch instead of saving.
        if (!permiteInformarConsumidor) {
            tfEmail.setEditable(false);
            tfCpfCnpj.setEditable(false);
            tfNome.setEditable(false);
            tfPassaporte.setEditable(false);
        }
    }

    private void showConsumidor(NFCeConsumidor nfceConsumidor) {
        // A null consumer leaves the fields empty and keeps consumidor unchanged, so a later
        // confirm builds a new NFCeConsumidor.
        if (nfceConsumidor == null) {
            return;
        }
        this.tfCpfCnpj.setText(nfceConsumidor.getCpfCnpj());
        this.tfEmail.setText(nfceConsumidor.getEmail());
        this.tfNome.setText(nfceConsumidor.getNome());
        this.tfPassaporte.setText(nfceConsumidor.getPassaporte());

        this.consumidor = nfceConsumidor;
    }

    @Override
    public void requestFocusOnOpen() {
        // Deferred to the FX queue so focus is requested after the dialog has been shown.
        Platform.runLater(() -> {
            this.tfCpfCnpj.requestFocus();
        });
    }

    @Override
    public void eventAltControl(KeyEvent evt) {

    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt == null) {
            return;
        }
        // Only F12, ESCAPE and DELETE are handled; any other key code falls through without
        // effect.
        switch (evt.getCode()) {
            case F12:
                confirmarDados();
                break;
            case ESCAPE:
                getStage().close();
                break;
            case DELETE:
                delConsumidorNFCe(true);
                break;
        }
    }

    private NFCe getNFCe() {
        return StaticObjects.getNfceAberta();
    }

    private Pedido getPedido() {
        return StaticObjects.getPedidoAberto();
    }

    private void confirmarDados() {
        // confirmarOutrosDados alerts and returns on a missing required combo but cannot stop this
        // method, so the same test is repeated here to keep confirmarConsumidor, which may close
        // the dialog, from running.
        confirmarOutrosDados();
        if (this.cmbConsumidorFinal.getSelectionModel().getSelectedItem() == null
                || this.cmbPresencaConsumidor.getSelectionModel().getSelectedItem() == null) {
            return;
        }
        confirmarConsumidor();
    }

    private void confirmarOutrosDados() {
        if (this.cmbConsumidorFinal.getSelectionModel().getSelectedItem() == null) {
            Alerts.showAlertError("Tipo Consumidor é obrigatório.");
            return;
        } else if (this.cmbPresencaConsumidor.getSelectionModel().getSelectedItem() == null) {
            Alerts.showAlertError("Campo Presença Consumidor é obrigatório.");
            return;
        }

        EnumConstantsMentorSimNao consFinal = this.cmbConsumidorFinal.getSelectionModel().getSelectedItem();
        EnumConstNFeIndIntermediador tipoIntermediador = this.cmbTipoIntermediador.getSelectionModel().getSelectedItem();
        EnumConstNFeIndicadorPresConsumidor presConsumidor = this.cmbPresencaConsumidor.getSelectionModel().getSelectedItem();
        IntermediadorComercial intermediadorComercial = this.cmbIntermediador.getSelectionModel().getSelectedItem();

        // Property names differ per target: the NFC-e gets setTipoIntermediadorComercial and
        // setIndicadorConsumidorFinal, while the Pedido gets setTipoIntermediador and
        // setTipoConsumidor, all with the enum's getValue().
        if (this.getNFCe() != null) {
            // consFinal and presConsumidor are already known non-null here; only tipoIntermediador
            // can be null, in which case the previous value stays on the document.
            if (tipoIntermediador != null) {
                this.getNFCe().setTipoIntermediadorComercial(tipoIntermediador.getValue());
            }
            if (presConsumidor != null) {
                this.getNFCe().setIndicadorPresencaConsumidor(presConsumidor.getValue());
            }
            if (consFinal != null) {
                this.getNFCe().setIndicadorConsumidorFinal(consFinal.getValue());
            }
            this.getNFCe().setIntermediadorComercial(intermediadorComercial);
        } else if (this.getPedido() != null) {
            if (tipoIntermediador != null) {
                this.getPedido().setTipoIntermediador(tipoIntermediador.getValue());
            }
            if (presConsumidor != null) {
                this.getPedido().setIndicadorPresencaConsumidor(presConsumidor.getValue());
            }
            if (consFinal != null) {
                this.getPedido().setTipoConsumidor(consFinal.getValue());
            }
            this.getPedido().setIntermediadorComercial(intermediadorComercial);
        }
    }

    private void confirmarConsumidor() {

        // Without permission, confirming removes any linked consumer silently and closes.
        if (this.permiteInformarConsumidor) {
            // Blank CPF/CNPJ, passport and email together mean "no consumer": the link is removed
            // rather than rejected, even if a name was typed.
            if (!informouDadosConsumidor()) {
                delConsumidorNFCe(false);
                this.closeDialog();
                return;
            }
            //Não permite confirmar consumidor sem CPF/CNPJ ou passaporte.
            if(!isValidBefore()) {
                return;
            }

            // Reusing the entity passed in through params means an edit updates that consumer
            // instead of creating another.
            if (consumidor == null) {
                consumidor = new NFCeConsumidor();
            }
            // A text of at least 14 characters is stored as CPF/CNPJ after ToolString.refina;
            // anything shorter falls to the passport branch, which needs a non-empty passport.
            if (!tfCpfCnpj.getText().isEmpty() && tfCpfCnpj.getText().length() >= 14) {
                consumidor.setCpfCnpj(ToolString.refina(tfCpfCnpj.getText()));
            } else {
                if (tfPassaporte.getText().isEmpty()) {
                    Alerts.showAlertError("Informe valores válidos para CPF/CNPJ/Passaporte!");
                    return;
                }
                // The passport is stored in the passport property of the consumer.
                consumidor.setPassaporte(tfPassaporte.getText());
                // Nulling CPF/CNPJ lets an existing consumer switch from a document number to a
                // passport.
                consumidor.setCpfCnpj(null);
            }

            consumidor.setNome(tfNome.getText());
            consumidor.setEmail(tfEmail.getText());

            ServiceNFCeConsumidor service = Main.getBean(ServiceNFCeConsumidor.class);

            // Persistence runs only when the open NFC-e or Pedido already has a consumer linked;
            // otherwise the built consumer is kept only in the field for getConsumidor(). The
            // document is re-pointed after merge and again after save so it holds the instance
            // each call returns.
            if (this.getNFCe() != null && this.getNFCe().getNfCeConsumidor() != null) {
                consumidor = service.merge(consumidor);
                this.getNFCe().setNfCeConsumidor(consumidor);
                consumidor = service.save(consumidor);
                this.getNFCe().setNfCeConsumidor(consumidor);
            } else if (this.getPedido() != null && this.getPedido().getNfCeConsumidor() != null) {
                consumidor = service.merge(consumidor);
                this.getPedido().setNfCeConsumidor(consumidor);
                consumidor = service.save(consumidor);
                this.getPedido().setNfCeConsumidor(consumidor);
            }

            closeDialog();
        } else {
            delConsumidorNFCe(false);
            this.closeDialog();
        }
    }

    private boolean informouDadosConsumidor() {

        String cpfCnpj = this.tfCpfCnpj.getText();
        String passaporte = this.tfPassaporte.getText();
        String email = this.tfEmail.getText();

        // True when any of CPF/CNPJ, passport or email has data per ToolMethods.isStrWithData; the
        // name alone does not count.
        if (!ToolMethods.isStrWithData(cpfCnpj) && !ToolMethods.isStrWithData(passaporte) && !ToolMethods.isStrWithData(email)) {
            return false;
        }
        return true;
    }
    
    /**
     * -A validação de CPF/CNPJ não deixa continuar mesmo se somente o email for informado, ou seja, não é possivel salvar o cliente sem informar um CPF/CNPJ ou passaporte!.
     *
     */
    private boolean isValidBefore() {
        // Checks run in order and stop at the first failure, each showing its own alert: an
        // identification must exist, only one may be given, a given CPF/CNPJ must pass validation,
        // and a non-blank email must be well formed.
        String cpfCnpj = this.tfCpfCnpj.getText();
        String passaporte = this.tfPassaporte.getText();
        String email = this.tfEmail.getText();

        //NÃO passa CPF/CNPJ e passaporte nulos.
        if (!ValidateData.isValid(cpfCnpj) && !ValidateData.isValid(passaporte)) {
            Alerts.showAlertError("Informe uma identificação do consumidor para continuar (CPF, CNPJ ou passaporte)!");
            return false;
        } else if (cpfCnpj != null && cpfCnpj.length() > 0 && passaporte != null && passaporte.length() > 0) {
        //NÃO passa mais de uma identificação: Apenas um dos dois(CPF/CNPJ e passaporte)
            Alerts.showAlertError("Informe apenas uma identificação do consumidor para continuar (CPF, CNPJ ou passaporte)!");
            return false;
        } 
        //NÃO aceita CPF/CNPJ inválido 
        else if(ToolMethods.isStrWithData(cpfCnpj) && !ValidateData.isValid(cpfCnpj)) {
            Alerts.showAlertError("O CPF/CNPJ informado é inválido");
            return false;
        } 
        //NÃO aceita email inválido(caso seja informado)
        else if (email != null && !email.trim().isEmpty()) {
            if (!ValidateEmail.isValid(email)) {
                Alerts.showAlertError("Email inválido");
                return false;
            }
        }
        return true;
    }
}
