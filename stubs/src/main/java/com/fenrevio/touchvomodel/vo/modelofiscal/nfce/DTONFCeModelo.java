// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.modelofiscal.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeModelo {

    private Long identificador;
    private String descricao;
    private Short compoeFluxoVenda;
    private Short suframa;
    private String cfop;
    private Short tipoInscricaoFederal;
    private Short tipoInscricaoEstadual;
    private Short ativo;
    private Long empresaIdentificador;
    private Short tipoCfop;
    private Long modeloFiscalIpiIdentificador;
    private Long modeloFiscalPisCofinsIdentificador;
    private Long modeloFiscalIcmsIdentificador;
    private Short imprimirPrevImpInfProd;
    private Long modeloFiscalCbsIbsIdentificador;
}
