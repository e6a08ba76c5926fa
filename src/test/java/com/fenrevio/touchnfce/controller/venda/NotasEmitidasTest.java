package com.fenrevio.touchnfce.controller.venda;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.statusservico.NFeStatusServicoRet;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.splash.impl.SplashEnvioNFCe;
import com.fenrevio.touchnfce.helpers.nfcesefaz.HelperNFCeSefaz;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;
import com.fenrevio.touchnfce.sinc.inconsistencia.SincIncFactory;
import com.fenrevio.touchnfce.sinc.inconsistencia.SincParamsInc;
import com.fenrevio.touchnfce.tasks.impl.AppTaskConsultaStatusServico;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeCalculos;
import com.fenrevio.touchnfce.utils.UtilPeriodoEmissao;

import com.fincatto.documentofiscal.DFModelo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Issued notes against the SEFAZ stand-in (scripts/standins.sh): status of the service, cancel,
 * inutilização of a note never sent, the switch to offline contingency and its resolution by the
 * background job and by the resend of the consistency screen.
 */
@SpringBootTest(classes = Main.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NotasEmitidasTest {

    @Autowired
    ApplicationContext context;

    /** A cola paid with 8,49 in cash, saved as the sale screen leaves it before the payment screen sends it. */
    private static NFCe venda() throws Exception {
        LojaTeste.janelaPrincipal();
        LojaTeste.caixaAbertoImprimindoEmPdf();
        NFCe nfce = StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo65(null));
        VendaTest.vender(nfce, "7891000000014", 1);
        UtilNFCeCalculos.calcularValores(nfce);
        LojaTeste.pagarEmDinheiro(nfce, nfce.getTotalizadores().getValorTotalNFe());
        return StaticObjects.setNfceAberta(UtilNFCe.save(nfce));
    }

    /** Closes the open sale as the payment screen's F12 does (SplashEnvioNFCe.call). */
    static NFCe enviar() throws Exception {
        return ((NFCeLoteNotas) LojaTeste.passo(SplashEnvioNFCe::new, "call")).getNotas().get(0);
    }

    private static NFCe recarregar(NFCe nfce) {
        return Main.getBean(ServiceNFCe.class).get(nfce.getIdentificador());
    }

    /** Back to normal emission, as Outras Opções (Período de Emissão) does, for the tests that follow. */
    @AfterAll
    static void emissaoNormal() {
        StaticObjects.setPeriodoEmissaoNFCe(UtilPeriodoEmissao.criarPeriodoNFCe(StaticObjects.getNFCeCaixa(),
                Main.getBean(ServiceTipoEmissaoNFe.class).getTipoEmissaoNormal()));
    }

    @Test
    @Order(1)
    void statusDoServicoEmOperacao() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        NFeStatusServicoRet ret = new AppTaskConsultaStatusServico(null, StaticObjects.getOpcoes(), StaticObjects.getEmpresa(), DFModelo.NFCE).call();
        assertEquals("107", ret.getStatusNFCe());
    }

    @Test
    @Order(2)
    void cancelamentoRegistradoPelaSefaz() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        venda();
        NFCe nfce = enviar();
        assertEquals(EnumConstNFeStatus.AUTORIZADA.getValue(), nfce.getStatus(), nfce.getMotivo());
        new HelperNFCeSefaz().cancelar(nfce, "Cliente desistiu da compra", StaticObjects.getUsuario());
        nfce = recarregar(nfce);
        assertEquals(EnumConstNFeStatus.CANCELADA.getValue(), nfce.getStatus());
        assertEquals(135, nfce.getNfCeCancelamento().getStatus());
        assertTrue(new File("cancelamento", nfce.getChaveNFCe() + "-canc.xml").isFile());
    }

    @Test
    @Order(3)
    void notaNuncaEnviadaEInutilizada() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        NFCe nfce = venda();
        new HelperNFCeSefaz().cancelar(nfce, "Venda desistida antes do envio", StaticObjects.getUsuario());
        nfce = recarregar(nfce);
        assertEquals(EnumConstNFeStatus.INUTILIZADA.getValue(), nfce.getStatus(), nfce.getMotivo());
        assertTrue(new File("inutilizacao", nfce.getNumero() + "-inu.xml").isFile());
    }

    @Test
    @Order(4)
    void contingenciaOfflineResolvidaQuandoASefazVolta() throws Exception {
        // The payment screen's send ended without a return: the program switches to offline
        // contingency (SplashEnvioNFCe.mudarEnviarContigencia) and signs the new note locally.
        LojaTeste.entrar(context, "caixa", "1234");
        NFCe aberta = venda();
        aberta.setEnviado((short) 1);
        aberta.setStatus(EnumConstNFeStatus.NFCE_CRIADA_ENVIADA_SEM_RET.getValue());
        NFCe original = UtilNFCe.save(aberta);
        NFCe offline = (NFCe) LojaTeste.passo(SplashEnvioNFCe::new, "mudarEnviarContigencia", original, StaticObjects.getUsuario());
        assertEquals(EnumConstNFeStatus.NFCE_CRIADA_CONTIGENCIA_SEM_ENVIO.getValue(), offline.getStatus());
        assertEquals((short) 9, StaticObjects.getNFCePeriodoEmissao().getTipoEmissaoNfe().getCodigo());
        StaticObjects.clearNFCe();

        // The background job (SincIncTask) sends the offline note.
        SincIncFactory.getInstance().startSinc(new SincParamsInc(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa()));
        assertEquals(EnumConstNFeStatus.AUTORIZADA.getValue(), recarregar(offline).getStatus(), recarregar(offline).getMotivo());

        // The original, never received by SEFAZ, is voided by the consistency screen's resend.
        new HelperNFCeSefaz().enviarNotasComProblema(new ArrayList<>(List.of(recarregar(original))));
        assertEquals(EnumConstNFeStatus.INUTILIZADA.getValue(), recarregar(original).getStatus());
    }
}
