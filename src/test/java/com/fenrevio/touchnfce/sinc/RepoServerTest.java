/*
 * Points the principal sync server at a port nothing listens on, then adds a reserve server at the
 * test ERP's port. It checks that both receive and send end up using the reserve. Before each run,
 * RepoServer's singleton is cleared by reflection, so a choice made earlier does not carry over.
 * The finally block drops the reserve entries from the list and the database, restores the
 * principal's port and clears the singleton again.
 */
package com.fenrevio.touchnfce.sinc;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.ServidorSincronizacao;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceServidorSincronizacao;
import com.fenrevio.touchnfce.sinc.receive.SincFactory;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchnfce.sinc.send.SincEnvFactory;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchnfce.utils.UtilNFCeControleCaixa;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * With the main server not answering and a reserve server configured, receive and send go to the
 * reserve (the ERP stand-in on 8085).
 */
@SpringBootTest(classes = Main.class)
class RepoServerTest {

    @Autowired
    ApplicationContext context;

    /** As at program start: no server chosen yet. */
    private static void reiniciarEscolha() throws Exception {
        // Nulls the static uniqueInstance so that no server chosen by an earlier run stays held in
        // it.
        Field f = RepoServer.class.getDeclaredField("uniqueInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    void semRespostaDoPrincipalSincronizaComOReserva() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        int portaMorta;
        // Binding port 0 yields a free port. Closing it right away leaves a port with no listener,
        // so connections there are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            portaMorta = s.getLocalPort();
        }
        DadosSincronizacao dados = StaticObjects.getDadosSincronizacao();
        // The fixture must have a server flagged as principal; get() throws NoSuchElementException
        // if there is none.
        ServidorSincronizacao principal = dados.getServidores().stream().filter(s -> ToolMethods.isAffirmative(s.getPrincipal())).findFirst().get();
        principal.setPorta(portaMorta);
        ServidorSincronizacao reserva = new ServidorSincronizacao();
        reserva.setIp("127.0.0.1");
        reserva.setPorta(Integer.valueOf(LojaTeste.PORTA));
        // A principal flag of 0 marks this entry as a reserve.
        reserva.setPrincipal((short) 0);
        reserva.setSequencia(0);
        reserva.setDadosSincronizacao(dados);
        // A fresh mutable list holds both servers, so the finally block can later remove the
        // reserve from it.
        dados.setServidores(new ArrayList<>(List.of(principal, reserva)));
        StaticObjects.refreshDadosSincronizacao();
        try {
            reiniciarEscolha();
            // The receive must report success even though the principal's port refuses
            // connections.
            assertTrue(SincFactory.getInstance().startSincRecebimento(new SincParams(StaticObjects.getDadosSincronizacao())));
            // Asks RepoServer which server it settled on during the receive; the assertions expect
            // the reserve at the test port.
            ServidorSincronizacao usado = RepoServer.getInstance().getServidor(StaticObjects.getDadosSincronizacao());
            assertEquals((short) 0, usado.getPrincipal());
            assertEquals(Integer.valueOf(LojaTeste.PORTA), usado.getPorta());

            // Cleared again so the send makes its own choice instead of reusing the receive's.
            reiniciarEscolha();
            NFCeControleCaixa caixa = UtilNFCeControleCaixa.getNewNFCeControleCaixa();
            caixa.setDataFechamento(new Date());
            caixa.setStatus((short) 1);
            // A closed register is what the send carries. An ERP id on it afterwards shows the
            // reserve accepted it.
            caixa = Main.getBean(ServiceNFCeControleCaixa.class).save(caixa);
            SincEnvFactory.getInstance().startSinc(new SincParamsSend(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa()));
            assertNotNull(Main.getBean(ServiceNFCeControleCaixa.class).get(caixa.getIdentificador()).getIdentificadorERP());
        } finally {
            List<ServidorSincronizacao> lista = StaticObjects.getDadosSincronizacao().getServidores();
            // toList() makes a separate list first, because removing from the same list while
            // streaming it would fail.
            List<ServidorSincronizacao> reservas = lista.stream().filter(s -> !ToolMethods.isAffirmative(s.getPrincipal())).toList();
            lista.removeAll(reservas);
            lista.forEach(s -> s.setPorta(Integer.valueOf(LojaTeste.PORTA)));
            StaticObjects.refreshDadosSincronizacao();
            // Also deletes each reserve row by its identifier, so later tests do not find it in
            // the database.
            reservas.forEach(s -> Main.getBean(ServiceServidorSincronizacao.class).deleteById(s.getIdentificador()));
            reiniciarEscolha();
        }
    }
}
