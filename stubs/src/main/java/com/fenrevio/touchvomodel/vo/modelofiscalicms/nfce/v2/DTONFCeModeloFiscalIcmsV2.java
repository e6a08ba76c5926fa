// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.modelofiscalicms.nfce.v2;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeModeloFiscalIcmsV2 {

    private Long identificador;
    private String descricao;
    private Long incidenciaIcmsIdentificador;
    private Long modalidadeIcmsIdentificador;
    private Short calcularIcmsSimples;
    private Short icmsDispensadoDesconto;
    private Short tipoAliquotaIcms;
    private Double aliquotaIcms;
    private Double reducaoBaseCalcIcms;
    private Short incluiFrete;
    private Short incluiDespAcess;
    private Short incluiSeguro;
    private Short incluiDesconto;
    private Short incluiFreteST;
    private Short incluiDespAcessST;
    private Short incluiSeguroST;
    private Short incluiDescontoST;
    private Short incluiIPIST;
    private Short ativo;
    private Long motivoDesoneracaoIcmsIdentificador;
    private Double reducaoBaseCalcIcmsST;
    private Short calcularIcmsPresumidoST;
    private Short naoCalcularFCP;
    private Short incluirIcmsDesonerado;
    private Double percentualDiferimento;
    private Short gerarInfoICMSSTRet;
    private Short tipoPercReducaoBaseCalcIcms;
    private Short tipoPercDiferimento;
}
