// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.modelofiscalcbsibs.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeModeloFiscalCbsIbsV2 {

    private Long identificador;
    private String descricao;
    private Date dataInicial;
    private Date dataFinal;
    private Date dataCadastro;
    private Short tipoAliquota;
    private Double aliquotaCBS;
    private Double aliquotaIBSUF;
    private Double aliquotaIBSMun;
    private Double percRedAliquotaCBS;
    private Double percRedAliquotaIBSUF;
    private Double percRedAliquotaIBSMun;
    private Double percRedBC;
    private Long incidenciaTributariaIdentificador;
    private Long incidenciaTributariaRegIdentificador;
    private Long incidenciaTributariaClassRegIdentificador;
    private Short entradaSaida;
    private Short incluiFreteBC;
    private Short incluiDespAcessBC;
    private Short incluiSeguroBC;
    private Short incluiDescontoBC;
    private Short incluiCofinsBC;
    private Short incluiPisBC;
    private Short incluiIssBC;
    private Short incluiIcmsBC;
    private Short incluiImpostoSeletivoBC;
    private Short incluiIpiBC;
    private Short incluiIIBC;
    private Short incluiIcmsSTBC;
    private Double percDiferimentoCBS;
    private Double percDiferimentoIBSUF;
    private Double percDiferimentoIBSMun;
    private Short tipoDocumento;
    private Long incidenciaTributariaClassIdentificador;
}
