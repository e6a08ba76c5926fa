/*
 * Holds one product row found by a product search: price limits, commission percentages,
 * sale-quantity bounds, stock balance, tax and promotional discounts, a fixed-total option and two
 * expression evaluators. The constructor and field initialisers start most numeric fields at zero
 * instead of null. The nested TextProduto pairs a typed product code, quantity and value with the
 * list of rows that matched it.
 */
package com.fenrevio.touchnfce.modeltemp;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.model.AvaliadorExpressoes;

import java.util.LinkedList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class TempPesquisaProduto {

    private Long idGradeCor;
    private Long idProduto;
    private String codAuxiliar;
    private String grade;
    private String nomeProduto;
    private String unidadeMedida;
    private Double valorUnitario = 0.0;
    private Double valorUnitarioTabPreco;
    private Double valorMinimo;
    private Double valorMaximo;
    private Double precoCusto;
    private Double percComissao;
    private Double percComissaoMin = 0.0;
    private Double percComissaoMax = 0.0;
    private Double qtdMinVenda;
    private Double qtdMaxVenda;
    private Double saldoQuantitativo;
    private Double percDescontoTrib;
    private Double vlrUnitarioDescTrib;
    private Double vlrDescontoPromocional;
    private Short qtdNaoFracionada;
    private String codigoBarras;
    private AvaliadorExpressoes avaliadorExpressoes;
    private AvaliadorExpressoes avaliadorExpressoesComissao;

    private Boolean usaValorTotalFixo;
    private Double valorTotalFixo;

    /**
     * precoCusto, usaValorTotalFixo, the ids, the text fields and both evaluators are not set here
     * and stay null until a setter is called.
     */
    public TempPesquisaProduto() {
        this.valorMinimo = 0.0;
        this.valorMaximo = 0.0;
        this.percComissao = 0.0;
        this.qtdMinVenda = 0.0;
        this.saldoQuantitativo = 0.0;
        this.qtdMaxVenda = 0.0;
        this.percDescontoTrib = 0.0;
        this.vlrUnitarioDescTrib = 0.0;
        // Starts at 1, not 0 like the other numeric fields.
        this.qtdNaoFracionada = 1;
        this.valorTotalFixo = 0.0;
        this.valorUnitarioTabPreco = 0.0;
        this.vlrDescontoPromocional = 0.0;
    }


    /**
     * Carries what was typed for a product lookup, plus the matching rows in a list that starts
     * empty rather than null.
     */
    public static class TextProduto {
        @Getter
        @Setter
        private String codigoProduto;
        @Getter
        @Setter
        private Double quantidade = 0.0;

        @Getter
        @Setter
        private Double valor = 0.0;

        private Double valorTotal;
        @Getter
        @Setter
        private boolean codigoPesavel = false;

        @Getter
        @Setter
        private List<TempPesquisaProduto> tempPesquisaProduto = new LinkedList<>();

        /**
         * Lombok does not generate a setter when one is written by hand, so every code assigned
         * through this method is stored after ToolString.refina.
         */
        public void setCodigoProduto(String codigoProduto) {
            String cod = ToolString.refina(codigoProduto);
            this.codigoProduto = cod;
        }

        /**
         * The result comes from ToolMethods.isWithData applied to the list of matching rows.
         */
        public boolean containDados() {
            return ToolMethods.isWithData(tempPesquisaProduto);
        }
    }

    @Override
    public String toString() {
        // Returns the product name, or null when no name has been set.
        return nomeProduto;
    }
}
