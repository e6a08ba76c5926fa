/*
 * Ordered tests that run the fuel-station cash register through one shift, each step relying on
 * state the earlier ones leave behind. The first test logs in and, when nothing answers at the
 * automation host and port, runs Concentrador in a daemon thread. Every later check talks to it
 * through concentrador, with one connection per command. Test 2 stores the two pending fuelings in
 * static fields and test 3 stores the saved note; tests 3 to 5 and 9 read them, so those tests
 * fail on null if run alone. Background threads are started, polled with a bounded sleep loop and
 * interrupted before the assertions.
 */
package com.fenrevio.touchnfce.controller.abastecimento;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumStatus;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumTipoPreco;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.abastecimento.threads.ThreadSincronizacaoAutomacao;
import com.fenrevio.touchnfce.controller.abastecimento.threads.ThreadStatusBicoBombaCombustivelMaster;
import com.fenrevio.touchnfce.controller.splash.impl.SplashEnvioNFCe;
import com.fenrevio.touchnfce.controller.splash.impl.SplashSaveAberturaNFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.controller.splash.impl.SplashSaveFechamentoNFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.controller.venda.auxparamtribcbsibs.AuxParamTribCbsIbs;
import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.model.NFCeGerenMaqAbastecimento;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCePreAbastecimento;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.modeltemp.DeParaBicoBomba;
import com.fenrevio.touchnfce.nfe.AuxEnviaNota;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConstNFeVersoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNfeSendWebServices;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCePreAbastecimento;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;
import com.fenrevio.touchnfce.tasks.utils.UtilEnviaNFCeWebService;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeCalculos;
import com.fenrevio.touchnfce.utils.UtilPeriodoEmissao;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javafx.scene.control.Label;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import standin.bombas.Concentrador;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Fuel central of the fixture's fuel station (caixa 2 "Caixa Pista 01", NFCeOpcoes 2) against the concentrator
 * stand-in at the options' host and port (started in this JVM when none answers there): encerrantes at opening and
 * closing, fuelings read as pending, one turned into an NFC-e item with the fuel group and encerrante, one an
 * aferição with its receipt, price change, block shown on the nozzle's tile, clock.
 */
@SpringBootTest(classes = Main.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CentralAbastecimentoTest {

    /**
     * Filled by the second test from the pending list and read by later tests; static because
     * JUnit makes a new instance for each test method.
     */
    private static NFCePreAbastecimento gasolina, etanol;
    /**
     * The note saved in the third test, reopened by the fourth as a note sent with no return.
     */
    private static NFCe abastecida;

    @Autowired
    ApplicationContext context;

    /** One command line of the concentrator's text protocol, answered by one line. */
    private static String concentrador(String comando) throws Exception {
        // A new socket for every command, closed by try-with-resources after one reply, so no
        // connection state carries over between calls.
        try (Socket s = new Socket(StaticObjects.getOpcoes().getHostAutomacao(), StaticObjects.getOpcoes().getPortAutomacao());
             PrintWriter out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            // The writer was built with auto-flush, so println sends the line at once; without it
            // readLine would wait for a reply to a command never sent.
            out.println(comando);
            // Only the first reply line is read; callers split it on spaces and take index 1, as
            // with "TOTAIS 01 LITROS", whose second word is the litres total.
            return in.readLine();
        }
    }

    /** The pending fueling the automation thread saved for the concentrator's record. */
    private static NFCePreAbastecimento pendente(int registro) {
        // Null until the automation thread has saved the record, which is how the polling loops
        // detect completion; if an index repeats, the first match wins.
        return Main.getBean(ServiceNFCePreAbastecimento.class).getRepository().getAbastecimentosPendentes().stream()
                .filter(p -> p.getIndiceAbastecimento() == registro).findFirst().orElse(null);
    }

    @Test
    @Order(1)
    void aberturaDoCaixaDaPistaGravaOsEncerrantes() throws Exception {
        // Logs into the fuel-station company on caixa 2.
        LojaTeste.entrar(context, LojaTeste.CNPJ_POSTO, 2L, "caixa", "1234");
        // The empty try body only probes whether a concentrator already listens; only a failed
        // connect reaches the catch and starts one.
        try (Socket s = new Socket(StaticObjects.getOpcoes().getHostAutomacao(), StaticObjects.getOpcoes().getPortAutomacao())) {
        } catch (Exception livre) {
            // Arguments are port, nozzle file and output path; the temp file is created only to
            // get a unique name and is deleted at once, so the path passed does not exist yet.
            String[] args = {String.valueOf(StaticObjects.getOpcoes().getPortAutomacao()), "stubs/data/concentrador/bicos.txt",
                    Files.createTempFile("concentrador", ".txt").toString()};
            Files.delete(Path.of(args[2]));
            Thread t = new Thread(() -> {
                try {
                    Concentrador.main(args);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            // Daemon, so the server loop does not keep the JVM alive after the tests.
            t.setDaemon(true);
            t.start();
            // Gives the server half a second to bind the port before the first command; a slower
            // start makes the next socket call fail.
            Thread.sleep(500);
        }
        LojaTeste.caixaFechadoImprimindoEmPdf();

        // Opens the register with zero cash; type 0 marks the opening encerrante set that the next
        // lines read back.
        LojaTeste.passo(() -> new SplashSaveAberturaNFCeEncerranteAbastecimento((short) 0, new Date(), 0.0), "call");

        List<NFCeEncerranteAbastecimento> abertura = UtilCentralAbastecimento.get().getEncerranteAbastecimentoByControleCaixa(StaticObjects.getControleCaixa(), (short) 0);
        // One opening encerrante per nozzle, four in this nozzle setup.
        assertEquals(4, abertura.size());
        // Nozzle 01's current litres total must equal its saved opening encerrante, compared with
        // == since both come from the same text value.
        String litros = concentrador("TOTAIS 01 LITROS").split(" ")[1];
        assertTrue(abertura.stream().anyMatch(e -> e.getBico().getCodigoAutomacao().equals("01") && e.getQuantidade() == Double.parseDouble(litros)));
        // This machine has no MAC Java can read: it is master through the all-zero master entry
        // only, not through any other machine's.
        NFCeGerenMaqAbastecimento maquina = StaticObjects.getOpcoes().getGerenciamentoMaquinas().get(0);
        // Saved and restored in finally, so the real entry is back for later tests even when the
        // assertion fails.
        String mac = maquina.getAdressMac();
        maquina.setAdressMac("AA-BB-CC-DD-EE-FF");
        try {
            assertFalse(UtilCentralAbastecimento.get().isControlMaster());
        } finally {
            maquina.setAdressMac(mac);
        }
    }

    @Test
    @Order(2)
    void abastecimentosDoConcentradorFicamPendentes() throws Exception {
        // Each ABASTECER fuels 20 on nozzles 01 and 02; the reply's second word is the record
        // index the automation thread will store.
        int registroGasolina = Integer.parseInt(concentrador("ABASTECER 01 20").split(" ")[1]);
        int registroEtanol = Integer.parseInt(concentrador("ABASTECER 02 20").split(" ")[1]);
        // The synchronisation thread turns concentrator records into pending fuelings; it is
        // interrupted once both appear or the wait ends.
        ThreadSincronizacaoAutomacao sinc = new ThreadSincronizacaoAutomacao(new LinkedList<>());
        sinc.start();
        // Polls at most 60 times 500 ms, 30 s in all; on timeout the asserts below fail on null.
        for (int i = 0; i < 60 && (pendente(registroGasolina) == null || pendente(registroEtanol) == null); i++) {
            Thread.sleep(500);
        }
        sinc.interrupt();
        gasolina = pendente(registroGasolina);
        etanol = pendente(registroEtanol);
        assertNotNull(gasolina);
        assertNotNull(etanol);
        assertEquals(20.0, gasolina.getQuantidade(), 1e-9);
        assertEquals("01", gasolina.getBico().getCodigoAutomacao());
        // The pending fueling keeps the nozzle's encerrante after the fueling, so it equals nozzle
        // 01's current litres total.
        assertEquals(Double.parseDouble(concentrador("TOTAIS 01 LITROS").split(" ")[1]), gasolina.getValorEncerrante(), 1e-9);
    }

    @Test
    @Order(3)
    void abastecimentoViraNFCeComGrupoCombustivelEEncerrante() throws Exception {
        // As CentralAbastecimentoSimplificada.criaNFCe and adicionaItens join a pending fueling to an NFC-e item.
        NFCe nfce = StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo65(null));
        // The product is reached through nozzle, grade and product grade; its fiscal model and tax
        // parametrization are resolved for the open NFC-e.
        Produto produto = gasolina.getBico().getGradeCor().getProdutoGrade().getProduto();
        ModeloFiscal modelo = new AuxModeloFiscal().getModeloFiscalNFCe(produto, nfce.getUnidadeFatCliente(), nfce.getNfcePessoa(),
                nfce.getEnderecoEntrega(), nfce.getNaturezaOperacao(), nfce.getEmpresa(), true);
        NFCeItem item = new NFCeItem();
        // Quantity, unit price, total and cost come from the fueling, and stock from the nozzle
        // tank's stock centre; setPreAbastecimento links the item to the fueling, so the XML
        // carries the encerrante.
        UtilNFCe.getNewNFCeItem(item, nfce, gasolina.getBico().getGradeCor(), modelo, new AuxParamTribCbsIbs().getParametrizacaoNFe(nfce, produto, modelo),
                gasolina.getQuantidade(), 0.0d, gasolina.getValorUnitario(), gasolina.getValorTotal(), gasolina.getValorCusto(),
                gasolina.getBico().getTanqueCombustivel().getCentroEstoque(), "", false).setPreAbastecimento(gasolina);
        nfce.getItens().add(item);
        // Totals are recalculated after adding the item, so the saved note includes it.
        UtilNFCeCalculos.calcularValores(nfce);

        // As SplashEnvioNFCe makes and saves the batch before signing and sending it.
        nfce = abastecida = UtilNFCe.save(UtilEnviaNFCeWebService.criaLoteNotas(nfce));
        // The saved batch's note rendered as XML for layout VERSAO_20180005_1_20 without being
        // sent, so the test can inspect its tags.
        String xml = new String(UtilNfeSendWebServices.createXMLSemValidade(ConstNFeVersoes.VERSAO_20180005_1_20,
                new AuxEnviaNota(StaticObjects.getOpcoes()).criarNotaEnvio(nfce.getLoteNotas())));
        // Cleared so later tests start with no open NFC-e.
        StaticObjects.setNfceAberta(null);

        // Each assertion passes the XML as its message, so a failure prints it.
        assertTrue(xml.contains("<CFOP>5656</CFOP>"), xml);
        assertTrue(xml.contains("<comb><cProdANP>320102001</cProdANP>"), xml);
        // Locale.ROOT forces a dot and three decimals; the start is the end minus the 20 fueled,
        // e.g. an end of 1020 gives vEncIni 1000.000 and vEncFin 1020.000.
        assertTrue(xml.contains(String.format(Locale.ROOT, "<nBico>01</nBico><nBomba>1</nBomba><nTanque>1</nTanque><vEncIni>%.3f</vEncIni><vEncFin>%.3f</vEncFin>",
                gasolina.getValorEncerrante() - 20, gasolina.getValorEncerrante())), xml);
    }

    @Test
    @Order(4)
    void abastecimentoVaiParaANotaDeContingenciaOffline() throws Exception {
        // The fueling's note was sent with no return: the program switches to offline contingency
        // (SplashEnvioNFCe.mudarEnviarContigencia), and the fueling goes with the new note's item only.
        LojaTeste.janelaPrincipal();
        // Marks the note as sent with no return, the state the contingency switch works from.
        abastecida.setEnviado((short) 1);
        abastecida.setStatus(EnumConstNFeStatus.NFCE_CRIADA_ENVIADA_SEM_RET.getValue());
        NFCe original = StaticObjects.setNfceAberta(abastecida);
        try {
            // passo runs mudarEnviarContigencia on a new SplashEnvioNFCe with the note and the
            // logged user, and returns the offline note it creates.
            NFCe offline = (NFCe) LojaTeste.passo(SplashEnvioNFCe::new, "mudarEnviarContigencia", original, StaticObjects.getUsuario());
            assertEquals(EnumConstNFeStatus.NFCE_CRIADA_CONTIGENCIA_SEM_ENVIO.getValue(), offline.getStatus());
            ServiceNFCe notas = Main.getBean(ServiceNFCe.class);
            // Both notes are reloaded from the service: the fueling is on the offline note's first
            // item and gone from the original's.
            assertEquals(gasolina.getIdentificador(), notas.get(offline.getIdentificador()).getItens().get(0).getPreAbastecimento().getIdentificador());
            assertNull(notas.get(original.getIdentificador()).getItens().get(0).getPreAbastecimento());
        } finally {
            // Clears the open note and recreates the emission period with the normal type, so
            // following tests do not emit in contingency.
            StaticObjects.clearNFCe();
            StaticObjects.setPeriodoEmissaoNFCe(UtilPeriodoEmissao.criarPeriodoNFCe(StaticObjects.getNFCeCaixa(),
                    Main.getBean(ServiceTipoEmissaoNFe.class).getTipoEmissaoNormal()));
        }
    }

    @Test
    @Order(5)
    void afericaoImprimeComprovanteELiberaBomba() throws Exception {
        Set<String> antes = LojaTeste.pdfs();
        // Turning the ethanol fueling into an aferição removes it from the pending list, checked
        // next.
        UtilCentralAbastecimento.get().gerarAfericaoPreAbastecimento(List.of(etanol));
        assertNull(pendente(etanol.getIndiceAbastecimento()));
        // After the aferição, the concentrator's STATUS reply must contain " 2:L" for the pump
        // used.
        assertTrue(concentrador("STATUS").contains(" 2:L"));
        // Waits for one new PDF with the aferição receipt's name, compared against the set taken
        // before.
        LojaTeste.aguardaPdf(antes, "COMPROVANTE_AFERICAO_PRE_ABASTECIMENTO", 1);
    }

    @Test
    @Order(6)
    void alteracaoDePrecoChegaAoConcentrador() throws Exception {
        // Nozzle 03 gets cash price 6.49; ESTADO must list it with three decimals.
        BicoBombaCombustivel bico = UtilCentralAbastecimento.get().getBicoBomba("03");
        UtilCentralAbastecimento.get().alterarPrecoCombustivel(bico, ConstEnumTipoPreco.A_VISTA, 6.49);
        assertTrue(concentrador("ESTADO").contains("bico 03 3 6.490 "));
        // Set back to 6.09, so nozzle 03 ends the test at that price.
        UtilCentralAbastecimento.get().alterarPrecoCombustivel(bico, ConstEnumTipoPreco.A_VISTA, 6.09);
    }

    @Test
    @Order(7)
    void bicoBloqueadoApareceBloqueadoNoSeuQuadro() throws Exception {
        // A tile built by hand from nozzle 04 and a Label created on the FX thread, whose style
        // the status thread changes.
        DeParaBicoBomba quadro = new DeParaBicoBomba();
        quadro.setBico(UtilCentralAbastecimento.get().getBicoBomba("04"));
        quadro.setLabel(LojaTeste.noFX(() -> new Label("04")));
        // Blocked before the status thread starts, so its first readings can already see the
        // block.
        UtilCentralAbastecimento.get().bloqueiaBombaAbastecimento(quadro.getBico());
        // Watches only this tile; the loop below waits at most 20 times 500 ms for the tile's
        // status to become blocked.
        ThreadStatusBicoBombaCombustivelMaster status = new ThreadStatusBicoBombaCombustivelMaster(new LinkedList<>(List.of(quadro)), new LinkedList<>());
        status.start();
        for (int i = 0; i < 20 && quadro.getStatus() != ConstEnumStatus.BOMBA_BLOQUEADA.getCodigo(); i++) {
            Thread.sleep(500);
        }
        status.interrupt();
        // The thread disconnects the automation when it ends: wait for it before the next command.
        status.join();
        // Released only after the thread has ended, so the tile keeps the blocked status and red
        // style the assertions check.
        UtilCentralAbastecimento.get().liberarBombaAbastecimento(quadro.getBico());
        assertEquals(ConstEnumStatus.BOMBA_BLOQUEADA.getCodigo(), quadro.getStatus());
        // The style is read on the FX thread, which owns the label.
        assertTrue(LojaTeste.noFX(() -> quadro.getLabel().getStyle()).contains("-fx-background-color: red"));
    }

    @Test
    @Order(8)
    void relogioNormalAcertaDiaEHora() throws Exception {
        // As DialogDateTimeTextField reads the normal mode: day and time only.
        Date dia = new SimpleDateFormat("dd HH:mm").parse("05 10:30");
        // Parsed from day and time only, the Date has default year and month; the reply must carry
        // the current year and month with day 05 and 10:30, so the normal mode set only day and
        // time.
        UtilCentralAbastecimento.get().alterarRelogioModoNormal(dia);
        String agora = new SimpleDateFormat("yyyyMM").format(new Date());
        assertTrue(concentrador("RELOGIO").startsWith("OK " + agora + "051030"));
        // Sets the clock back to now in extended mode.
        UtilCentralAbastecimento.get().alterarRelogioModoExtendido(new Date());
    }

    @Test
    @Order(9)
    void fechamentoDoCaixaGravaOsEncerrantesFinais() throws Exception {
        NFCeControleCaixa aberto = StaticObjects.getControleCaixa();
        // Counted cash set to the system total, so the closing has no difference.
        aberto.setValorTotalInformadoDinh(aberto.getValorTotalSistema());
        LojaTeste.passo(() -> new SplashSaveFechamentoNFCeEncerranteAbastecimento(aberto), "call");
        // Type 1 reads the closing set, again one per nozzle.
        List<NFCeEncerranteAbastecimento> fechamento = UtilCentralAbastecimento.get().getEncerranteAbastecimentoByControleCaixa(aberto, (short) 1);
        assertEquals(4, fechamento.size());
        // Nozzle 01's final encerrante equals the one stored with the petrol fueling, since no
        // later fueling ran on it; Double.equals compares the exact value.
        assertTrue(fechamento.stream().anyMatch(e -> e.getBico().getCodigoAutomacao().equals("01") && e.getQuantidade().equals(gasolina.getValorEncerrante())));
    }
}
