/*
 * Saves a closed cash register (closing date set, status 1) and twelve supply entries tied to it,
 * then runs the send job once. Afterwards it reloads every record from the database and expects
 * each to carry a server id and a sync status of 1. With twelve entries, the per-entry loop fails
 * if any entry beyond the first ten is left unsent.
 */
package com.fenrevio.touchnfce.scheduler;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoMovimentoCaixa;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeMovimentoCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeMovimentoCaixa;
import com.fenrevio.touchnfce.utils.UtilNFCeControleCaixa;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The periodic send takes a closed cash register with more movements than one page (10) to the
 * server, and each record comes back with its server id.
 */
@SpringBootTest(classes = Main.class)
class SincEnvTaskTest {

    @Autowired
    ApplicationContext context;

    @Test
    void envioPeriodicoLevaCaixaFechadoETodasAsMovimentacoes() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        NFCeControleCaixa caixa = UtilNFCeControleCaixa.getNewNFCeControleCaixa();
        caixa.setDataFechamento(new Date());
        caixa.setStatus((short) 1);
        // The saved instance is kept because its generated identifier is what the reload after the
        // send looks up.
        caixa = Main.getBean(ServiceNFCeControleCaixa.class).save(caixa);
        ServiceNFCeMovimentoCaixa servMov = Main.getBean(ServiceNFCeMovimentoCaixa.class);
        List<Long> movs = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // The 2 ms pause makes each entry's Date at least one millisecond later than the
            // previous one.
            Thread.sleep(2);
            NFCeMovimentoCaixa mov = new NFCeMovimentoCaixa();
            mov.setDataMovimento(new Date());
            // Values 10, 20 … 120 give every entry a distinct amount.
            mov.setValor(10.0 * i);
            mov.setTipoMovimento(EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO.getValue());
            mov.setSerialForSinc(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));
            mov.setControleCaixa(caixa);
            // Only the identifiers are kept, so the checks below read each entry afresh from the
            // database.
            movs.add(servMov.save(mov).getIdentificador());
        }

        // Called directly with a null Quartz context instead of waiting for the scheduler to fire
        // it.
        new SincEnvTask().execute(null);

        // Reloading through the service reads what the send stored, not the in-memory object saved
        // above.
        NFCeControleCaixa enviado = Main.getBean(ServiceNFCeControleCaixa.class).get(caixa.getIdentificador());
        assertNotNull(enviado.getIdentificadorERP());
        assertEquals((short) 1, enviado.getStatusSincERP());
        for (Long id : movs) {
            NFCeMovimentoCaixa mov = servMov.get(id);
            assertNotNull(mov.getIdentificadorERP(), "movimentação " + id);
            assertEquals((short) 1, mov.getStatusSincERP());
        }
    }
}
