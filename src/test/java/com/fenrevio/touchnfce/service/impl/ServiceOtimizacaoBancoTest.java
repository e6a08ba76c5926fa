package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The database optimisation run after the full load and every 20 days rebuilds every user index
 * of the Firebird database, constraint indexes included.
 */
@SpringBootTest(classes = Main.class)
class ServiceOtimizacaoBancoTest {

    @Autowired
    ApplicationContext context;

    @Test
    void otimizacaoReativaOIndiceDoUsuarioQueEstavaInativo() throws Exception {
        LojaTeste.carregar(context);
        JdbcTemplate jdbc = context.getBean(JdbcTemplate.class);
        // the plain index of CodigoBarras (@Index ix_codigo_barras), set inactive as a damaged index would be
        jdbc.execute("alter index IX_CODIGO_BARRAS inactive");
        String inativo = "select coalesce(rdb$index_inactive, 0) from rdb$indices where rdb$index_name = 'IX_CODIGO_BARRAS'";
        assertEquals(1, jdbc.queryForObject(inativo, Integer.class));
        Main.getBean(ServiceOtimizacaoBanco.class).otimizarBanco();
        assertEquals(0, jdbc.queryForObject(inativo, Integer.class));
    }
}
