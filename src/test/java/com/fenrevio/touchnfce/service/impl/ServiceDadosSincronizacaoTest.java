package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.model.ServidorSincronizacao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Table;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(classes = Main.class)
@Transactional
class ServiceDadosSincronizacaoTest {

    @Autowired
    ServiceDadosSincronizacao service;
    @Autowired
    EntityManager em;
    @Autowired
    DataSource dataSource;

    @Test
    void salvaELeDadosComServidorDeSequencia() {
        DadosSincronizacao dados = new DadosSincronizacao();
        dados.setServidor("127.0.0.1");
        dados.setCnpjEmpresa("11222333000181");
        ServidorSincronizacao servidor = new ServidorSincronizacao();
        servidor.setIp("127.0.0.1");
        servidor.setPorta(9099);
        servidor.setPrincipal((short) 1);
        servidor.setDadosSincronizacao(dados);
        dados.setServidores(new ArrayList<>(List.of(servidor)));

        service.merge(dados);
        em.flush();
        em.clear();

        DadosSincronizacao lido = service.getDadosSincronizacao();
        assertEquals("11222333000181", lido.getCnpjEmpresa());
        assertTrue(lido.getServidores().stream().anyMatch(s -> s.getPorta() == 9099 && s.getIdentificador() != null));
    }

    @Test
    void bancoTemUmaTabelaPorEntidade() throws Exception {
        Set<String> tabelas = new HashSet<>();
        try (Connection c = dataSource.getConnection(); ResultSet rs = c.getMetaData().getTables(null, null, "%", new String[]{"TABLE"})) {
            while (rs.next()) {
                tabelas.add(rs.getString("TABLE_NAME").toUpperCase());
            }
        }
        em.getMetamodel().getEntities().forEach(e -> {
            String nome = e.getJavaType().getAnnotation(Table.class).name().toUpperCase();
            assertTrue(tabelas.contains(nome), nome);
        });
    }
}
