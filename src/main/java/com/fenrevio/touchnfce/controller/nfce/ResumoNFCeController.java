/*
 * Shows a read-only summary of one NFCe: its items and payments in two tables, and its customer or
 * consumer and delivery address in locked text fields. initializeController sets column widths and
 * alignment, makes the fields read-only, wires the buttons and links each field to its label.
 * paramsData then fills everything from the NFCe passed under the "NFCe" key and records the
 * indices of items and payments with status 0 in two row factories. currentNFCe is the state they
 * share; the print and email buttons read it at click time. Escape and the back button return to
 * the NFCe search screen.
 */
package com.fenrevio.touchnfce.controller.nfce;

import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.splash.impl.SplashEnvioNFCeEmail;
import com.fenrevio.touchnfce.controller.splash.impl.SplashImpressaoDanfce;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.utils.MaskField;

import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.util.Callback;

public class ResumoNFCeController extends BaseController{
    
    @FXML private TabPane                           tabPaneDados;
    @FXML private Tab                               tabProdutos;
    @FXML private Tab                               tabPagamentos;
    @FXML private Tab                               tabClienteCons;
    @FXML private Tab                               tabEnderecoEnt;
    @FXML private TableView<NFCeItem>               tableItens;
    @FXML private TableView<NFCePagamento>          tableFormasPag;
    @FXML private TableColumn<NFCeItem, String>     columnProduto;
    @FXML private TableColumn<NFCeItem, String>     columnUM;
    @FXML private TableColumn<NFCeItem, String>     columnQuantidade;
    @FXML private TableColumn<NFCeItem, String>     columnVlrUnitario;
    @FXML private TableColumn<NFCeItem, String>     columnVlrDesconto;
    @FXML private TableColumn<NFCeItem, String>     columnVlrTot;
    @FXML private TableColumn<NFCeItem, String>     columnNmrItem;
    @FXML private TableColumn<NFCeItem, String>     columIdCodAux;
    @FXML private TableColumn<NFCePagamento, String>columnDescricao;
    @FXML private TableColumn<NFCePagamento, String>columnValor;
    @FXML private AnchorPane                        body;
    @FXML private Button                            btnVoltar;
    @FXML private Button                            btnEnviarEmail;
    @FXML private Button                            btnImprimir;
    @FXML private Label                             lblNome;
    @FXML private Label                             lblEmail;
    @FXML private Label                             lblCpfCnpj;
    @FXML private Label                             lblPassaporte;
    @FXML private Label                             lblResponsavel;
    @FXML private Label                             lblCpfCnpjRes;
    @FXML private Label                             lblLogradouro;
    @FXML private Label                             lblNumero;
    @FXML private Label                             lblCidade;
    @FXML private Label                             lblBairro;
    @FXML private Label                             lblReferencia;
    @FXML private Label                             lblObservacao;
    @FXML private Label                             lblCep;
    @FXML private TouchTextField                    tfNome;
    @FXML private TouchTextField                    tfCpfCnpj;
    @FXML private TouchTextField                    tfEmail;
    @FXML private TouchTextField                    tfPassaporte;
    @FXML private TouchTextField                    tfResponsavel;
    @FXML private TouchTextField                    tfCpfCnpjRes;
    @FXML private TouchTextField                    tfLogradouro;
    @FXML private TouchTextField                    tfNumero;
    @FXML private TouchTextField                    tfCidade;
    @FXML private TouchTextField                    tfBairro;
    @FXML private TouchTextField                    tfReferencia;
    @FXML private TouchTextField                    tfObservacao;
    @FXML private TouchTextField                    tfCep;
    
    private NFCe                                    currentNFCe;
    /**
     * Option read once at initialization; it decides what the code column shows. It is unboxed
     * when compared with 1, so it must be non-null by the time item cells are rendered.
     */
    private Short                                   exibirProduto;
    /**
     * Each factory is built with the style class table-row-cell-yellow and holds a list of row
     * indices, filled in by adicionaProdutosCancelados and adicionaPagamentosCancelados.
     */
    final  StyleChangingRowFactory<NFCeItem>        rowFactoryProdutos = new StyleChangingRowFactory<NFCeItem>("table-row-cell-yellow");
    final  StyleChangingRowFactory<NFCePagamento>   rowFactoryPagamentos= new StyleChangingRowFactory<NFCePagamento>("table-row-cell-yellow");

    @Override
    protected void initializeController(ResourceBundle rb) {
        // Read here rather than per cell, so a change to the option after the screen is built does
        // not affect the code column.
        exibirProduto = StaticObjects.getOpcoes().getUsarCodAuxiliar();
        // With the constrained policy, columns share the table width and cannot be resized past
        // it; the minimum widths set in configureTableProdutos still apply.
        tableItens.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        tableFormasPag.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        configureTableProdutos();
        inativaCampos();
        setActionsButtons();
        setLabelsTextField();
    }
    
    /**
     * Pairs each of the 13 text fields with its label, one to one; a new field needs its own line
     * here.
     */
    private void setLabelsTextField(){
        tfBairro.setLabel(lblBairro);
        tfCep.setLabel(lblCep);
        tfCidade.setLabel(lblCidade);
        tfCpfCnpj.setLabel(lblCpfCnpj);
        tfCpfCnpjRes.setLabel(lblCpfCnpjRes);
        tfEmail.setLabel(lblEmail);
        tfLogradouro.setLabel(lblLogradouro);
        tfNome.setLabel(lblNome);
        tfNumero.setLabel(lblNumero);
        tfObservacao.setLabel(lblObservacao);
        tfPassaporte.setLabel(lblPassaporte);
        tfReferencia.setLabel(lblReferencia);
        tfResponsavel.setLabel(lblResponsavel);
    }
    
    /**
     * Each click builds a new splash from the current NFCe, so the last NFCe given to paramsData
     * is the one printed or emailed. If none was given, null is passed on.
     */
    private void setActionsButtons(){
        btnVoltar.setOnAction((evt)-> {
            Main.get().mudaTela(Controllers.PESQUISA_NFCE);
        });
        btnImprimir.setOnAction((evt)-> {
            SplashImpressaoDanfce splashImpDanfce = new SplashImpressaoDanfce(currentNFCe);
            splashImpDanfce.show();
        });
        btnEnviarEmail.setOnAction((evt)-> {
            // Email sending also gets the global options object along with the NFCe.
            SplashEnvioNFCeEmail splashEnvioNFCe = new SplashEnvioNFCeEmail(currentNFCe,StaticObjects.getOpcoes());
            splashEnvioNFCe.show();
        });
    }

    /**
     * Left empty: no control takes focus when the screen opens.
     */
    @Override
    protected void requestFocusOnOpen() {
        
    }

    
    @Override
    public void paramsData(Class<? extends BaseController> aClass, Map data) {
        // The raw Map is cast without a check; a missing "NFCe" key yields null, and then nothing
        // is refilled, so tables and fields keep whatever they held before.
        currentNFCe = (NFCe) data.get("NFCe");
        if(currentNFCe != null){
           // Order matters: both tables must hold their rows before the status scans run, because
           // those scans walk the rows through the table's selection model.
           setProdutosTable();
           setFormasPagTable();
           setClienteConsumidor();     
           setEndereco();
           adicionaProdutosCancelados();
           adicionaPagamentosCancelados();
        }
    }
    
    /**
     * Locks every one of the 13 text fields; the screen only displays the document.
     */
    private void inativaCampos(){
    
        tfBairro.setEditable(false);
        tfCep.setEditable(false);
        tfCidade.setEditable(false);
        tfCpfCnpj.setEditable(false);
        tfCpfCnpjRes.setEditable(false);
        tfEmail.setEditable(false);
        tfLogradouro.setEditable(false);
        tfNome.setEditable(false);
        tfNumero.setEditable(false);
        tfObservacao.setEditable(false);
        tfPassaporte.setEditable(false);
        tfReferencia.setEditable(false);
        tfResponsavel.setEditable(false);
        
    }
    /**
     * Walks the table rows by moving the selection: selectFirst, then one selectNext per item, so
     * the loop counter equals the selected row index. This holds only because the table was filled
     * from getItens() in the same order. Example: statuses [1, 0, 1] record index 1 only. An empty
     * item list skips the loop.
     */
    private void adicionaProdutosCancelados(){
        tableItens.getSelectionModel().selectFirst();
        for(int i= 0; i < currentNFCe.getItens().size(); i++){
            NFCeItem item = tableItens.getSelectionModel().getSelectedItem();
            if(item.getStatus() == (short) 0){
                // Indices are only appended, never cleared, so each call adds to the factory's
                // list.
                rowFactoryProdutos.getStyledRowIndices().add((Integer) i);
            }
            tableItens.getSelectionModel().selectNext();
        }               
        // Clears the selection used for the walk, so no row is left highlighted as selected.
        tableItens.getSelectionModel().select(null);
    }
    
    /**
     * Same selection walk as for items, but it takes the index from getSelectedIndex instead of
     * the loop counter; with rows in getPagamentos() order both give the same number.
     */
    private void adicionaPagamentosCancelados(){
        tableFormasPag.getSelectionModel().selectFirst();
        for(int i= 0; i < currentNFCe.getPagamentos().size(); i++){
            NFCePagamento pag = tableFormasPag.getSelectionModel().getSelectedItem();
            if(pag.getStatus() == (short) 0){
                rowFactoryPagamentos.getStyledRowIndices().add((Integer) tableFormasPag.getSelectionModel().getSelectedIndex());
            }
            tableFormasPag.getSelectionModel().selectNext();
        }               
        tableFormasPag.getSelectionModel().select(null);
    }
    
    private void setProdutosTable(){
        // The unit column reads item, product, unit of measure, then its abbreviation; each link
        // must be non-null for the cell to render.
        columnUM.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getProduto().getUnidadeMedida().getSigla()));
        // PropertyValueFactory looks up numeroItem by reflection on NFCeItem, so renaming that
        // accessor silently empties this column.
        columnNmrItem.setCellValueFactory(new PropertyValueFactory<>("numeroItem"));
        columnProduto.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getProduto().getNome()));
        // Shows product names as wrapping Text instead of plain cell text, so long names take
        // several lines rather than being cut off.
        columnProduto.setCellFactory(new Callback<TableColumn<NFCeItem, String>, TableCell<NFCeItem, String>>() {
            @Override
            public TableCell<NFCeItem, String> call(TableColumn<NFCeItem, String> param) {
                TableCell<NFCeItem, String> cell = new TableCell<NFCeItem, String>(){
                    private Text text;
                    @Override 
                    public void updateItem(String item,  boolean empty){
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            text = new Text(item.toString());
                            // Wrapping width is the column width at the moment the cell updates;
                            // resizing the column does not rewrap cells that are already shown.
                            text.setWrappingWidth(columnProduto.getWidth());
                            setGraphic(text);
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });
        // The numeric columns wrap a formatted String in a new property for each cell. Values are
        // therefore snapshots, and a change in the model does not reach the table until cells are
        // rebuilt.
        columnQuantidade.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeItem, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeItem, String> param) {
                return new SimpleObjectProperty<String>(MaskField.double3Casas(param.getValue().getQuantidadeComercial()));
            }            
        });
        columnVlrDesconto.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeItem, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeItem, String> param) {
                return new SimpleObjectProperty<String>(MaskField.monetaryField(param.getValue().getValorDesconto()));
            }            
        });
        columnVlrTot.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeItem, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeItem, String> param) {
                return new SimpleObjectProperty<String>(MaskField.monetaryField(param.getValue().getValorTotal()));
            }            
        });
        columnVlrUnitario.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeItem, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeItem, String> param) {
                return new SimpleObjectProperty<String>(MaskField.monetaryField(param.getValue().getValorUnitarioComercial()));
            }            
        });
        columIdCodAux.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeItem, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeItem, String> param) {
                // An option value of 1 shows the product's auxiliary code; any other value shows
                // its identifier converted to text.
                return new SimpleObjectProperty<String>(exibirProduto == (short)1 ? param.getValue().getProduto().getCodigoAuxiliar(): String.valueOf(param.getValue().getProduto().getIdentificador()));
            }            
        });
        // The table gets a new observable copy of the item list. Changes to the table's list do
        // not reach the NFCe, and later changes to the NFCe list do not reach the table.
        tableItens.setItems(FXCollections.observableArrayList(currentNFCe.getItens()));
        // Row styling comes from the factory's index list, which is filled after the items are
        // set.
        tableItens.setRowFactory(rowFactoryProdutos);       
    }
    
    void setFormasPagTable(){
        // Payment description is read through the payment type; a payment without a type cannot
        // render this cell.
        columnDescricao.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getTipoPagamentoNFe().getDescricao()));
        columnValor.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCePagamento, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCePagamento, String> param) {
                // The value column shows the net amount (getValorLiquido) in monetary format.
                return new SimpleObjectProperty<String>(MaskField.monetaryField(param.getValue().getValorLiquido()));
            }            
        });
        tableFormasPag.setItems(FXCollections.observableArrayList(currentNFCe.getPagamentos()));
        tableFormasPag.setRowFactory(rowFactoryPagamentos);
    }
    
    /**
     * A billing-unit client takes precedence over the consumer record; when both are null the
     * fields are left unchanged. For the client, the CPF/CNPJ field is filled from the
     * complement's getCnpj.
     */
    private void setClienteConsumidor(){
        if(currentNFCe.getUnidadeFatCliente() != null){
            tfNome.setText(currentNFCe.getUnidadeFatCliente().getPessoa().getNome());
            tfCpfCnpj.setText(currentNFCe.getUnidadeFatCliente().getPessoa().getComplemento().getCnpj());
            tfPassaporte.setText(currentNFCe.getUnidadeFatCliente().getPessoa().getComplemento().getPassaporte());
            // Only the first e-mail is shown; an empty list leaves the e-mail field unchanged.
            if(!currentNFCe.getUnidadeFatCliente().getPessoa().getComplemento().getEmails().isEmpty()){
                tfEmail.setText(currentNFCe.getUnidadeFatCliente().getPessoa().getComplemento().getEmails().get(0).getEmail());
            }
        }else if(currentNFCe.getNfCeConsumidor() != null){
            tfNome.setText(currentNFCe.getNfCeConsumidor().getNome());
            tfCpfCnpj.setText(currentNFCe.getNfCeConsumidor().getCpfCnpj());
            tfPassaporte.setText(currentNFCe.getNfCeConsumidor().getPassaporte());
            tfEmail.setText(currentNFCe.getNfCeConsumidor().getEmail());
        }
    }
    
    /**
     * Delivery fields are filled only when a delivery address exists; otherwise they keep their
     * earlier contents. The address has no city field, so tfCidade is never set here.
     */
    private void setEndereco(){
        if(currentNFCe.getEnderecoEntrega() != null){
            tfResponsavel.setText(currentNFCe.getEnderecoEntrega().getNomePessoaResp());
            tfCpfCnpjRes.setText(currentNFCe.getEnderecoEntrega().getCpfCnpj());
            tfCep.setText(currentNFCe.getEnderecoEntrega().getCep());
            tfLogradouro.setText(currentNFCe.getEnderecoEntrega().getLogradouro());
            tfNumero.setText(currentNFCe.getEnderecoEntrega().getNumero());
            tfBairro.setText(currentNFCe.getEnderecoEntrega().getBairro());
            tfReferencia.setText(currentNFCe.getEnderecoEntrega().getReferencia());
            tfObservacao.setText(currentNFCe.getEnderecoEntrega().getObservacao());
        }
    }
    
    /**
     * Minimum widths total 1030 (450+60+60+80+90+90+90+110); the constrained policy spreads any
     * extra table width over the columns.
     */
    private void configureTableProdutos(){
        columnProduto.setMinWidth(450);
        columnNmrItem.setMinWidth(60);
        columnUM.setMinWidth(60);
        columnQuantidade.setMinWidth(80);
        columnVlrUnitario.setMinWidth(90);
        columIdCodAux.setMinWidth(90);
        columnVlrDesconto.setMinWidth(90);
        columnVlrTot.setMinWidth(110);
        // Numeric columns, and the code column, are aligned bottom-right; product name and unit
        // keep the default alignment.
        columnVlrDesconto.setStyle( "-fx-alignment: BOTTOM_RIGHT;");
        columnVlrTot.setStyle( "-fx-alignment: BOTTOM_RIGHT;");
        columnVlrUnitario.setStyle( "-fx-alignment: BOTTOM_RIGHT;");
        columnQuantidade.setStyle( "-fx-alignment: BOTTOM_RIGHT;");
        columIdCodAux.setStyle( "-fx-alignment: BOTTOM_RIGHT;");
    }
    
    
    /**
     * Alt combinations do nothing on this screen.
     */
    @Override
    public void eventAltControl(KeyEvent evt) {
        
    }

    @Override
    public void eventKey(KeyEvent evt) {
        // The null guard protects the switch, which would throw on a null enum value.
        if(evt.getCode() != null){
            switch(evt.getCode()){
                    
                case ESCAPE:
                    // Same target as the back button.
                    Main.get().mudaTela(Controllers.PESQUISA_NFCE);
                    break;
                    
                case F1:
                    // F1 and F2 switch tabs, give the table focus and clear its selection, so no
                    // row appears selected and the yellow status rows stay fully visible.
                    tabPaneDados.getSelectionModel().select(tabProdutos);
                    tableItens.requestFocus();
                    tableItens.getSelectionModel().select(null);
                    break;
                    
                case F2:
                    tabPaneDados.getSelectionModel().select(tabPagamentos);   
                    tableFormasPag.requestFocus();
                    tableFormasPag.getSelectionModel().select(null);
                    break;
                    
                case F3:
                    // F3 and F4 only switch tabs; the fields are read-only and get no focus.
                    tabPaneDados.getSelectionModel().select(tabClienteCons);
                    break;
                    
                case F4:
                    tabPaneDados.getSelectionModel().select(tabEnderecoEnt);
                    break;
                    
            }
        }
    }
    
}
