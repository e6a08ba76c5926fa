/*
 * Spreads the order-level accessory expense onto items the same way the discount helper does, but
 * with no above-table option. Each item is wrapped in an adapter. CompRuleCalcRateioPercValor
 * receives the percentage when the Inf type is 0 and the amount otherwise. The order's Inf amount
 * and percentage are then rewritten from the expense carried by apportionable items.
 */
package com.fenrevio.touchnfce.utils.pedido;

import com.fenrevio.basementorrules.calculorateio.CompRuleCalcRateioPercValor;
import com.fenrevio.basementorrules.calculorateio.SourcePercValor;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.Pedido;

import java.util.LinkedList;
import java.util.List;

public class UtilPedidoCalculosDespAcess {

    void ratearDespAcessoria(Pedido pedido) throws Exception {
        List<SourcePercValor> itens = converterValores(pedido);
        Double percDespAcessoria = pedido.getPercDespAcessoriaInf();
        Double valorDespAcessoria = pedido.getValorDespAcessoriaInf();
        Short tipoDespAcessoria = pedido.getTipoDespAcessInf();
        CompRuleCalcRateioPercValor calculo = new CompRuleCalcRateioPercValor();
        if (tipoDespAcessoria == 0) {
            calculo.ratearPercentual(itens, percDespAcessoria);
        } else {
            calculo.ratearValor(itens, valorDespAcessoria);
        }
        // Sums the accessory expense of allowed items: 3.00 and 2.00 over a gross of 250.00 give
        // 5.00 and 2.00 percent. A zero gross gives percentage 0, and the amount is stored
        // unrounded.
        double totalDescItens = 0;
        for (SourcePercValor iten : itens) {
            if (iten.isPermitirRateio()) {
                totalDescItens = totalDescItens + iten.getValor();
            }
        }
        pedido.setValorDespAcessoriaInf(totalDescItens);
        pedido.setPercDespAcessoriaInf(pedido.getValorTotalBruto() == 0 ? 0d : ToolFormatter.arrredondarNumero(
                (totalDescItens / pedido.getValorTotalBruto()) * 100.0, 2
        ));
    }

    private List<SourcePercValor> converterValores(Pedido pedido) {
        List<SourcePercValor> ret = new LinkedList<>();
        for (ItemPedido item : pedido.getItemPedido()) {
            ret.add(new SourcePercValorItem(item));
        }
        return ret;
    }

    /**
     * Adapter mapping the rule's value and percentage onto the item's accessory-expense fields,
     * using the item's gross as base.
     */
    class SourcePercValorItem implements SourcePercValor {

        ItemPedido item;

        public SourcePercValorItem(ItemPedido item) {
            this.item = item;
        }

        public Double getBaseCalc() {
            return item.getValorTotalBruto();
        }

        @Override
        public Double getValor() {
            return item.getValorDespesaAcessoria();
        }

        public void setPercentual(Double valor) {
            item.setPercDespesaAcessoria(valor);
        }

        public void setValor(Double valor) {
            item.setValorDespesaAcessoria(valor);
        }

        /**
         * The minimum is the per-unit valorMinimo times quantity; a null in either field throws on
         * unboxing.
         */
        public Double getValorMinimo() {
            return item.getValorMinimo() * item.getQuantidadeTotal();
        }

        /**
         * False when despAcessItem is 1, which keeps that item out of the write-back sum above.
         */
        @Override
        public boolean isPermitirRateio() {
            return !ToolMethods.isEquals(item.getDespAcessItem(), (short) 1);
        }

        public Double getPercentual() {
            return item.getPercDespesaAcessoria();
        }

    }

}
