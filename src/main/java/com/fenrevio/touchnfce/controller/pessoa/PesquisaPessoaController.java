/*
 * Lets the operator pick a client for the sale being built and attaches it, with a payment
 * condition and an authorized person, to either the open NFCe or the open order held in
 * StaticObjects. Which of the two documents is used is fixed once at initialization from the
 * previously shown page, and every action branches on that flag. Confirming a row runs a fixed
 * chain: active checks, an optional payment-condition choice with credit analysis and supervisor
 * override, the authorized person and the billing type. It then creates or updates the document
 * and closes the dialog, and any step that yields null aborts quietly. Buttons and function keys
 * also remove the current client, register a new person or reopen the authorized-person dialog.
 */
package com.fenrevio.touchnfce.controller.pessoa;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.condicoespagamento.EnumConstCondPagVistaPrazo;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.table.impl.PaginationTableCliente;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.auxwizardvendas.AuxGetTipoFaturamento;
import com.fenrevio.touchnfce.controller.login.LoginAutorizacaoController;
import com.fenrevio.touchnfce.controller.pessoa.autorizadasdesautorizadas.PessoasVinculadasAutDesautController;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.exceptions.ExceptionClienteFinanceiro;
import com.fenrevio.touchnfce.model.Cliente;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeOpcoesValidMeioPagamento;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.Pessoa;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.utils.UtilCliente;
import com.fenrevio.touchnfce.utils.UtilClienteCondicoesPagamento;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilShowDialogTable;
import com.fenrevio.touchnfce.utils.pedido.UtilPedido;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class PesquisaPessoaController extends BaseDialog {

    @FXML
    private Label lblPessoa;
    @FXML
    private Label lblTabela;
    @FXML
    private PaginationTableCliente tablePessoas;
    @FXML
    private Button btnVoltar;
    @FXML
    private Button btnSelecionar;
    @FXML
    private Button btnCriarPessoa;
    @FXML
    private Button btnDelPesNfce;
    @FXML
    private Button btnPessoaAutorizada;
    @FXML
    private AnchorPane body;
    private List<UnidadeFatCliente> filterElements = new LinkedList<>();
    /**
     * True means the dialog works on the open order (Pedido), false means the open NFCe. The
     * initializer value is replaced in initializeController before any handler is wired.
     */
    private boolean lastControllerIsPreVenda = true;

    @Override
    public void initializeController(ResourceBundle rb) {
        // Only PRE_VENDA as the previous page selects order mode; any other previous page puts the
        // dialog in NFCe mode.
        lastControllerIsPreVenda = ToolMethods.isEquals(StaticObjects.getUltimaPagina(), Controllers.PRE_VENDA);
        btnVoltar.setOnAction((ActionEvent event) -> {
            this.closeDialog();
        });
        btnCriarPessoa.setOnAction((ActionEvent event) -> {
            cadastrarPessoa();
        });
        btnSelecionar.setOnAction((ActionEvent event) -> {
            atualizaNFCeOrPedido();
        });
        btnPessoaAutorizada.setOnAction((ActionEvent event) -> {
            selecionarPessoaAutorizada();
        });
        btnDelPesNfce.setOnAction((ActionEvent event) -> {
            deletaPesNFCe();
        });
        // Runs after the handlers are wired, so the table opens showing the document's current
        // client, if any.
        setClienteNFCe();

    }

    private NFCe getNFCeAberta() {
        return StaticObjects.getNfceAberta();
    }

    private Pedido getPedidoAberto() {
        return StaticObjects.getPedidoAberto();
    }

    /**
     * Seeds the table with at most one row, the client already on the open document. In order mode
     * with no client yet, the default client from the options is offered instead, and the filter
     * text stays empty in that case. Selecting the first row lets ENTER or F12 confirm it straight
     * away.
     */
    private void setClienteNFCe() {
        List<UnidadeFatCliente> list = new LinkedList<>();
        if (!lastControllerIsPreVenda) {
            if ((getNFCeAberta() != null) && (getNFCeAberta().getUnidadeFatCliente() != null)) {
                list.add(StaticObjects.getNfceAberta().getUnidadeFatCliente());
                tablePessoas.getTfFilter().setText(StaticObjects.getNfceAberta().getUnidadeFatCliente().getPessoa().toString());
            }
        } else {
            if ((getPedidoAberto() != null) && (getPedidoAberto().getUnidadeFatCliente() != null)) {
                list.add(StaticObjects.getPedidoAberto().getUnidadeFatCliente());
                tablePessoas.getTfFilter().setText(StaticObjects.getPedidoAberto().getUnidadeFatCliente().getPessoa().toString());
            } else if (StaticObjects.getOpcoes().getUnidadeFatCliente() != null) {
                list.add(StaticObjects.getOpcoes().getUnidadeFatCliente());
            }
        }
        tablePessoas.setItemsTable(FXCollections.observableArrayList(list));
        tablePessoas.getTable().getSelectionModel().selectFirst();
    }

    /**
     * The dialog closes even when removal was refused, after the error alert has been shown.
     */
    private void deletaPesNFCe() {
        if (!lastControllerIsPreVenda) {
            removerPessoaNFCe();
        } else {
            removerPessoaPedido();
        }
        this.closeDialog();
    }

    /**
     * Clears both the client and the authorized person, since the authorized person is picked from
     * that client's record. Items already on the order do not block removal here. Returns silently
     * when the order has no client.
     */
    private void removerPessoaPedido() {
        if (StaticObjects.getPedidoAberto() == null) {
            Alerts.showAlertError("Nenhum Pedido foi criado!", getStage());
            return;
        }
        if (StaticObjects.getPedidoAberto().getUnidadeFatCliente() == null) {
            return;
        }
        StaticObjects.getPedidoAberto().setUnidadeFatCliente(null);
        StaticObjects.getPedidoAberto().setPessoaAutorizada(null);
        tablePessoas.getTfFilter().setText("");
        tablePessoas.getTable().getItems().clear();
    }

    private void removerPessoaNFCe() {
        if (StaticObjects.getNfceAberta() == null) {
            Alerts.showAlertError("Nenhuma Nota foi criada!", getStage());
            return;
        }
        // Any item on the note locks its client. This check comes before the no-client return, so
        // a note with items and no client also shows this error.
        if (StaticObjects.getNfceAberta().getItens().size() > 0) {
            Alerts.showAlertError("Documento já possui itens, não sendo possível remover o cliente!", getStage());
            return;
        }
        if (StaticObjects.getNfceAberta().getUnidadeFatCliente() == null) {
            return;
        }
        StaticObjects.getNfceAberta().setUnidadeFatCliente(null);
        StaticObjects.getNfceAberta().setPessoaAutorizada(null);
        tablePessoas.getTfFilter().setText("");
        tablePessoas.getTable().getItems().clear();
    }

    @Override
    public void requestFocusOnOpen() {
        // Deferred with runLater so the focus request runs after the current event, once the
        // dialog is on screen.
        Platform.runLater(() -> {
            tablePessoas.getTfFilter().requestFocus();
        });
    }

    /**
     * Confirm handler for the selected row. An inactive person or client shows an error. A null
     * payment condition (with validation on), a null authorized person or a null billing type
     * returns without a message and leaves the dialog open. Any exception, including the
     * RuntimeExceptions from getTipoFaturamento and startCreateNFCe, is logged and shown, and the
     * dialog also stays open.
     */
    private void atualizaNFCeOrPedido() {
        try {
            UnidadeFatCliente u = (UnidadeFatCliente) tablePessoas.getTable().getSelectionModel().getSelectedItem();
            if (u == null) {
                Alerts.showAlertError("Selecione um cliente para continuar", getStage());
                return;
            }
            // Ativo 0 marks an inactive record. The person is checked before the client, so a row
            // where both are inactive reports only the person.
            if ((u.getPessoa() != null) && (ToolMethods.isEquals(u.getPessoa().getAtivo(), (short) 0))) {
                Alerts.showAlertError("Pessoa Inativo", getStage());
                return;
            }
            if ((u.getCliente() != null) && (ToolMethods.isEquals(u.getCliente().getAtivo(), (short) 0))) {
                Alerts.showAlertError("Cliente Inativo", getStage());
                return;
            }
            // Cleared before the sub-dialogs open. After an abort the table has no selection, so
            // ENTER follows the filter branch of eventKey instead of re-running this method.
            tablePessoas.getTable().getSelectionModel().clearSelection();
            CondicoesPagamento condicao = getCondicaoPagamento(u);
            // With validation off, getCondicaoPagamento yields null and the sale continues without
            // a condition. With it on, null comes from the client having no conditions, the picker
            // returning none, or the disabled-for-purchase check, and the sale is not started.
            if ((condicao == null) && ToolMethods.isEquals(StaticObjects.getOpcoes().getValidarLimiteInicioVenda(), (short) 1)) {
                return;
            }
            Pessoa autorizado = selectPessoaAutorizada(u);
            if (autorizado == null) {
                return;
            }
            Short tipoFaturamento = getTipoFaturamento(u.getCliente(), StaticObjects.getEmpresa());
            if (tipoFaturamento == null) {
                return;
            }
            // Both paths throw on rule violations, so closeDialog is reached only when the
            // document was created or updated.
            if (!lastControllerIsPreVenda) {
                startCreateNFCe(u, condicao, autorizado, tipoFaturamento);
            } else {
                startCreatePedido(u, condicao, autorizado, tipoFaturamento);
            }
            closeDialog();
        } catch (Exception ex) {
            TLogger.get(ex).error(ex);
            Alerts.showAlertInfo("Erro ao selecionar o cliente/Iniciar venda:\n" + ex.getMessage(), this.getStage());
        }
    }

    /**
     * Decides whether the chosen condition needs credit analysis. With a configured list of valid
     * payment methods, it does only when the condition has a payment method whose NFe payment type
     * equals that of an active (ativo 1) entry, so inactive entries never match. With the list
     * empty it falls back to the term type: a PAGAMENTO_A_PRAZO condition needs analysis and any
     * other does not. For example, an empty list and a non-term condition give false, and
     * getCondicaoPagamento accepts the condition without analysis.
     */
    private boolean ehNecessarioAvaliarCliente(UnidadeFatCliente u, CondicoesPagamento condicao) {
        if (StaticObjects.getOpcoes().getMeiosPagamentoValid().size() > 0) {
            for (NFCeOpcoesValidMeioPagamento mp : StaticObjects.getOpcoes().getMeiosPagamentoValid()) {
                if ((condicao.getMeioPagamento() != null)
                        && ToolMethods.isEquals(mp.getAtivo(), (short) 1)
                        && ToolMethods.isEquals(mp.getTipoPagamentoNFe(), condicao.getMeioPagamento().getTipoPagamentoNFe())) {
                    return true;
                }
            }
        } else {
            if (condicao.getTpCondicao().equals(EnumConstCondPagVistaPrazo.PAGAMENTO_A_PRAZO.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loops until a condition is accepted. Each pass asks for a condition, and null ends the loop
     * at once. A condition that needs analysis is refused outright (null returned) when the
     * client's habilParaCompra is 0; otherwise credit is analysed with a value of 0. After an
     * analysis error, answering yes or failing the authorization login restarts the loop.
     * Answering no and then being authorized keeps the condition despite the error.
     */
    private CondicoesPagamento getCondicaoPagamento(UnidadeFatCliente u) {
        CondicoesPagamento condicao = null;
        while (true) {
            condicao = getCondicaoPagamentoInicioVenda(u);
            if ((condicao != null) && (ehNecessarioAvaliarCliente(u, condicao))) {
                if ((u.getCliente() != null) && (ToolMethods.isEquals(u.getCliente().getFinanceiro().getHabilParaCompra(), 0))) {
                    Alerts.showAlertError("Cliente/Pessoa Inabilitado", getStage());
                    condicao = null;
                    break;
                }
                try {
                    // A successful analysis returns normally and the loop ends at the break below;
                    // only an exception changes the flow.
                    UtilCliente.analiseCreditoCliente((u.getCliente()), 0d);
                } catch (ExceptionClienteFinanceiro ex) {
                    EnumConstantsMentorSimNao ret = Alerts.showQuestionYesNo("", "", "Existe ocorrências quanto a análise do cliente: \n"
                            + ex.getMessage() + ""
                            + "\n\nDeseja definir outra condição de pagamento sem a necessidade de análise?", getStage());
                    if (ret.equals(EnumConstantsMentorSimNao.SIM)
                            || (!isAutorizadoContinuar(u, condicao, ex.getErrorCode()))) {
                        continue;
                    }
                } catch (Exception ex) {
                    EnumConstantsMentorSimNao ret = Alerts.showQuestionYesNo("", "", "Erro ao realizar a análise do cliente, devido a problemas de conexão "
                            + "\n\n"
                            + "\n"
                            + "Deseja definir outra condição de pagamento sem a necessidade de análise?", getStage());
                    if (ret.equals(EnumConstantsMentorSimNao.SIM)
                            || (!isAutorizadoContinuar(u, condicao, new ArrayList<>()))) {
                        continue;
                    }
                }
            }
            break;
        }
        return condicao;
    }

    /**
     * Opens the login-authorization dialog for a financial release of the client and reads its
     * result once showDialog returns. A null user on the controller shows an error and returns
     * false; any logged-in user counts as authorized here.
     */
    private boolean isAutorizadoContinuar(UnidadeFatCliente u, CondicoesPagamento condicao, List<Integer> errosLibFinanceira) {
        HashMap h = new HashMap<>();
        h.put("tipo_autenticacao", EnumConstNFCeTipoAutenticacao.AUTENTICACAO_LIBERACAO_FINANCEIRA_CLIENTE);
        h.put("validacoes_liberacao_financeira", errosLibFinanceira);
        LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, h);
        if (loginController.getUsuario() == null) {
            Alerts.showAlertError("Você não possui autorização para realizar essa operação", getStage());
            return false;
        }
        return true;
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case ESCAPE:
                    this.closeDialog();
                    break;
                case F3:
                    tablePessoas.requestFocus();
                    tablePessoas.getTable().getSelectionModel().selectFirst();
                    break;
                case F2:
                    // select(null) drops the current selection, so a later ENTER in the filter
                    // searches instead of confirming.
                    tablePessoas.getTable().getSelectionModel().select(null);
                    tablePessoas.getTfFilter().requestFocus();
                    break;
                case F5:
                    selecionarPessoaAutorizada();
                    break;
                case F12:
                    atualizaNFCeOrPedido();
                    break;
                case DELETE:
                    deletaPesNFCe();
                    break;
                case F7:
                    tablePessoas.anterior();
                    break;
                case F8:
                    tablePessoas.proximo();
                    break;
                case DOWN:
                    if (tablePessoas.getTfFilter().isFocused()) {
                        tablePessoas.getTable().requestFocus();
                        tablePessoas.getTable().getSelectionModel().selectFirst();
                    }
                    break;
                case ENTER:
                    // ENTER confirms only when a row is selected. Without one, filter text
                    // starting with "=" is passed to carregaRegistros. Any other text does nothing
                    // while the filter has focus, and ENTER elsewhere closes the dialog. For
                    // example, "=123" in the filter loads records, while plain "123" there is
                    // ignored by this handler.
                    if (tablePessoas.getTable().getSelectionModel().getSelectedItem() != null) {
                        atualizaNFCeOrPedido();
                    } else {
                        if ((tablePessoas.getTfFilter().getText() != null) && !tablePessoas.getTfFilter().getText().isEmpty() && tablePessoas.getTfFilter().getText().startsWith("=")) {
                            tablePessoas.carregaRegistros(tablePessoas.getTfFilter().getText());
                        } else if (!tablePessoas.getTfFilter().isFocused()) {
                            closeDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the NFCe when none is open and otherwise only swaps its client. The nature of
     * operation must match the open note. Once the note has items, the client can change only when
     * the note's model is NFCe 65. For example, a model-65 note with three items accepts a new
     * client, while the same note under another model throws.
     */
    private void criarNFCe(NaturezaOperacao nat, UnidadeFatCliente u) throws Exception {
        if (getNFCeAberta() == null) {
            StaticObjects.setNfceAberta(UtilNFCe.getNewNFCe(nat, u));
        } else {
            if (!ToolMethods.isEquals(nat, getNFCeAberta().getNaturezaOperacao())) {
                String str = "Não é permitido alterar a natureza de operação de um documento em andamento. Cancele a operação e comece novamente.";
                throw new Exception(str);
            }
            if (!getNFCeAberta().getItens().isEmpty()
                    && !ToolMethods.isEquals(getNFCeAberta().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
                String str = "Não é permitido alterar um cliente quando já foi adicionado itens ao documento fiscal. Cancele a operação e comece novamente.";
                throw new Exception(str);
            } else {
                StaticObjects.getNfceAberta().setUnidadeFatCliente(u);
            }
        }
    }

    /**
     * The billing type comes from AuxGetTipoFaturamento, and the value 3 pairs with
     * nfeTransferencia 1 on the NFCe, which startCreateNFCe sets. In NFCe mode an open note must
     * keep that pairing: type 3 against a note with transferencia 0 throws, and so does any other
     * type against a note with transferencia 1. Orders are not checked.
     */
    private Short getTipoFaturamento(Cliente cliente, Empresa empresa) {
        Short tipoFaturamento = new AuxGetTipoFaturamento().getTipoFaturamento(cliente, empresa);
        // Called before the checks below, so they read the open NFCe as this call leaves it.
        StaticObjects.checaExcluiNFCeTemp();
        if (!lastControllerIsPreVenda) {
            if (ToolMethods.isEquals(tipoFaturamento, (short) 3)) {
                if ((StaticObjects.getNfceAberta() != null) && ToolMethods.isEquals(StaticObjects.getNfceAberta().getNfeTransferencia(), (short) 0)) {
                    throw new RuntimeException("Já existe uma NF-e criada e a mesma não pode ter seu tipo alterado, por trabalhar com preço de venda. Cancele a mesma para prosseguir!");
                }
            } else {
                if ((StaticObjects.getNfceAberta() != null) && ToolMethods.isEquals(StaticObjects.getNfceAberta().getNfeTransferencia(), (short) 1)) {
                    throw new RuntimeException("Já existe uma NF-e criada e a mesma não pode ter seu tipo alterado, por trabalhar com preço de venda. Cancele a mesma para prosseguir!");
                }
            }
        }
        return tipoFaturamento;
    }

    /**
     * When the client's financial record lists authorized persons, the operator must pick one, and
     * a null pick aborts the sale. Without any listed, the client's own person is used.
     */
    private Pessoa selectPessoaAutorizada(UnidadeFatCliente u) {
        if (ToolMethods.isWithData(u.getCliente().getFichaFinanceira().getPessoasAutorizadas())) {
            return showDialogPessoaAutorizada(u);
        }
        return u.getCliente().getPessoa();
    }

    private Pessoa showDialogPessoaAutorizada(UnidadeFatCliente u) {
        Map<String, Object> params = new HashMap<>();
        params.put("cliente", u);
        params.put("is_order", lastControllerIsPreVenda);
        // The dialog receives the client row and whether it works for an order. Its selected
        // person is read from the controller after it returns and may be null.
        PessoasVinculadasAutDesautController vincControler = (PessoasVinculadasAutDesautController) Main.get().showDialog(Controllers.PESSOAS_VINCULADAS_AUT_DESAULT, params);
        return vincControler.getPessoaAutorizada();
    }

    /**
     * Reopens the authorized-person dialog for the client already on the open document; this
     * method does not store the person it returns. It refuses with an info alert when there is no
     * document or no client on it.
     */
    private void selecionarPessoaAutorizada() {
        if (!lastControllerIsPreVenda) {
            if (StaticObjects.getNfceAberta() == null) {
                Alerts.showAlertInfo("Primeiro, abra uma NFCe selecionando um Cliente!", getStage());
                return;
            }
            if (StaticObjects.getNfceAberta().getUnidadeFatCliente() == null) {
                Alerts.showAlertInfo("Primeiro, informe um cliente para NFCe!", getStage());
                return;
            }
            showDialogPessoaAutorizada(StaticObjects.getNfceAberta().getUnidadeFatCliente());
        } else {
            if (getPedidoAberto() == null) {
                Alerts.showAlertInfo("Primeiro, abra um Pedido selecionando um Cliente!", getStage());
                return;
            }
            if (getPedidoAberto().getUnidadeFatCliente() == null) {
                Alerts.showAlertInfo("Primeiro, informe um cliente para o Pedido!", getStage());
                return;
            }
            showDialogPessoaAutorizada(getPedidoAberto().getUnidadeFatCliente());
        }
    }

    /**
     * Refused while the document already has a client. The close is queued with runLater, so it
     * runs after this handler, while the registration dialog is requested immediately, owned by the
     * primary stage so that closing this dialog does not close it too.
     */
    private void cadastrarPessoa() {
        if (!lastControllerIsPreVenda) {
            if ((StaticObjects.getNfceAberta() != null) && (StaticObjects.getNfceAberta().getUnidadeFatCliente() != null)) {
                Alerts.showAlertError("Já existe um cliente informado para a nota fiscal que está aberta. Remova o mesmo antes de cadastrar um novo!", getStage());
                return;
            }
        } else {
            if ((getPedidoAberto() != null) && (getPedidoAberto().getUnidadeFatCliente() != null)) {
                Alerts.showAlertError("Já existe um cliente informado para o Pedido que está aberto. Remova o mesmo antes de cadastrar um novo!", getStage());
                return;
            }
        }
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        });
        Main.get().showDialog(Controllers.CADASTRO_PESSOAS, new HashMap<>(), Main.get().getPrimaryStage());
    }

    /**
     * Creates the order when none is open and refreshes the footer's order status. For an open
     * order the nature must match, and with no items the client is simply replaced. With items,
     * the change is allowed only when the option alterarClientePreVenda is 1; the fiscal models
     * are then regenerated before the new client is set, so a regeneration error leaves the old
     * client in place. With items, selecting the same client again regenerates nothing.
     */
    private void criaPedido(UnidadeFatCliente u, NaturezaOperacao nat) throws Exception {
        if (StaticObjects.getPedidoAberto() == null) {
            StaticObjects.setPedidoAberto(UtilPedido.getNewPedido(u, nat));
            Main.get().getFooterController().atualizaStatusPedido();
        } else {
            if (!ToolMethods.isEquals(nat, StaticObjects.getPedidoAberto().getNaturezaOperacao())) {
                String str = "Não é permitido alterar a natureza de operação de uma venda. Cancele a operação e comece novamente.";
                throw new Exception(str);
            }
            if (StaticObjects.getPedidoAberto().getItemPedido().isEmpty()) {
                StaticObjects.getPedidoAberto().setUnidadeFatCliente(u);
            } else {
                if (!StaticObjects.getPedidoAberto().getItemPedido().isEmpty()
                        && ToolMethods.isEquals(StaticObjects.getOpcoes().getAlterarClientePreVenda(), (short) 1)) {
                    UnidadeFatCliente unidadeOld = StaticObjects.getPedidoAberto().getUnidadeFatCliente();
                    if (!ToolMethods.isEquals(unidadeOld, u)) {
                        regerarItensPedido(u);
                        StaticObjects.getPedidoAberto().setUnidadeFatCliente(u);
                    }
                } else {
                    String str = "Não é permitido alterar um cliente quando já foi adicionado itens a venda. Cancele a operação e comece novamente.";
                    throw new Exception(str);
                }
            }
        }
    }

    /**
     * Offers a payment-condition choice only when validarLimiteInicioVenda is 1, and otherwise
     * returns null. It also returns null when the client has no conditions; otherwise it returns
     * whatever the picker returns.
     */
    private CondicoesPagamento getCondicaoPagamentoInicioVenda(UnidadeFatCliente u) {
        if (!ToolMethods.isEquals(StaticObjects.getOpcoes().getValidarLimiteInicioVenda(), (short) 1)) {
            return null;
        }
        List<CondicoesPagamento> condicoes = UtilClienteCondicoesPagamento.getCondicaoPagamento(u);
        if (!condicoes.isEmpty()) {
            return UtilShowDialogTable.getCondicaoPagamento(condicoes);
        }
        return null;
    }

    /**
     * The nature of operation is picked for the billing type. If none is found, this throws before
     * the note is touched.
     */
    private void startCreateNFCe(UnidadeFatCliente u, CondicoesPagamento condicao, Pessoa autorizado, Short tipoFaturamento) throws Exception {
        NaturezaOperacao nat = UtilShowDialogTable.getNaturezaOperacao(tipoFaturamento);
        if (nat == null) {
            throw new RuntimeException("Nenhuma Natureza de Operação foi encontrada!");
        }
        criarNFCe(nat, u);
        StaticObjects.getNfceAberta().setCondicoesPagamento(condicao);
        StaticObjects.getNfceAberta().setPessoaAutorizada(autorizado);
        // Marks the note as a transfer, so getTipoFaturamento then rejects any later client whose
        // type is not 3.
        if (ToolMethods.isEquals(tipoFaturamento, (short) 3)) {
            StaticObjects.getNfceAberta().setNfeTransferencia((short) 1);
        }
        // Deferred so the refresh runs after this handler finishes, which includes the closeDialog
        // call in atualizaNFCeOrPedido.
        Platform.runLater(() -> {
            StaticObjects.refreshNFCe();
        });
    }

    /**
     * Same sequence for the order, but the refresh runs immediately. The client is set again after
     * criaPedido, and a null condition leaves the order's payment method as it was.
     */
    private void startCreatePedido(UnidadeFatCliente u, CondicoesPagamento condicao, Pessoa autorizado, Short tipoFaturamento) throws Exception {
        NaturezaOperacao nat = UtilShowDialogTable.getNaturezaOperacao(tipoFaturamento);
        criaPedido(u, nat);
        // Only an order without a situation gets one picked; an existing situation is kept.
        if (StaticObjects.getPedidoAberto().getSituacaoPedidos() == null) {
            StaticObjects.getPedidoAberto().setSituacaoPedidos(UtilShowDialogTable.getSituacaoPedido());
        }
        StaticObjects.getPedidoAberto().setUnidadeFatCliente(u);
        StaticObjects.getPedidoAberto().setCondicoesPagamento(condicao);
        if (condicao != null) {
            StaticObjects.getPedidoAberto().setMeioPagamento(condicao.getMeioPagamento());
        }
        StaticObjects.getPedidoAberto().setPessoaAutorizada(autorizado);
        StaticObjects.refreshPedido();
    }

    /**
     * Recomputes each item's fiscal model for the new client. If an item gets none, the exception
     * stops the loop before any item is changed.
     */
    private void regerarItensPedido(UnidadeFatCliente u) throws Exception {
        Pedido pedido = StaticObjects.getPedidoAberto();
        List<ModeloFiscal> novosModelos = new ArrayList<>();
        for (ItemPedido it : pedido.getItemPedido()) {
            ModeloFiscal modeloFiscal = new AuxModeloFiscal().getModeloFiscalPedido(it.getProduto(), u, pedido.getEnderecoEntrega(), pedido.getNaturezaOperacao(), pedido.getEmpresa(), true);
            if (modeloFiscal == null) {
                throw new Exception("Nenhum modelo fiscal encontrado após recalcular os itens do pedido devido a alteração de cliente. \n"
                        + "Produto: " + it.getProduto().getIdentificador() + "-" + it.getProduto().getNome());
            }
            novosModelos.add(modeloFiscal);
        }
        // Both loops walk the same item list in the same order, so i pairs each item with the
        // model computed for it in the first loop. Only models that differ from the current one
        // are replaced.
        int i = 0;
        for (ItemPedido it : pedido.getItemPedido()) {
            ModeloFiscal modeloFiscalOld = it.getModeloFiscal();
            ModeloFiscal modeloFiscal = novosModelos.get(i++);
            if (!ToolMethods.isEquals(modeloFiscalOld, modeloFiscal)) {
                it.setModeloFiscal(modeloFiscal);
            }
        }
    }

}
