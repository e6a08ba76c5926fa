// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.piscofins.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaCofins;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstTipoCalcPisCofins;
import lombok.Getter;

/**
 * Inputs of the PIS/COFINS calculation of one item (one CST for both). Only the members the
 * calculation reads are kept; the PIS/COFINS-ST settings are accepted and ignored.
 */
@Getter
public class PisCofinsParams {

    private final EnumConstNFeIncidenciaCofins incidencia;
    private final Double aliquotaPis;
    private final Double aliquotaCofins;
    private final EnumConstTipoCalcPisCofins tipoCalcPis;
    private final EnumConstTipoCalcPisCofins tipoCalcCofins;
    private final Double valorProduto;
    private final Double valorDesconto;
    private final Double valorDespAcess;
    private final Double valorFrete;
    private final Double valorSeguro;
    private final Double quantidade;
    private final EnumConstantsMentorSimNao incluiDescontoPis;
    private final EnumConstantsMentorSimNao incluiDespAcessPis;
    private final EnumConstantsMentorSimNao incluiFretePis;
    private final EnumConstantsMentorSimNao incluiSeguroPis;
    private final EnumConstantsMentorSimNao incluiDescontoCofins;
    private final EnumConstantsMentorSimNao incluiDespAcessCofins;
    private final EnumConstantsMentorSimNao incluiFreteCofins;
    private final EnumConstantsMentorSimNao incluiSeguroCofins;
    private final EnumConstantsMentorSimNao abaterIcmsPis;
    private final EnumConstantsMentorSimNao abaterIcmsCofins;
    private final Double valorIcms;
    private final Double valorMinimoPis;
    private final Double valorMinimoCofins;

    public PisCofinsParams(EnumConstNFeIncidenciaCofins incidencia, Double aliquotaPis, Double aliquotaCofins,
                           EnumConstantsMentorEntSaida entradaSaida, EnumConstTipoCalcPisCofins tipoCalcPis,
                           EnumConstTipoCalcPisCofins tipoCalcCofins, EnumConstTipoCalcPisCofins tipoCalcPisST,
                           EnumConstTipoCalcPisCofins tipoCalcCofinsST, Double valorProduto, Double valorDesconto,
                           Double valorDespAcess, Double valorFrete, Double valorSeguro, Double quantidade,
                           EnumConstantsMentorSimNao incluiDescontoPis, EnumConstantsMentorSimNao incluiValorProdutoPis,
                           EnumConstantsMentorSimNao incluiDespAcessPis, EnumConstantsMentorSimNao incluiFretePis,
                           EnumConstantsMentorSimNao incluiSeguroPis, EnumConstantsMentorSimNao incluiDescontoCofins,
                           EnumConstantsMentorSimNao incluiDespAcessCofins, EnumConstantsMentorSimNao incluiFreteCofins,
                           EnumConstantsMentorSimNao incluiSeguroCofins, EnumConstantsMentorSimNao abaterIcmsPis,
                           EnumConstantsMentorSimNao incluiValorProdutoPisST, EnumConstantsMentorSimNao incluiIpiPis,
                           EnumConstantsMentorSimNao abaterIcmsPisST, EnumConstantsMentorSimNao abaterIcmsCofins,
                           EnumConstantsMentorSimNao incluiValorProdutoCofinsST, EnumConstantsMentorSimNao incluiIpiCofins,
                           EnumConstantsMentorSimNao abaterIcmsCofinsST, double valorIpi, double valorIcmsST,
                           Double valorIcms, Double valorIcmsDesonerado, double aliquotaPisST, double aliquotaCofinsST,
                           double valorPisRetido, double valorCofinsRetido, Double valorMinimoPis, Double valorMinimoCofins) {
        this.incidencia = incidencia;
        this.aliquotaPis = aliquotaPis;
        this.aliquotaCofins = aliquotaCofins;
        this.tipoCalcPis = tipoCalcPis;
        this.tipoCalcCofins = tipoCalcCofins;
        this.valorProduto = valorProduto;
        this.valorDesconto = valorDesconto;
        this.valorDespAcess = valorDespAcess;
        this.valorFrete = valorFrete;
        this.valorSeguro = valorSeguro;
        this.quantidade = quantidade;
        this.incluiDescontoPis = incluiDescontoPis;
        this.incluiDespAcessPis = incluiDespAcessPis;
        this.incluiFretePis = incluiFretePis;
        this.incluiSeguroPis = incluiSeguroPis;
        this.incluiDescontoCofins = incluiDescontoCofins;
        this.incluiDespAcessCofins = incluiDespAcessCofins;
        this.incluiFreteCofins = incluiFreteCofins;
        this.incluiSeguroCofins = incluiSeguroCofins;
        this.abaterIcmsPis = abaterIcmsPis;
        this.abaterIcmsCofins = abaterIcmsCofins;
        this.valorIcms = valorIcms;
        this.valorMinimoPis = valorMinimoPis;
        this.valorMinimoCofins = valorMinimoCofins;
    }
}
