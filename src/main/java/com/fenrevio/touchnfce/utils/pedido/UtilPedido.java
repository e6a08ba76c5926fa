/*
 * Builds, saves and fetches orders (Pedido) for the point-of-sale screen, and shows the pre-sale
 * print dialogs. New orders and items are filled from the shared session state in StaticObjects.
 * getClonePedidoSincronizado turns a DTOPedidoV10 fetched from the ERP into a local Pedido graph:
 * each identifier is resolved through one of the service beans held in static fields, and every
 * child keeps a link back to its parent. The remote calls (search, fetch, status update) all build
 * a SincParamsSend from the sync data and the cash register, and report failures through Alerts
 * instead of throwing. save merges an order and, when it matches the open order, swaps the result
 * into StaticObjects.
 */
package com.fenrevio.touchnfce.utils.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.constants.EnumTipoViaPedido;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.auxwizardvendas.AuxGetTipoFaturamento;
import com.fenrevio.touchnfce.helpers.preco.tabpromocao.HelperPrecosTabPromocao;
import com.fenrevio.touchnfce.model.BandeiraCartaoNFe;
import com.fenrevio.touchnfce.model.CentroEstoque;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.DadosGradeTransfCentroEstoque;
import com.fenrevio.touchnfce.model.DadosItemTransfCentroEstoque;
import com.fenrevio.touchnfce.model.DadosRecAgrPedido;
import com.fenrevio.touchnfce.model.DadosTransfCentroEstoque;
import com.fenrevio.touchnfce.model.EnderecoEntregaPedido;
import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.model.GradeItemPedido;
import com.fenrevio.touchnfce.model.InfPagamentoPedido;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.MeioPagamento;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NFCeConsumidor;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.PedidoTitulo;
import com.fenrevio.touchnfce.model.Pessoa;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.model.SituacaoPedidos;
import com.fenrevio.touchnfce.model.TipoFrete;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.model.Transportador;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.model.UnidadeMedida;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.print.impl.PrintPreVenda;
import com.fenrevio.touchnfce.print.impl.PrintPreVendaTermica;
import com.fenrevio.touchnfce.service.impl.ServiceBandeiraCartaoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceCentroEstoque;
import com.fenrevio.touchnfce.service.impl.ServiceCfop;
import com.fenrevio.touchnfce.service.impl.ServiceCidade;
import com.fenrevio.touchnfce.service.impl.ServiceCondicoesPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceGradeCor;
import com.fenrevio.touchnfce.service.impl.ServiceMeioPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscal;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeLoteNotas;
import com.fenrevio.touchnfce.service.impl.ServiceNaturezaOperacao;
import com.fenrevio.touchnfce.service.impl.ServicePedidoEnv;
import com.fenrevio.touchnfce.service.impl.ServicePessoa;
import com.fenrevio.touchnfce.service.impl.ServicePrevImpostosNcm;
import com.fenrevio.touchnfce.service.impl.ServiceProduto;
import com.fenrevio.touchnfce.service.impl.ServiceRepresentante;
import com.fenrevio.touchnfce.service.impl.ServiceSituacaoDocumento;
import com.fenrevio.touchnfce.service.impl.ServiceSituacaoPedidos;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.service.impl.ServiceTipoFrete;
import com.fenrevio.touchnfce.service.impl.ServiceTipoPagamentoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceTransportador;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFatCliente;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeMedida;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchnfce.sinc.send.impl.SincPedidoPreVenda;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;
import com.fenrevio.touchnfce.utils.UtilShowDialogTable;
import com.fenrevio.touchvomodel.vo.findpedidoprevenda.DTOFindPedidoPreVenda;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeConsumidor;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV10;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.stage.FileChooser;

public class UtilPedido {

    /**
     * Logger for the remote pre-sale calls; the print paths log through java.util.logging instead.
     */
    private static final TLogger logger = TLogger.get(UtilPedido.class);
    /**
     * These service beans are looked up once, when the class is first loaded, so Main's bean
     * container must be running before any method here is used.
     */
    private static final ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);
    private static final ServiceNFCeLoteNotas serviceNFCeLoteNotas = Main.getBean(ServiceNFCeLoteNotas.class);
    private static final ServiceSituacaoDocumento serviceSituacaoDocumento = Main.getBean(ServiceSituacaoDocumento.class);
    private static final ServiceRepresentante serviceRepresentante = Main.getBean(ServiceRepresentante.class);
    private static final ServicePrevImpostosNcm servicePrevImpostosNcm = Main.getBean(ServicePrevImpostosNcm.class);
    private static final ServiceCfop serviceCfop = Main.getBean(ServiceCfop.class);
    private static final ServiceNaturezaOperacao serviceNaturezaOperacao = Main.getBean(ServiceNaturezaOperacao.class);
    private static final ServiceTabelaPrecoBaseProduto serviceTabelaPrecoBaseProduto = Main.getBean(ServiceTabelaPrecoBaseProduto.class);
    private static final ServiceUnidadeFatCliente serviceUnidadeFatCliente = Main.getBean(ServiceUnidadeFatCliente.class);
    private static final ServiceCidade serviceCidade = Main.getBean(ServiceCidade.class);
    private static final ServiceTransportador serviceTransportador = Main.getBean(ServiceTransportador.class);
    private static final ServiceTipoFrete serviceTipoFrete = Main.getBean(ServiceTipoFrete.class);
    private static final ServiceSituacaoPedidos serviceSituacaoPedidos = Main.getBean(ServiceSituacaoPedidos.class);
    private static final ServiceCondicoesPagamento serviceCondicaoPagamento = Main.getBean(ServiceCondicoesPagamento.class);
    private static final ServiceBandeiraCartaoNFe serviceBandeiraCartaoNFe = Main.getBean(ServiceBandeiraCartaoNFe.class);
    private static final ServiceMeioPagamento serviceMeioPagamento = Main.getBean(ServiceMeioPagamento.class);
    private static final ServicePessoa servicePessoa = Main.getBean(ServicePessoa.class);
    private static final ServiceTipoPagamentoNFe serviceTipoPagamentoNFe = Main.getBean(ServiceTipoPagamentoNFe.class);
    private static final ServiceCentroEstoque serviceCentroEstoque = Main.getBean(ServiceCentroEstoque.class);
    private static final ServiceGradeCor serviceGradeCor = Main.getBean(ServiceGradeCor.class);
    private static final ServiceModeloFiscal serviceModeloFiscal = Main.getBean(ServiceModeloFiscal.class);
    private static final ServiceProduto serviceProduto = Main.getBean(ServiceProduto.class);
    private static final ServiceUnidadeMedida serviceUnidadeMedida = Main.getBean(ServiceUnidadeMedida.class);


    /**
     * Creates an order after asking for its operation nature. A null billing unit falls back to
     * the default from the NFCe options. The billing type worked out for that unit and the company
     * picks which natures the selection dialog offers, and the choice is passed to the
     * two-argument overload.
     */
    public static Pedido getNewPedido(UnidadeFatCliente unidadeFatCliente) {
        if (unidadeFatCliente == null) {
            unidadeFatCliente = StaticObjects.getOpcoes().getUnidadeFatCliente();
        }
        // UtilShowDialogTable opens a dialog, so this overload blocks until the user picks a
        // nature.
        NaturezaOperacao nat = UtilShowDialogTable.getNaturezaOperacao(new AuxGetTipoFaturamento().getTipoFaturamento(unidadeFatCliente, StaticObjects.getEmpresa()));
        return getNewPedido(unidadeFatCliente, nat);
    }

    /**
     * Fills a new order from the session: cash control, company, user, serial, default freight
     * type and the options' highlight flags. All three dates are set to the current moment. The
     * null-unit fallback is repeated here because callers can reach this overload directly.
     */
    public static Pedido getNewPedido(UnidadeFatCliente unidadeFatCliente, NaturezaOperacao nat) {
        if (unidadeFatCliente == null) {
            unidadeFatCliente = StaticObjects.getOpcoes().getUnidadeFatCliente();
        }
        Pedido vo = new Pedido();
        vo.setNfceControleCaixa(StaticObjects.getControleCaixa());
        vo.setEmpresa(StaticObjects.getEmpresa());
        vo.setDataEmissao(new Date());
        vo.setDataPrevisaoSaida(new Date());
        vo.setDataPrevisaoFat(new Date());
        //Pegar o tipo de frete padrão para preencher
        vo.setTipoFrete(StaticObjects.getOpcoes().getTipoFrete());
        // The serial comes from the current NFCe cash register and goes into the order's
        // serialForSync field.
        vo.setSerialForSync(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));
        vo.setUsuario(StaticObjects.getUsuario());
        //Método para definir o representante do pedido
        vo.setRepresentante(getRepresentanteToUser());
        vo.setUnidadeFatCliente(unidadeFatCliente);
        vo.setNaturezaOperacao(nat);
        // The order status is also picked through a dialog, so building an order can prompt the
        // user twice.
        vo.setSituacaoPedidos(UtilShowDialogTable.getSituacaoPedido());
        // The option values are copied only when set, so a null option leaves the Pedido's own
        // default for that flag in place.
        if (StaticObjects.getOpcoes().getDestacarDesconto() != null) {
            vo.setDestacarDesconto(StaticObjects.getOpcoes().getDestacarDesconto());
        }
        if (StaticObjects.getOpcoes().getDestacarDespAcessoria() != null) {
            vo.setDestacarDespAcessoria(StaticObjects.getOpcoes().getDestacarDespAcessoria());
        }
        return vo;
    }

    /**
     * Builds one item for a single grade/colour variant. Product and unit of measure come from the
     * grade's product, so gradeCor and its product grade must not be null. The item is linked to
     * the order, but this method does not add it to the order's item list; the caller must do
     * that.
     */
    public static ItemPedido getNewItemPedido(Pedido pedido, GradeCor gradeCor, ModeloFiscal modFiscalItem,
                                              ParamTribCbsIbsClass paramTribCbsIbs,
                                              Double quantidade, Double percComissao,
                                              Double valorUnit, Double percDescTrib,
                                              Double valorUnitarioMinimo, Double valorUnitarioMaximo) {
        ItemPedido it = new ItemPedido();
        it.setModeloFiscal(modFiscalItem);
        it.setParamTribCbsIbsClass(paramTribCbsIbs);
        it.setProduto(gradeCor.getProdutoGrade().getProduto());
        it.setPedido(pedido);
        it.setQuantidadeTotal(quantidade);
        it.setPercComissao(percComissao);
        it.setValorUnitario(valorUnit);
        it.setValorMinimo(valorUnitarioMinimo);
        it.setValorMaximo(valorUnitarioMaximo);
        it.setPercDescTrib(percDescTrib);
        it.setUnidadeMedida(gradeCor.getProdutoGrade().getProduto().getUnidadeMedida());
        // Each new item gets exactly one grade line that carries the item's full quantity.
        getNewGradeItemPedido(it, gradeCor, quantidade);
        return it;
    }

    /**
     * Recomputes the promotional discount on every item of the order that shares toAdd's product,
     * using the promotion price for the combined quantity. When the promotion lookup returns null,
     * nothing changes, including discounts already applied.
     */
    public static void aplicarDescontoPromocionalPedido(ItemPedido toAdd, Pedido pedido) {
        // Only items already in the order's list are summed, so toAdd's own quantity counts only
        // if the caller added it before this call. Example: two lines of the same product with
        // quantities 2 and 3 give a lookup quantity of 5.
        Double quantidadeTotal = pedido.getItemPedido()
                .stream()
                .filter(i -> ToolMethods.isEquals(toAdd.getProduto(), i.getProduto()))
                .mapToDouble(i -> i.getQuantidadeTotal())
                .sum();
        // The promotion lookup uses the product identifier, the order's company and issue date,
        // and the summed quantity, so quantity-tier promotions see the whole order.
        TempPesquisaProduto itemPromocional = new HelperPrecosTabPromocao().getPesqTabPromocao(toAdd.getProduto().getIdentificador(), pedido.getEmpresa(),
                pedido.getDataEmissao(), quantidadeTotal);

        if (Objects.nonNull(itemPromocional)) {
            for (ItemPedido it : pedido.getItemPedido()) {
                if (ToolMethods.isEquals(it.getProduto(), toAdd.getProduto())) {

                    // Any previous promotional amount is taken out of the total discount first, so
                    // calling this again does not stack promotions. The subtraction is skipped if
                    // it would make the discount negative.
                    if ((Objects.nonNull(it.getValorDesconto()) && Objects.nonNull(it.getValorDescontoPromocional()))) {
                        if ((it.getValorDesconto() - it.getValorDescontoPromocional()) >= 0) {
                            it.setValorDesconto(it.getValorDesconto() - it.getValorDescontoPromocional());
                        }
                    }

                    // The promotional discount is the unit-price gap times the quantity. Example:
                    // unit 10.00, promo 8.00, quantity 3 gives (10 - 8) * 3 = 6.00.
                    it.setValorDescontoPromocional((it.getValorUnitario() - itemPromocional.getValorUnitario()) * it.getQuantidadeTotal());
                    // valorDesconto is unboxed here, so it must already be set on every matching
                    // item. Continuing the example: a discount of 7.00 that held a 4.00 promotion
                    // drops to 3.00 above and becomes 9.00.
                    it.setValorDesconto(it.getValorDesconto() + it.getValorDescontoPromocional());

                    // The promotional percentage is taken from the gross line value: 6.00 / (10.00
                    // * 3) * 100 = 20%. A zero unit price or quantity would divide by zero in
                    // double arithmetic and give NaN or Infinity rather than an exception.
                    if (it.getValorDesconto() > 0) {
                        it.setDescontoItem((short) 1);
                        it.setPercDescontoPromocional((it.getValorDescontoPromocional() / (it.getValorUnitario() * it.getQuantidadeTotal())) * 100);
                    }

                    // The price limits and commission for the item are taken over from the
                    // promotion row, replacing the values from the regular price table.
                    it.setValorMaximo(itemPromocional.getValorMaximo());
                    it.setValorMinimo(itemPromocional.getValorMinimo());
                    it.setPercComissao(itemPromocional.getPercComissao());
                }
            }
        }

    }

    /**
     * Adds a grade line to the item's existing grade list. getGradeItemPedido() must return a
     * mutable list, and calling this twice adds two lines rather than merging them.
     */
    public static void getNewGradeItemPedido(ItemPedido itemPedido, GradeCor gradeCor, Double quantidade) {
        GradeItemPedido gip = new GradeItemPedido();
        gip.setGradeCor(gradeCor);
        gip.setItemPedido(itemPedido);
        gip.setQuantidade(quantidade);
        itemPedido.getGradeItemPedido().add(gip);
    }

    /**
     * Persists the order with merge and returns the managed copy, which the caller should use from
     * then on instead of the argument.
     */
    public static Pedido save(Pedido nova) {
        ServicePedidoEnv service = Main.getBean(ServicePedidoEnv.class);
        Pedido ret = service.merge(nova);
        // Pedido.equals decides the match. When the saved order is the open one, the shared
        // reference is replaced so the rest of the screen sees the merged state.
        if (Objects.equals(ret, StaticObjects.getPedidoAberto())) {
            StaticObjects.setPedidoAberto(ret);
        }
        return ret;
    }

    /**
     * Turns an order from the ERP into a new local Pedido. Company, cash control and user come
     * from the current session; the other fields are copied from the DTO, and every identifier is
     * resolved to an entity through the lookups below, each of which returns null for a null
     * identifier.
     */
    public static Pedido getClonePedidoSincronizado(DTOPedidoV10 dto) {
        Pedido vo = new Pedido();
        vo.setNfceControleCaixa(StaticObjects.getControleCaixa());
        vo.setEmpresa(StaticObjects.getEmpresa());
        vo.setDataEmissao(dto.getDataEmissao());
        vo.setDataPrevisaoSaida(dto.getDataPrevisaoSaida());
        vo.setDataPrevisaoFat(dto.getDataPrevisaoFat());
        vo.setTipoFrete(getTipoFrete(dto.getTipoFreteIdentificador()));
        vo.setSerialForSync(dto.getSerialForSync());
        // statusSincERP is set to 1 because the order comes from the ERP.
        vo.setStatusSincERP((short) 1);
        vo.setUsuario(StaticObjects.getUsuario());
        //Método para definir o representante do pedido
        vo.setRepresentante(getRepresentante(dto.getRepresentanteIdentificador()));
        vo.setNaturezaOperacao(getNaturezaOperacao(dto.getNaturezaOperacaoIdentificador()));
        vo.setCentroEstoqueReserva(getCentroEstoque(dto.getCentroEstoqueReservaIdentificador()));
        vo.setSituacaoPedidos(getSituacaoPedido(dto.getSituacaoPedidoIdentificador()));
        vo.setCondicoesPagamento(getCondicaoPagamento(dto.getCondicoesPagamentoIdentificador()));
        vo.setDataCadastro(dto.getDataCadastro());
        vo.setDestacarDesconto(dto.getDestacarDesconto());
        vo.setDestacarDespAcessoria(dto.getDestacarDespAcessoria());
        vo.setDestacarFrete(dto.getDestacarFrete());
        vo.setDestacarSeguro(dto.getDestacarSeguro());
        vo.setDiasMediosCondPag(dto.getDiasMediosCondPag());
        vo.setEnderecoEntrega(getEnderecoEntrega(dto.getEnderecoEntrega()));
        // Payment info, items and transfers are built with vo passed in, so each child points back
        // to this order before the lists are attached.
        vo.setInfPagamentoPedido(getInfPagementoPedido(dto.getInfPagamentoPedido(), vo));
        vo.setInformarLocalEntrega(dto.getInformarLocalEntrega());
        // Each item's reservarEstoque flag is derived from its grade lines inside getItemPedido,
        // not copied from the DTO.
        vo.setItemPedido(getItemPedido(dto.getItemPedido(), vo));
        vo.setTransferenciasEstoque(getTransferenciasCentEst(dto.getTransferencias(), vo));
        vo.setMeioPagamento(getMeioPagamento(dto.getMeioPagamentoIdentificador()));
        vo.setNaturezaOperacao(getNaturezaOperacao(dto.getNaturezaOperacaoIdentificador()));
        vo.setNfCeConsumidor(getNFCeConsumidor(dto.getNfceConsumidor()));
        vo.setNrPedidoCliente(dto.getNrPedidoCliente());
        vo.setNrTotalItens(dto.getNrTotalItens());
        vo.setObservacao(dto.getObservacao());
        vo.setObservacaoSistema(dto.getObservacaoSistema());
        vo.setObservacaoUsoInterno(dto.getObservacaoUsoInterno());
        vo.setPercComissao(dto.getPercComissao());
        vo.setPercDescFinanceiro(dto.getPercDescFinanceiro());
        vo.setPercDesconto(dto.getPercDesconto());
        vo.setPercDescontoInf(dto.getPercDescontoInf());
        vo.setPercDespAcessoria(dto.getPercDespAcessoria());
        vo.setPercDespAcessoriaInf(dto.getPercDespAcessoriaInf());
        vo.setPercFrete(dto.getPercFrete());
        vo.setPercFreteInf(dto.getPercFreteInf());
        vo.setPercSeguro(dto.getPercSeguro());
        vo.setPercSeguroInf(dto.getPercSeguroInf());
        vo.setPessoaAutorizada(getPessoaAutorizada(dto.getPessoaAutorizadaIdentificador()));
        vo.setIndicante(getPessoaIndicante(dto.getIndicanteIdentificador()));
        vo.setQtdeTotalItens(dto.getQtdeTotalItens());
        vo.setTipoConsumidor(dto.getTipoConsumidor());
        vo.setTipoDesconto(dto.getTipoDesconto());
        vo.setTipoDespAcessInf(dto.getTipoDespAcessInf());
        vo.setTipoFreteInf(dto.getTipoFreteInf());
        vo.setTipoSeguroInf(dto.getTipoSeguroInf());
        vo.setTransportador(getTransportador(dto.getTransportadorIdentificador()));
        vo.setUnidadeFatCliente(getUnidadeFatCliente(dto.getUnidadeFatClienteIdentificador()));
        vo.setValorDesconto(dto.getValorDesconto());
        vo.setValorDescontoInf(dto.getValorDescontoInf());
        vo.setValorDespAcessoria(dto.getValorDespAcessoria());
        vo.setValorDespAcessoriaInf(dto.getValorDespAcessoriaInf());
        vo.setValorFrete(dto.getValorFrete());
        vo.setValorFreteInf(dto.getValorFreteInf());
        vo.setValorSeguro(dto.getValorSeguro());
        vo.setValorSeguroInf(dto.getValorSeguroInf());
        vo.setValorTotal(dto.getValorTotal());
        vo.setValorTotalDescTrib(dto.getValorTotalDescTrib());
        vo.setValorTotalBrutoDescTrib(dto.getValorTotalBrutoDescTrib());
        vo.setValorTotalBruto(dto.getValorTotalBruto());
        vo.setVlrTotalCusto(dto.getVlrTotalCusto());
        vo.setIdentificadorERP(dto.getIdentificadorERP());
        // getReceitasAgronomicas() on the DTO is iterated without a null check, so the DTO must
        // supply a list, even an empty one. The entries are appended to the list the new Pedido
        // already holds.
        for (DTOPedidoV10.DTOPedidoReceitaAgronomica r : dto.getReceitasAgronomicas()) {
            DadosRecAgrPedido d = new DadosRecAgrPedido();
            d.setNrReceitaAgro(r.getNrReceita());
            d.setCpfTecnicoReceita(r.getCpfTecnicoAgricola());
            vo.getReceitasAgronomicas().add(d);
        }
        return vo;
    }

    /**
     * Returns whatever ServicePedidoEnv holds as the open order not yet synced, for resuming an
     * unfinished sale.
     */
    public static Pedido getUltimoPedidoAberto() {
        ServicePedidoEnv service = Main.getBean(ServicePedidoEnv.class);
        return service.getPedidoAbertoNaoSincronizado();
    }

    /**
     * Chooses the default salesperson for a new order. When the option to enter the seller during
     * the sale equals 1, this returns null so the seller is picked later. Otherwise it looks up
     * the representative linked to the logged-in user's person, which requires a user with a
     * Pessoa.
     */
    private static Representante getRepresentanteToUser() {
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getInformarVendedorVenda(), Short.valueOf((short) 1))) {
            return null;
        }
        ServiceRepresentante serviceRep = Main.getBean(ServiceRepresentante.class);
        return serviceRep.getRepresentanteByPessoa(StaticObjects.getUsuario().getPessoa().getIdentificador());
    }

    /**
     * Shows a four-button dialog: A4 print, thermal print, save to file, or no. Errors are logged
     * and shown, not thrown. The return value is always true, whichever button is pressed and
     * whether or not printing worked.
     */
    public static boolean showOpcaoImpressaoPreVenda(Pedido pedido) {
        Alert dialog = new Alert(Alert.AlertType.INFORMATION);
        ButtonType btnSim = new ButtonType("Sim", ButtonBar.ButtonData.OK_DONE);
        ButtonType btnSimTermica = new ButtonType("Térmica", ButtonBar.ButtonData.OK_DONE);
        ButtonType btnSalvar = new ButtonType("Salvar", ButtonBar.ButtonData.OK_DONE);
        ButtonType btnNao = new ButtonType("Não", ButtonBar.ButtonData.CANCEL_CLOSE);
        dialog.setTitle("Pré Venda");
        dialog.setHeaderText("Deseja imprimir Pré Venda?");
        dialog.getButtonTypes().setAll(btnSim, btnSimTermica, btnSalvar, btnNao);
        // sucess is never reassigned, because a lambda can capture only effectively final locals.
        Boolean sucess = true;
        // showAndWait blocks until the dialog closes, and ifPresent skips everything when it
        // closes with no button result.
        dialog.showAndWait().ifPresent(b -> {
            if (b == btnSim) {
                try {
                    // Orders without a billing unit (customer) are refused by all three output
                    // paths, each with an info alert.
                    if (pedido.getUnidadeFatCliente()==null){
                        Alerts.showAlertInfo("Este pedido não pode ser impresso, pois não possui cliente!");
                    } else {
                        new PrintPreVenda().printPreVenda(pedido);                        
                    }
                } catch (ExceptionJasperReports ex) {
                    Logger.getLogger(UtilPedido.class.getName()).log(Level.SEVERE, null, ex);
                    Alerts.showAlertError("Erro ao imprimir Pré Venda: " + ex.getMessage());
                }
            }
            if (b == btnSimTermica) {
                try {
                    if (pedido.getUnidadeFatCliente()==null){
                        Alerts.showAlertInfo("Este pedido não pode ser impresso, pois não possui cliente!");
                    } else {
                        // The thermal path prints two copies in a row, the customer copy first and
                        // then the company copy. If the first throws, the second is not printed.
                        new PrintPreVendaTermica().PrintPreVenda(pedido,EnumTipoViaPedido.VIA_CLIENTE);
                        new PrintPreVendaTermica().PrintPreVenda(pedido,EnumTipoViaPedido.VIA_EMPRESA);
                    }
                } catch (ExceptionJasperReports ex) {
                    Logger.getLogger(UtilPedido.class.getName()).log(Level.SEVERE, null, ex);
                    Alerts.showAlertError("Erro ao imprimir Pré Venda: " + ex.getMessage());
                }
            }            
            // The else branch of this check runs for every button other than Salvar, including Sim
            // and Térmica after they have printed.
            if (b == btnSalvar) {
                try {
                    if (pedido.getUnidadeFatCliente()==null){
                        Alerts.showAlertInfo("Este pedido não pode ser salvo, pois não possui cliente!");
                    } else {
                        FileChooser fileChooser = new FileChooser();
                        fileChooser.setTitle("Arquivo");
                        // showSaveDialog returns null when the user cancels, and that null is
                        // passed on to salvarPreVenda unchanged.
                        File f = fileChooser.showSaveDialog(Main.get().getPrimaryStage());
                        new PrintPreVenda().salvarPreVenda(pedido, f);
                    }
                } catch (ExceptionJasperReports ex) {
                    Logger.getLogger(UtilPedido.class.getName()).log(Level.SEVERE, null, ex);
                    Alerts.showAlertError("Erro ao imprimir/salvar Pré Venda: " + ex.getMessage());
                }
            } else {
                dialog.close();
            }
        });
        return sucess;
    }

    /**
     * Searches the ERP for pre-sale orders that match the text aux and have the order status
     * configured in the NFCe options, within the current company. It returns an empty list, never
     * null, when the option is missing or any call fails; the user is alerted in both cases.
     */
    public static List<DTOFindPedidoPreVenda> findPedidosSemNotas(String aux) {
        // Without a configured status there is no filter to send, so the remote call is not
        // attempted.
        if (StaticObjects.getOpcoes().getSituacaoPedidosCad() != null) {
            try {
                SincParamsSend s = new SincParamsSend(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa());
                // Every call to this class's remote methods builds a fresh SincParamsSend from the
                // sync data and the cash register.
                return new SincPedidoPreVenda(s).findPedidosPreVenda(aux, StaticObjects.getOpcoes().getSituacaoPedidosCad().getIdentificador(), StaticObjects.getEmpresa().getIdentificador());

            } catch (ExceptionReflection ex) {
                ex.printStackTrace();
                logger.error(ex.getMessage(), ex);
                Alerts.showAlertError("Erro ao pesquisar pedido: " + ex.getMessage());
            } catch (ExceptionWebService | ExceptionDecodeHexString64 e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
                Alerts.showAlertError("Erro ao pesquisar pedido: " + e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
                logger.error(ex.getMessage(), ex);
                Alerts.showAlertError("Erro ao pesquisar pedido: " + ex.getMessage());
            }
        } else {
            Alerts.showAlertError("Primeiro defina em Opçoes NFCe qual a situação de pedidos cadastrado deseja buscar!");
        }
        // Reached only after a failure or a missing option, because the success path returns
        // inside the try.
        return new ArrayList<>();
    }

    /**
     * Fetches one pre-sale order from the ERP by its ERP identifier, to be passed to
     * getClonePedidoSincronizado. It returns null after any failure, once the error has been
     * logged and alerted, so callers must check for null.
     */
    public static DTOPedidoV10 sicronizaPedidoPreVenda(Long identificador) {
        try {
            SincParamsSend s = new SincParamsSend(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa());
            return new SincPedidoPreVenda(s).sincronizaPedidoERPToNFCe(identificador);
        } catch (ExceptionReflection ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            Alerts.showAlertError("Erro ao sincronizar pedido: " + ex.getMessage());
        } catch (ExceptionWebService | ExceptionDecodeHexString64 e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            Alerts.showAlertError("Erro ao sincronizar pedido: " + e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            Alerts.showAlertError("Erro ao sincronizar pedido: " + ex.getMessage());
        }
        return null;
    }

    /**
     * Sends a new order status to the ERP for the given ERP order id. Failures are logged and
     * alerted but not thrown, so callers cannot tell whether the update went through.
     */
    public static void atualizaSituacaoPedido(Long idPedidoERP, Long idSituacaoPedido) {
        try {
            SincParamsSend s = new SincParamsSend(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa());
            new SincPedidoPreVenda(s).atualizaSituacaoPedidoById(idPedidoERP, idSituacaoPedido);
        } catch (ExceptionReflection ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            Alerts.showAlertError("Erro ao atualizar situação do pedido: " + ex.getMessage());
        } catch (ExceptionWebService | ExceptionDecodeHexString64 e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            Alerts.showAlertError("Erro ao atualizar situação do pedido: " + e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            Alerts.showAlertError("Erro ao atualizar situação do pedido: " + ex.getMessage());
        }
    }

    /**
     * The private lookups that follow all work the same way: a null identifier returns null
     * without a service call, and any other value is passed to that service's get.
     */
    private static TipoFrete getTipoFrete(Long tipoFreteIdentificador) {
        if (tipoFreteIdentificador == null) {
            return null;
        }
        return serviceTipoFrete.get(tipoFreteIdentificador);
    }

    private static Representante getRepresentante(Long representanteIdentificador) {
        if (representanteIdentificador == null) {
            return null;
        }
        return serviceRepresentante.get(representanteIdentificador);
    }

    private static NaturezaOperacao getNaturezaOperacao(Long naturezaOperacaoIdentificador) {
        if (naturezaOperacaoIdentificador == null) {
            return null;
        }
        return serviceNaturezaOperacao.get(naturezaOperacaoIdentificador);
    }

    private static SituacaoPedidos getSituacaoPedido(Long situacaoPedidoIdentificador) {
        if (situacaoPedidoIdentificador == null) {
            return null;
        }
        return serviceSituacaoPedidos.get(situacaoPedidoIdentificador);
    }

    private static CondicoesPagamento getCondicaoPagamento(Long condicoesPagamentoIdentificador) {
        if (condicoesPagamentoIdentificador == null) {
            return null;
        }
        return serviceCondicaoPagamento.get(condicoesPagamentoIdentificador);
    }

    /**
     * Builds a delivery address from the DTO. Without a city identifier the whole address is
     * discarded and null is returned, even when street and other fields are filled.
     */
    private static EnderecoEntregaPedido getEnderecoEntrega(DTOPedidoV10.DTOPedidoEndereco enderecoEntrega) {
        if (enderecoEntrega == null) {
            return null;
        }
        if (enderecoEntrega.getCidadeIdentificador() == null) {
            return null;
        }
        EnderecoEntregaPedido vo = new EnderecoEntregaPedido();
        vo.setBairro(enderecoEntrega.getBairro());
        vo.setCep(enderecoEntrega.getCep());
        vo.setCidade(getCidade(enderecoEntrega.getCidadeIdentificador()));
        vo.setComplemento(enderecoEntrega.getComplemento());
        vo.setCpfCnpj(enderecoEntrega.getCpfCnpj());
        vo.setLogradouro(enderecoEntrega.getLogradouro());
        vo.setNomePessoaResp(enderecoEntrega.getNomePessoaResp());
        vo.setNumero(enderecoEntrega.getNumero());
        vo.setObservacao(enderecoEntrega.getObservacao());
        vo.setReferencia(enderecoEntrega.getReferencia());
        return vo;
    }

    private static Cidade getCidade(Long cidadeIdentificador) {
        if (cidadeIdentificador == null) {
            return null;
        }
        return serviceCidade.get(cidadeIdentificador);
    }

    /**
     * Builds the payment entries, each linked to vo. A null or empty list yields a new empty list,
     * so the order never holds a null payment list from this path.
     */
    private static List<InfPagamentoPedido> getInfPagementoPedido(List<DTOPedidoV10.DTOInfPagamentoPedido> infPagamentoPedido,
                                                                  Pedido vo) {
        if (infPagamentoPedido == null || infPagamentoPedido.isEmpty()) {
            return new ArrayList<>();
        }
        List<InfPagamentoPedido> list = new ArrayList<>();
        for (DTOPedidoV10.DTOInfPagamentoPedido dto : infPagamentoPedido) {
            InfPagamentoPedido i = new InfPagamentoPedido();
            i.setPedido(vo);
            i.setBandeiraCartaoNFe(getBandeiraCartaoNFe(dto.getBandeiraCartaoNFeIdentificador()));
            i.setCondicoesPagamento(getCondicaoPagamento(dto.getCondicoesPagamentoIdentificador()));
            // The card accreditor is resolved as a Pessoa through the person service.
            i.setCredenciadoraCreditoDebito(getCredenciadoraCartaoCredito(dto.getCredenciadoraCreditoDebitoIdentificador()));
            i.setMeioPagamento(getMeioPagamento(dto.getMeioPagamentoIdentificador()));
            i.setNrAutorizacao(dto.getNrAutorizacao());
            i.setTipoIntegracao(dto.getTipoIntegracao());
            i.setTipoPagamentoNFe(getTipoPagamentoNFe(dto.getTipoPagamentoNFeIdentificador()));
            // Installments are built with i passed in, so each title points back to its payment
            // entry.
            i.setTitulos(getPedidoTitulo(dto.getTitulos(), i));
            i.setValor(dto.getValor());
            i.setValorLiquido(dto.getValorLiquido());
            i.setValorTroco(dto.getValorTroco());
            list.add(i);
        }
        return list;
    }

    private static BandeiraCartaoNFe getBandeiraCartaoNFe(Long bandeiraCartaoNFeIdentificador) {
        if (bandeiraCartaoNFeIdentificador == null) {
            return null;
        }
        return serviceBandeiraCartaoNFe.get(bandeiraCartaoNFeIdentificador);
    }

    private static Pessoa getCredenciadoraCartaoCredito(Long credenciadoraCreditoDebitoIdentificador) {
        if (credenciadoraCreditoDebitoIdentificador == null) {
            return null;
        }
        return servicePessoa.get(credenciadoraCreditoDebitoIdentificador);
    }

    private static MeioPagamento getMeioPagamento(Long meioPagamentoIdentificador) {
        if (meioPagamentoIdentificador == null) {
            return null;
        }
        return serviceMeioPagamento.get(meioPagamentoIdentificador);
    }

    private static TipoPagamentoNFe getTipoPagamentoNFe(Long tipoPagamentoNFeIdentificador) {
        if (tipoPagamentoNFeIdentificador == null) {
            return null;
        }
        return serviceTipoPagamentoNFe.get(tipoPagamentoNFeIdentificador);
    }

    /**
     * Copies the installment titles, numbering them from 1 in the order they arrive and ignoring
     * any number the DTO may carry. Example: three titles get parcel numbers 1, 2 and 3.
     */
    private static List<PedidoTitulo> getPedidoTitulo(List<DTOPedidoV10.DTOPedidoTitulo> titulos, InfPagamentoPedido i) {
        if (titulos == null || titulos.isEmpty()) {
            return new ArrayList<>();
        }
        List<PedidoTitulo> aux = new ArrayList<>();
        // A short counter caps the parcel number at 32767. Beyond that it would wrap to negative
        // values.
        short nrParcela = 1;
        for (DTOPedidoV10.DTOPedidoTitulo t : titulos) {
            PedidoTitulo vo = new PedidoTitulo();
            vo.setDataCadastro(t.getDataCadastro());
            vo.setDataVencimento(t.getDataVencimento());
            vo.setInfPagamentoPedido(i);
            vo.setNumeroParcela(nrParcela);
            vo.setValor(t.getValor());
            aux.add(vo);
            nrParcela++;
        }
        return aux;
    }

    /**
     * Picks the stock location for the order. If any item reserves stock, the order's reserve
     * location is used when it is set, and the given options location otherwise. With no reserving
     * item, the options location is always returned.
     */
    public static CentroEstoque getCentroEstoque(Pedido pedido, CentroEstoque centroEstoqueOpcoesNFCe) {
        // findAny only checks whether at least one item reserves stock. An order with no items
        // behaves as if nothing is reserved.
        Optional opt = pedido.getItemPedido().stream().filter(i -> ToolMethods.isAffirmative(i.getReservarEstoque())).findAny();
        if (opt.isPresent()) {
            return pedido.getCentroEstoqueReserva() != null ? pedido.getCentroEstoqueReserva() : centroEstoqueOpcoesNFCe;
        } else {
            return centroEstoqueOpcoesNFCe;
        }
    }

    /**
     * Builds the items from the DTO, each linked to vo, resolving location, fiscal model, product
     * and unit of measure through the lookups.
     */
    private static List<ItemPedido> getItemPedido(List<DTOPedidoV10.DTOItemPedido> itemPedido, Pedido vo) {
        if (itemPedido == null || itemPedido.isEmpty()) {
            return new ArrayList<>();
        }
        List<ItemPedido> aux = new ArrayList<>();
        for (DTOPedidoV10.DTOItemPedido dto : itemPedido) {
            ItemPedido i = new ItemPedido();
            i.setCentroEstoque(getCentroEstoque(dto.getCentroEstoqueIdentificador()));
            i.setDescontoItem(dto.getDescontoItem());
            i.setDespAcessItem(dto.getDespAcessItem());
            i.setFatorConversao(dto.getFatorConversao());
            i.setFreteItem(dto.getFreteItem());
            // The grade lines must be built before the next line, because the item's reservation
            // flag is derived from them.
            i.setGradeItemPedido(getGradeItemPedido(dto.getGradeItemPedido(), i));
            i.setReservarEstoque(reservarEstoqueItem(i.getGradeItemPedido()));
            i.setInfoAdicionalItem(dto.getInfoAdicionalItem());
            i.setInfoAdicionalItemAux(dto.getInfoAdicionalItemAux());
            i.setModeloFiscal(getModeloFiscal(dto.getModeloFiscalIdentificador()));
            // The DTO carries the item number as text. Blank text leaves it unset, and non-numeric
            // text makes Long.valueOf throw NumberFormatException, which stops the whole
            // conversion.
            if (ToolMethods.isStrWithData(dto.getNrItemPedido())) {
                i.setNrItemPedido(Long.valueOf(dto.getNrItemPedido()));
            }
            i.setNrPedido(dto.getNrPedido());
            i.setNrSequencial(dto.getNrSequencial());
            i.setPedido(vo);
            i.setPercComissao(dto.getPercComissao());
            i.setPercDesconto(dto.getPercDesconto());
            i.setPercDespesaAcessoria(dto.getPercDespesaAcessoria());
            i.setPercFrete(dto.getPercFrete());
            i.setPercSeguro(dto.getPercSeguro());
            i.setPercDescTrib(dto.getPercDescTrib());
            i.setProduto(getProduto(dto.getProdutoIdentificador()));
            i.setQuantidadeTotal(dto.getQuantidadeTotal());
            i.setSeguroItem(dto.getSeguroItem());
            i.setTipoDesconto(dto.getTipoDesconto());
            i.setTipoDespAcessoria(dto.getTipoDespAcessoria());
            i.setTipoFrete(dto.getTipoFrete());
            i.setTipoSeguro(dto.getTipoSeguro());
            i.setTipoTabPreco(dto.getTipoTabPreco());
            i.setUnidadeMedida(getUnidadeMedida(dto.getUnidadeMedidaIdentificador()));
            i.setValorCusto(dto.getValorCusto());
            i.setValorDesconto(dto.getValorDesconto());
            i.setValorDespesaAcessoria(dto.getValorDespesaAcessoria());
            i.setValorFrete(dto.getValorFrete());
            i.setValorMaximo(dto.getValorMaximo());
            i.setValorMinimo(dto.getValorMinimo());
            i.setValorSeguro(dto.getValorSeguro());
            i.setValorSugerido(dto.getValorSugerido());
            i.setValorTotal(dto.getValorTotal());
            i.setValorTotalDescTrib(dto.getValorTotalDescTrib());
            i.setValorTotalBruto(dto.getValorTotalBruto());
            i.setValorTotalBrutoDescTrib(dto.getValorTotalBrutoDescTrib());
            i.setValorUnitario(dto.getValorUnitario());
            i.setValorUnitarioDescTrib(dto.getValorUnitarioDescTrib());
            i.setNrLoteFabricacao(dto.getNrLoteFabricacao());
            i.setDataFabricacao(dto.getDataFabricacao());
            i.setDataValidade(dto.getDataValidade());
            aux.add(i);
        }
        return aux;
    }

    /**
     * Reduces the grade flags to one item flag: SIM only when every grade line is affirmative, NAO
     * otherwise. A null or empty list gives NAO. Example: flags [SIM, NAO] give NAO, and [SIM,
     * SIM] give SIM.
     */
    private static Short reservarEstoqueItem(List<GradeItemPedido> grades) {
        if (!ToolMethods.isWithData(grades)) {
            return EnumConstantsMentorSimNao.NAO.getEnumId();
        }
        EnumConstantsMentorSimNao reservarEstoque = EnumConstantsMentorSimNao.SIM;
        for (GradeItemPedido grade : grades) {
            // The loop does not stop at the first NAO, but the result is the same because nothing
            // sets it back to SIM.
            if (!ToolMethods.isAffirmative(grade.getReservarEstoque())) {
                reservarEstoque = EnumConstantsMentorSimNao.NAO;
            }
        }
        return reservarEstoque.getEnumId();
    }

    /**
     * Rebuilds the stock transfers on three levels: transfer, item and grade. Each level gets a
     * link to its parent, the company comes from the session, and empty child lists are stored as
     * empty lists rather than null.
     */
    private static List<DadosTransfCentroEstoque> getTransferenciasCentEst(List<DTOPedidoV10.DTOTransferenciaCentroEstoque> transferencias, Pedido vo) {
        if (!ToolMethods.isWithData(transferencias)) {
            return new ArrayList<>();
        }
        List<DadosTransfCentroEstoque> aux = new ArrayList<>();
        for (DTOPedidoV10.DTOTransferenciaCentroEstoque dto : transferencias) {
            DadosTransfCentroEstoque i = new DadosTransfCentroEstoque();
            i.setDataCadastro(dto.getDataCadastro());
            i.setDataTransferencia(dto.getDataTransferencia());
            // Origin and destination are resolved separately at each level, so an item or grade
            // can name locations different from its transfer.
            i.setDestino(getCentroEstoque(dto.getDestinoIdentificador()));
            i.setOrigem(getCentroEstoque(dto.getOrigemIdentificador()));
            i.setEmpresa(StaticObjects.getEmpresa());
            i.setPedido(vo);

            List<DadosItemTransfCentroEstoque> itens = new ArrayList<>();
            if (ToolMethods.isWithData(dto.getItemTransfCentroEstoque())) {
                for (DTOPedidoV10.DTOItemTransfCentroEstoque dtoItem : dto.getItemTransfCentroEstoque()) {
                    DadosItemTransfCentroEstoque item = new DadosItemTransfCentroEstoque();
                    item.setDestino(getCentroEstoque(dtoItem.getDestinoIdentificador()));
                    item.setOrigem(getCentroEstoque(dtoItem.getOrigemIdentificador()));
                    item.setProduto(getProduto(dtoItem.getProdutoIdentificador()));
                    item.setQuantidadeTotal(dtoItem.getQuantidadeTotal());
                    // The item is linked to its transfer before the transfer's item list is set,
                    // so the links are in place once the lists are attached.
                    item.setTranferenciaCentroEstoque(i);

                    List<DadosGradeTransfCentroEstoque> grades = new ArrayList<>();
                    if(ToolMethods.isWithData(dtoItem.getGradeItemTransCentroEst())){
                        for(DTOPedidoV10.DTOGradeItemTransfCentroEstoque dtoGrade: dtoItem.getGradeItemTransCentroEst()){
                            DadosGradeTransfCentroEstoque grade = new DadosGradeTransfCentroEstoque();
                            grade.setCodigoAgregacao(dtoGrade.getCodigoAgregacao());
                            grade.setDataFabricacao(dtoGrade.getDataFabricacao());
                            grade.setDataTransferencia(dtoGrade.getDataTransferencia());
                            grade.setDataValidade(dtoGrade.getDataValidade());
                            grade.setOrigem(getCentroEstoque(dtoGrade.getOrigemIdentificador()));
                            grade.setDestino(getCentroEstoque(dtoGrade.getDestinoIdentificador()));
                            grade.setNumeroLote(dtoGrade.getNumeroLote());
                            grade.setQuantidade(dtoGrade.getQuantidade());
                            grade.setGradeCor(getGradeCor(dtoGrade.getGradeCorIdentificador()));
                            // Grade lines point back to their transfer item in the same way that
                            // order grades point to their ItemPedido.
                            grade.setItemTransferencia(item);
                            grades.add(grade);
                        }
                    }
                    item.setGrades(grades);
                    itens.add(item);

                }
            }
            i.setItens(itens);
            aux.add(i);
        }

        return aux;
    }

    private static CentroEstoque getCentroEstoque(Long centroEstoqueIdentificador) {
        if (centroEstoqueIdentificador == null) {
            return null;
        }
        return serviceCentroEstoque.get(centroEstoqueIdentificador);
    }

    /**
     * Copies the order item's grade lines, linking each to item i and keeping the reservation flag
     * that reservarEstoqueItem reads next.
     */
    private static List<GradeItemPedido> getGradeItemPedido(List<DTOPedidoV10.DTOGradeItemPedido> gradeItemPedido, ItemPedido i) {
        if (gradeItemPedido == null || gradeItemPedido.isEmpty()) {
            return new ArrayList<>();
        }
        List<GradeItemPedido> aux = new ArrayList<>();
        for (DTOPedidoV10.DTOGradeItemPedido dto : gradeItemPedido) {
            GradeItemPedido vo = new GradeItemPedido();
            vo.setGradeCor(getGradeCor(dto.getGradeCorIdentificador()));
            vo.setItemPedido(i);
            vo.setReservarEstoque(dto.getReservarEstoque());
            vo.setQuantidade(dto.getQuantidade());
            aux.add(vo);
        }
        return aux;
    }

    private static GradeCor getGradeCor(Long gradeCorIdentificador) {
        if (gradeCorIdentificador == null) {
            return null;
        }
        return serviceGradeCor.get(gradeCorIdentificador);
    }

    private static ModeloFiscal getModeloFiscal(Long modeloFiscalIdentificador) {
        if (modeloFiscalIdentificador == null) {
            return null;
        }
        return serviceModeloFiscal.get(modeloFiscalIdentificador);
    }

    private static Produto getProduto(Long produtoIdentificador) {
        if (produtoIdentificador == null) {
            return null;
        }
        return serviceProduto.get(produtoIdentificador);
    }

    private static UnidadeMedida getUnidadeMedida(Long unidadeMedidaIdentificador) {
        if (unidadeMedidaIdentificador == null) {
            return null;
        }
        return serviceUnidadeMedida.get(unidadeMedidaIdentificador);
    }

    /**
     * Builds the NFCe consumer. Without a CPF/CNPJ it returns null, so a consumer identified only
     * by passport, name or e-mail is discarded.
     */
    private static NFCeConsumidor getNFCeConsumidor(DTONFCeConsumidor nfceConsumidor) {
        if (nfceConsumidor == null) {
            return null;
        }
        if (nfceConsumidor.getCpfCnpj() == null) {
            return null;
        }
        NFCeConsumidor vo = new NFCeConsumidor();
        vo.setCpfCnpj(nfceConsumidor.getCpfCnpj());
        vo.setEmail(nfceConsumidor.getEmail());
        vo.setNome(nfceConsumidor.getNome());
        vo.setPassaporte(nfceConsumidor.getPassaporte());
        return vo;
    }

    /**
     * The authorised person and the indicating person (getPessoaIndicante, below) are resolved
     * through the same person service as the card accreditor.
     */
    private static Pessoa getPessoaAutorizada(Long pessoaAutorizadaIdentificador) {
        if (pessoaAutorizadaIdentificador == null) {
            return null;
        }
        return servicePessoa.get(pessoaAutorizadaIdentificador);
    }

    private static Transportador getTransportador(Long transportadorIdentificador) {
        if (transportadorIdentificador == null) {
            return null;
        }
        return serviceTransportador.get(transportadorIdentificador);
    }

    /**
     * The billing unit resolved here is the customer that the print methods require before
     * printing or saving.
     */
    private static UnidadeFatCliente getUnidadeFatCliente(Long unidadeFatClienteIdentificador) {
        if (unidadeFatClienteIdentificador == null) {
            return null;
        }
        return serviceUnidadeFatCliente.get(unidadeFatClienteIdentificador);
    }

    private static Pessoa getPessoaIndicante(Long pessoaIndicanteIdentificador) {
        if (pessoaIndicanteIdentificador == null) {
            return null;
        }
        return servicePessoa.get(pessoaIndicanteIdentificador);
    }
    
    /**
     * Prints the thermal pre-sale without asking first, customer copy then company copy, and
     * refuses orders that have no billing unit. Like the dialog version, it always returns true,
     * even after a print error.
     */
    public static boolean showOpcaoImpressaoPreVendaTermica(Pedido pedido) {
        Boolean sucess = true;
        try {
            if (pedido.getUnidadeFatCliente()==null){
                Alerts.showAlertInfo("Este pedido não pode ser impresso, pois não possui cliente!");
            } else {
                new PrintPreVendaTermica().PrintPreVenda(pedido,EnumTipoViaPedido.VIA_CLIENTE);
                new PrintPreVendaTermica().PrintPreVenda(pedido,EnumTipoViaPedido.VIA_EMPRESA);
            }
        } catch (ExceptionJasperReports ex) {
            Logger.getLogger(UtilPedido.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError("Erro ao imprimir Pré Venda: " + ex.getMessage());
        }
        return sucess;
    }

}
