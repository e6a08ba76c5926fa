/*
 * Spreads the order-level discount onto the items. Each ItemPedido is wrapped in an adapter, and
 * the list goes to CompRuleCalcRateioPercValor: by percentage when tipoDesconto is 0, by amount
 * otherwise, together with the above-table option converted by EnumConstantsMentorSimNao.get. The
 * order then gets back the discount actually sitting on apportionable items, plus that amount as a
 * percentage of the order gross.
 */
package com.fenrevio.touchnfce.utils.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementorrules.calculorateio.CompRuleCalcRateioPercValor;
import com.fenrevio.basementorrules.calculorateio.SourcePercValor;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.Pedido;

import java.util.LinkedList;
import java.util.List;

public class UtilPedidoCalculosDesc {

    void ratearDesconto(Pedido pedido, Short permitirDescAcimaTab) throws Exception {
        List<SourcePercValor> itens = converterValores(pedido);
        Double percDesc = pedido.getPercDescontoInf();
        Double valorDesc = pedido.getValorDescontoInf();
        Short tipoDesc = pedido.getTipoDesconto();
        CompRuleCalcRateioPercValor calculo = new CompRuleCalcRateioPercValor();
        if (tipoDesc == 0) {
            calculo.ratearPercentual(itens, percDesc, EnumConstantsMentorSimNao.get(permitirDescAcimaTab));
        } else {
            calculo.ratearValor(itens, valorDesc, EnumConstantsMentorSimNao.get(permitirDescAcimaTab));
        }
        // Only apportionable items count, so a discount fixed on a flagged item stays out of the
        // order's Inf amount. Example: allowed items carrying 4.00 and 6.00 on a gross of 200.00
        // give 10.00 and 5.00 percent. The amount is stored unrounded, and a zero gross gives
        // percentage 0.
        double totalDescItens = 0;
        for (SourcePercValor iten : itens) {
            if (iten.isPermitirRateio()) {
                totalDescItens = totalDescItens + iten.getValor();
            }
        }
        pedido.setValorDescontoInf(totalDescItens);
        pedido.setPercDescontoInf(pedido.getValorTotalBruto() == 0 ? 0d : ToolFormatter.arrredondarNumero(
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
     * Adapter whose setters write straight into the wrapped ItemPedido, so anything set through it
     * changes the item. Its calculation base is the item's gross total.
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
            return item.getValorDesconto();
        }

        public void setPercentual(Double valor) {
            item.setPercDesconto(valor);
        }

        public void setValor(Double valor) {
            item.setValorDesconto(valor);
        }

        /**
         * The minimum is the per-unit valorMinimo times quantity, e.g. 2.50 × 4 = 10.00. A null in
         * either field throws on unboxing.
         */
        public Double getValorMinimo() {
            return item.getValorMinimo() * item.getQuantidadeTotal();
        }

        /**
         * Reports false when descontoItem is 1, which also drops that item from the write-back
         * sum.
         */
        @Override
        public boolean isPermitirRateio() {
            return !ToolMethods.isEquals(item.getDescontoItem(), (short) 1);
        }

        public Double getPercentual() {
            return item.getPercDesconto();
        }

    }

}
