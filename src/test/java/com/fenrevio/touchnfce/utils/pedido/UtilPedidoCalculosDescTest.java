/*
 * Tests order discounts and totals. ratearDesconto, called on a UtilPedidoCalculosDesc instance,
 * spreads the order's discount, given as a value or a percentage, over its items. The static
 * UtilPedidoCalculos.calcularTotalizadores sums the items into the order. The helpers build items
 * of quantity 1 and an order whose gross total is the sum of its items, so each item's share is
 * its bruto over that sum.
 */
package com.fenrevio.touchnfce.utils.pedido;

import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.Pedido;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The order discount spread over its items by the pro-rata rule, and the order totals.
 */
class UtilPedidoCalculosDescTest {

    private static ItemPedido item(double bruto, double minimoUnit, short descontoItem) {
        ItemPedido i = new ItemPedido();
        i.setValorTotalBruto(bruto);
        i.setQuantidadeTotal(1d);
        i.setValorMinimo(minimoUnit);
        i.setValorDesconto(0d);
        i.setDescontoItem(descontoItem);
        return i;
    }

    /**
     * As the tests use it, tipo 1 spreads the value valor and tipo 0 applies the percentage perc.
     */
    private static Pedido pedido(short tipo, double perc, double valor, ItemPedido... itens) {
        Pedido p = new Pedido();
        p.setItemPedido(new ArrayList<>(List.of(itens)));
        p.setTipoDesconto(tipo);
        p.setPercDescontoInf(perc);
        p.setValorDescontoInf(valor);
        p.setValorTotalBruto(List.of(itens).stream().mapToDouble(ItemPedido::getValorTotalBruto).sum());
        return p;
    }

    @Test
    void valorDivididoPelaParticipacaoEUltimoFicaComOResto() throws Exception {
        // Each item is 10 of 30, so 10 × 10/30 = 3.333 gives 3.33 to a and b. c takes the rest, 10
        // − 6.66 = 3.34, and the order's percentage comes back as 10/30 = 33.33.
        ItemPedido a = item(10, 0, (short) 0), b = item(10, 0, (short) 0), c = item(10, 0, (short) 0);
        Pedido p = pedido((short) 1, 0, 10, a, b, c);
        new UtilPedidoCalculosDesc().ratearDesconto(p, (short) 0);
        assertEquals(3.33, a.getValorDesconto(), 1e-9);
        assertEquals(3.33, b.getValorDesconto(), 1e-9);
        assertEquals(3.34, c.getValorDesconto(), 1e-9);
        assertEquals(10.0, p.getValorDescontoInf(), 1e-9);
        assertEquals(33.33, p.getPercDescontoInf(), 1e-9);
    }

    @Test
    void percentualSobreCadaItemSemTocarNoItemComDescontoProprio() throws Exception {
        // proprio has its own discount (descontoItem 1) of 1.00, which stays as it is. Only a gets
        // 10% of 50 = 5.00, and the order's value counts 5.0, not 6.0.
        ItemPedido a = item(50, 0, (short) 0), proprio = item(20, 0, (short) 1);
        proprio.setValorDesconto(1d);
        Pedido p = pedido((short) 0, 10, 0, a, proprio);
        new UtilPedidoCalculosDesc().ratearDesconto(p, (short) 0);
        assertEquals(5.0, a.getValorDesconto(), 1e-9);
        assertEquals(10.0, a.getPercDesconto(), 1e-9);
        assertEquals(1.0, proprio.getValorDesconto(), 1e-9);
        assertEquals(5.0, p.getValorDescontoInf(), 1e-9);
    }

    @Test
    void descontoNaoPassaDoValorMinimoQuandoNaoPermitidoAcimaDaTabela() throws Exception {
        // 10% of 100 would be 10, but with a minimum of 95 and 1 as the second argument the item
        // gets only 100 − 95 = 5.
        ItemPedido a = item(100, 95, (short) 0);
        Pedido p = pedido((short) 0, 10, 0, a);
        new UtilPedidoCalculosDesc().ratearDesconto(p, (short) 1);
        assertEquals(5.0, a.getValorDesconto(), 1e-9);
    }

    @Test
    void itemSemValorComFreteEntraNoTotalReduzidoDoPedido() {
        // brinde has no value but 5 of freight; the expected total 15 = 10 from a plus 5 from
        // brinde shows that it still counts.
        ItemPedido a = item(10, 0, (short) 0), brinde = item(0, 0, (short) 0);
        for (ItemPedido i : List.of(a, brinde)) {
            i.setValorFrete(0d);
            i.setValorSeguro(0d);
            i.setValorDespesaAcessoria(0d);
        }
        a.setValorTotal(10d);
        a.setValorTotalBrutoDescTrib(10d);
        a.setValorTotalDescTrib(10d);
        brinde.setValorFrete(5d);
        brinde.setValorTotal(5d);
        brinde.setValorTotalBrutoDescTrib(0d);
        brinde.setValorTotalDescTrib(5d);
        Pedido p = pedido((short) 1, 0, 0, a, brinde);

        UtilPedidoCalculos.calcularTotalizadores(p);

        assertEquals(15.0, p.getValorTotalDescTrib(), 1e-9);
    }
}
