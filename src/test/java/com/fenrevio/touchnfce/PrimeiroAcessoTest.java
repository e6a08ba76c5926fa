/*
 * Tests the first access in a fixed order within one Spring context. Step 1 stores the server and
 * the company id, step 2 runs the full load and step 3 logs in. Steps 2 and 3 both call
 * LojaTeste.carregar, which loads each CNPJ only once per JVM, so only the first call fills the
 * database.
 */
package com.fenrevio.touchnfce;

import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.service.impl.ServiceDadosSincronizacao;
import com.fenrevio.touchnfce.service.impl.ServiceEmpresa;
import com.fenrevio.touchnfce.service.impl.ServiceLogin;
import com.fenrevio.touchnfce.service.impl.ServiceProduto;
import com.fenrevio.touchnfce.service.impl.ServiceUsuario;
import com.fenrevio.touchnfce.sinc.receive.SincOthers;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * First access against the ERP stand-in: company by CNPJ, full data load, log-in.
 */
@SpringBootTest(classes = Main.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PrimeiroAcessoTest {

    @Autowired
    ApplicationContext context;

    @Test
    @Order(1)
    void configuracaoPorCnpjGuardaOIdDaEmpresa() throws Exception {
        LojaTeste.configurar(context);
        DadosSincronizacao gravado = Main.getBean(ServiceDadosSincronizacao.class).getDadosSincronizacao();
        assertEquals(1L, gravado.getIdEmpresa());
        assertEquals((short) 1, gravado.getAppConfigurado());
        // An unknown CNPJ gives an id of zero or less, not an exception.
        assertTrue(SincOthers.getIDEmpresaByCnpj("127.0.0.1", LojaTeste.PORTA, "99888777000166") <= 0);
    }

    @Test
    @Order(2)
    void cargaCompletaEncheOBancoComOsDadosDoServidor() throws Exception {
        // This configures again and runs the full load only on the first call for this CNPJ in the
        // JVM.
        LojaTeste.carregar(context);
        assertEquals((short) 1, Main.getBean(ServiceDadosSincronizacao.class).getDadosSincronizacao().getSincronizadoCompeletamente());
        assertEquals("Loja Exemplo Comércio de Alimentos Ltda", Main.getBean(ServiceEmpresa.class).get(1L).getPessoa().getNome());
        // The counts of 7 products and 2 users are those of the fixture data in stubs/data/erp.
        assertEquals(7, Main.getBean(ServiceProduto.class).getAll().size());
        assertEquals(2, Main.getBean(ServiceUsuario.class).getAll().size());
    }

    @Test
    @Order(3)
    void loginAceitaUsuarioDaLojaERecusaSenhaErrada() throws Exception {
        // Calling carregar here lets this test also run alone, since it then does the load itself.
        LojaTeste.carregar(context);
        ServiceLogin login = Main.getBean(ServiceLogin.class);
        assertEquals("Ana Operadora de Caixa", login.findByLoginAndSenha("caixa", "1234").getUsuario().getPessoa().getNome());
        // A wrong password gives null, not an exception.
        assertNull(login.findByLoginAndSenha("caixa", "4321"));
        // The stored hash itself is no password.
        assertNull(login.findByLoginAndSenha("caixa", "$2a$10$S1ICS5B2X8n8PMMQIHMviOiT.bNvjufnevFyTS74I2SwVA7vynQNG"));
    }
}
