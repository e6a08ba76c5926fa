/*
 * Builds model 65 notes from fixture products after logging in, adding items as the sale screen
 * does. The tests check the discount split, ICMS, PIS, COFINS, CBS and IBS values and the note
 * totals. They also cover a partial cash payment and lot data taken from a stock transfer. Through
 * the batch built for sending, they check that the CBS presumed credit and the CBS tax situation
 * reach the library's send structures. The last test moves one item's ICMS situation through
 * reduction, deferral, exemption and a case that must be rejected.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.EnumConstPercentualValor;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.controller.venda.auxparamtribcbsibs.AuxParamTribCbsIbs;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.touchnfce.model.DadosGradeTransfCentroEstoque;
import com.fenrevio.touchnfce.model.DadosItemTransfCentroEstoque;
import com.fenrevio.touchnfce.model.DadosTransfCentroEstoque;
import com.fenrevio.touchnfce.model.IncidenciaIcms;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscalIcms;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCeTotalizadores;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.nfe.AuxEnviaNota;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConstNFeVersoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNFeFactory;
import com.fenrevio.touchnfce.service.impl.ServiceGradeCor;
import com.fenrevio.touchnfce.service.impl.ServiceProduto;
import com.fenrevio.touchnfce.tasks.utils.UtilEnviaNFCeWebService;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Taxes of a sale on the fixture shop's fiscal model (ICMS 00 at 18 %, PIS 0,65 % and COFINS 3 %
 * of the products, CBS 0,9 % and IBS UF 0,1 % of 2026), computed as the sale screen joins them.
 */
@SpringBootTest(classes = Main.class)
class UtilNFCeCalculosTest {

    @Autowired
    ApplicationContext context;

    /**
     * Looks up the product and its fiscal model for the note's billing unit, customer, delivery
     * address, operation nature and company. It then builds the item with the CBS/IBS
     * parametrisation for that model. Discounts are passed as 0, the total as qtd × preco, and the
     * stock centre from the options. For example, qtd 4 at 2,50 gives a total of 10,00.
     */
    private static NFCeItem adicionar(NFCe nfce, long idProduto, double qtd, double preco) {
        Produto produto = Main.getBean(ServiceProduto.class).get(idProduto);
        ModeloFiscal modelo = new AuxModeloFiscal().getModeloFiscalNFCe(produto, nfce.getUnidadeFatCliente(),
                nfce.getNfcePessoa(), nfce.getEnderecoEntrega(), nfce.getNaturezaOperacao(), nfce.getEmpresa(), true);
        NFCeItem item = new NFCeItem();
        // The item takes the product's first active grade/colour row.
        UtilNFCe.getNewNFCeItem(item, nfce, Main.getBean(ServiceGradeCor.class).getFirstAtiva(produto), modelo,
                new AuxParamTribCbsIbs().getParametrizacaoNFe(nfce, produto, modelo), qtd, 0d, preco, qtd * preco, 0d,
                StaticObjects.getOpcoes().getCentroEstoque(), null, false);
        // The item is appended here so the note's list holds it when calcularValores runs.
        nfce.getItens().add(item);
        return item;
    }

    @Test
    void vendaDeDoisItensComDezPorCentoDeDesconto() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        NFCe nfce = UtilNFCe.createNFCeModelo65(null);
        // Product 3 once at 18,90 and product 2 four times at 2,50 give a gross of 28,90.
        NFCeItem cafe = adicionar(nfce, 3, 1, 18.90);
        NFCeItem agua = adicionar(nfce, 2, 4, 2.50);
        NFCeTotalizadores tot = nfce.getTotalizadores();
        // The informed discount of 10 is read as a percentage of the note, not as a value.
        tot.setPercValorDesconto(EnumConstPercentualValor.PERCENTUAL.getValue());
        tot.setPercDescontoInf(10d);

        UtilNFCeCalculos.calcularValores(nfce);

        assertEquals("5.102", cafe.getCfop().getCodigo());
        // 10 % of 28,90 = 2,89, split 18,90 : 10,00 -> 1,89 and 1,00.
        assertEquals(2.89, tot.getValorDescontoInf(), 1e-9);
        // Net item totals after the split: 18,90 − 1,89 = 17,01 and 10,00 − 1,00 = 9,00.
        assertEquals(17.01, cafe.getValorTotal(), 1e-9);
        assertEquals(9.00, agua.getValorTotal(), 1e-9);
        // ICMS 18 % on the net value: 3,0618 -> 3,06 and 1,62.
        assertEquals(17.01, cafe.getIcms().getValorIcmsTributado(), 1e-9);
        assertEquals(3.06, cafe.getIcms().getValorIcms(), 1e-9);
        assertEquals(1.62, agua.getIcms().getValorIcms(), 1e-9);
        // PIS 0,65 %: 0,110565 -> 0,11 and 0,0585 -> 0,06; COFINS 3 %: 0,5103 -> 0,51 and 0,27.
        assertEquals(0.11, cafe.getPis().getValor(), 1e-9);
        assertEquals(0.06, agua.getPis().getValor(), 1e-9);
        assertEquals(0.51, cafe.getCofins().getValor(), 1e-9);
        assertEquals(0.27, agua.getCofins().getValor(), 1e-9);
        // CBS/IBS base: value less discount, ICMS, PIS and COFINS (the model's CBS/IBS row):
        // 18,90 - 1,89 - 3,06 - 0,11 - 0,51 = 13,33 and 10,00 - 1,00 - 1,62 - 0,06 - 0,27 = 7,05.
        // CBS 0,9 %: 0,11997 -> 0,12 and 0,06345 -> 0,06; IBS UF 0,1 %: 0,01333 -> 0,01 and 0,01.
        assertEquals(1L, cafe.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIdentificador());
        assertEquals(13.33, cafe.getCbs().getBaseCalculoCBS(), 1e-9);
        assertEquals(7.05, agua.getCbs().getBaseCalculoCBS(), 1e-9);
        assertEquals(0.12, cafe.getCbs().getValorCBS(), 1e-9);
        assertEquals(0.06, agua.getCbs().getValorCBS(), 1e-9);
        assertEquals(0.01, cafe.getIbs().getValorIBSUF(), 1e-9);
        assertEquals(0.01, agua.getIbs().getValorIBSUF(), 1e-9);
        // Totals of the note.
        assertEquals(26.01, tot.getValorTotalNFe(), 1e-9);
        assertEquals(4.68, tot.getValorTotalICMS(), 1e-9);
        assertEquals(0.17, tot.getValorTotalPIS(), 1e-9);
        assertEquals(0.78, tot.getValorTotalCOFINS(), 1e-9);
        assertEquals(0.18, tot.getValorTotalCbs(), 1e-9);
    }

    @Test
    void pagamentoParcialEmDinheiroNaoDaTrocoNegativo() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        NFCe nfce = UtilNFCe.createNFCeModelo65(null);
        adicionar(nfce, 3, 1, 18.90);
        // The first calculation sets the note total of 18,90 before the 10,00 cash payment is
        // registered.
        UtilNFCeCalculos.calcularValores(nfce);
        LojaTeste.pagarEmDinheiro(nfce, 10.00);

        // After paying 10,00 against 18,90, 8,90 is still owed. The change must be 0 rather than
        // 10,00 − 18,90 = −8,90, and the net paid stays 10,00.
        UtilNFCeCalculos.calcularValores(nfce);

        NFCePagamento pag = nfce.getPagamentos().get(0);
        assertEquals(0.0, pag.getValorTroco(), 1e-9);
        assertEquals(10.0, pag.getValorLiquido(), 1e-9);
    }

    @Test
    void cadaItemDaTransferenciaFicaComSeuLote() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        NFCe nfce = UtilNFCe.createNFCeModelo65(null);
        NFCeItem cafe = adicionar(nfce, 3, 1, 18.90), agua = adicionar(nfce, 2, 4, 2.50);
        // One transfer of the order with an item per product, each with its lot.
        DadosTransfCentroEstoque transf = new DadosTransfCentroEstoque();
        for (NFCeItem it : List.of(cafe, agua)) {
            DadosGradeTransfCentroEstoque grade = new DadosGradeTransfCentroEstoque();
            grade.setGradeCor(it.getGradeCor());
            grade.setQuantidade(it.getQuantidadeComercial());
            // Lot numbers are "L" plus the product id, so the coffee's grade gets L3 and the
            // water's L2.
            grade.setNumeroLote("L" + it.getProduto().getIdentificador());
            DadosItemTransfCentroEstoque item = new DadosItemTransfCentroEstoque();
            item.getGrades().add(grade);
            transf.getItens().add(item);
        }
        Pedido pedido = new Pedido();
        pedido.getTransferenciasEstoque().add(transf);

        // The assertions expect each note item to get exactly one lot: the one from the transfer
        // grade built from its own grade and quantity.
        UtilNFCe.putInformacoesRastreioLote(pedido, nfce);

        assertEquals(1, cafe.getLotes().size());
        assertEquals("L3", cafe.getLotes().get(0).getNumeroLote());
        assertEquals(1, agua.getLotes().size());
    }

    @Test
    void creditoPresumidoDaCbsDoItemVaiAoTotalDaNota() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        LojaTeste.caixaAbertoImprimindoEmPdf();
        // setNfceAberta returns the note it stores, so this object is the open note. It is cleared
        // again once the send structure is built.
        NFCe nfce = StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo65(null));
        NFCeItem cafe = adicionar(nfce, 3, 1, 18.90);
        UtilNFCeCalculos.calcularValores(nfce);
        // The credit is set after the calculation, so the value checked at the end is exactly
        // 0,37.
        cafe.getCbs().setValorCredPresCBS(0.37);
        // As SplashEnvioNFCe makes and saves the batch, then AuxEnviaNota the note it signs and sends;
        // the item's classification carries the presumed-credit group.
        NFCeLoteNotas lote = UtilNFCe.save(UtilEnviaNFCeWebService.criaLoteNotas(nfce)).getLoteNotas();
        lote.getNotas().get(0).getItens().get(0).getIbs().getIncidenciaTributariaClass().setIndGrupoTribCredPresumido((short) 1);
        // The version factory turns the note prepared for sending into the library's batch
        // structure, which the assertion reads.
        NFLoteEnvio envio = UtilNFeFactory.getInstance().getVersao(ConstNFeVersoes.VERSAO_20180005_1_20,
                new AuxEnviaNota(StaticObjects.getOpcoes()).criarNotaEnvio(lote)).getLoteEnvio();
        StaticObjects.setNfceAberta(null);

        // The CBS group of the note's IBS/CBS total carries the item's credit as the text "0.37".
        assertEquals("0.37", envio.getNotas().get(0).getInfo().getTotal().getIbscbsTot().getGCBS().getVCredPres());
    }

    @Test
    void itemSemIncidenciaDoIbsUsaADoCbs() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        LojaTeste.caixaAbertoImprimindoEmPdf();
        NFCe nfce = StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo65(null));
        adicionar(nfce, 3, 1, 18.90);
        UtilNFCeCalculos.calcularValores(nfce);
        NFCeLoteNotas lote = UtilNFCe.save(UtilEnviaNFCeWebService.criaLoteNotas(nfce)).getLoteNotas();
        // The CBS situation code is kept before the IBS incidence is removed, to be compared with
        // the send structure.
        String cst = lote.getNotas().get(0).getItens().get(0).getCbs().getIncidenciaTributaria().getCodigo();
        lote.getNotas().get(0).getItens().get(0).getIbs().setIncidenciaTributaria(null);
        NFLoteEnvio envio = UtilNFeFactory.getInstance().getVersao(ConstNFeVersoes.VERSAO_20180005_1_20,
                new AuxEnviaNota(StaticObjects.getOpcoes()).criarNotaEnvio(lote)).getLoteEnvio();
        StaticObjects.setNfceAberta(null);

        // With the IBS incidence null, the item's IBS/CBS group must carry the CBS situation code.
        assertEquals(cst, envio.getNotas().get(0).getInfo().getItens().get(0).getImposto().getIbsCbs().getCst().getCodigo());
    }

    /**
     * Sets the same incidence on the fiscal model and on the item's ICMS, with the reduction and
     * deferral as percentages. The code gets a leading zero, so "20" becomes "020".
     */
    private static void icms(NFCeItem item, String cst, double reducao, double diferimento) {
        IncidenciaIcms incidencia = new IncidenciaIcms();
        incidencia.setCodigo("0" + cst);
        ModeloFiscalIcms mod = item.getModeloFiscal().getModeloFiscalIcms();
        mod.setIncidenciaIcms(incidencia);
        mod.setReducaoBaseCalcIcms(reducao);
        mod.setPercentualDiferimento(diferimento);
        item.getIcms().setIncidenciaIcms(incidencia);
    }

    @Test
    void icmsComReducaoDiferimentoEIsencao() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        NFCe nfce = UtilNFCe.createNFCeModelo65(null);
        NFCeItem cafe = adicionar(nfce, 3, 1, 18.90);
        // The 10 % discount makes the ICMS base 18,90 − 1,89 = 17,01 in every case below.
        nfce.getTotalizadores().setPercValorDesconto(EnumConstPercentualValor.PERCENTUAL.getValue());
        nfce.getTotalizadores().setPercDescontoInf(10d);

        // CST 20, 40 % reduction: base 17,01 x 0,6 = 10,206 -> 10,21; ICMS 1,8378 -> 1,84; the
        // reduced part 6,80 is exempt.
        icms(cafe, "20", 40, 0);
        UtilNFCeCalculos.calcularValores(nfce);
        assertEquals(10.21, cafe.getIcms().getValorIcmsTributado(), 1e-9);
        assertEquals(1.84, cafe.getIcms().getValorIcms(), 1e-9);
        assertEquals(6.80, cafe.getIcms().getValorIcmsIsento(), 1e-9);

        // CST 51, half deferred: 3,06 on the operation, 1,53 deferred, 1,53 due.
        icms(cafe, "51", 0, 50);
        // Half of the 3,06 computed on the operation is deferred, so 1,53 remains due.
        UtilNFCeCalculos.calcularValores(nfce);
        assertEquals(1.53, cafe.getIcms().getValorIcms(), 1e-9);

        // CST 40: no ICMS, the whole base exempt.
        icms(cafe, "40", 0, 0);
        UtilNFCeCalculos.calcularValores(nfce);
        // Under CST 40 the exempt amount is the whole net value of 17,01.
        assertEquals(0.0, cafe.getIcms().getValorIcms(), 1e-9);
        assertEquals(17.01, cafe.getIcms().getValorIcmsIsento(), 1e-9);

        // CST 20 without a reduction is refused.
        icms(cafe, "20", 0, 0);
        // With CST 20 and a 0 % reduction, the calculation throws ExceptionErroProgramacao.
        assertThrows(ExceptionErroProgramacao.class, () -> UtilNFCeCalculos.calcularValores(nfce));
    }
}
