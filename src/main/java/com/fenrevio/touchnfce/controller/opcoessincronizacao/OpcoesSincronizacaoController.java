/*
 * Drives the JavaFX synchronization settings screen, which edits the shared DadosSincronizacao
 * object held by StaticObjects. On open, the principal server fills the text fields and every
 * other server goes into the backup table as the same object instances. A modified flag is raised
 * by field listeners and table actions. On confirm, when that flag is set, the code validates the
 * fields and asks the server for the company id by CNPJ. Only then does it write the fields into
 * the shared object, rebuild its server list with the principal first and renumber the backups.
 * Cancel renumbers the shared list instead, undoing sequence changes made in the table.
 */
package com.fenrevio.touchnfce.controller.opcoessincronizacao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchCheckBox;
import com.fenrevio.touchnfce.components.TouchPasswordField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.nfce.PesquisaNFCeController;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.model.ServidorSincronizacao;
import com.fenrevio.touchnfce.service.impl.ServiceServidorSincronizacao;
import com.fenrevio.touchnfce.sinc.receive.SincOthers;
import com.fenrevio.touchnfce.utils.MaskField;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.util.Callback;

public class OpcoesSincronizacaoController extends BaseController {

    @FXML
    private Label lblIpServidor;
    @FXML
    private Label lblPortaServidor;
    @FXML
    private Label lblCnpjEmp;
    @FXML
    private Label lblIpServidorProxy;
    @FXML
    private Label lblPortaServidorProxy;
    @FXML
    private Label lblUsuario;
    @FXML
    private Label lblSenha;
    @FXML
    private Label lblMac;
    @FXML
    private Label lblServidorTouch;

    @FXML
    private TouchTextField tfIpServidor;
    @FXML
    private TouchTextField tfPortaServidor;
    @FXML
    private TouchTextField tfCnpjEmp;
    @FXML
    private TouchTextField tfIpServidorProxy;
    @FXML
    private TouchTextField tfPortaServidorProxy;
    @FXML
    private TouchTextField tfUsuario;
    @FXML
    private TouchTextField tfServidorTouch;
    @FXML
    private TouchPasswordField pfSenhaProxy;

    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnAutoConfigurar;
    @FXML
    private Button btnCancelar;
    @FXML
    private Button btnNovo;
    @FXML
    private Button btnRemover;
    @FXML
    private Button btnSubir;
    @FXML
    private Button btnDescer;

    @FXML
    private AnchorPane body;

    @FXML
    private TouchCheckBox possuiProxy;
    @FXML
    private TouchCheckBox possuiAutenticacao;
    @FXML
    private TabPane tabPaneConfiguracao;
    @FXML
    private Tab tabConfManual;
    @FXML
    private Tab tabAutoConf;

    @FXML
    private TableView<ServidorSincronizacao> tblServidoresReservas;
    @FXML
    private TableColumn<ServidorSincronizacao, String> columnIpServidor;
    @FXML
    private TableColumn<ServidorSincronizacao, String> columnPortaServidor;
    @FXML
    private TableColumn<ServidorSincronizacao, String> columnSequencia;

    /**
     * Set by the field listeners, the checkboxes and the new, up, down and paramsData paths. When
     * it is false, salvarDadosProperties skips validation and saving and only switches to the main
     * menu.
     */
    private boolean modified = false;

    private void setupTable() {
        // Each factory wraps a snapshot of the model value, not a binding, so later setSequencia
        // calls are not shown until sortTable refreshes the table. Porta and sequencia must be
        // non-null because toString is called on them.
        columnIpServidor.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ServidorSincronizacao, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<ServidorSincronizacao, String> param) {
                return new SimpleObjectProperty(param.getValue().getIp());
            }
        });
        columnPortaServidor.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ServidorSincronizacao, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<ServidorSincronizacao, String> param) {
                return new SimpleObjectProperty(param.getValue().getPorta().toString());
            }
        });
        columnSequencia.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ServidorSincronizacao, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<ServidorSincronizacao, String> param) {
                return new SimpleObjectProperty(param.getValue().getSequencia().toString());
            }
        });
        tblServidoresReservas.getSortOrder().addAll(new TableColumn[]{columnSequencia});
        tblServidoresReservas.setColumnResizePolicy(javafx.scene.control.TableView.CONSTRAINED_RESIZE_POLICY);
    }

    @Override
    protected void initializeController(ResourceBundle rb) {
        // The MAC is appended to the label's FXML text, which acts as its prefix.
        lblMac.setText(lblMac.getText() + getMacAddress());
        btnConfirmar.setOnAction(evt -> {
            salvarDadosProperties();
        });
        btnCancelar.setOnAction((event) -> {
            // The table rows are the same objects as the shared list, so up and down have changed
            // their sequencia in place. Renumbering from the stored list order puts the sequences
            // back before leaving.
            ordenarSequencia(StaticObjects.getDadosSincronizacao());
            goBack();
        });
        btnSubir.setOnAction(evt -> {
            up();
        });
        btnDescer.setOnAction(evt -> {
            down();
        });
        btnRemover.setOnAction(evt -> {
            delete();
        });
        btnNovo.setOnAction((event) -> {
            novoServidorReserva();
        });
        // currentToScreen runs before modifiedFields installs the listeners, so loading the stored
        // values does not mark the screen as modified.
        currentToScreen();
        // setSelected in setServidorPrincipal fires no action event, so the enabled state of the
        // proxy and authentication fields is set here by hand. desabilitaFieldsProxy already
        // covers the authentication fields, hence the else.
        if (!possuiProxy.isSelected()) {
            desabilitaFieldsProxy();
        } else if (!possuiAutenticacao.isSelected()) {
            desabilitaFieldsAutent();
        }
        modifiedFields();
        setLabelsTextField();
        setupTable();
    }

    private void novoServidorReserva() {
        // Raised before the dialog opens, so cancelling the dialog still leaves the screen marked
        // as modified.
        this.modified = true;
        NovoServidorController controller = (NovoServidorController) Main.get().showDialog(Controllers.CADASTRO_SERVIDOR);
        if (controller.getServidor() != null) {
            // The size is the next free index. With rows at sequences 0, 1 and 2, the new server
            // gets 3 and lands last.
            controller.getServidor().setSequencia(tblServidoresReservas.getItems().size());
            tblServidoresReservas.getItems().add(controller.getServidor());
            sortTable();
        }
    }

    @Override
    protected void requestFocusOnOpen() {

    }

    private void setLabelsTextField() {
        tfCnpjEmp.setLabel(lblCnpjEmp);
        tfIpServidor.setLabel(lblIpServidor);
        tfIpServidorProxy.setLabel(lblIpServidorProxy);
        tfPortaServidor.setLabel(lblPortaServidor);
        tfPortaServidorProxy.setLabel(lblPortaServidorProxy);
        tfServidorTouch.setLabel(lblServidorTouch);
        tfUsuario.setLabel(lblUsuario);
        pfSenhaProxy.setLabel(lblSenha);
    }

    @Override
    public void goBack() {
        // When the screen was opened from login, back goes straight to the login screen, not
        // through the base navigation.
        // On the first access there is no previous screen: the user stays here.
        if (StaticObjects.getUltimaPagina() == null) {
            return;
        } else if (StaticObjects.getUltimaPagina().equals(Controllers.LOGIN)) {
            Main.get().mudaTela(Controllers.LOGIN);
        } else {
            super.goBack();
        }
    }

    /**
     * Numbers only the non-principal servers from 0, in list order, and leaves the principal's
     * sequence alone. For example, the list [principal, A, B] gives A=0 and B=1.
     */
    private void ordenarSequencia(DadosSincronizacao vo) {
        if (vo.getServidores() != null) {
            Integer sequencia = 0;
            for (ServidorSincronizacao s : vo.getServidores()) {
                if (!ToolMethods.isAffirmative(s.getPrincipal())) {
                    s.setSequencia(sequencia);
                    sequencia++;
                }
            }
        }
    }

    private void modifiedFields() {
        // Text of length four or less is reduced to digits by MaskField, and longer text reverts
        // to the old value. Typing "80801" therefore restores "8080", so ports above 9999 cannot
        // be entered. The setText call re-enters this listener.
        tfPortaServidor.textProperty().addListener((observableValue, antigo, novo) -> {
            if (novo.length() <= 4) {
                tfPortaServidor.setText(MaskField.onlyDigitsIntValue(tfPortaServidor));
            } else {
                tfPortaServidor.setText(antigo);
            }
            this.modified = true;
        });
        tfPortaServidorProxy.textProperty().addListener((observableValue, antigo, novo) -> {
            if (novo.length() <= 4) {
                tfPortaServidorProxy.setText(MaskField.onlyDigitsIntValue(tfPortaServidorProxy));
            } else {
                tfPortaServidorProxy.setText(antigo);
            }
            this.modified = true;
        });

        tfIpServidor.textProperty().addListener((observableValue, antigo, novo) -> {
            this.modified = true;
        });

        tfIpServidorProxy.textProperty().addListener((observableValue, antigo, novo) -> {
            this.modified = true;
        });

        pfSenhaProxy.textProperty().addListener((observableValue, antigo, novo) -> {
            this.modified = true;
        });

        tfServidorTouch.textProperty().addListener((observableValue, antigo, novo) -> {
            this.modified = true;
        });

        possuiProxy.setOnAction((event) -> {
            // habilitaFieldsProxy also enables user and password, but the authentication box stays
            // unchecked after desabilitaFieldsProxy. The fields are therefore disabled again and
            // cleared until that box is ticked.
            if (possuiProxy.isSelected()) {
                habilitaFieldsProxy();
                desabilitaFieldsAutent();
            } else {
                desabilitaFieldsProxy();
            }
            this.modified = true;
        });
        possuiAutenticacao.setOnAction((event) -> {
            if (possuiAutenticacao.isSelected()) {
                habilitaFieldsAutent();
            } else {
                desabilitaFieldsAutent();
            }
            this.modified = true;
        });
    }

    private void currentToScreen() {
        DadosSincronizacao dadosSincronizacao = StaticObjects.getDadosSincronizacao();
        tfCnpjEmp.setText(dadosSincronizacao.getCnpjEmpresa());
        // When the stored flag equals 1, the CNPJ becomes read-only. Its value is still read back
        // and saved on confirm.
        if (ToolMethods.isEquals(dadosSincronizacao.getSincronizadoCompeletamente(), (short) 1)) {
            tfCnpjEmp.setEditable(false);
        }
        setServidorPrincipal(dadosSincronizacao);
    }

    /**
     * A server counts as principal when isAffirmative accepts its flag. If several qualify, the
     * last one's values stay in the fields. When vo or its list is null, the table keeps its
     * current items.
     */
    private void setServidorPrincipal(DadosSincronizacao vo) {
        List<ServidorSincronizacao> reservas = new ArrayList<>();
        if (vo != null && vo.getServidores() != null) {
            for (ServidorSincronizacao s : vo.getServidores()) {
                if (ToolMethods.isAffirmative(s.getPrincipal())) {
                    tfIpServidor.setText(s.getIp());
                    tfPortaServidor.setText(String.valueOf(s.getPorta()));
                    possuiProxy.setSelected((s.getPossuiProxy() != null) && ((s.getPossuiProxy()) == 1));
                    tfIpServidorProxy.setText(s.getServidorProxy());
                    tfPortaServidorProxy.setText(String.valueOf(s.getPortaServidorProxy()));
                    possuiAutenticacao.setSelected((s.getPossuiAutenticacaoProxy() != null) && ((s.getPossuiAutenticacaoProxy()) == 1));
                    tfUsuario.setText(s.getUsuarioProxy());
                    pfSenhaProxy.setText(s.getSenhaProxy());
                } else {
                    reservas.add(s);
                }
            }
            // The list wraps the same instances found in vo. Edits to a row's sequencia therefore
            // change the shared data directly.
            tblServidoresReservas.setItems(FXCollections.observableList(reservas));
            sortTable();
        }
    }

    @Override
    public void eventAltControl(KeyEvent evt) {

    }

    @Override
    public void eventKey(KeyEvent evt) {
        // F12 saves, F2 and F3 switch tabs, and F4 focuses the table on its first row. F5 to F8
        // mirror the new, remove, up and down buttons, and Escape goes back.
        switch (evt.getCode()) {
            case F12:
                salvarDadosProperties();
                break;
            case F2:
                tabPaneConfiguracao.getSelectionModel().select(tabConfManual);
                break;
            case F3:
                tabPaneConfiguracao.getSelectionModel().select(tabAutoConf);
                break;
            case F4:
                tblServidoresReservas.requestFocus();
                tblServidoresReservas.getSelectionModel().selectFirst();
                break;
            case F5:
                novoServidorReserva();
                break;
            case F6:
                delete();
                break;
            case F7:
                up();
                break;
            case F8:
                down();
                break;
            case ESCAPE:
                goBack();

            default:
                break;
        }
    }

    private void salvarDadosProperties() {
        // When nothing was modified, control falls through to the main menu without validation or
        // a network call.
        if (this.modified) {
            try {
                if (!isvalidContinue()) {
                    return;
                }
                // An empty Optional makes get() throw NoSuchElementException. The catch below
                // reports it as an error, and the screen stays open.
                Optional<ButtonType> type = Alerts.showQuestion("Você modificou as configurações de sincronização. Continuar mesmo assim?");
                if (type.get() != ButtonType.OK) {
                    return;
                }

                String servidor = tfIpServidor.getText();
                String porta = tfPortaServidor.getText();
                String cnpj = ToolString.onlyNumbers(tfCnpjEmp.getText());
                // The company id is looked up before the shared object is touched, so a failed
                // lookup or an exception leaves the stored settings unchanged.
                Long idEmpresa = getIdEmpresa(servidor, porta, cnpj);
                if ((idEmpresa == null) || ((idEmpresa) <= 0)) {
                    Alerts.showAlertInfo("Não foi encontrado nenhuma empresa no servidor informado com este CNPJ.");
                    return;
                }

                DadosSincronizacao dadosSincronizacao = StaticObjects.getDadosSincronizacao();

                dadosSincronizacao.setServidor(tfIpServidor.getText());
                dadosSincronizacao.setAppConfigurado((short) 1);
                // The port passed the Long check in isvalidContinue, and the four-character limit
                // keeps it within int range, so Integer.valueOf succeeds.
                dadosSincronizacao.setPortaServidor(Integer.valueOf(tfPortaServidor.getText()));
                dadosSincronizacao.setIdEmpresa(idEmpresa);
                dadosSincronizacao.setCnpjEmpresa(ToolString.onlyNumbers(tfCnpjEmp.getText()));
                dadosSincronizacao.setPossuiProxy((possuiProxy.isSelected()) ? (short) 1 : (short) 0);
                dadosSincronizacao.setServidorProxy(tfIpServidorProxy.getText());
                // An empty proxy port falls back to 8080 on this object only. The principal server
                // built in getServidores parses the field with no fallback.
                if ((tfPortaServidorProxy.getText() != null) && ((tfPortaServidorProxy.getText().length() > 0))) {
                    dadosSincronizacao.setPortaServidorProxy(Integer.valueOf(tfPortaServidorProxy.getText()));
                } else {
                    dadosSincronizacao.setPortaServidorProxy(8080);
                }
                dadosSincronizacao.setPossuiAutenticacaoProxy((possuiAutenticacao.isSelected()) ? (short) 1 : (short) 0);
                dadosSincronizacao.setUsuarioProxy(tfUsuario.getText());
                dadosSincronizacao.setSenhaProxy(pfSenhaProxy.getText());

                // Rebuilding the list first and renumbering second gives each backup a sequence
                // that matches its table position, starting at 0.
                getServidores(dadosSincronizacao);
                ordenarSequencia(dadosSincronizacao);

                StaticObjects.refreshDadosSincronizacao();

                // Declining the exit falls out of the try and reaches the switch to the main menu.
                type = Alerts.showQuestion("Atenção: será preciso reiniciar a aplicação para nova sincronização. Deseja sair agora?");
                if (type.get() == ButtonType.OK) {
                    System.exit(0);
                }

            } catch (Exception ex) {
                Logger.getLogger(OpcoesSincronizacaoController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError(ex.getMessage());
                return;
            }
        }
        Main.get().mudaTela(Controllers.MENU_PRINCIPAL);
    }

    @Override
    public void paramsData(Class<? extends BaseController> aClass, Map data) {
        // Only data sent from PesquisaNFCeController is accepted. The server under key "servidor"
        // is appended as given, and no sequence is assigned to it here.
        if (PesquisaNFCeController.class.equals(aClass)) {
            ServidorSincronizacao servidorReserva = (ServidorSincronizacao) data.get("servidor");
            if (servidorReserva != null) {
                this.modified = true;
                Platform.runLater(() -> {
                    tblServidoresReservas.getItems().add(servidorReserva);
                });
            }
        }
    }

    /**
     * Returns the first server whose flag isAffirmative accepts, or null when the list is null or
     * holds no principal.
     */
    private ServidorSincronizacao getServidorPricipal(DadosSincronizacao vo) {
        if (vo.getServidores() != null) {
            for (ServidorSincronizacao s : vo.getServidores()) {
                if (ToolMethods.isAffirmative(s.getPrincipal())) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * The existing principal object is reused when there is one, so its fields not set here are
     * kept. When the proxy box is unchecked, only the proxy flag changes and the old proxy values
     * stay. When it is checked, the proxy port must be numeric, since an empty value makes
     * parseInt throw into the caller's catch.
     */
    private void getServidores(DadosSincronizacao vo) {

        List<ServidorSincronizacao> servidores = new ArrayList<>();
        ServidorSincronizacao servidorPrincipal = getServidorPricipal(vo);
        if (servidorPrincipal == null) {
            servidorPrincipal = new ServidorSincronizacao();
        }
        servidorPrincipal.setPrincipal(EnumConstantsMentorSimNao.SIM.getValue());
        servidorPrincipal.setIp(tfIpServidor.getText());
        servidorPrincipal.setPorta(Integer.parseInt(tfPortaServidor.getText()));

        servidorPrincipal.setPossuiProxy((possuiProxy.isSelected()) ? EnumConstantsMentorSimNao.SIM.getValue() : EnumConstantsMentorSimNao.NAO.getValue());
        if (possuiProxy.isSelected()) {
            servidorPrincipal.setServidorProxy(tfIpServidorProxy.getText());
            servidorPrincipal.setPortaServidorProxy(Integer.parseInt(tfPortaServidorProxy.getText()));
            if (possuiAutenticacao.isSelected()) {
                servidorPrincipal.setUsuarioProxy(tfUsuario.getText());
                servidorPrincipal.setSenhaProxy(pfSenhaProxy.getText());
            }
        }

        servidores.add(servidorPrincipal);
        if (!tblServidoresReservas.getItems().isEmpty()) {
            // Every table row is forced to non-principal and linked back to vo, then appended
            // after the principal in table order.
            for (ServidorSincronizacao s : tblServidoresReservas.getItems()) {
                s.setPrincipal(EnumConstantsMentorSimNao.NAO.getValue());
                s.setDadosSincronizacao(vo);
            }
            servidores.addAll(tblServidoresReservas.getItems());
        }

        vo.setServidores(servidores);
    }

    /**
     * Swaps the selected row with the one above it and exchanges their sequences. With [A seq 0, B
     * seq 1] and B selected, A gets 1 and B gets 0, giving [B 0, A 1]. The flag is raised even
     * when no row moves.
     */
    private void up() {
        this.modified = true;
        ServidorSincronizacao servidorUp = (ServidorSincronizacao) tblServidoresReservas.getSelectionModel().getSelectedItem();
        if (servidorUp != null && servidorUp.getSequencia() > 0 && tblServidoresReservas.getSelectionModel().getSelectedIndex() > 0) {
            Integer indexOrg = tblServidoresReservas.getSelectionModel().getSelectedIndex();
            Integer indexDest = indexOrg - 1;
            ServidorSincronizacao servidorDown = tblServidoresReservas.getItems().get(tblServidoresReservas.getSelectionModel().getSelectedIndex() - 1);
            servidorDown.setSequencia(servidorUp.getSequencia());
            tblServidoresReservas.getItems().set(indexDest, servidorUp);
            servidorUp.setSequencia((servidorUp.getSequencia()) - 1);
            tblServidoresReservas.getItems().set(indexOrg, servidorDown);
            sortTable();
        }
    }

    /**
     * Mirror of up. With [A 0, B 1] and A selected, B gets 0 and A gets 1, giving [B 0, A 1]. The
     * bottom row and an empty selection leave the table as it is.
     */
    private void down() {
        this.modified = true;
        ServidorSincronizacao servidorDown = (ServidorSincronizacao) tblServidoresReservas.getSelectionModel().getSelectedItem();
        if (servidorDown != null && tblServidoresReservas.getSelectionModel().getSelectedIndex() < (tblServidoresReservas.getItems().size() - 1)) {
            Integer indexOrg = tblServidoresReservas.getSelectionModel().getSelectedIndex();
            Integer indexDest = indexOrg + 1;
            ServidorSincronizacao servidorUp = tblServidoresReservas.getItems().get(tblServidoresReservas.getSelectionModel().getSelectedIndex() + 1);
            servidorUp.setSequencia(servidorDown.getSequencia());
            tblServidoresReservas.getItems().set(indexDest, servidorDown);
            servidorDown.setSequencia((servidorDown.getSequencia()) + 1);
            tblServidoresReservas.getItems().set(indexOrg, servidorUp);
            sortTable();
        }
    }

    /**
     * The server is deleted through the service bean at once, whatever Confirm or Cancel is chosen
     * later. It also works only when the shared list is non-null.
     */
    private void delete() {
        if (tblServidoresReservas.getSelectionModel().getSelectedItem() != null && StaticObjects.getDadosSincronizacao().getServidores() != null) {
            EnumConstantsMentorSimNao result = Alerts.showQuestionYesNo("", "Tem certeza que deseja excluir esse servidor?", "", Main.get().getPrimaryStage());
            if ((result != null) && ToolMethods.isAffirmative(result.getValue())) {
                ServiceServidorSincronizacao service = Main.getBean(ServiceServidorSincronizacao.class);
                service.delete((ServidorSincronizacao) tblServidoresReservas.getSelectionModel().getSelectedItem());
                // This runs before the table removal, because removing the row clears or moves the
                // selection that this call reads.
                StaticObjects.getDadosSincronizacao().getServidores().remove(tblServidoresReservas.getSelectionModel().getSelectedItem());
                tblServidoresReservas.getItems().remove(tblServidoresReservas.getSelectionModel().getSelectedItem());
                // The remaining rows are renumbered 0..n-1 in their current order, closing the gap
                // left by the deleted sequence.
                for (int i = 0; i < tblServidoresReservas.getItems().size(); i++) {
                    tblServidoresReservas.getItems().get(i).setSequencia(i);
                }
                sortTable();
            }
        }
    }

    /**
     * The refresh is queued on the FX thread so the cell factories run again and show sequences
     * changed in place. It does not reorder the items.
     */
    private void sortTable() {
        Platform.runLater(() -> {
            tblServidoresReservas.refresh();
        });
    }

    private void desabilitaFieldsProxy() {
        // The authentication box is unchecked and locked too, so authentication can only be set
        // while a proxy is on. The text is cleared so stale values are not saved.
        possuiAutenticacao.setSelected(false);
        possuiAutenticacao.setDisable(true);

        tfIpServidorProxy.setDisable(true);
        tfIpServidorProxy.setText("");
        tfPortaServidorProxy.setDisable(true);
        tfPortaServidorProxy.setText("");

        tfUsuario.setDisable(true);
        tfUsuario.setText("");
        pfSenhaProxy.setDisable(true);
        pfSenhaProxy.setText("");
    }

    /**
     * Also enables user and password. The possuiProxy handler disables them again right after,
     * while authentication is unchecked.
     */
    private void habilitaFieldsProxy() {
        possuiAutenticacao.setDisable(false);

        tfIpServidorProxy.setDisable(false);
        tfPortaServidorProxy.setDisable(false);

        tfUsuario.setDisable(false);
        pfSenhaProxy.setDisable(false);
    }

    private void desabilitaFieldsAutent() {
        tfUsuario.setDisable(true);
        tfUsuario.setText("");
        pfSenhaProxy.setDisable(true);
        pfSenhaProxy.setText("");
    }

    private void habilitaFieldsAutent() {
        tfUsuario.setDisable(false);
        pfSenhaProxy.setDisable(false);
    }

    /**
     *
     * @return "02:00:00:00:00:00" NAO ENCONTRADO A INTERFACE wlan0 OU ERRO AO LER O MAC.
     *
     * "" INTERFACE wlan0 SEM MAC.
     */
    public static String getMacAddress() {
        // Only an interface named wlan0 (any case) is read. Each byte becomes two uppercase hex
        // digits and a colon, and the trailing colon is dropped, so bytes 0x0A and 0x1B give
        // "0A:1B".
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                // A zero-length address leaves the builder empty, so nothing is stripped and "" is
                // returned.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Checks run in order, and the first failure shows its alert and returns false. The port only
     * needs to parse as a Long here, and the CNPJ/CPF is validated on the raw field text.
     */
    private boolean isvalidContinue() {
        if (tfIpServidor.getText() == null || tfIpServidor.getText().isEmpty()) {
            Alerts.showAlertInfo("Campo Servidor é obrigatório. ");
            return false;
        }

        if (tfPortaServidor.getText() == null || tfPortaServidor.getText().isEmpty()) {
            Alerts.showAlertInfo("Campo Porta Servidor é obrigatório.");
            return false;
        } else {
            try {
                Long.valueOf(tfPortaServidor.getText());
            } catch (Exception ex) {
                ex.printStackTrace();
                Alerts.showAlertInfo("Valor informado na Porta Servidor é inválido.");
                return false;
            }
        }

        if (tfCnpjEmp.getText() == null || tfCnpjEmp.getText().isEmpty()) {
            Alerts.showAlertInfo("Campo CNPJ/CPF da empresa é obrigatório.");
            return false;
        } else if (!ValidadeCPFCNPJ.isValid(tfCnpjEmp.getText())) {
            Alerts.showAlertInfo("Campo CNPJ/CPF da empresa é inválido.");
            return false;
        }

        return true;
    }

    /**
     * Exceptions from the lookup reach the catch in salvarDadosProperties. A null or non-positive
     * result is treated there as no matching company.
     */
    private Long getIdEmpresa(String servidor, String porta, String cnpj) throws Exception {
        return SincOthers.getIDEmpresaByCnpj(servidor, porta, cnpj);
    }

}
