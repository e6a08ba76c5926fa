// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.cbsibs.model;

import com.fenrevio.basementor.constants.enums.modelocbsibs.EnumConstModCbsIbsIndValorBC;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorrules.impostos.cbsibs.constants.EnumConstNFeIncidenciaCbsIbs;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Inputs of one CBS or IBS (UF/municipal) calculation. Each incluir* flag says whether its value
 * is added to (SOMA), subtracted from (SUBTRAI) or kept out of (NAO_INTERFERE, or null) the base,
 * which starts at vrProdServ.
 */
@Getter
@Setter
@NoArgsConstructor
public class CbsIbsParams {

    private Double vrProdServ;
    private Double valorFrete;
    private Double valorSeguro;
    private Double valorDesconto;
    private Double valorDespAcess;
    private Double valorIcms;
    private Double valorPis;
    private Double valorCofins;
    private Double valorIss;
    private Double valorImpostoSeletivo;
    private Double valorIpi;
    private Double valorII;
    private Double valorOutrosImpostosSoma;
    private Double valorOutrosImpostosSubtrai;
    private Double quantidade;

    private EnumConstModCbsIbsIndValorBC incluirFreteBC;
    private EnumConstModCbsIbsIndValorBC incluirSeguroBC;
    private EnumConstModCbsIbsIndValorBC incluirValorDescontoBC;
    private EnumConstModCbsIbsIndValorBC incluirValorDespAcessBC;
    private EnumConstModCbsIbsIndValorBC incluirValorIcmsBC;
    private EnumConstModCbsIbsIndValorBC incluirValorPisBC;
    private EnumConstModCbsIbsIndValorBC incluirValorCofinsBC;
    private EnumConstModCbsIbsIndValorBC incluirValorIssBC;
    private EnumConstModCbsIbsIndValorBC incluirValorIsBC;
    private EnumConstModCbsIbsIndValorBC incluirValorIpiBC;
    private EnumConstModCbsIbsIndValorBC incluirValorIIBC;

    private Double aliquota;
    private Double percRedAliquota;
    private Double percRedBC;
    private Double percDiferimento;
    private EnumConstNFeIncidenciaCbsIbs incidenciaCbsIbs;
    /** 1 = calculate; anything else reports the base with zero tax. */
    private Short calcularCbsIbs;
    private EnumConstTipoArredondamento modoArredondamento;
    private EnumConstTipoCalcImp tipoCalculo;

    /** The finished inputs for CompImpostoCbsIbs.calcular (absent amounts and rates count as zero there). */
    public CbsIbsParams build() {
        return this;
    }
}
