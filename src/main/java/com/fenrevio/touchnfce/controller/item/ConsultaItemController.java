/*
 * Screen for searching products, choosing one for the sale and checking stock balances. The opener
 * passes, through paramsData, a quantity and optionally the customer already on the invoice. The
 * customer autocomplete calls back into loadingMoreItems for pages of customers and into
 * onItemListener when one is chosen; that customer is handed to the product table. Selecting an
 * item checks the chosen customer against the invoice customer and returns the product and
 * quantity to the previous screen through goBack. Balances are fetched for the selected row in the
 * foreground, or for every listed row on a background thread that refreshes the table on the FX
 * thread.
 */
package com.fenrevio.touchnfce.controller.item;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.autocomplete.AutoCompleteLazyLoad;
import com.fenrevio.touchnfce.components.autocomplete.impl.AutoCompleteLazyLoadCliente;
import com.fenrevio.touchnfce.components.table.impl.PaginationTableItens;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.venda.TempPesquisaClienteConverter;
import com.fenrevio.touchnfce.model.CentroEstoque;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.modeltemp.TempSaldoProdutoByCentroEst;
import com.fenrevio.touchnfce.service.impl.ServiceCentroEstoque;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFatCliente;
import com.fenrevio.touchnfce.utils.UtilConsultaSaldoEstoque;
import com.fenrevio.touchnfce.utils.UtilShowDialogTable;
import com.fenrevio.touchvomodel.vo.saldoestoque.DTOSaldoEstoqueGeral;

import impl.org.controlsfx.autocompletion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;

public class ConsultaItemController extends BaseController implements AutoCompleteLazyLoad.ItemSelLazyFilter,
        AutoCompleteLazyLoad.ItemLazyFilter {

    @FXML
    private AnchorPane body;
    @FXML
    private PaginationTableItens tableItens;
    @FXML
    private Button btnVoltar;
    @FXML
    private Button btnSelecionarItem;
    @FXML
    private Button btnConsultaSaldoItem;
    @FXML
    private Button btnConsultaSaldoTodos;
    @FXML
    private Label lblProdutoF2;
    @FXML
    private Label lblTabela;
    @FXML
    private Label lblSaldo;
    @FXML
    private Label lblCliente;
    @FXML
    private AutoCompleteLazyLoadCliente tfCliente;

    private List<TempPesquisaProduto> filterElements = new LinkedList<>();
    AutoCompletionBinding<TempPesquisaProduto> autoCompletionBindingProduto;
    Set<TempPesquisaProduto> autoCompletions = new HashSet<>();
    SuggestionProvider<TempPesquisaProduto> providerProduto = SuggestionProvider.create(autoCompletions);
    /**
     * Keys of the maps exchanged with other screens: the first two are put into the result map by
     * selecionaItem, and the last two are read from the incoming map in paramsData.
     */
    public static final String CURRENT_PESQUISA_PROD = "pesquisa_prod";
    public static final String QTD_CURRENT_PESQUISA_PROD = "qtd_pesquisa_prod";
    public static final String UNIDADE_FAT_CLIENTE_INF_NFCE = "unidade_fat_cliente_inf_nfce";
    /**
     * Stays 1.0 when the opener passes no quantity, and is returned unchanged together with the
     * selected product.
     */
    private Double qtdCurrentItem = 1.0;

    private TLogger logger = TLogger.get(ConsultaItemController.class);

    private TreeSet<TempPesquisaClienteConverter> clientes;
    /**
     * Customer chosen on this screen for the price search; it is replaced or cleared by
     * onItemListener.
     */
    private UnidadeFatCliente unidadeFatCliente;
    private Date last;
    private boolean flagFocusOnTxtProd;

    /**
     * Customer already on the invoice, set only from paramsData; selecionaItem compares it with
     * unidadeFatCliente.
     */
    private UnidadeFatCliente unidadeFatClienteNFCe;

    @Override
    protected void initializeController(ResourceBundle rb) {
        // Buttons mirror the keyboard shortcuts handled in eventKey, and the product autocomplete
        // is bound to the table's own filter field with five visible rows.
        btnVoltar.setOnAction((event) -> {
            goBack();
        });
        btnSelecionarItem.setOnAction((event) -> {
            selecionaItem();
        });
        btnConsultaSaldoItem.setOnAction((event) -> {
            // Clicks with no selected row are ignored.
            if (tableItens.getTable().getSelectionModel().getSelectedItem() != null) {
                consultaSaldoByItemAndShowCentroEstoque((TempPesquisaProduto) tableItens.getTable().getSelectionModel().getSelectedItem());
            }
        });
        btnConsultaSaldoTodos.setOnAction((event) -> {
            consultaSaldoAllItens();
        });
        autoCompletionBindingProduto = TextFields.bindAutoCompletion(tableItens.getTfFilter(), providerProduto);
        autoCompletionBindingProduto.setVisibleRowCount(5);

        tfCliente.setItemSelListener(this);
        tfCliente.setLazyLoading(this);
        tfCliente.setLabel(lblCliente);

        // Automatic search is turned off, so rows load only when Enter is released in the filter
        // field, using its current text.
        tableItens.setPesquisaAutomatica(false);
        tableItens.getTfFilter().setOnKeyReleased((EventHandler<KeyEvent>) (KeyEvent eh) -> {
            if (eh.getCode() == KeyCode.ENTER) {
                tableItens.carregaRegistros(tableItens.getTfFilter().getText());
            }
        });
    }

    @Override
    protected void requestFocusOnOpen() {
        // Focus starts on the customer field, because the customer chosen there is passed to the
        // table before products are searched.
        tfCliente.requestFocus();
    }

    @Override
    public void paramsData(Class<? extends BaseController> aClass, Map data) {
        // Both keys are optional; the casts throw ClassCastException if the opener stores a
        // different type under these keys.
        if (data.get(QTD_CURRENT_PESQUISA_PROD) != null) {
            qtdCurrentItem = (Double) data.get(QTD_CURRENT_PESQUISA_PROD);
        }
        if (data.get(UNIDADE_FAT_CLIENTE_INF_NFCE) != null) {
            unidadeFatClienteNFCe = (UnidadeFatCliente) data.get(UNIDADE_FAT_CLIENTE_INF_NFCE);
            // The invoice customer also becomes the search customer, so selecionaItem passes its
            // customer check unless the user then picks a different customer.
            unidadeFatCliente = unidadeFatClienteNFCe;
            tfCliente.setText(unidadeFatCliente.toString());
            tableItens.setUnidadeFatCliente(unidadeFatCliente);
            tableItens.getTfFilter().requestFocus();
        }
    }

    private void selecionaItem() {
        TempPesquisaProduto selected = (TempPesquisaProduto) tableItens.getTable().getSelectionModel().getSelectedItem();
        if (selected != null) {
            // Customer rules: with neither customer set, selection proceeds. A search customer
            // without an invoice customer, an invoice customer without a search customer, or two
            // unequal customers (invoice A, search B) each show an error and return without
            // leaving the screen.
            if (unidadeFatCliente != null && unidadeFatClienteNFCe == null) {
                Alerts.showAlertError("Informe o cliente na nota, antes de selecionar o produto com condição específica para cliente!");
                return;
            } else if (unidadeFatCliente == null && unidadeFatClienteNFCe != null) {
                Alerts.showAlertError("Informe o cliente que foi informado na nota. Cliente: " + unidadeFatClienteNFCe.toString());
                return;
            } else if (unidadeFatCliente != null && unidadeFatClienteNFCe != null) {
                if (!ToolMethods.isEquals(unidadeFatCliente, unidadeFatClienteNFCe)) {
                    Alerts.showAlertError("O cliente informado na nota está diferente do cliente informado para busca de preço!");
                    return;
                }
            }
            HashMap h = new HashMap<>();
            h.put(CURRENT_PESQUISA_PROD, selected);
            h.put(QTD_CURRENT_PESQUISA_PROD, qtdCurrentItem);
            goBack(h);
        } else {
            Alerts.showAlertError("Selecione um item da tabela para continuar");
        }
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    @Override
    public void eventKey(KeyEvent evt) {
        // DOWN moves from the filter to the first row, F1 shows the selected row's balance, F2 and
        // F3 move focus, F4 loads all balances, F8 calls tableItens.proximo, F12 selects and
        // ESCAPE goes back; other keys do nothing.
        switch (evt.getCode()) {
            case DOWN:
                if (tableItens.getTfFilter().isFocused()) {
                    tableItens.getTable().requestFocus();
                    tableItens.getTable().getSelectionModel().selectFirst();
                }
                break;
            case F1:
                if (tableItens.getTable().getSelectionModel().getSelectedItem() != null) {
                    consultaSaldoByItemAndShowCentroEstoque((TempPesquisaProduto) tableItens.getTable().getSelectionModel().getSelectedItem());
                }
                break;
            case F2:
                tableItens.getTfFilter().requestFocus();
                break;
            case F3:
                tableItens.requestFocus();
                tableItens.getTable().getSelectionModel().selectFirst();
                break;
            case F4:
                consultaSaldoAllItens();
                break;
            case F8:
                tableItens.proximo();
                break;
            case F12:
                selecionaItem();
                break;
            case ESCAPE:
                goBack();
                break;
        }
    }

    private void consultaSaldoByItemAndShowCentroEstoque(TempPesquisaProduto temp) {
        // This call also stores the total over every stock centre in the row. The dialog, however,
        // lists only entries for the stock centre set in the options, and it opens only when at
        // least one entry matches.
        List<DTOSaldoEstoqueGeral> list = consultaSaldoByItem(temp);
        List<DTOSaldoEstoqueGeral> novaLista = new ArrayList<>();
        for (DTOSaldoEstoqueGeral dto : list) {
            if (ToolMethods.isEquals(dto.getCentroEstoqueIdentificador(), StaticObjects.getOpcoes().getCentroEstoque().getIdentificador())) {
                novaLista.add(dto);
            }
        }
        if (!novaLista.isEmpty()) {
            UtilShowDialogTable.showSaldoEstoqueGeralByCentroEstoque(convertInTempSaldoCentroEst(novaLista));
        }
    }

    private List<DTOSaldoEstoqueGeral> consultaSaldoByItem(TempPesquisaProduto temp) {
        List<DTOSaldoEstoqueGeral> result = new ArrayList<>();
        // A null product yields an empty list, and the row is left untouched.
        if (temp == null) {
            return result;
        }
        // The same product id and the same company id are each passed for both argument pairs.
        result = UtilConsultaSaldoEstoque.findSaldoIdGradeCorLista(temp.getIdProduto(), temp.getIdProduto(), StaticObjects.getEmpresa().getIdentificador(), StaticObjects.getEmpresa().getIdentificador());
        // Example: entries of 3.0 and 2.0 give a balance of 5.0. An empty result leaves the
        // previous balance in place.
        if (!result.isEmpty()) {
            Double qtd = 0.0;
            for (DTOSaldoEstoqueGeral dto : result) {
                qtd += dto.getQuantidade();
            }
            temp.setSaldoQuantitativo(qtd);
        }
        return result;
    }

    private void consultaSaldoAllItens() {
        // This is the table's live item list, not a copy, so the thread walks whatever rows are
        // shown when it runs.
        final List<TempPesquisaProduto> list = tableItens.getTable().getItems();
        if (list == null || list.isEmpty()) {
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                for (TempPesquisaProduto t : list) {
                    List<DTOSaldoEstoqueGeral> result = UtilConsultaSaldoEstoque.findSaldoIdGradeCorLista(t.getIdProduto(), t.getIdProduto(), StaticObjects.getEmpresa().getIdentificador(), StaticObjects.getEmpresa().getIdentificador());
                    if (!result.isEmpty()) {
                        Double qtd = 0.0;
                        for (DTOSaldoEstoqueGeral dto : result) {
                            // Unlike consultaSaldoByItem, only the configured stock centre counts.
                            // Example: 4.0 in that centre and 6.0 elsewhere give 4.0.
                            if (ToolMethods.isEquals(dto.getCentroEstoqueIdentificador(), StaticObjects.getOpcoes().getCentroEstoque().getIdentificador())) {
                                qtd += dto.getQuantidade();
                            }
                        }
                        t.setSaldoQuantitativo(qtd);
                    }
                    // The table may be touched only on the FX thread, so each item queues its own
                    // refresh; a refresh is queued even when no balance was found.
                    Platform.runLater(() -> tableItens.getTable().refresh());
                }
            }
        };
        thread.start();
    }

    private List<TempSaldoProdutoByCentroEst> convertInTempSaldoCentroEst(List<DTOSaldoEstoqueGeral> list) {
        List<TempSaldoProdutoByCentroEst> aux = new ArrayList<>();
        for (DTOSaldoEstoqueGeral d : list) {
            // Each entry becomes one dialog row pairing its quantity with the centre label built
            // below.
            aux.add(new TempSaldoProdutoByCentroEst(d.getQuantidade(), getCentroEstoque(d.getCentroEstoqueIdentificador())));
        }
        return aux;
    }

    private String getCentroEstoque(Long centroEstoqueIdentificador) {
        // An unknown id yields an empty label rather than null. Example: id 3 with description
        // Loja gives "3 - Loja".
        String str = "";
        // The service bean is fetched and queried once for each entry.
        ServiceCentroEstoque serviceCentroEstoque = Main.getBean(ServiceCentroEstoque.class);
        CentroEstoque ce = serviceCentroEstoque.get(centroEstoqueIdentificador);
        if (ce != null) {
            str = ce.getIdentificador() + " - " + ce.getDescricao();
        }
        return str;
    }

    @Override
    public void onItemListener(Object data) {
        try {
            TempPesquisaClienteConverter aux;
            aux = (TempPesquisaClienteConverter) data;
            // A null value clears the search customer. Either way clearItens runs afterwards, so
            // earlier results and filter text never stay on screen after the customer changes.
            if (aux != null) {
                unidadeFatCliente = aux.getTempPesqProd();
                tfCliente.setText(unidadeFatCliente.toString());
                tableItens.setUnidadeFatCliente(unidadeFatCliente);
                tableItens.getTfFilter().requestFocus();
            } else {
                unidadeFatCliente = null;
                clearItens();
            }
            clearItens();
        } catch (Exception ex) {
            logger.error(ex);
            Alerts.showAlertError("Ocorreu um erro: " + ex.getMessage());
        }
    }

    private void clearItens() {
        // Both the filter text and the loaded rows are dropped, and the refresh redraws the now
        // empty table.
        tableItens.getTfFilter().clear();
        tableItens.getTable().getItems().clear();
        tableItens.getTable().refresh();
    }

    @Override
    public SortedSet loadingMoreItems(String text, int page, int registrosPorCarregamento) {
        try {
            ServiceUnidadeFatCliente service = Main.getBean(ServiceUnidadeFatCliente.class);
            List<UnidadeFatCliente> temp = service.searchUnidadeFatCliente(text, registrosPorCarregamento, page);
            SortedSet<TempPesquisaClienteConverter> items = TempPesquisaClienteConverter.converterList(temp);
            return items;
        } catch (Exception ex) {
            logger.error(ex);
            Alerts.showAlertInfo("Erro ao carregar os clientes: " + ex.getMessage());
            // On failure the user sees an info alert, and null is returned instead of an empty
            // set.
            return null;
        }
    }

}
