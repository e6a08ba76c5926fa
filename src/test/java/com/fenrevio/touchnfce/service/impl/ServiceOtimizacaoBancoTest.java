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
    void otimizacaoReconstroiOsIndicesNoFirebird() throws Exception {
        LojaTeste.carregar(context);
        Main.getBean(ServiceOtimizacaoBanco.class).otimizarBanco();
        JdbcTemplate jdbc = context.getBean(JdbcTemplate.class);
        assertTrue(jdbc.queryForObject("select count(*) from rdb$indices where coalesce(rdb$system_flag, 0) = 0", Integer.class) > 0);
        assertEquals(0, jdbc.queryForObject("select count(*) from rdb$indices where coalesce(rdb$system_flag, 0) = 0 and rdb$index_inactive = 1", Integer.class));
    }
}
