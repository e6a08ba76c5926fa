/*
 * Issues fiscal notes end to end through the payment screen's closing step and inspects the
 * authorised XML written under autorizadas. The tests run in @Order and share the static
 * autorizada. Test 1 issues a cash NFC-e, test 2 polls the mailbox for its XML attachment, and
 * test 3 reuses its number to provoke a duplicate rejection. Test 4 issues a model 55 note to a
 * company customer paid in three duplicata installments. enviar builds each sale and hands it to
 * NotasEmitidasTest.enviar.
 */
package com.fenrevio.touchnfce.controller.venda;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeConsumidor;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCeTitulo;
import com.fenrevio.touchnfce.service.impl.ServiceCondicoesPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFatCliente;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeCalculos;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Closing a sale as the payment screen does (SplashEnvioNFCe.call) against the SEFAZ, SMTP and
 * ERP stand-ins that scripts/standins.sh starts.
 */
@SpringBootTest(classes = Main.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EnvioNFCeTest {

    private static final String EMAIL = "comprador@exemplo.com.br";
    /**
     * Set by test 1 and read by tests 2 and 3; running those two alone leaves it null.
     */
    private static NFCe autorizada;

    @Autowired
    ApplicationContext context;

    /** Two colas (2 x 8,49 after the promotion) paid with 20,00 in cash, 3,02 change. */
    private static NFCe enviar(Long numero) throws Exception {
        LojaTeste.caixaAbertoImprimindoEmPdf();
        NFCe nfce = StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo65(null));
        // The access key embeds the note number, so a forced number needs a rebuilt key. getChave
        // is private, hence the reflection.
        if (numero != null) {
            nfce.setNumero(numero);
            Method chave = UtilNFCe.class.getDeclaredMethod("getChave", NFCe.class);
            chave.setAccessible(true);
            nfce.setChaveNFCe((String) chave.invoke(null, nfce));
        }
        VendaTest.vender(nfce, "7891000000014", 2);
        NFCeConsumidor consumidor = new NFCeConsumidor();
        consumidor.setCpfCnpj("52998224725");
        consumidor.setEmail(EMAIL);
        nfce.setNfCeConsumidor(consumidor);
        // Totals are computed before payment, so pagarEmDinheiro sees the 16,98 total; paying
        // 20,00 against it leaves 3,02 change.
        UtilNFCeCalculos.calcularValores(nfce);
        LojaTeste.pagarEmDinheiro(nfce, 20.0);
        // Stored again after payment because the closing step reads the open note from
        // StaticObjects.
        StaticObjects.setNfceAberta(nfce);
        return NotasEmitidasTest.enviar();
    }

    @Test
    @Order(1)
    void vendaEmDinheiroAutorizadaComTotaisEImpostosNoXml() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        autorizada = enviar(null);
        assertEquals(EnumConstNFeStatus.AUTORIZADA.getValue(), autorizada.getStatus(), autorizada.getMotivo());
        assertNotNull(autorizada.getNrProtocolo());
        // The XML is read by key from the autorizadas directory, relative to the working
        // directory.
        String xml = Files.readString(Path.of("autorizadas", autorizada.getChaveNFCe() + ".xml"));
        // 2 x 9,99 = 19,98 gross; the 1,50 promotion per unit gives a 3,00 discount and 16,98 net.
        assertTrue(xml.contains("<vProd>19.98</vProd>"), xml);
        assertTrue(xml.contains("<vDesc>3.00</vDesc>"), xml);
        assertTrue(xml.contains("<vNF>16.98</vNF>"), xml);
        // ICMS 18 % on 16,98 = 3,06; change 3,02 in the payment group.
        assertTrue(xml.contains("<vICMS>3.06</vICMS>"), xml);
        assertTrue(xml.contains("<vTroco>3.02</vTroco>"), xml);
    }

    @Test
    @Order(2)
    void emailComOXmlChegaAoServidorSmtp() throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        // The mailbox is read through the mail server's HTTP API on port 8025, with the address in
        // the path.
        URI caixa = URI.create("http://127.0.0.1:8025/api/user/" + EMAIL + "/messages/INBOX/");
        String anexo = "filename=NFC-e_" + autorizada.getNumero() + "_";
        String corpo = "";
        // Up to 40 polls 500 ms apart, about 20 s, because the mail may arrive after
        // authorisation. The loop stops once the attachment name for this note's number appears.
        for (int i = 0; i < 40 && !corpo.contains(anexo); i++) {
            Thread.sleep(500);
            corpo = http.send(HttpRequest.newBuilder(caixa).build(), HttpResponse.BodyHandlers.ofString()).body();
        }
        assertTrue(corpo.contains(anexo) && corpo.contains(".xml"), corpo);
    }

    @Test
    @Order(3)
    void numeroJaAutorizadoERejeitadoComAMensagemDaSefaz() throws Exception {
        // Another PDV of the same series already used this number: here the authorised note is
        // renumbered locally, so the next note goes out with its number and another key.
        Long numero = autorizada.getNumero();
        // Moving the authorised note to number + 1000 frees that number locally, so enviar(numero)
        // can reuse it while the server still holds it as authorised.
        autorizada.setNumero(numero + 1000);
        Main.getBean(ServiceNFCe.class).save(autorizada);
        NFCe duplicada = enviar(numero);
        // A rejected note gets no protocol and keeps the server's reason text.
        assertTrue(EnumConstNFeStatus.isRejeitada(duplicada.getStatus()), duplicada.getStatus() + " " + duplicada.getMotivo());
        assertNull(duplicada.getNrProtocolo());
        assertTrue(duplicada.getMotivo().contains("Duplicidade"), duplicada.getMotivo());
    }

    @Test
    @Order(4)
    void nfeDaEmpresaClientePagaEmDuplicataAutorizadaComAsParcelas() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        LojaTeste.caixaAbertoImprimindoEmPdf();
        // The company customer of the fixture (billing unit 2), as registering it with no document open makes its note.
        NFCe nfe = StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo55(Main.getBean(ServiceUnidadeFatCliente.class).get(2L)));
        VendaTest.vender(nfe, "7891000000014", 3);
        UtilNFCeCalculos.calcularValores(nfe);
        // Duplicata mercantil 30/60/90 (condition 7) in three installments, as the payment screen's titles make them.
        CondicoesPagamento duplicata = Main.getBean(ServiceCondicoesPagamento.class).get(7L);
        NFCePagamento pag = new NFCePagamento();
        pag.setCondicoesPagamento(duplicata);
        pag.setMeioPagamento(duplicata.getMeioPagamento());
        pag.setTipoPagamentoNFe(duplicata.getMeioPagamento().getTipoPagamentoNFe());
        // One payment covers the whole total with no change.
        double total = nfe.getTotalizadores().getValorTotalNFe();
        pag.setValor(total);
        pag.setValorLiquido(total);
        pag.setValorTroco(0d);
        pag.setNfce(nfe);
        // Two rounded parcels and the rest in the last, as TituloController.createTitulos splits them.
        double parcela = Math.round(total / 3 * 100) / 100d;
        for (short n = 1; n <= 3; n++) {
            NFCeTitulo t = new NFCeTitulo();
            t.setNumeroParcela(n);
            t.setValor(n < 3 ? parcela : Math.round((total - 2 * parcela) * 100) / 100d);
            t.setDataCadastro(new Date());
            // Due dates fall n × 30 days from now, in milliseconds; 30L keeps the product in long.
            t.setDataVencimento(new Date(System.currentTimeMillis() + n * 30L * 86400000L));
            t.setNfcePagamento(pag);
            pag.getTitulos().add(t);
        }
        nfe.getPagamentos().add(pag);
        StaticObjects.setNfceAberta(nfe);

        NFCe enviada = NotasEmitidasTest.enviar();
        assertEquals(EnumConstNFeStatus.AUTORIZADA.getValue(), enviada.getStatus(), enviada.getMotivo());
        // Characters 20 to 22 of the access key hold the model, so 55 confirms an NF-e rather than
        // an NFC-e.
        assertEquals("55", enviada.getChaveNFCe().substring(20, 22));
        String xml = Files.readString(Path.of("autorizadas", enviada.getChaveNFCe() + ".xml"));
        assertTrue(xml.contains("<CNPJ>12345678000195</CNPJ>"), xml);
        // Splitting on <dup> gives one more piece than there are occurrences, hence the −1; one
        // dup is expected per title.
        assertEquals(3, xml.split("<dup>").length - 1, xml);
    }
}
