// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.ipi.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.ipi.EnumConstNFeIncidenciaIpi;
import lombok.Getter;

/**
 * Inputs of the IPI calculation of one item. valorTotalItem is the item's total with discount,
 * other expenses, freight and insurance already applied; each inclui* flag NAO takes that
 * component back out of the base.
 */
@Getter
public class IPIParams {

    private final EnumConstNFeIncidenciaIpi incidencia;
    private final Double aliquota;
    private final Double quantidade;
    /** SIM: aliquota is R$ per unit (quantity-based IPI). */
    private final EnumConstantsMentorSimNao calcularPorUnidade;
    private final Double valorTotalItem;
    private final Double valorDesconto;
    private final Double valorDespAcess;
    private final Double valorFrete;
    private final Double valorSeguro;
    private final EnumConstantsMentorSimNao incluiDesconto;
    private final EnumConstantsMentorSimNao incluiDespAcess;
    private final EnumConstantsMentorSimNao incluiFrete;
    private final EnumConstantsMentorSimNao incluiSeguro;
    /** SIM: the issuer is an industrial establishment (value in valorIpiIndustria, else valorIpiComercio). */
    private final EnumConstantsMentorSimNao estabelecimentoIndustrial;

    public IPIParams(EnumConstNFeIncidenciaIpi incidencia, String codigoEnquadramento, String cnpjProdutor, Double aliquota,
                     Double quantidade, EnumConstantsMentorSimNao calcularPorUnidade, EnumConstantsMentorEntSaida entradaSaida,
                     Double valorTotalItem, Double valorDesconto, Double valorDespAcess, Double valorFrete, Double valorSeguro,
                     EnumConstantsMentorSimNao incluiDesconto, EnumConstantsMentorSimNao incluiDespAcess,
                     EnumConstantsMentorSimNao incluiFrete, EnumConstantsMentorSimNao incluiSeguro,
                     EnumConstantsMentorSimNao estabelecimentoIndustrial) {
        this.incidencia = incidencia;
        this.aliquota = aliquota;
        this.quantidade = quantidade;
        this.calcularPorUnidade = calcularPorUnidade;
        this.valorTotalItem = valorTotalItem;
        this.valorDesconto = valorDesconto;
        this.valorDespAcess = valorDespAcess;
        this.valorFrete = valorFrete;
        this.valorSeguro = valorSeguro;
        this.incluiDesconto = incluiDesconto;
        this.incluiDespAcess = incluiDespAcess;
        this.incluiFrete = incluiFrete;
        this.incluiSeguro = incluiSeguro;
        this.estabelecimentoIndustrial = estabelecimentoIndustrial;
    }
}
