/*
 * Catalogue of the application's FXML screens, plus a single loader. Each public static
 * ControllerPath pairs a view resource with a title, and some entries add two int values or a
 * boolean. load resolves an entry's view path on the classpath and builds its scene graph with
 * FXMLLoader, which also creates and initializes the controller the FXML names, such as a
 * BaseDialog subclass. The fields are not final, so any code can replace an entry, and later load
 * calls then use the replacement.
 */
package com.fenrevio.touchnfce;

import com.fenrevio.touchnfce.modeltemp.ControllerPath;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

public class Controllers {

    /**
     * Every path starts with "/", so Class.getResource resolves it from the classpath root rather
     * than from this class's package.
     */
    public static ControllerPath ABERTURA_CAIXA = new ControllerPath("/view/caixa/AberturaCaixaLayout.fxml", "Abertura Caixa");
    public static ControllerPath CAIXA_FISCAL = new ControllerPath("/view/caixa/CaixaFiscalLayout.fxml", "Caixa Fiscal");
    public static ControllerPath FECHAMENTO_CAIXA = new ControllerPath("/view/caixa/FechamentoCaixaLayout.fxml", "Fechamento Caixa");
    public static ControllerPath LANCAMENTO_CHEQUES = new ControllerPath("/view/cheque/LancamentoChequeLayout.fxml", "Cheques");
    public static ControllerPath CONSISTENCIA_NFCE = new ControllerPath("/view/consistencianfce/ConsistenciaNFCeLayout.fxml", "Inconsist?ncis");
    public static ControllerPath ENDERECO_ENTREGA_NFCe = new ControllerPath("/view/endereco/EnderecoEntregaNFCe.fxml", "Endere?o Entrega NFCe");
    public static ControllerPath ENDERECO_ENTREGA_PEDIDO = new ControllerPath("/view/endereco/EnderecoEntregaPedido.fxml", "Endere?o Entrega Pedido");
    public static ControllerPath FECHAMENTO_NFCE = new ControllerPath("/view/formapagamento/GrupoFormaPagamentoNFCe.fxml", "Fechamento NFCe");
    public static ControllerPath FECHAMENTO_PREVENDA = new ControllerPath("/view/formapagamento/GrupoFormaPagamentoPedido.fxml", "Fechamento Pr?-Venda");
    public static ControllerPath CONSULTA_ITEM = new ControllerPath("/view/item/ConsultaItemLayout.fxml", "Consulta Item");
    /**
     * LOGIN is the first entry that passes two int values. The same pair, 900 and 300, recurs in
     * DIALOG_CONFIRMA_SAIR_VENDA and PESSOA_INDICANTE.
     */
    public static ControllerPath LOGIN = new ControllerPath("/view/login/LoginLayout.fxml", "Login", 900, 300);
    /**
     * MENU_PRINCIPAL is the only entry built with the boolean constructor argument.
     */
    public static ControllerPath MENU_PRINCIPAL = new ControllerPath("/view/menu/MenuPrincipalNFCeLayout.fxml", "Menu", true);
    /**
     * PESQUISA_NFCE and PESQUISA_PESSOAS share a title but load different views, as do VENDEDOR
     * and VENDEDOR_FECHAMENTO.
     */
    public static ControllerPath PESQUISA_NFCE = new ControllerPath("/view/nfce/PesquisaNFCeLayout.fxml", "Pesquisa");
    public static ControllerPath OUTRAS_OPCOES = new ControllerPath("/view/opcoes/OutrasOpcoesLayout.fxml", "Outras Op??es");
    public static ControllerPath OPCOES_SINCRONIZACAO = new ControllerPath("/view/opcoessincronizacao/OpcoesSincronizacaoLayout.fxml", "Op??es Sincroniza??o");
    /**
     * This is the only entry whose second int value is 0.
     */
    public static ControllerPath CADASTRO_PESSOAS = new ControllerPath("/view/pessoa/CadastroPessoaLayout.fxml", "Cadastro", 1024, 0);
    public static ControllerPath PESQUISA_PESSOAS = new ControllerPath("/view/pessoa/PesquisaPessoaLayout.fxml", "Pesquisa");
    public static ControllerPath SINCRONIZAR_DADOS = new ControllerPath("/view/sincronizardados/SincronizarDadosLayout.fxml", "Sincronizar Dados");
    public static ControllerPath VENDA = new ControllerPath("/view/venda/VendaNFCeLayout.fxml", "Venda");
    /**
     * The three splash entries share the int pair 830 and 240. SPLASH_SINC and SPLASH_SINC_ENV
     * also share their title and differ only in the view file.
     */
    public static ControllerPath SPLASH_SINC = new ControllerPath("/view/splash/SplashLayout.fxml", "Splash Sincroniza??o", 830, 240);
    public static ControllerPath SPLASH_SINC_ENV = new ControllerPath("/view/splash/SplashLayouteEnvioExit.fxml", "Splash Sincroniza??o", 830, 240);
    public static ControllerPath SPLASH_ENVIA_NFCE = new ControllerPath("/view/splash/SplashLayoutEnviaNFCe.fxml", "Splash NFCe", 830, 240);
    public static ControllerPath INFORMAR_CONSUMIDOR = new ControllerPath("/view/consumidor/ConsumidorLayout.fxml", "Consumidor");
    /**
     * ENTRADA_MOV and SAIDA_MOV point at the same FXML file, so the loaded view and its controller
     * class are identical for both and only the title differs.
     */
    public static ControllerPath ENTRADA_MOV = new ControllerPath("/view/movimentocaixa/MovimentacaoCaixaLayout.fxml", "Entrada Movimentos");
    public static ControllerPath ALERT = new ControllerPath("/view/alert/AlertView.fxml", "Alerta");
    public static ControllerPath SAIDA_MOV = new ControllerPath("/view/movimentocaixa/MovimentacaoCaixaLayout.fxml", "Movimenta??o Caixa");
    public static ControllerPath PRE_VENDA = new ControllerPath("/view/venda/PreVendaLayout.fxml", "Pre Venda");
    public static ControllerPath VENDEDOR = new ControllerPath("/view/vendedor/VendedorLayout.fxml", "Vendedor");
    public static ControllerPath VENDEDOR_FECHAMENTO = new ControllerPath("/view/vendedor/VendedorFechamentoLayout.fxml", "Vendedor");
    /**
     * These titles write accented letters as Unicode escapes, which keeps the source text
     * independent of the file's encoding.
     */
    public static ControllerPath TITULO_NFCE = new ControllerPath("/view/titulo/TituloLayout.fxml", "T\u00edtulo NFCe");
    public static ControllerPath TITULO_PEDIDO = new ControllerPath("/view/titulo/TituloPedidoLayout.fxml", "T\u00edtulo Pedido");
    public static ControllerPath RESUMO_NFCe = new ControllerPath("/view/nfce/ResumoNFCeLayout.fxml", "Resumo NFCe");
    public static ControllerPath VISUALIZAR_NFCE = new ControllerPath("/view/nfce/VisualizarNFCe.fxml", "Visualizar NFCe");
    public static ControllerPath LOGIN_AUTORIZACAO = new ControllerPath("/view/login/LoginAutorizacaoLayout.fxml", "Login Autoriza??o");
    public static ControllerPath ABASTECIMENTO = new ControllerPath("/view/abastecimento/CentralAbastecimentoLayout.fxml", "Abastecimento");
    public static ControllerPath ABASTECIMENTO_SIMPLIFICADO = new ControllerPath("/view/abastecimento/CentralAbastecimentoSimplificada.fxml", "Central Abastecimento Simplificada");
    public static ControllerPath ALTERACAO_PRECO = new ControllerPath("/view/alteracaopreco/AlteracaoPrecoLayout.fxml", "Altera??o Pre?o");
    public static ControllerPath DIALOG_COMBO = new ControllerPath("/view/dialogs/DialogComboBox.fxml", "");
    public static ControllerPath REIMPRESSAO_FECHAMENTO_CAIXA = new ControllerPath("/view/dialogs/ReimpressaoFechamentoCaixa.fxml", "");
    public static ControllerPath DIALOG_DATE_TIME_TEXT_FIELD = new ControllerPath("/view/dialogs/DialogDateTimeTextField.fxml", "");
    public static ControllerPath DIALOG_FIELD_MAX_LENGTH = new ControllerPath("/view/dialogs/DialogFieldMaxLenght.fxml", "");
    public static ControllerPath DIALOG_DOUBLE_FIELD = new ControllerPath("/view/dialogs/DialogDoubleField.fxml", "");
    /**
     * DIALOG_DATE_FIELD is the only entry under /view/dialogs that passes an int pair.
     */
    public static ControllerPath DIALOG_DATE_FIELD = new ControllerPath("/view/dialogs/DialogDateField.fxml", "", 700, 250);
    public static ControllerPath DADOS_VEICULO = new ControllerPath("/view/dadosveiculo/DadosVeiculo.fxml", "Dados Ve\u00ef\u00bf\u00bdculo");
    public static ControllerPath CONSULTA_PRE_VENDA = new ControllerPath("/view/prevenda/ConsultaPreVendaLayout.fxml", "Consulta Pr\u00e9 Vendas");
    public static ControllerPath PESQUISA_PRE_VENDA = new ControllerPath("/view/prevenda/PesquisaPreVendaLayout.fxml", "Pesquisa Pr\u00e9 Vendas");
    public static ControllerPath DIALOG_OUTRAS_OPCOES_CLIENTE = new ControllerPath("/view/dialogs/DialogOutrasOpcoesNFCe.fxml", "");
    public static ControllerPath DIALOG_OUTRAS_OPCOES_PEDIDO = new ControllerPath("/view/dialogs/DialogOutrasOpcoesPedido.fxml", "");
    public static ControllerPath DIALOG_TABLE = new ControllerPath("/view/dialogs/DialogTable.fxml", "");
    public static ControllerPath DIALOG_DESCONTO_ACRESC_ITEM_VENDA = new ControllerPath("/view/dialogs/DescontoAcrescimoItem.fxml", "Desconto/Acr\u00e9sqcimo Item");
    public static ControllerPath DIALOG_CONFIRMA_SAIR_VENDA = new ControllerPath("/view/venda/DialogConfirmaSair.fxml", "Sair Venda", 900, 300);
    public static ControllerPath PESSOA_INDICANTE = new ControllerPath("/view/pessoa/PessoaIndicanteLayout.fxml", "Pessoa Indicante", 900, 300);
    public static ControllerPath CONTROLE_ENTREGA_ITENS_PEDIDO = new ControllerPath("/view/item/ControleEntregaItensLayout.fxml", "Controle Entrega Itens");
    public static ControllerPath DIALOG_INFORMA_LOTE_MEDICAMENTO = new ControllerPath("/view/produto/medicamento/InformacoesProdutoMedicamentoLayout.fxml", "Informa Lote Medicamento", 900, 350);
    public static ControllerPath EDITAR_DADOS_NFCE = new ControllerPath("/view/nfce/EditarDadosNFCeLayout.fxml", "Editar Dados NFCe");
    public static ControllerPath PESSOAS_VINCULADAS_AUT_DESAULT = new ControllerPath("/view/pessoa/PessoasVinculadasAutDesaut.fxml", "Pessoas Vinculas (Autorizadas x Desautorizadas)");
    /**
     * Each of the last three entries passes its own int pair.
     */
    public static ControllerPath QRCODE = new ControllerPath("/view/qrcode/QrCode.fxml", "QrCode", 822, 527);
    public static ControllerPath CADASTRO_SERVIDOR = new ControllerPath("/view/opcoessincronizacao/NovoServidorSincronizacao.fxml", "Novo Servidor", 1050, 550);
    public static ControllerPath CUPOM_DESCONTO = new ControllerPath("/view/cupomdesconto/CupomDesconto.fxml", "Cupom Desconto", 850, 550);

    /**
     * A failed load throws rather than returning null. An IOException is printed and rethrown
     * wrapped in RuntimeException, and other exceptions pass through unchanged. The one-argument
     * FXMLLoader.load supplies no ResourceBundle, so an Initializable controller's initialize, and
     * with it BaseDialog.initializeController, receives null. Each call builds a fresh scene graph
     * and controller, but only the root Parent is returned; the controller instance is not.
     */
    public static Parent load(ControllerPath resource) {
        try {
            return FXMLLoader.load(Controllers.class.getResource(resource.getViewPath()));
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

}
