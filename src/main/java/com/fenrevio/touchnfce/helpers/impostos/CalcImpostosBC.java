/*
 * Read-only contract for the inputs of a base-of-calculation step: quantity and monetary amounts,
 * such as discount, expenses, freight, insurance, goods and several taxes. It also gives an
 * indicator per component saying whether that component enters the base, plus the calculation type
 * and rounding mode. Values are boxed Double, so an implementation may return null.
 */
package com.fenrevio.touchnfce.helpers.impostos;

import com.fenrevio.basementor.constants.enums.modelocbsibs.EnumConstModCbsIbsIndValorBC;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;

public interface CalcImpostosBC {

    // Funcoes de ValorBC;
    Double getQuantidade();

    Double getValorDesconto();

    Double getValorDespAcess();

    Double getValorFrete();

    Double getValorSeguro();

    Double getValorIcms();

    Double getValorPis();

    Double getValorCofins();

    Double getValorIpi();

    Double getValorProdutosServicos();

    /**
     * These indicators do not map one-to-one onto the value getters above. ISS and the selective
     * tax have an indicator but no value getter, and IPI has a value getter but no indicator.
     */
    EnumConstModCbsIbsIndValorBC getIncluirFreteBC();

    EnumConstModCbsIbsIndValorBC getIncluirSeguroBC();

    EnumConstModCbsIbsIndValorBC getIncluirDescontoBC();

    EnumConstModCbsIbsIndValorBC getIncluirDespAcessBC();

    EnumConstModCbsIbsIndValorBC getIncluirCofinsBC();

    EnumConstModCbsIbsIndValorBC getIncluirPisBC();

    EnumConstModCbsIbsIndValorBC getIncluirIssBC();

    EnumConstModCbsIbsIndValorBC getIncluirIcmsBC();

    EnumConstModCbsIbsIndValorBC getIncluirImpostoSeletivoBC();

    EnumConstTipoCalcImp getTipoCalculo();

    EnumConstTipoArredondamento getModoArredondamento();

}
