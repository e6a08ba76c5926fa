/*
 * Logs in and prices product 3 through the dynamic table under payment conditions built by hand.
 * It checks that a longer average term raises the unit price together with its minimum and
 * maximum, while a cash condition keeps the base price.
 */
package com.fenrevio.touchnfce.helpers.preco.tabdinamica;

import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.constants.EnumTipoPesqProduto;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceNaturezaOperacao;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFatCliente;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The fixture's dynamic table for the customer Maria: 0,5 % more per 30 average days of the
 * payment condition, through the expression evaluator.
 */
@SpringBootTest(classes = Main.class)
class HelperPrecosTabDinamicaTest {

    @Autowired
    ApplicationContext context;

    /**
     * Builds a condition with no down payment, the given number of instalments and days between
     * due dates, and returns the first row found. The search text "3" is looked up as an id, with
     * billing unit 1, operation nature 2 and the session's company, user and options.
     */
    private static TempPesquisaProduto preco(int parcelas, int dias) throws Exception {
        CondicoesPagamento cond = new CondicoesPagamento();
        cond.setEntrada(0);
        cond.setNumeroParcelas(parcelas);
        cond.setNumeroDiasVencimento(dias);
        return new HelperPrecosTabDinamica().getPrecosTabDinamica("3", StaticObjects.getEmpresa(), (short) 0,
                Main.getBean(ServiceUnidadeFatCliente.class).get(1L), null, StaticObjects.getUsuario(), null, null,
                Main.getBean(ServiceNaturezaOperacao.class).get(2L), cond, EnumTipoPesqProduto.TIPO_PESQ_ID,
                StaticObjects.getOpcoes()).get(0);
    }

    @Test
    void prazoMedioAcresceOPrecoBase() throws Exception {
        // The log-in must come first: the helper is handed the company, user and options that
        // StaticObjects holds for the session.
        LojaTeste.entrar(context, "caixa", "1234");
        // 30/60 days: 45 average days, 0,75 %: 18,90 x 1,0075 = 19,04175 -> 19,04; limits likewise.
        TempPesquisaProduto prazo = preco(2, 30);
        // Worked through: 2 instalments 30 days apart average 45 days, which is 1,5 periods of 30
        // days, so the rate is 0,75 %.
        assertEquals(19.04, prazo.getValorUnitario(), 1e-9);
        assertEquals(17.14, prazo.getValorMinimo(), 1e-9);
        assertEquals(28.56, prazo.getValorMaximo(), 1e-9);
        // In cash no formula condition holds: the base price stands.
        assertEquals(18.90, preco(1, 0).getValorUnitario(), 1e-9);
    }
}
