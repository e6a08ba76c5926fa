/*
 * Logs in, has the sync utility register its jobs, then polls the default Quartz scheduler for the
 * triggers of group main_group. Each trigger's repeat interval, in seconds, is compared with the
 * shop's options. The scheduler is shut down in finally so its threads do not outlive the test.
 */
package com.fenrevio.touchnfce.scheduler;

import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.utils.UtilSincronizacao;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Log-in starts the periodic jobs with the intervals of the shop's options.
 */
@SpringBootTest(classes = Main.class)
class SincRecTaskTest {

    @Autowired
    ApplicationContext context;

    @Test
    void logInRegistraAsTarefasComOsIntervalosDasOpcoes() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        Scheduler scheduler = new StdSchedulerFactory().getScheduler();
        new UtilSincronizacao().initSincs();
        try {
            Map<String, Long> intervalos = new HashMap<>();
            // Registration may finish after initSincs returns. The loop therefore polls every 100
            // ms for up to 100 rounds, about ten seconds, and stops early once five trigger names
            // are seen.
            for (int i = 0; i < 100 && intervalos.size() < 5; i++) {
                Thread.sleep(100);
                for (TriggerKey k : scheduler.getTriggerKeys(GroupMatcher.triggerGroupEquals("main_group"))) {
                    // The repeat interval is in milliseconds, so dividing by 1000 gives seconds,
                    // e.g. 600000 becomes 600.
                    intervalos.put(k.getName(), ((SimpleTrigger) scheduler.getTrigger(k)).getRepeatInterval() / 1000);
                }
            }
            // NFCeOpcoes of the shop: receive every 600 s, send every 300 s, unsent notes every 60 s; commands at half the receive.
            assertEquals(Map.of("triggerreceive", 600L, "triggerreceivemsg", 180L, "triggerenv", 300L, "triggermsg", 300L, "triggerinc", 60L), intervalos);
        } finally {
            // shutdown(true) waits for running jobs to complete before returning.
            scheduler.shutdown(true);
        }
    }
}
