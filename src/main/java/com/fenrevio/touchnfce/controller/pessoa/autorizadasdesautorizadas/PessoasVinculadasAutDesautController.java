/*
 * Shows which people are linked to a client's financial record: active authorized people go in a
 * combo box, and inactive ones are listed in a table that is only shown. The caller passes the
 * client and an order flag as dialog params, and posInitialize reads them, builds the table and
 * loads the data. The combo first selects the client's own person, then switches to any authorized
 * person already stored on the open NFC-e or, when the order flag is set, on the open order.
 * Confirming reloads the chosen person through the service and leaves it in pessoaAutorizada for
 * the caller to read after the dialog closes. When the option getObrigarPessoaAutorizadaNFCe
 * equals 1, neither confirming nor cancelling can close the dialog with no selection.
 */
package com.fenrevio.touchnfce.controller.pessoa.autorizadasdesautorizadas;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.pessoa.autorizadasdesautorizadas.components.TouchTextPessoasDesautorizadas;
import com.fenrevio.touchnfce.model.ClienteFichaFinanceiraAutorizados;
import com.fenrevio.touchnfce.model.Pessoa;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.service.impl.ServicePessoa;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.util.Callback;

public class PessoasVinculadasAutDesautController extends BaseDialog {
    
    @FXML
    private Label lblPessoasAut, lblPessoasDesaut, lblCliente;

    @FXML
    private Button btnConfirmar, btnVoltar;

    @FXML
    private AnchorPane body;

    @FXML
    private TouchComboBox<Pessoa> cmbPessoasAut;

    @FXML
    private TableView<Pessoa> tablePessoasDesaut;

    @FXML
    private TableColumn<Pessoa, String> nomePessoaDesaut;
    
    /**
     * Param keys the caller must fill before posInitialize runs, since iniciaParametros reads and
     * casts both.
     */
    public static final String CLIENTE = "cliente";
    public static final String IS_ORDER = "is_order";
    
    UnidadeFatCliente cliente = null;
    Boolean isOrder = false;
    
    /**
     * Result of the dialog. It stays null if the operator closes it without choosing anyone while
     * the option does not require a choice.
     */
    private Pessoa pessoaAutorizada;
    
    @Override
    public void initializeController(ResourceBundle resources) {
        tablePessoasDesaut.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        
        btnVoltar.setOnAction((event) -> {
            cancelar();
        });
        
        btnConfirmar.setOnAction((event) -> {
            confirmar();
        });
    }
    
    /**
     * Cancelling still runs the mandatory check, so Escape or Back cannot skip the required
     * authorized person. In that case the result is also cleared and the dialog stays open.
     */
    void cancelar() {
        Pessoa selected = cmbPessoasAut.getSelectedItem();
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getObrigarPessoaAutorizadaNFCe(), (short) 1) && selected == null) {
            Alerts.showAlertError("Primeiro, informe a Pessoa Autorizada!", getStage());
            setPessoaAutorizada(null);
            return;
        }
        closeDialog();
    }
    
    void confirmar() {
        Pessoa selected = cmbPessoasAut.getSelectedItem();
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getObrigarPessoaAutorizadaNFCe(), (short) 1) && selected == null) {
            Alerts.showAlertError("Primeiro, informe a Pessoa Autorizada!", getStage());
            return;
        }
        // With the option off and nothing selected, the dialog closes with a null result.
        if (selected == null) {
            setPessoaAutorizada(null);
            closeDialog();
            return;
        }
        ServicePessoa service = Main.getBean(ServicePessoa.class);
        // The result is the person loaded again by identifier through the service, not the object
        // held by the combo.
        Pessoa aut = service.get(selected.getIdentificador());
        if (!isOrder) {
            setPessoaAutorizada(aut);
            closeDialog();
        } else {
            setPessoaAutorizada(aut);
            closeDialog();
        }
    }
    
    void iniciaParametros() {
        cliente = ((UnidadeFatCliente) getParams().get(CLIENTE));
        isOrder = (Boolean) getParams().get(IS_ORDER);
        if (cliente != null && cliente.getPessoa() != null) {
            lblCliente.setText("Cliente: " + cliente.getPessoa().getNome());
        }
        cmbPessoasAut.setLabel(lblPessoasAut);
        configureTable();
        setDataTable();
    }
    
    @Override
    public void posInitialize() {
        iniciaParametros();
    }
    
    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case F1:
                    cmbPessoasAut.requestFocus();
                    break;
                case F2:
                    tablePessoasDesaut.requestFocus();
                    // Focus alone would leave no row highlighted, so the first row is selected as
                    // well.
                    tablePessoasDesaut.getSelectionModel().selectFirst();
                    break;
                case ESCAPE:
                    cancelar();
                    break;
                case F12:
                    confirmar();
                    break;
            }
        }
    }
    
    @Override
    public void eventAltControl(KeyEvent evt) {
        
    }
    
    @Override
    public void requestFocusOnOpen() {
        cmbPessoasAut.requestFocus();
    }
    
    void configureTable() {
        
        //nome pessoa
        nomePessoaDesaut.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(cellData.getValue().getNome());
        });
        
        // Each name is drawn as a TouchTextPessoasDesautorizadas sized to the column's width at
        // the moment the cell updates.
        nomePessoaDesaut.setCellFactory(new Callback<TableColumn<Pessoa, String>, TableCell<Pessoa, String>>() {
            @Override
            public TableCell<Pessoa, String> call(TableColumn<Pessoa, String> param) {
                
                TableCell<Pessoa, String> cell = new TableCell<Pessoa, String>() {
                    private TouchTextPessoasDesautorizadas text;
                    
                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        // Reused cells that become empty or hold null get a blank graphic, so they
                        // do not keep a previous row's name.
                        if (!isEmpty() && item != null) {
                            text = new TouchTextPessoasDesautorizadas(item.toString(), nomePessoaDesaut.getWidth());
                        } else {
                            text = new TouchTextPessoasDesautorizadas("", nomePessoaDesaut.getWidth());
                        }
                        setGraphic(text);
                    }
                    
                };
                return cell;
            }
        });
    }
    
    void setDataTable() {
        List<Pessoa> pessoasAut = new ArrayList<Pessoa>();
        List<Pessoa> pessoasDesaut = new ArrayList<Pessoa>();
        // o próprio cliente sempre entra como autorizado
        pessoasAut.add(cliente.getCliente().getPessoa());
        // Each record is split by isAffirmative on its active flag: active ones go to the combo,
        // all others go to the table.
        for (ClienteFichaFinanceiraAutorizados pa : cliente.getCliente().getFichaFinanceira().getPessoasAutorizadas()) {
            if (ToolMethods.isAffirmative(pa.getAtivo())) {
                pessoasAut.add(pa.getPessoa());
            } else {
                pessoasDesaut.add(pa.getPessoa());
            }
        }
        
        // The list has to be loaded before select is called, because select picks from these
        // objects.
        cmbPessoasAut.setObjects(pessoasAut);
        // The client's own person is the default, and the lines below can replace it.
        cmbPessoasAut.select(cliente.getCliente().getPessoa());
        tablePessoasDesaut.setItems(FXCollections.observableArrayList(pessoasDesaut));
        // The order flag picks where an earlier choice is read from: the open NFC-e when it is
        // false, the open order when it is true. A stored choice both moves the combo and presets
        // the result.
        if (!isOrder) {
            if (StaticObjects.getNfceAberta() != null && StaticObjects.getNfceAberta().getPessoaAutorizada() != null) {
                cmbPessoasAut.select(StaticObjects.getNfceAberta().getPessoaAutorizada());
                setPessoaAutorizada(StaticObjects.getNfceAberta().getPessoaAutorizada());
            }
        } else if (StaticObjects.getPedidoAberto() != null && StaticObjects.getPedidoAberto().getPessoaAutorizada() != null) {
            cmbPessoasAut.select(StaticObjects.getPedidoAberto().getPessoaAutorizada());
            setPessoaAutorizada(StaticObjects.getPedidoAberto().getPessoaAutorizada());
        }
        
    }

    public Pessoa getPessoaAutorizada() {
        return pessoaAutorizada;
    }

    public void setPessoaAutorizada(Pessoa pessoaAutorizada) {
        this.pessoaAutorizada = pessoaAutorizada;
    }
    
}
