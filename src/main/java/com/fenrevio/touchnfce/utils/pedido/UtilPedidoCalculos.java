/*
 * Recomputes the derived money fields of an order and its items in place, following the fixed
 * sequence in calcularValores. That sequence covers item gross and tax-discounted prices, the item
 * accessory value/percentage pairs, and the spreading of the order-level discount, accessory
 * expense, freight and insurance onto items through the helper classes. It then sets item totals,
 * order totals and percentages, payment change, and item numbering. The Pedido and its ItemPedido
 * list are the shared state, and each step reads fields written by earlier ones, so the call order
 * matters. Stored amounts go through two-decimal rounding in ToolFormatter.
 */
package com.fenrevio.touchnfce.utils.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstPercentualValor;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.InfPagamentoPedido;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.Pedido;

import java.util.List;

/**
 * Keeps no fields. Each method is static and changes the Pedido or the items passed in;
 * ratearDesconto also reads the global options from StaticObjects.
 */
public class UtilPedidoCalculos {

    /**
     * The caller sees results only as changes on pedido. An exception from an apportioning helper
     * propagates unchanged, and the fields set by the earlier steps stay written.
     */
    public static void calcularValores(Pedido pedido) throws Exception {
        calcularValorProduto(pedido);
        calcularValoresAcessoriosItens(pedido.getItemPedido());
        // Apportioning runs after the item accessory pass and before item totals, so the amounts
        // it places on items are included in each item's valorTotal.
        ratearValoresAcessoriosPedido(pedido);
        calculartTotaisItens(pedido);// depende do item
        calcularValoresAcessoriosPedido(pedido);// depende dos totais dos itens
        calcularTotalizadores(pedido);// depende dos dados do pedido
        // Change is refreshed near the end, but it reads only each payment entry's own valor and
        // valorLiquido.
        recalcularVrTroco(pedido);
        setNrItemPedidoAndNrSequencial(pedido);
    }

    /**
     * Returns early for a null or empty item list. Otherwise runs discount, accessory expense,
     * freight and insurance in that order, each through a helper instance created for that call.
     */
    private static void ratearValoresAcessoriosPedido(Pedido pedido) throws Exception {
        List<ItemPedido> itens = pedido.getItemPedido();
        if (itens == null || itens.isEmpty()) {
            return;
        }

        // The discount and accessory-expense helpers overwrite the order's Inf amount and
        // percentage with the sum actually placed on apportionable items.
        ratearDesconto(pedido);
        ratearDespAcess(pedido);
        ratearFrete(pedido);
        ratearSeguro(pedido);
    }

    /**
     * Change per payment is valor minus valorLiquido and is not rounded: valor 50.00 with
     * valorLiquido 42.30 gives 7.70, up to floating-point error. A null payment list throws
     * NullPointerException.
     */
    private static void recalcularVrTroco(Pedido pedido) {
        for (InfPagamentoPedido inf : pedido.getInfPagamentoPedido()) {
            inf.setValorTroco(inf.getValor() - inf.getValorLiquido());
        }
    }

    /**
     * Sets each item's gross total (quantity × unit price, rounded) and the unit and total prices
     * after the tax discount percentage.
     */
    private static void calcularValorProduto(Pedido pedido) {
        for (ItemPedido item : pedido.getItemPedido()) {
            item.setValorTotalBruto(arredondarNumero(item.getQuantidadeTotal() * item.getValorUnitario()));
            if (ToolMethods.isWithData(item.getPercDescTrib())) {
                // The unit price is reduced by percDescTrib percent and stored unrounded. Example:
                // unit 10.00 at 15 gives 8.50, and with quantity 3 the rounded total set below is
                // 25.50.
                item.setValorUnitarioDescTrib(
                        item.getValorUnitario()
                        - ((item.getValorUnitario()
                        * item.getPercDescTrib())
                        / 100.0)
                );
            } else {
                // When ToolMethods.isWithData rejects the percentage, the discounted unit price
                // equals the plain one, so the DescTrib totals match the plain totals.
                item.setValorUnitarioDescTrib(item.getValorUnitario());
            }

            item.setValorTotalBrutoDescTrib(arredondarNumero(item.getQuantidadeTotal() * item.getValorUnitarioDescTrib()));
        }
    }

    /**
     * An item total is gross minus discount plus freight, insurance and accessory expense: gross
     * 100.00, discount 10.00, freight 5.00, insurance 2.00 and expense 3.00 give 100.00. The
     * DescTrib total applies the same adjustments to the tax-discounted gross. A null in any of
     * these fields throws NullPointerException on unboxing.
     */
    private static void calculartTotaisItens(Pedido pedido) {
        for (ItemPedido item : pedido.getItemPedido()) {
            Double valorTotal = item.getValorTotalBruto()
                    - item.getValorDesconto()
                    + item.getValorFrete()
                    + item.getValorSeguro()
                    + item.getValorDespesaAcessoria();
            item.setValorTotal(arredondarNumero(valorTotal));

            Double valorTotalDescTrib = item.getValorTotalBrutoDescTrib()
                    - item.getValorDesconto()
                    + item.getValorFrete()
                    + item.getValorSeguro()
                    + item.getValorDespesaAcessoria();
            item.setValorTotalDescTrib(arredondarNumero(valorTotalDescTrib));
        }
    }

    /**
     * Two-decimal rounding shared by the calculations here; the rounding mode is whatever
     * ToolFormatter.arrredondarNumero applies.
     */
    private static Double arredondarNumero(double valor) {
        return ToolFormatter.arrredondarNumero(valor, 2);
    }

    /**
     * Percentage of valor over base, rounded; 0 when the base is zero.
     */
    private static Double percentualSobre(double valor, double base) {
        // Example: 5.00 over a base of 200.00 gives 2.5. A zero base returns before the division
        // is reached.
        return base == 0 ? 0d : arredondarNumero((valor / base) * 100.0);
    }

    /**
     * Keeps each item's four accessory charges consistent with its gross total. When the type
     * equals PERCENTUAL, the amount is derived from the percentage; otherwise the percentage is
     * derived from the amount. With gross 200.00, a freight percentage of 2.5 yields 5.00, and a
     * fixed freight of 5.00 yields 2.5. Being public, it can run on a bare item list.
     */
    public static void calcularValoresAcessoriosItens(List<ItemPedido> itensPedido) {
        itensPedido.forEach((item) -> {
            // Gross is set first because each of the four branches below uses it as the base.
            item.setValorTotalBruto(arredondarNumero(item.getQuantidadeTotal() * item.getValorUnitario()));

            // Calculo despesa acessoria
            if (item.getTipoDespAcessoria() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
                item.setValorDespesaAcessoria(arredondarNumero(
                        (item.getValorTotalBruto() * item.getPercDespesaAcessoria()) / 100.0
                ));
            } else {
                item.setPercDespesaAcessoria(percentualSobre(item.getValorDespesaAcessoria(), item.getValorTotalBruto()));
            }

            // Calculo seguro
            if (item.getTipoSeguro() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
                item.setValorSeguro(arredondarNumero(
                        (item.getValorTotalBruto() * item.getPercSeguro()) / 100.0
                ));
            } else {
                item.setPercSeguro(percentualSobre(item.getValorSeguro(), item.getValorTotalBruto()));
            }

            // Calculo frete
            if (item.getTipoFrete() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
                item.setValorFrete(arredondarNumero(
                        (item.getValorTotalBruto() * item.getPercFrete()) / 100.0
                ));
            } else {
                item.setPercFrete(percentualSobre(item.getValorFrete(), item.getValorTotalBruto()));
            }

            // Calculo desconto
            if (item.getTipoDesconto() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
                item.setValorDesconto(arredondarNumero(
                        (item.getValorTotalBruto() * item.getPercDesconto()) / 100.0
                ));
            } else {
                item.setPercDesconto(percentualSobre(item.getValorDesconto(), item.getValorTotalBruto()));
            }
        });
    }

    /**
     * Sums item gross and totals into the order. It then reconciles the four order-level Inf
     * value/percentage pairs against the order gross, the same way the item pass does. The
     * discount branch tests getTipoDesconto, while the others test their Inf type fields.
     * calcularTotalizadores runs next and sets the order totals again from the items.
     */
    private static void calcularValoresAcessoriosPedido(Pedido pedido) {
        Double totalVlrBruto = 0d;
        Double total = 0d;
        for (ItemPedido iten : pedido.getItemPedido()) {
            totalVlrBruto = totalVlrBruto + iten.getValorTotalBruto();
            total = total + iten.getValorTotal();
        }
        pedido.setValorTotal(arredondarNumero(total));
        pedido.setValorTotalBruto(arredondarNumero(totalVlrBruto));

        // Calculo despesa acessoria
        if (pedido.getTipoDespAcessInf() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
            pedido.setValorDespAcessoriaInf(arredondarNumero(
                    (pedido.getValorTotalBruto() * pedido.getPercDespAcessoriaInf()) / 100.0
            ));
        } else {
            pedido.setPercDespAcessoriaInf(percentualSobre(pedido.getValorDespAcessoriaInf(), pedido.getValorTotalBruto()));
        }

        // Calculo desconto
        if (pedido.getTipoDesconto() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
            pedido.setValorDescontoInf(arredondarNumero(
                    (pedido.getValorTotalBruto() * pedido.getPercDescontoInf()) / 100.0
            ));
        } else {
            pedido.setPercDescontoInf(percentualSobre(pedido.getValorDescontoInf(), pedido.getValorTotalBruto()));
        }

        // Calculo frete
        if (pedido.getTipoFreteInf() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
            pedido.setValorFreteInf(arredondarNumero(
                    (pedido.getValorTotalBruto() * pedido.getPercFreteInf()) / 100.0
            ));
        } else {
            pedido.setPercFreteInf(percentualSobre(pedido.getValorFreteInf(), pedido.getValorTotalBruto()));
        }

        // Calculo seguro
        if (pedido.getTipoSeguroInf() == EnumConstPercentualValor.PERCENTUAL.getValue()) {
            pedido.setValorSeguroInf(arredondarNumero(
                    (pedido.getValorTotalBruto() * pedido.getPercSeguroInf()) / 100.0
            ));
        } else {
            pedido.setPercSeguroInf(percentualSobre(pedido.getValorSeguroInf(), pedido.getValorTotalBruto()));
        }
    }

    /**
     * Reads the global option for discounts above the price table from StaticObjects on every
     * call. The discount helper has no fields, so nothing carries over between calls.
     */
    private static void ratearDesconto(Pedido ped) throws Exception {
        new UtilPedidoCalculosDesc().ratearDesconto(ped, StaticObjects.getOpcoes().getNaoPermitirDescontoAcimaTabela());
    }

    private static void ratearFrete(Pedido ped) throws Exception {
        new UtilPedidoCalculosFrete().ratearFrete(ped);
    }

    private static void ratearDespAcess(Pedido ped) throws Exception {
        new UtilPedidoCalculosDespAcess().ratearDespAcessoria(ped);
    }

    private static void ratearSeguro(Pedido ped) throws Exception {
        new UtilPedidoCalculosSeguro().ratearSeguro(ped);
    }

    /**
     * Rebuilds order totals from the items in one pass. Besides the overall sums, it keeps for
     * each accessory kind an Inf sum and its gross base, counting only items whose per-item flag
     * is null or 0. Example: item A (gross 100, discount 10, flag 0) and item B (gross 50,
     * discount 5, flag 1) give valorDesconto 15, valorDescontoInf 10 and an Inf base of 100.
     */
    public static void calcularTotalizadores(Pedido ped) {

        List<ItemPedido> its = ped.getItemPedido();

        Double valorTotalBruto = 0d;
        Double valorTotalBrutoDescTrib = 0d;
        Double valorTotal = 0d;
        Double valorTotalDescTrib = 0d;

        Double valorDesconto = 0d;
        Double valorDescontoInf = 0d;
        Double valorBrutoDescontoInf = 0d;

        Double valorDesp = 0d;
        Double valorDespInf = 0d;
        Double valorBrutoDespInf = 0d;

        Double valorSeguro = 0d;
        Double valorSeguroInf = 0d;
        Double valorBrutoSeguroInf = 0d;

        Double valorFrete = 0d;
        Double valorFreteInf = 0d;
        Double valorBrutoFreteInf = 0d;

        Double qtdeTotal = 0d;
        Double vlrTotalCusto = 0d;

        Integer nrItens = 0;

        for (ItemPedido it : its) {
            valorTotalBruto += it.getValorTotalBruto();
            valorTotal += it.getValorTotal();
            valorDesconto += it.getValorDesconto();
            valorDesp += it.getValorDespesaAcessoria();
            valorSeguro += it.getValorSeguro();
            valorFrete += it.getValorFrete();
            // The DescTrib sums include only items where ToolMethods.isWithData accepts the value;
            // other items add nothing.
            if (ToolMethods.isWithData(it.getValorTotalBrutoDescTrib())) {
                valorTotalBrutoDescTrib += it.getValorTotalBrutoDescTrib();
            }
            if (ToolMethods.isWithData(it.getValorTotalDescTrib())) {
                valorTotalDescTrib += it.getValorTotalDescTrib();
            }

            if (it.getDescontoItem() == null || it.getDescontoItem() == 0) {
                valorDescontoInf += it.getValorDesconto();
                valorBrutoDescontoInf += it.getValorTotalBruto();
            }

            if (it.getFreteItem() == null || it.getFreteItem() == 0) {
                valorFreteInf += it.getValorFrete();
                valorBrutoFreteInf += it.getValorTotalBruto();
            }

            if (it.getSeguroItem() == null
                    || it.getSeguroItem() == 0) {
                valorSeguroInf += it.getValorSeguro();
                valorBrutoSeguroInf += it.getValorTotalBruto();
            }

            if (it.getDespAcessItem() == null
                    || it.getDespAcessItem() == 0) {
                valorDespInf += it.getValorDespesaAcessoria();
                valorBrutoDespInf += it.getValorTotalBruto();
            }
            nrItens++;
            // A null cost is written back onto the item as 0, so the product below can unbox it;
            // this changes the item itself.
            if (it.getValorCusto() == null) {
                it.setValorCusto(0d);
            }
            // Cost is quantity times unit cost, summed unrounded and rounded once when stored.
            vlrTotalCusto = vlrTotalCusto + (it.getQuantidadeTotal() * it.getValorCusto());
            qtdeTotal = qtdeTotal + it.getQuantidadeTotal();
        }
        ped.setQtdeTotalItens(arredondarNumero(qtdeTotal));
        ped.setVlrTotalCusto(arredondarNumero(vlrTotalCusto));
        ped.setNrTotalItens(nrItens);
        ped.setValorTotalBruto(arredondarNumero(valorTotalBruto));
        ped.setValorTotal(arredondarNumero(valorTotal));
        ped.setValorTotalBrutoDescTrib(arredondarNumero(valorTotalBrutoDescTrib));
        ped.setValorTotalDescTrib(arredondarNumero(valorTotalDescTrib));

        // Each totalizer receives the whole-order sum, the unflagged (Inf) sum, the order gross
        // and the gross of the unflagged items.
        getTotalizadorDesconto(ped, valorDesconto, valorDescontoInf, valorTotalBruto, valorBrutoDescontoInf);
        getTotalizadorFrete(ped, valorFrete, valorFreteInf, valorTotalBruto, valorBrutoFreteInf);
        getTotalizadorSeguro(ped, valorSeguro, valorSeguroInf, valorTotalBruto, valorBrutoSeguroInf);
        getTotalizadorDespAcessoria(ped, valorDesp, valorDespInf, valorTotalBruto, valorBrutoDespInf);

    }

    /**
     * With type 0, the order's Inf discount amount is taken from the unflagged sum. Otherwise only
     * its percentage is refreshed, and only when that sum and its base are both positive; if not,
     * the previous percentage stays. The whole-order percentage is 0 when gross is not positive; a
     * discount of 15 on a gross of 150 gives 10.00.
     */
    private static void getTotalizadorDesconto(Pedido ped, Double valorDesconto, Double valorDescontoInf, Double valorTotalBruto, Double valorTotalBrutoInf) {
        if (ped.getTipoDesconto() == 0) {
            ped.setValorDescontoInf(arredondarNumero(valorDescontoInf));
        } else {
            if (valorDescontoInf > 0 && valorTotalBrutoInf > 0) {
                ped.setPercDescontoInf(arredondarNumero((valorDescontoInf / valorTotalBrutoInf) * 100));
            }
        }
        ped.setValorDesconto(arredondarNumero(valorDesconto));
        if (valorTotalBruto > 0) {
            ped.setPercDesconto(arredondarNumero((valorDesconto / valorTotalBruto) * 100));
        } else {
            ped.setPercDesconto(0d);
        }
    }

    /**
     * Same scheme as the discount totalizer, for freight, keyed on getTipoFreteInf.
     */
    private static void getTotalizadorFrete(Pedido ped, Double valorFrete, Double valorFreteInf, Double valorTotalBruto, Double valorTotalBrutoInf) {
        if (ped.getTipoFreteInf() == 0) {
            ped.setValorFreteInf(arredondarNumero(valorFreteInf));
        } else {
            if (valorFreteInf > 0 && valorTotalBrutoInf > 0) {
                ped.setPercFreteInf(arredondarNumero((valorFreteInf / valorTotalBrutoInf) * 100));
            }
        }
        ped.setValorFrete(arredondarNumero(valorFrete));
        if (valorTotalBruto > 0) {
            ped.setPercFrete(arredondarNumero((valorFrete / valorTotalBruto) * 100));
        } else {
            ped.setPercFrete(0d);
        }
    }

    /**
     * Same scheme for insurance, keyed on getTipoSeguroInf.
     */
    private static void getTotalizadorSeguro(Pedido ped, Double valorSeguro, Double valorSeguroInf, Double valorTotalBruto, Double valorTotalBrutoInf) {
        if (ped.getTipoSeguroInf() == 0) {
            ped.setValorSeguroInf(arredondarNumero(valorSeguroInf));
        } else {
            if (valorSeguroInf > 0 && valorTotalBrutoInf > 0) {
                ped.setPercSeguroInf(arredondarNumero((valorSeguroInf / valorTotalBrutoInf) * 100));
            }
        }
        ped.setValorSeguro(arredondarNumero(valorSeguro));
        if (valorTotalBruto > 0) {
            ped.setPercSeguro(arredondarNumero((valorSeguro / valorTotalBruto) * 100));
        } else {
            ped.setPercSeguro(0d);
        }
    }

    /**
     * Same scheme for accessory expense, keyed on getTipoDespAcessInf.
     */
    private static void getTotalizadorDespAcessoria(Pedido ped, Double valorDesp, Double valorDespInf, Double valorTotalBruto, Double valorTotalBrutoInf) {
        if (ped.getTipoDespAcessInf() == 0) {
            ped.setValorDespAcessoriaInf(arredondarNumero(valorDespInf));
        } else {
            if (valorDespInf > 0 && valorTotalBrutoInf > 0) {
                ped.setPercDespAcessoriaInf(arredondarNumero((valorDespInf / valorTotalBrutoInf) * 100));
            }
        }
        ped.setValorDespAcessoria(arredondarNumero(valorDesp));
        if (valorTotalBruto > 0) {
            ped.setPercDespAcessoria(arredondarNumero((valorDesp / valorTotalBruto) * 100));
        } else {
            ped.setPercDespAcessoria(0d);
        }
    }

    /**
     * Numbers items 1, 2, 3… in list order and writes the same count as both Long and int.
     * Reordering the list afterwards leaves stale numbers.
     */
    private static void setNrItemPedidoAndNrSequencial(Pedido pedido) {
        Long count = 1L;
        for (ItemPedido it : pedido.getItemPedido()) {
            it.setNrItemPedido(count);
            it.setNrSequencial(count.intValue());
            count++;
        }
    }

}
