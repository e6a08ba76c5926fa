/*
 * Runs card and PIX payments end to end through UtilSitefPagamento and the JCliSiTefI client. Each
 * test logs in as the fixture caixa and configures SiTef from its fields. pagamento builds a
 * payment whose note takes the next number of the shared cupom counter. pagarNoTEF builds
 * SplashTEFPagamento on the JavaFX thread and runs the transaction from the test thread. Pending
 * transactions are counted and confirmed by coupon number and date, so each payment needs its own
 * coupon. The last two tests drive ThreadTEFPagamento's password prompt and the cancel path of
 * iniciarPagamentoSiTef directly.
 */
package com.fenrevio.touchnfce.utils.sitef;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.splash.impl.SplashTEFPagamento;
import com.fenrevio.touchnfce.controller.splash.impl.thread.ThreadTEFPagamento;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCePagamentoCDC;
import com.fenrevio.touchnfce.service.impl.ServiceTipoPagamentoNFe;
import com.fenrevio.touchnfce.utils.sitef.model.AuxFormaPagNFCe;
import com.fenrevio.touchnfce.utils.sitef.model.AuxPagamentoNFCe;
import com.fenrevio.touchnfce.utils.sitef.model.AuxTipoPagamentoNFCe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.PasswordField;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Card and PIX payments through the SiTef client as the payment screen drives it: SplashTEFPagamento
 * runs UtilSitefPagamento, whose rounds ThreadTEFPagamento handles, with the caixa's TEF settings.
 */
@SpringBootTest(classes = Main.class)
class UtilSitefPagamentoTest {

    @Autowired
    ApplicationContext context;

    /**
     * The current time modulo 10^9 keeps the number within nine digits and differs from earlier
     * runs. pagamento increments it before each use, so every payment in a run gets a new coupon.
     */
    private static long cupom = System.currentTimeMillis() % 1_000_000_000L;

    @BeforeEach
    void entrar() throws Exception {
        // Logs in through LojaTeste, which leaves the caixa and empresa read below in
        // StaticObjects.
        LojaTeste.entrar(context, "caixa", "1234");
        NFCeCaixa caixa = StaticObjects.getNFCeCaixa();
        // As UtilSitef.configurarSiTef at log-in, from the fixture caixa's SiTef fields.
        assertEquals(0, UtilSitefConfigura.configurarSiTef(caixa.getEnderecoSiTef(), caixa.getNrLojaSitef(),
                caixa.getNrTerminalSitef(), StaticObjects.getEmpresa().getPessoa().getComplemento().getCnpj(), "00000000000000"));
    }

    /** As GrupoFormaPagamentoNFCe.criarDadosTEF, for a one-installment payment of the given type. */
    private static AuxPagamentoNFCe pagamento(String codigo, double valor, Date emissao) {
        // This number and emission date are what the later SiTef calls use as the coupon and
        // fiscal date.
        NFCe nfce = new NFCe();
        nfce.setNumero(++cupom);
        nfce.setDataEmissao(emissao);
        NFCePagamento pag = new NFCePagamento();
        pag.setNfce(nfce);
        // Payment types are looked up by their NFC-e code, such as 03 for credit card and 17 for
        // PIX in the tests below.
        pag.setTipoPagamentoNFe(Main.getBean(ServiceTipoPagamentoNFe.class).findByCodigo(codigo));
        pag.setValor(valor);
        pag.setValorLiquido(valor);
        // The serial is the coupon number as text; the credit test hands it to
        // finalizarTransacaoSiTef.
        pag.setSerialForSinc(String.valueOf(cupom));
        AuxTipoPagamentoNFCe tipo = new AuxTipoPagamentoNFCe();
        tipo.setCodigo(codigo);
        AuxFormaPagNFCe forma = new AuxFormaPagNFCe();
        forma.setTipoPagamento(tipo);
        forma.setTipoDebito((short) 0);
        forma.setTipoCredito((short) 0);
        forma.setNumeroParcelas(1);
        AuxPagamentoNFCe aux = new AuxPagamentoNFCe();
        aux.setTipoCartao((short) 0);
        aux.setFormaPagNFCe(forma);
        aux.setNfcePagamento(pag);
        return aux;
    }

    private static boolean pagarNoTEF(AuxPagamentoNFCe aux) throws Exception {
        // SplashTEFPagamento is a JavaFX screen, so it is constructed on the FX thread through
        // LojaTeste.noFX. abrirTransacaoSitef then runs the SiTef dialogue on the calling thread
        // and returns whether it was approved.
        SplashTEFPagamento splash = LojaTeste.noFX(() -> new SplashTEFPagamento(aux));
        return splash.abrirTransacaoSitef(aux);
    }

    @Test
    void cartaoDeCreditoAprovadoFicaPendenteAteAConfirmacaoDaNota() throws Exception {
        StaticObjects.getNFCeCaixa().setRestricoesSitef((short) 1);
        Date inicio = new Date();
        AuxPagamentoNFCe aux = pagamento("03", 8.49, inicio);
        assertTrue(pagarNoTEF(aux));
        NFCePagamento pag = aux.getNfcePagamento();
        // The card shows only its first six and last four digits, with 16 − 10 = 6 asterisks in
        // between.
        assertTrue(pag.getNfcePagamentoCDC().getVia1().contains("MASTERCARD 555566******8884"));
        assertTrue(pag.getNfcePagamentoCDC().getVia2().contains("VIA ESTABELECIMENTO"));
        assertEquals(pag.getNfcePagamentoCDC().getNsu(), pag.getNrAutorizacao());
        UtilSitefPagamento sitef = new UtilSitefPagamento();
        // Before confirmation, the approved transaction is still pending for this coupon and date.
        assertEquals(1, sitef.qtdeTransacoesTEFPendentes(cupom, inicio, inicio));
        // The note's emission time is set again when it is sent; SplashEnvioNFCe confirms with it.
        Date envio = new Date(inicio.getTime() + 1000);
        // 1 confirms the transaction. One second after the start, on the same date, it is still
        // found, and afterwards it is no longer pending.
        assertEquals(0, sitef.finalizarTransacaoSiTef(1, pag.getSerialForSinc(), envio, envio));
        assertEquals(0, sitef.qtdeTransacoesTEFPendentes(cupom, inicio, inicio));
    }

    @Test
    void pixAprovadoFicaRegistradoNoPagamentoDaNota() throws Exception {
        StaticObjects.getNFCeCaixa().setRestricoesSitef((short) 1);
        AuxPagamentoNFCe aux = pagamento("17", 2.50, new Date());
        assertTrue(pagarNoTEF(aux));
        // What SplashTEFPagamento records for the note from the approval.
        NFCePagamento pag = aux.getNfcePagamento();
        NFCePagamentoCDC cdc = pag.getNfcePagamentoCDC();
        assertEquals("17", pag.getTipoPagamentoNFe().getCodigo());
        assertEquals((short) 1, pag.getPermitirTEF());
        // The CDC record carries the note's coupon number, and its NSU is also the payment's
        // authorisation number.
        assertEquals(cupom, cdc.getNrNFCe());
        assertNotNull(cdc.getNsu());
        assertEquals(cdc.getNsu(), pag.getNrAutorizacao());
        assertTrue(cdc.getVia2().contains("VIA ESTABELECIMENTO"));
    }

    @Test
    void senhaDoSupervisorEADeQuemPodeCancelar() throws Exception {
        LojaTeste.janelaPrincipal();
        AuxPagamentoNFCe aux = pagamento("03", 8.49, new Date());
        SplashTEFPagamento splash = LojaTeste.noFX(() -> new SplashTEFPagamento(aux));
        JCliSiTefI j = new JCliSiTefI();
        // The thread object is only constructed, not started; its masked-prompt method is called
        // by name through LojaTeste.chamar.
        ThreadTEFPagamento tef = new ThreadTEFPagamento(new HashMap(), j, (short) 1, splash);
        // As ThreadTEFPagamento at field 500: the masked prompt, answered with the supervisor's own password.
        Platform.runLater(() -> {
            try {
                LojaTeste.chamar(tef, "exibirAlertInputMascarado", "FORNECA A SENHA DO SUPERVISOR");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        PasswordField senha = null;
        // Polls up to 50 times at 100 ms, 5 s in all, for a dialog window holding a password
        // field.
        for (int i = 0; i < 50 && senha == null; i++) {
            Thread.sleep(100);
            senha = LojaTeste.noFX(() -> Window.getWindows().stream().filter(w -> w.getScene() != null && w.getScene().getRoot() instanceof DialogPane)
                    .map(w -> (PasswordField) w.getScene().getRoot().lookup(".password-field")).filter(Objects::nonNull).findFirst().orElse(null));
        }
        // An effectively final copy, needed by the lambda below.
        PasswordField campo = senha;
        LojaTeste.noFX(() -> {
            campo.setText("9999");
            ((Button) ((DialogPane) campo.getScene().getRoot()).lookupButton(ButtonType.OK)).fire();
            return null;
        });
        // Gives the OK time to close the dialog and pass the text to the client before the checks.
        Thread.sleep(500);
        assertEquals(List.of(), LojaTeste.fecharDialogos());
        // The typed password reaches the client's buffer as the answer.
        assertEquals("9999", j.getBuffer());
    }

    @Test
    void cancelarNoPromptDeixaOPagamentoEmAberto() {
        Date agora = new Date();
        AuxPagamentoNFCe aux = pagamento("03", 8.49, agora);
        // As Esc on SplashTEFPagamento (ThreadTEFPagamento.cancelarTransacao) at the first menu.
        List<Integer> aposCancelar = new ArrayList<>();
        // Modality 0 opens with the payment-type menu, command 21. The callback runs on each
        // round, flags cancellation at that menu and records any command seen after the flag.
        HashMap h = new UtilSitefPagamento().iniciarPagamentoSiTef(0, 8.49, String.valueOf(cupom), agora, agora, "1", "", aux, (short) 0,
                (parametros, j, restricoes) -> {
                    if (Boolean.TRUE.equals(parametros.get("cancelado"))) {
                        aposCancelar.add(j.getProximoComando());
                    }
                    if (j.getProximoComando() == 21) {
                        parametros.put("cancelaTransacao", true);
                        parametros.put("cancelado", true);
                    }
                    return parametros;
                });
        // -2 is the client's code for a transaction cancelled by the operator.
        assertEquals(-2, h.get("retorno"));
        // The very next continuation ends it: the menu is not answered with an empty choice.
        assertEquals(List.of(), aposCancelar);
        // Nothing was approved, so no CDC record is attached to the payment.
        assertNull(aux.getNfcePagamento().getNfcePagamentoCDC());
    }
}
