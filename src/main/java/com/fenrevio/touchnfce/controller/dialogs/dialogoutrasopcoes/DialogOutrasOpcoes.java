/*
 * Edits shipping data, agronomic prescriptions and a tax-reform flag for whichever sale is open,
 * then writes them back into the shared open NFCe or pedido held by StaticObjects.
 * initializeController fills the combo boxes, installs the date mask and wires the buttons.
 * posInitialize then reads the PEDIDO flag, and objectToScreen copies the record into the
 * controls, so the flag must be set before any loading or saving. The prescription table is a
 * working copy of TempDadosReceitaAgro rows, turned back into entity rows only on confirm. A
 * failed validation shows an alert and leaves the dialog open.
 */
package com.fenrevio.touchnfce.controller.dialogs.dialogoutrasopcoes;

import br.com.caelum.stella.validation.CPFValidator;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.controller.dialogs.DialogOutrasOpcoesCliente;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.components.TouchMonetaryField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.dialogs.dialogoutrasopcoes.model.TempDadosReceitaAgro;
import com.fenrevio.touchnfce.model.DadosRecAgrNFCe;
import com.fenrevio.touchnfce.model.DadosRecAgrPedido;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeTransp;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.TipoFrete;
import com.fenrevio.touchnfce.model.Transportador;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.service.impl.ServiceTipoFrete;
import com.fenrevio.touchnfce.service.impl.ServiceTransportador;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFederativa;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

/**
 * Dialog editing transport data, agronomic prescriptions and other options for either the open
 * pedido or the open NFCe, chosen by the PEDIDO parameter. Each tab has its own confirm button and
 * writes only its own part. It backs the dialog both sale screens open, the pre-sale one knowing it
 * by the type of its earlier version.
 */
public class DialogOutrasOpcoes extends DialogOutrasOpcoesCliente {

    /**
     * Key in getParams() whose Boolean value selects pedido mode; posInitialize casts and unboxes
     * it, so the key must be present or a NullPointerException is thrown.
     */
    public static final String PEDIDO = "PEDIDO";
    @FXML
    private TouchTextField tfDataPrevSaida;
    @FXML
    private TouchTextField tfPlaca;
    @FXML
    private TouchTextField tfAntt;
    @FXML
    private TouchTextField txtObservacao;
    @FXML
    private TouchTextField tfCpfTecnicoReceita;
    @FXML
    private TouchTextField tfNumeroReceita;
    @FXML
    private TouchTextField tfIdentificadorReceita;
    @FXML
    private TouchMonetaryField tfVrFrete;
    @FXML
    private TabPane tabPaneOpcoes;
    @FXML
    private Tab tabAgro;
    @FXML
    private Tab tabDadosTransporte;
    @FXML
    private Tab tabOutros;
    @FXML
    private Label lblDataPrevSaida;
    @FXML
    private Label lblTransportador;
    @FXML
    private Label lblVrFrete;
    @FXML
    private Label lblTipoFrete;
    @FXML
    private Label lblPlaca;
    @FXML
    private Label lblAntt;
    @FXML
    private Label lblUF;
    @FXML
    private Label lblObservacao;
    @FXML
    private Label lblIdentificadorReceita;
    @FXML
    private Label lblNumeroReceita;
    @FXML
    private Label lblCpfTecnicoReceita;
    @FXML
    private Label lblTabelaReceitas;
    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;
    @FXML
    private Button btnAdicionar;
    @FXML
    private Button btnRemover;
    @FXML
    private Button btnConfirmarRec;
    @FXML
    private Button btnCancelarRec;
    @FXML
    private Button btnConfirmarOutros;
    @FXML
    private Button btnCancelarOutros;
    @FXML
    private CheckBox chInformarDadosReformaTrib;
    @FXML
    private AnchorPane body;
    @FXML
    private TableView<TempDadosReceitaAgro> tableReceitas;
    @FXML
    private TableColumn<TempDadosReceitaAgro, Long> columnId;
    @FXML
    private TableColumn<TempDadosReceitaAgro, String> columnNrReceita;
    @FXML
    private TableColumn<TempDadosReceitaAgro, String> columnCpfTecnico;
    @FXML
    private TouchComboBox<Transportador> cmbTransportador;
    @FXML
    private TouchComboBox<UnidadeFederativa> cmbUF;
    @FXML
    private TouchComboBox<TipoFrete> cmbTipoFrete;

    /**
     * Last text written by the date mask; when the field grows past 10 characters the listener
     * puts this value back, undoing the extra keystroke.
     */
    private String auxData;
    /**
     * Strict dd/MM/yyyy parser, used only by confirmaDadosTransporte, which switches it to
     * non-lenient mode before each parse.
     */
    private SimpleDateFormat format;
    /**
     * Forecast date parsed by the latest transport confirm, or null when the field was blank; this
     * is the value written to the NFCe or pedido.
     */
    private Date dateInf;
    /**
     * Transport record being edited; objectToScreen points it at the open NFCe's own NFCeTransp,
     * so confirming changes that instance in place and creates a new one only when the NFCe had
     * none.
     */
    private NFCeTransp dadosTransporte;

    /**
     * Set once from the PEDIDO parameter in posInitialize; until then every handler behaves as in
     * NFCe mode.
     */
    private boolean isPedido = false;

    @Override
    public void initializeController(ResourceBundle resources) {
        format = new SimpleDateFormat("dd/MM/yyyy");
        // Only carriers passing the active filter in carregarTransportadores reach the combo.
        carregarTransportadores();

        ServiceTipoFrete serviceTipoFrete = Main.getBean(ServiceTipoFrete.class);
        cmbTipoFrete.setItems(FXCollections.observableArrayList(serviceTipoFrete.getAll()));

        ServiceUnidadeFederativa serviceUF = Main.getBean(ServiceUnidadeFederativa.class);
        cmbUF.setItems(FXCollections.observableArrayList(serviceUF.getAll()));
        // Defaults the vehicle UF to the state of the company's own city; objectToScreen may
        // replace it in NFCe mode.
        cmbUF.getSelectionModel().select(StaticObjects.getEmpresa().getPessoa().getEndereco().getCidade().getUf());

        // setPropertieFieldDate installs the mask listener before it writes today's date, so the
        // default text already passes through the mask.
        setPropertieFieldDate();
        setActionsButtons();
        setPropertiesColumnsTable();
    }

    /**
     * The cancel buttons on all three tabs close the dialog, discarding any edits on any tab that
     * were not confirmed.
     */
    private void setActionsButtons() {
        btnConfirmar.setOnAction(evt -> this.confirmaDadosTransporte());
        btnCancelar.setOnAction(evt -> this.closeDialog());
        btnRemover.setOnAction(evt -> this.removerReceita());
        btnConfirmarRec.setOnAction(evt -> this.confirmaDadosReceitaAgro());
        btnConfirmarOutros.setOnAction(evt -> this.confirmaOutrosDados());
        btnAdicionar.setOnAction(evt -> this.adicionarReceita());
        btnCancelarRec.setOnAction(evt -> this.closeDialog());
        btnCancelarOutros.setOnAction(evt -> this.closeDialog());
    }

    private void setPropertiesColumnsTable() {
        tableReceitas.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_SUBSEQUENT_COLUMNS);

        columnId.setPrefWidth(100);
        columnNrReceita.setPrefWidth(80);
        columnCpfTecnico.setPrefWidth(80);

        // The property names must match TempDadosReceitaAgro getters; PropertyValueFactory looks
        // them up by name at runtime and shows an empty cell when none is found.
        columnId.setCellValueFactory(new PropertyValueFactory<>("identificador"));
        columnNrReceita.setCellValueFactory(new PropertyValueFactory<>("nrReceitaAgro"));
        columnCpfTecnico.setCellValueFactory(new PropertyValueFactory<>("cpfTecnicoReceita"));
    }

    /**
     * Both accessors read the shared open record on every call, so a record that
     * confirmaDadosTransporte places in StaticObjects is picked up at once.
     */
    private NFCe getNFCe() {
        return StaticObjects.getNfceAberta();
    }

    private Pedido getPedido() {
        return StaticObjects.getPedidoAberto();
    }

    @Override
    public void posInitialize() {
        // The flag is read before objectToScreen so that loading knows which record and which
        // fields to use.
        isPedido = (Boolean) getParams().get(PEDIDO);
        this.objectToScreen();
    }

    /**
     * In pedido mode the plate, ANTT, freight value, UF and observation fields are disabled and
     * hidden. objectToScreen still fills the observation and freight value, and
     * confirmaDadosTransporte still reads them back.
     */
    private void desabilitaCamposPedido() {
        tfAntt.setDisable(true);
        tfAntt.setVisible(false);
        lblAntt.setVisible(false);

        tfPlaca.setDisable(true);
        tfPlaca.setVisible(false);
        lblPlaca.setVisible(false);

        tfVrFrete.setDisable(true);
        tfVrFrete.setVisible(false);
        lblVrFrete.setVisible(false);

        cmbUF.setDisable(true);
        cmbUF.setVisible(false);
        lblUF.setVisible(false);

        txtObservacao.setDisable(true);
        txtObservacao.setVisible(false);
        lblObservacao.setVisible(false);

        // The removal is deferred with Platform.runLater, so the Outros tab disappears on a later
        // pass of the FX thread; F3 and F4 in eventKey are guarded by isPedido because that tab is
        // gone.
        Platform.runLater(() -> tabPaneOpcoes.getTabs().remove(tabOutros));
    }

    /**
     * Does nothing when no row is selected; removal changes only the table, and the stored record
     * changes only when the agronomic tab is confirmed.
     */
    private void removerReceita() {
        TempDadosReceitaAgro item = tableReceitas.getSelectionModel().getSelectedItem();
        if (item != null) {
            tableReceitas.getItems().remove(item);
            tableReceitas.getSelectionModel().clearSelection();
            tableReceitas.refresh();
        }
    }

    /**
     * A row is added only after validarDadosReceita passes, which guarantees the number parses as
     * a Long here. Rows added this way get no identificador, so that column stays empty for them.
     */
    private void adicionarReceita() {
        if (this.validarDadosReceita()) {
            TempDadosReceitaAgro receita = new TempDadosReceitaAgro();
            receita.setNrReceitaAgro(Long.valueOf(tfNumeroReceita.getText()));
            // The CPF is stored in the same ToolString.refina form that validarDadosReceita
            // checked.
            receita.setCpfTecnicoReceita(ToolString.refina(tfCpfTecnicoReceita.getText()));

            tableReceitas.getItems().add(receita);
            tableReceitas.refresh();
            this.limparCamposReceita();
        }
    }

    private void limparCamposReceita() {
        tfIdentificadorReceita.clear();
        tfCpfTecnicoReceita.clear();
        tfNumeroReceita.clear();
        // Focus returns to the number field so the next prescription can be typed at once.
        tfNumeroReceita.requestFocus();
    }

    /**
     * In pedido mode the fields are hidden first, then filled; if no pedido is open, the controls
     * keep their defaults. In NFCe mode, observation, UF, carrier, freight, date, ANTT, plate and
     * the tax-reform checkbox load only when the NFCe already has transport data, while
     * prescriptions load either way.
     */
    private void objectToScreen() {
        if (isPedido) {
            desabilitaCamposPedido();
            if (getPedido() != null) {
                /**
                 * Mapeando a OBSERVAÇÂO do pedido.
                 */
                txtObservacao.setText(getPedido().getObservacao());
                /**
                 * Mapeando o transportador do pedido.
                 */
                cmbTransportador.getSelectionModel().select(getPedido().getTransportador());
                /**
                 * Mapeando o tipo de frete do pedido.
                 */
                cmbTipoFrete.getSelectionModel().select(getPedido().getTipoFrete());
                /**
                 * Mapeando o valor do frete.
                 */
                tfVrFrete.setAmount(getPedido().getValorFrete());
                /**
                 * Mapeando a data de previsão do pedido.
                 */
                if (getPedido().getDataPrevisaoSaida() != null) {
                    // Replaces today's default date only when the pedido has its own forecast.
                    tfDataPrevSaida.setText(ToolDate.dateToStr(getPedido().getDataPrevisaoSaida(), "dd/MM/yyyy"));
                }

                this.putDadosReceitaAgroPedido(getPedido());
            }
        } else if (getNFCe() != null) {
            if (getNFCe().getDadosTransporte() != null) {
                // Keeping this reference makes confirmaDadosTransporte edit the NFCe's existing
                // transport object instead of a fresh one.
                dadosTransporte = getNFCe().getDadosTransporte();
                /**
                 * Mapeando a OBSERVAÇÂO da NFCe.
                 */
                txtObservacao.setText(getNFCe().getInfAdicManualNFCe());
                /**
                 * Mapeando a UF.
                 */
                cmbUF.getSelectionModel().select(getNFCe().getDadosTransporte().getUfVeiculo());
                // If the stored UF is null or not among the loaded items, the selection stays
                // empty, so the company's UF is picked again as a fallback.
                if (cmbUF.getSelectionModel().getSelectedItem() == null) {
                    cmbUF.getSelectionModel().select(StaticObjects.getEmpresa().getPessoa().getEndereco().getCidade().getUf());
                }
                /**
                 * Mapeando o transportador da nfce.
                 */
                cmbTransportador.getSelectionModel().select(getNFCe().getDadosTransporte().getTransportador());
                /**
                 * Mapeando o tipo de frete da nfce.
                 */
                cmbTipoFrete.getSelectionModel().select(getNFCe().getDadosTransporte().getTipoFrete());
                /**
                 * Mapeando o valor do frete da NFCe.
                 */
                tfVrFrete.setAmount(getNFCe().getDadosTransporte().getValorFrete());
                /**
                 * Mapeando a data de previsão de saida.
                 */
                if (getNFCe().getDataPrevSaida() != null) {
                    tfDataPrevSaida.setText(ToolDate.dateToStr(StaticObjects.getNfceAberta().getDataPrevSaida(), "dd/MM/yyyy"));
                }
                /**
                 * Mapeando o nr ANTT.
                 */
                tfAntt.setText(getNFCe().getDadosTransporte().getRegistroANTTVeiculo());
                /**
                 * Mapeando a placa do veiculo
                 */
                tfPlaca.setText(getNFCe().getDadosTransporte().getPlacaVeiculo());

                /**
                 * Mapeando a opção de informar os dados da reforma tributária.
                 */
                chInformarDadosReformaTrib.setSelected(ToolMethods.isAffirmative(getNFCe().getInformarDadosReformaTributaria()));
            }
            // Placed outside the transport null check, so an NFCe without transport data still
            // shows its prescriptions.
            this.putDadosReceitaAgroNFCe(getNFCe());
        }
    }

    /**
     * Appends to the table without clearing it, wrapping each stored NFCe row in a
     * TempDadosReceitaAgro for display.
     */
    private void putDadosReceitaAgroNFCe(NFCe nfce) {
        if (ToolMethods.isWithData(nfce.getReceitasAgronomicas())) {
            for (DadosRecAgrNFCe data : nfce.getReceitasAgronomicas()) {
                tableReceitas.getItems().add(new TempDadosReceitaAgro(data));
            }
            tableReceitas.refresh();
        }
    }

    /**
     * Pedido counterpart of putDadosReceitaAgroNFCe, appending without clearing.
     */
    private void putDadosReceitaAgroPedido(Pedido pedido) {
        if (ToolMethods.isWithData(pedido.getReceitasAgronomicas())) {
            for (DadosRecAgrPedido data : pedido.getReceitasAgronomicas()) {
                tableReceitas.getItems().add(new TempDadosReceitaAgro(data));
            }
            tableReceitas.refresh();
        }
    }

    /**
     * Checks run in order and stop at the first failure with its own alert: number present, number
     * a valid long, CPF present, then a valid CPF. For example, "abc" as the number fails the
     * second check and the CPF is never examined.
     */
    private boolean validarDadosReceita() {
        if (!ToolMethods.isStrWithData(tfNumeroReceita.getText())) {
            Alerts.showAlertError("Informe o número da receita");
            return false;
        }

        if (!ToolString.isALongNumber(tfNumeroReceita.getText())) {
            Alerts.showAlertError("Informe um número de receita válido");
            return false;
        }

        if (!ToolMethods.isStrWithData(tfCpfTecnicoReceita.getText())) {
            Alerts.showAlertError("Informe o CPF do técnico responsável pela receita");
            return false;
        }

        // assertValid throws when the digits are not a valid CPF; any exception here is reported
        // as an invalid CPF.
        CPFValidator cpfValidator = new CPFValidator();
        try {
            cpfValidator.assertValid(ToolString.refina(tfCpfTecnicoReceita.getText()));
        } catch (Exception e) {
            Alerts.showAlertError("CPF informado não é válido");
            return false;
        }

        return true;
    }

    /**
     * In pedido mode nothing is saved and the dialog just closes; in NFCe mode the checkbox is
     * stored as the SIM or NAO value.
     */
    private void confirmaOutrosDados() {
        if (!isPedido) {
            getNFCe().setInformarDadosReformaTributaria(chInformarDadosReformaTrib.isSelected() ?
                    EnumConstantsMentorSimNao.SIM.getValue() : EnumConstantsMentorSimNao.NAO.getValue());
            StaticObjects.refreshNFCe();
        }

        closeDialog();
    }

    /**
     * Replaces the whole stored list with rows rebuilt from the table. Rows removed in the dialog
     * therefore disappear, and kept rows carry over whatever identificador they hold.
     */
    private void confirmaDadosReceitaAgro() {
        if (!isPedido) {
            getNFCe().setReceitasAgronomicas(this.getReceitasAgroNFCe(getNFCe()));
            StaticObjects.refreshNFCe();
        } else {
            getPedido().setReceitasAgronomicas(this.getReceitasAgroPedido(getPedido()));
            StaticObjects.refreshPedido();
        }

        closeDialog();
    }

    /**
     * Builds one DadosRecAgrNFCe per table row, each pointing back at the given NFCe; an empty
     * table yields an empty list, never null.
     */
    private List<DadosRecAgrNFCe> getReceitasAgroNFCe(NFCe nfce) {
        List<TempDadosReceitaAgro> receitas = tableReceitas.getItems();
        List<DadosRecAgrNFCe> ret = new LinkedList<>();
        if (ToolMethods.isWithData(receitas)) {
            for (TempDadosReceitaAgro temp : receitas) {
                DadosRecAgrNFCe vo = new DadosRecAgrNFCe();
                vo.setCpfTecnicoReceita(temp.getCpfTecnicoReceita());
                vo.setIdentificador(temp.getIdentificador());
                vo.setNrReceitaAgro(temp.getNrReceitaAgro());
                vo.setNfce(nfce);
                ret.add(vo);
            }
        }

        return ret;
    }

    /**
     * Pedido counterpart of getReceitasAgroNFCe, linking each new row to the pedido.
     */
    private List<DadosRecAgrPedido> getReceitasAgroPedido(Pedido pedido) {
        List<TempDadosReceitaAgro> receitas = tableReceitas.getItems();
        List<DadosRecAgrPedido> ret = new LinkedList<>();
        if (ToolMethods.isWithData(receitas)) {
            for (TempDadosReceitaAgro temp : receitas) {
                DadosRecAgrPedido vo = new DadosRecAgrPedido();
                vo.setCpfTecnicoReceita(temp.getCpfTecnicoReceita());
                vo.setIdentificador(temp.getIdentificador());
                vo.setNrReceitaAgro(temp.getNrReceitaAgro());
                vo.setPedido(pedido);
                ret.add(vo);
            }
        }

        return ret;
    }

    /**
     * Validates and saves the transport tab. The text must be blank or parse as a strict
     * dd/MM/yyyy date, and a date may not fall before the emission date of the NFCe or pedido. Any
     * failure shows an alert and returns with the dialog still open.
     */
    private void confirmaDadosTransporte() {
        /**
         * Interpretação estrita da data.
         */
        format.setLenient(false);

        //VALIDAR A DATA.
        try {
            // Runs before the mode check, so an NFCe model is created whenever none is open, even
            // in pedido mode; the NFCe branch below relies on getNFCe() not being null.
            if (StaticObjects.getNfceAberta() == null) {
                StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo65(null));
            }

            if (ToolMethods.isStrWithData(tfDataPrevSaida.getText())) {
                // Strict parsing rejects impossible dates such as day 31 of February, which
                // lenient mode would roll into March; the ParseException lands in the catch below.
                dateInf = format.parse(tfDataPrevSaida.getText());
            } else {
                dateInf = null;
            }

            if (!isPedido) {
                // Only an earlier day is rejected: when both converted values are equal, before()
                // is false and the date passes.
                if (dateInf != null
                        && ToolDate.dataSemHora(dateInf).before(ToolDate.dataSemHora(StaticObjects.getNfceAberta().getDataEmissao()))) {
                    Alerts.showAlertError("A data de previsão de saida não pode ser menor que a data de emissão da nota!");
                    return;
                }

                // Plate checks apply only in NFCe mode, where the plate field is visible.
                if (!isValidBeforeDadosPlaca()) {
                    return;
                }

                // Observation and date are written before the combo checks, so they are saved even
                // when nothing is selected in the combos.
                getNFCe().setInfAdicManualNFCe(txtObservacao.getText());
                getNFCe().setDataPrevSaida(dateInf);

                if (dadosTransporte == null) {
                    dadosTransporte = new NFCeTransp();
                }
                // The plate is stored upper-cased through getPlaca; the ANTT is stored as typed.
                dadosTransporte.setPlacaVeiculo(this.getPlaca());
                dadosTransporte.setRegistroANTTVeiculo(this.getANTT());
                dadosTransporte.setValorFrete(tfVrFrete.getAmount());

                // A combo with no selection leaves the stored carrier, freight type or UF
                // unchanged instead of clearing it.
                if (cmbTransportador.getSelectionModel() != null
                        && cmbTransportador.getSelectionModel().getSelectedItem() != null) {
                    dadosTransporte.setTransportador(cmbTransportador.getSelectionModel().getSelectedItem());
                }

                if (cmbTipoFrete.getSelectionModel() != null
                        && cmbTipoFrete.getSelectionModel().getSelectedItem() != null) {
                    dadosTransporte.setTipoFrete(cmbTipoFrete.getSelectionModel().getSelectedItem());
                }

                if (cmbUF.getSelectionModel() != null
                        && cmbUF.getSelectionModel().getSelectedItem() != null) {
                    dadosTransporte.setUfVeiculo(cmbUF.getSelectionModel().getSelectedItem());
                }

                // Attaching the object is what saves a newly created dadosTransporte; an existing
                // one is the same instance the NFCe already holds.
                getNFCe().setDadosTransporte(dadosTransporte);
                StaticObjects.refreshNFCe();
            } else {
                if (dateInf != null
                        && ToolDate.dataSemHora(dateInf).before(ToolDate.dataSemHora(getPedido().getDataEmissao()))) {
                    Alerts.showAlertError("A data de previsão de saida não pode ser menor que a data de emissão do pedido!");
                    return;
                }

                // The pedido takes observation and date the same way, with no plate or UF checks
                // because those fields are hidden in this mode.
                getPedido().setObservacao(txtObservacao.getText());
                getPedido().setDataPrevisaoSaida(dateInf);

                // The freight value is saved only together with a selected carrier; with no
                // carrier the stored value stays as it was.
                if (cmbTransportador.getSelectionModel() != null
                        && cmbTransportador.getSelectionModel().getSelectedItem() != null) {
                    getPedido().setTransportador(cmbTransportador.getSelectionModel().getSelectedItem());
                    getPedido().setValorFrete(tfVrFrete.getAmount());
                }

                if (cmbTipoFrete.getSelectionModel() != null
                        && cmbTipoFrete.getSelectionModel().getSelectedItem() != null) {
                    getPedido().setTipoFrete(cmbTipoFrete.getSelectionModel().getSelectedItem());
                }

                StaticObjects.refreshPedido();
            }

            // Reached only when every check passed and the record was written.
            closeDialog();

        } catch (ParseException e) {
            /**
             * Se a data for inválida.
             */
            Alerts.showAlertError("Informe uma data e hora válida!");
        }
    }

    /**
     * Upper-cases the plate text and keeps null as null; it is used for storage, while
     * isValidBeforeDadosPlaca checks the raw text.
     */
    public String getPlaca() {
        String placa = tfPlaca.getText();
        placa = placa != null ? placa.toUpperCase() : null;
        return placa;
    }

    public String getANTT() {
        return tfAntt.getText();
    }

    /**
     * An empty or null plate passes with no checks. A filled plate must have exactly 7 characters,
     * so "ABC1D23" passes and "ABC-1234" (8) fails, and it then needs a selected UF. On failure an
     * info alert is shown and focus moves to the field that needs fixing.
     */
    private boolean isValidBeforeDadosPlaca() {
        String placa = tfPlaca.getText();
        tfAntt.getText();

        boolean retValuePlaca = placa != null && !placa.isEmpty();

        if (retValuePlaca) {
            // The length counts every character, including any separator typed.
            if (placa.length() != 7) {
                Alerts.showAlertInfo("Placa deve possuir 7 digitos/caracteres.");
                tfPlaca.requestFocus();
                return false;
            } else if (cmbUF.getSelectionModel().getSelectedItem() == null) {
                Alerts.showAlertInfo("Selecione uma UF.");
                cmbUF.requestFocus();
                return false;
            }
        }

        return true;
    }

    private void setPropertieFieldDate() {
        /**
         * Máscara da data de previsão de saída.
         */
        tfDataPrevSaida.lengthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                if (tfDataPrevSaida.getText().length() <= 10) {
                    // Deferred with Platform.runLater so the text is not rewritten while its
                    // length change is still being reported; the setText fires this listener
                    // again, but masking then yields the same text.
                    Platform.runLater(() -> {
                        String value = tfDataPrevSaida.getText();
                        value = value.replaceAll("[^0-9]", "");
                        value = value.replaceFirst("(\\d{2})(\\d)", "$1/$2");
                        value = value.replaceFirst("(\\d{2})\\/(\\d{2})(\\d)", "$1/$2/$3");
                        tfDataPrevSaida.setText(value);
                        // Saved so the else branch can restore it.
                        auxData = value;
                        MaskField.positionCaret(tfDataPrevSaida);
                    });
                } else {
                    // Above 10 characters the last masked value replaces the text, so an 11th
                    // character is dropped.
                    tfDataPrevSaida.setText(auxData);
                }
            }
        });

        tfDataPrevSaida.setLabel(lblDataPrevSaida);

        tfAntt.setLabel(lblAntt);
        tfPlaca.setLabel(lblPlaca);
        cmbTransportador.setLabel(lblTransportador);
        cmbTipoFrete.setLabel(lblTipoFrete);
        cmbUF.setLabel(lblUF);
        tfVrFrete.setLabel(lblVrFrete);
        txtObservacao.setLabel(lblObservacao);
        // The default forecast is today; objectToScreen replaces it only when the record has its
        // own date.
        tfDataPrevSaida.setText(ToolDate.dateToStr(new Date(), "dd/MM/yyyy"));
        tfIdentificadorReceita.setLabel(lblIdentificadorReceita);
        tfNumeroReceita.setLabel(lblNumeroReceita);
        tfCpfTecnicoReceita.setLabel(lblCpfTecnicoReceita);
        // The identifier field is display-only; limparCamposReceita clears it, but nothing in this
        // class fills it.
        tfIdentificadorReceita.setEditable(false);

        MaskField.cpfCnpjField(tfCpfTecnicoReceita);
    }

    /**
     * Keyboard map: F1, F2 and F3 switch tabs, F4 toggles the tax-reform checkbox, F7 and F8 focus
     * the prescription fields, F9 selects the first prescription, F10 and F11 add or remove one,
     * and ESCAPE closes. F3 and F4 do nothing in pedido mode.
     */
    @Override
    public void eventKey(KeyEvent evt) {
        if (evt == null) {
            return;
        }

        switch (evt.getCode()) {
            case F1:
                tabPaneOpcoes.getSelectionModel().select(tabDadosTransporte);
                break;
            case F2:
                tabPaneOpcoes.getSelectionModel().select(tabAgro);
                break;
            case F3:
                if (!isPedido) {
                    tabPaneOpcoes.getSelectionModel().select(tabOutros);
                }
                break;
            case F4:
                if (!isPedido) {
                    if (chInformarDadosReformaTrib.isSelected()) {
                        chInformarDadosReformaTrib.setSelected(false);
                    } else {
                        chInformarDadosReformaTrib.setSelected(true);
                    }
                }
                break;
            case ESCAPE:
                closeDialog();
                break;
            case F7:
                tfNumeroReceita.requestFocus();
                break;
            case F8:
                tfCpfTecnicoReceita.requestFocus();
                break;
            case F9:
                tableReceitas.getSelectionModel().selectFirst();
                tableReceitas.requestFocus();
                break;
            case F10:
                adicionarReceita();
                break;
            case F11:
                removerReceita();
                break;
            case F12:
                // F12 and ENTER both confirm only the active tab, so ENTER pressed in any field
                // saves that tab's part alone.
                if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == tabDadosTransporte) {
                    confirmaDadosTransporte();
                } else if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == tabAgro) {
                    confirmaDadosReceitaAgro();
                } else if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == tabOutros) {
                    this.confirmaOutrosDados();
                }
                break;
            case ENTER:
                if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == tabDadosTransporte) {
                    confirmaDadosTransporte();
                } else if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == tabAgro) {
                    confirmaDadosReceitaAgro();
                } else if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == tabOutros) {
                    this.confirmaOutrosDados();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestFocusOnOpen() {
        // Focus starts on the forecast date, the first field of the transport tab.
        tfDataPrevSaida.requestFocus();
    }

    @Override
    public void eventAltControl(KeyEvent event) {

    }

    /**
     * Skips a carrier when its own ativo is set and either it or its person is not 1, so ativo 1
     * with person ativo 0 is skipped. A carrier with null ativo is always kept, without checking
     * its person.
     */
    private void carregarTransportadores() {
        ServiceTransportador service = Main.getBean(ServiceTransportador.class);
        List<Transportador> transportadores = service.getAll();
        List<Transportador> transportadoresAtivos = new ArrayList<>();
        for (Transportador t : transportadores) {
            if (t.getAtivo() != null && (!ToolMethods.isEquals(t.getAtivo(), (short) 1)
                    || !ToolMethods.isEquals(t.getPessoa().getAtivo(), (short) 1))) {
                continue;
            }
            transportadoresAtivos.add(t);
        }
        cmbTransportador.setItems(FXCollections.observableArrayList(transportadoresAtivos));
    }
}
