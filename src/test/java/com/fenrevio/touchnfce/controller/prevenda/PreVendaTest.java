/*
 * Builds a closed pedido in code, saves and syncs it to the server, then finds it again through
 * the date search and reopens it from the server. The second test goes further: it converts the
 * server copy into the open NFC-e through the pre-sale screen's private method and reads the unit
 * column of the sale screen's table. Pedidos from earlier runs on the same day also match the
 * search, so the one just sent is picked by its sync serial.
 */
package com.fenrevio.touchnfce.controller.prevenda;

import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.venda.VendaNFCeController;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.EnderecoEntregaPedido;
import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.model.InfPagamentoPedido;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.PedidoTitulo;
import com.fenrevio.touchnfce.service.impl.ServiceCidade;
import com.fenrevio.touchnfce.service.impl.ServiceCondicoesPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceGradeCor;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscal;
import com.fenrevio.touchnfce.service.impl.ServiceNaturezaOperacao;
import com.fenrevio.touchnfce.service.impl.ServicePedidoEnv;
import com.fenrevio.touchnfce.service.impl.ServicePessoa;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFatCliente;
import com.fenrevio.touchnfce.sinc.send.SincEnvFactory;
import com.fenrevio.touchnfce.utils.pedido.UtilPedido;
import com.fenrevio.touchnfce.utils.pedido.UtilPedidoCalculos;
import com.fenrevio.touchvomodel.vo.findpedidoprevenda.DTOFindPedidoPreVenda;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.TableColumn;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A pedido of the pre-sale screen closed in two installments, sent as SplashEnvioPedido sends it, found
 * by the search screens' default text (today's date), opened from the server and turned into an NFC-e.
 */
@SpringBootTest(classes = Main.class)
class PreVendaTest {

    @Autowired
    ApplicationContext context;

    /** Cola (grade 1) and two waters (grade 2) for Maria (billing unit 1), referrer João, her address, condition 10. */
    private static Pedido pedidoFechado() throws Exception {
        // Billing unit 1 with operation nature 1 as the base pedido.
        Pedido p = UtilPedido.getNewPedido(Main.getBean(ServiceUnidadeFatCliente.class).get(1L), Main.getBean(ServiceNaturezaOperacao.class).get(1L));
        // Grade 1 at 8.49 with quantity 1, grade 2 at 2.50 with quantity 2, so the items total
        // 8.49 + 5.00 = 13.49.
        for (long grade : new long[]{1, 2}) {
            GradeCor g = Main.getBean(ServiceGradeCor.class).get(grade);
            double preco = grade == 1 ? 8.49 : 2.50;
            // Both items use fiscal model 1.
            p.getItemPedido().add(UtilPedido.getNewItemPedido(p, g, Main.getBean(ServiceModeloFiscal.class).get(1L), null,
                    grade == 1 ? 1d : 2d, 0d, preco, 0d, 0d, preco));
        }
        p.setIndicante(Main.getBean(ServicePessoa.class).get(5L));
        EnderecoEntregaPedido end = new EnderecoEntregaPedido();
        end.setLogradouro("Avenida Paulista");
        end.setNumero("1000");
        end.setBairro("Bela Vista");
        end.setCidade(Main.getBean(ServiceCidade.class).get(3550308L));
        p.setEnderecoEntrega(end);
        // Totals are computed before the payment, so getValorTotalDescTrib holds the 13.49 used as
        // the payment value.
        UtilPedidoCalculos.calcularValores(p);
        CondicoesPagamento cond = Main.getBean(ServiceCondicoesPagamento.class).get(10L);
        InfPagamentoPedido pag = new InfPagamentoPedido();
        pag.setCondicoesPagamento(cond);
        pag.setMeioPagamento(cond.getMeioPagamento());
        pag.setTipoPagamentoNFe(cond.getMeioPagamento().getTipoPagamentoNFe());
        // Two installments that add up to the payment value: 6.75 + 6.74 = 13.49, with the odd
        // cent on the first.
        pag.setNumeroParcelas((short) 2);
        pag.setValor(p.getValorTotalDescTrib());
        pag.setValorTroco(0d);
        pag.setValorLiquido(pag.getValor());
        pag.setTitulos(new ArrayList<>());
        for (short n = 1; n <= 2; n++) {
            PedidoTitulo t = new PedidoTitulo();
            t.setNumeroParcela(n);
            t.setValor(n == 1 ? 6.75 : 6.74);
            t.setDataCadastro(new Date());
            // Due 30 and 60 days ahead at 86400000 ms a day; the long literals keep n * 30 *
            // 86400000 from overflowing int.
            t.setDataVencimento(new Date(System.currentTimeMillis() + n * 30L * 86400000L));
            t.setInfPagamentoPedido(pag);
            pag.getTitulos().add(t);
        }
        // Payment and titles point back to their parents, and the payment joins the pedido, so the
        // graph is complete before saving.
        pag.setPedido(p);
        p.getInfPagamentoPedido().add(pag);
        return p;
    }

    /** As SplashEnvioPedido.call: saved, then sent; the search screens then list it under today's date. */
    private static DTOFindPedidoPreVenda enviarEAchar() throws Exception {
        // Saved before the sync, so the pedido has the identity and serial that the sync and the
        // later filter use.
        Pedido p = Main.getBean(ServicePedidoEnv.class).save(pedidoFechado());
        SincEnvFactory.getInstance().startSincPedido(p);
        // The search takes today's date as dd/MM/yyyy, the search screens' default text.
        List<DTOFindPedidoPreVenda> achados = UtilPedido.findPedidosSemNotas(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        // Null when the server did not list the pedido sent here.
        return achados.stream().filter(d -> p.getSerialForSync().equals(d.getSerialForSync())).findFirst().orElse(null);
    }

    @Test
    void pedidoEnviadoEAchadoPelaDataDeHojeVoltaComParcelasIndicanteEEndereco() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        DTOFindPedidoPreVenda achado = enviarEAchar();
        assertNotNull(achado, "pedido enviado não achado pela data de hoje");
        // 13.49, as computed from the items.
        assertEquals(13.49, achado.getValorTotal(), 1e-9);
        // Synced back from the server by identifier and cloned before the checks.
        Pedido aberto = UtilPedido.getClonePedidoSincronizado(UtilPedido.sicronizaPedidoPreVenda(achado.getIdentificador()));
        assertEquals(2, aberto.getItemPedido().size());
        assertEquals("Maria Cliente da Silva", aberto.getUnidadeFatCliente().getPessoa().getNome());
        assertEquals(5L, aberto.getIndicante().getIdentificador());
        assertEquals("Avenida Paulista", aberto.getEnderecoEntrega().getLogradouro());
        assertEquals(2, aberto.getInfPagamentoPedido().get(0).getTitulos().size());
    }

    /**
     * Turned into the open NFC-e as Gerar NFC-e (F12) does (ConsultarPreVenda, with the options that skip the
     * edit dialog), whose items the sale screen's table then shows with their unit.
     */
    @Test
    void preVendaDoServidorViraNFCeDoClienteComEnderecoDeEntregaEItensNaTelaDeVenda() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        LojaTeste.janelaPrincipal();
        // The register must be open and printing to PDF for the conversion.
        LojaTeste.caixaAbertoImprimindoEmPdf();
        StaticObjects.setNfceAberta(null);
        DTOFindPedidoPreVenda achado = enviarEAchar();
        Pedido pedido = UtilPedido.getClonePedidoSincronizado(UtilPedido.sicronizaPedidoPreVenda(achado.getIdentificador()));
        // Puts the server copy into StaticObjects before the conversion.
        StaticObjects.refreshPedido(pedido);
        NFCeOpcoes opcoes = StaticObjects.getOpcoes();
        // Both options are saved, set to 0 so the edit dialog is skipped, and restored in finally,
        // so other tests see them unchanged.
        Short cliente = opcoes.getAlterarClientePreVenda(), natureza = opcoes.getAlterarNatOperacaoPreVenda();
        opcoes.setAlterarClientePreVenda((short) 0);
        opcoes.setAlterarNatOperacaoPreVenda((short) 0);
        try {
            ConsultarPreVenda consulta = LojaTeste.tela(Controllers.CONSULTA_PRE_VENDA.getViewPath());
            CompletableFuture<Object> convertido = new CompletableFuture<>();
            // Posted with runLater rather than noFX, so this thread can keep closing the alert the
            // conversion shows.
            Platform.runLater(() -> {
                try {
                    convertido.complete(LojaTeste.chamar(consulta, "converterPedidoInNFCe", pedido));
                } catch (Exception e) {
                    convertido.completeExceptionally(e);
                }
            });
            // the payment conditions of the order, shown as an information alert
            for (int i = 0; i < 40 && !convertido.isDone(); i++) {
                Thread.sleep(250);
                LojaTeste.fecharDialogos();
            }
            // After at most 40 polls 250 ms apart, get waits up to 10 s more and rethrows any
            // failure of the conversion.
            convertido.get(10, TimeUnit.SECONDS);
        } finally {
            opcoes.setAlterarClientePreVenda(cliente);
            opcoes.setAlterarNatOperacaoPreVenda(natureza);
        }
        NFCe nfce = StaticObjects.getNfceAberta();
        assertEquals(1L, nfce.getUnidadeFatCliente().getIdentificador());
        assertEquals("Avenida Paulista", nfce.getEnderecoEntrega().getLogradouro());
        // The NFC-e keeps the pedido's sync serial, which links the note to its pedido.
        assertEquals(achado.getSerialForSync(), nfce.getSerialForSincPedido());

        VendaNFCeController venda = LojaTeste.tela(Controllers.VENDA.getViewPath());
        List<String> unidades = LojaTeste.noFX(() -> {
            // Fills the sale table from the note and reads the unit column cell by cell on the FX
            // thread, one value per item.
            LojaTeste.chamar(venda, "setProdutosTable", nfce);
            TableColumn<NFCeItem, String> um = LojaTeste.campo(venda, "columnUM");
            List<String> r = new ArrayList<>();
            for (int i = 0; i < nfce.getItens().size(); i++) {
                r.add(um.getCellObservableValue(i).getValue());
            }
            return r;
        });
        // Both items are in unit UN.
        assertEquals(List.of("UN", "UN"), unidades);
        // Cleared so no open note carries over to other tests.
        StaticObjects.setNfceAberta(null);
    }

}
