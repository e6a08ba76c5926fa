/*
 * Spreads the order-level freight onto items. Each ItemPedido is wrapped in an adapter, and
 * CompRuleCalcRateioPercValor gets the order freight percentage when tipoFreteInf is 0, the amount
 * otherwise. Unlike the discount and accessory-expense helpers, it writes no total back to the
 * order; calcularTotalizadores later rebuilds the order freight fields from the items.
 */
package com.fenrevio.touchnfce.utils.pedido;

import com.fenrevio.basementorrules.calculorateio.CompRuleCalcRateioPercValor;
import com.fenrevio.basementorrules.calculorateio.SourcePercValor;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.Pedido;

import java.util.LinkedList;
import java.util.List;

public class UtilPedidoCalculosFrete {

    void ratearFrete(Pedido pedido) throws Exception {
        List<SourcePercValor> itens = converterValores(pedido);
        Double percFrete = pedido.getPercFreteInf();
        Double valorFrete = pedido.getValorFreteInf();
        Short tipoFrete = pedido.getTipoFreteInf();
        CompRuleCalcRateioPercValor calculo = new CompRuleCalcRateioPercValor();
        // A null tipoFreteInf throws NullPointerException here when it is unboxed for the
        // comparison.
        if (tipoFrete == 0) {
            calculo.ratearPercentual(itens, percFrete);
        } else {
            calculo.ratearValor(itens, valorFrete);
        }
    }

    private List<SourcePercValor> converterValores(Pedido pedido) {
        List<SourcePercValor> ret = new LinkedList<>();
        for (ItemPedido item : pedido.getItemPedido()) {
            ret.add(new SourcePercValorItem(item));
        }
        return ret;
    }

    /**
     * Adapter whose setters write into the item's freight amount and percentage, with the item's
     * gross as base.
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
            return item.getValorFrete();
        }

        public void setPercentual(Double valor) {
            item.setPercFrete(valor);
        }

        public void setValor(Double valor) {
            item.setValorFrete(valor);
        }

        public Double getValorMinimo() {
            return item.getValorMinimo() * item.getQuantidadeTotal();
        }

        /**
         * False when freteItem is 1. calcularTotalizadores also reads freteItem, counting toward
         * the Inf freight only the items where it is null or 0.
         */
        @Override
        public boolean isPermitirRateio() {
            return !ToolMethods.isEquals(item.getFreteItem(), (short) 1);
        }

        public Double getPercentual() {
            return item.getPercFrete();
        }

    }

}
