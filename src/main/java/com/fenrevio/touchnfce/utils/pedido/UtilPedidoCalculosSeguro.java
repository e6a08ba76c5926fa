/*
 * Spreads an order's insurance charge across its items, either as a percentage or as a fixed
 * amount, depending on the order's insurance type. Each item is wrapped in an adapter that the
 * rate-splitting rule reads from and writes to, so the results land directly on the order's items.
 */
package com.fenrevio.touchnfce.utils.pedido;

import com.fenrevio.basementorrules.calculorateio.CompRuleCalcRateioPercValor;
import com.fenrevio.basementorrules.calculorateio.SourcePercValor;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.Pedido;

import java.util.LinkedList;
import java.util.List;

public class UtilPedidoCalculosSeguro {

    void ratearSeguro(Pedido pedido) throws Exception {
        List<SourcePercValor> itens = converterValores(pedido);
        Double percSeguro = pedido.getPercSeguroInf();
        Double valorSeguro = pedido.getValorSeguroInf();
        Short tipoSeguro = pedido.getTipoSeguroInf();
        CompRuleCalcRateioPercValor calculo = new CompRuleCalcRateioPercValor();
        // A type of 0 splits by percentage. Any other value splits the fixed amount. A null type
        // throws NullPointerException when it is unboxed here.
        if (tipoSeguro.shortValue() == 0) {
            calculo.ratearPercentual(itens, percSeguro);
        } else {
            calculo.ratearValor(itens, valorSeguro);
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
     * Adapter that maps the rule's generic base, value, percentage and minimum onto the item's
     * gross total and insurance fields.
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
            return item.getValorSeguro();
        }

        public void setPercentual(Double valor) {
            item.setPercSeguro(valor);
        }

        public void setValor(Double valor) {
            item.setValorSeguro(valor);
        }

        /**
         * The minimum scales with quantity, e.g. a unit minimum of 2.50 with a total quantity of 4
         * gives 10.0.
         */
        public Double getValorMinimo() {
            return item.getValorMinimo() * item.getQuantidadeTotal();
        }

        @Override
        public boolean isPermitirRateio() {
            // An item whose seguroItem equals 1 is excluded from the split. Any other value lets
            // it take a share.
            return (!ToolMethods.isEquals(item.getSeguroItem(), Short.valueOf((short) 1)));
        }

        public Double getPercentual() {
            return item.getPercSeguro();
        }
    }

}
