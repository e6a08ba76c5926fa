// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.modelofiscalpiscofins.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeModeloFiscalPisCofins {

    private Long identificador;
    private String descricao;
    private Long incidenciaPisCofinsIdentificador;
    private Short incluiFrete;
    private Short incluiDespAcess;
    private Short incluiSeguro;
    private Short incluiDesconto;
    private Double valorMinimoPis;
    private Double valorMinimoCofins;
    private Short abaterValorIcms;
    private Short calcularPisNormal;
    private Short calcularPisSt;
    private Short calcularCofinsNormal;
    private Short calcularCofinsSt;
    private Short ativo;
}
