// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.classificacaotributariacbsibs.nfce;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeClassificacaoTributariaCbsIbs {

    private Long identificador;
    private String codigo;
    private String descricao;
    private Long incidenciaCbsIbsIdentificador;
    private Date dataInicial;
    private Date dataFinal;
    private Double percRedAliquotaIBSMun;
    private Double percRedAliquotaIBSUF;
    private Double percRedAliquotaCBS;
    private Double percRedBaseCalculo;
    private Short tipoAliquota;
    private Short indReducaoBC;
    private Short indGrupoTribReg;
    private Short indGrupoTribCredPresumido;
    private Short indGrupoMonofasicoParao;
    private Short indGrupoMonofasicoRetencao;
    private Short indGrupoMonofasicoRetido;
    private Short indGrupoMonofasicoDiferido;
    private Short indGrupoTribDiferimento;
    private Short indGrupoTribEstCredito;
    private Short indTipoCredPara;
    private String linkTributacao;
    private List<DTOClassificacaoTribCbsIbsModDoc> modelosDocFiscais;
    private Short calcularCbsIbs;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOClassificacaoTribCbsIbsModDoc {
        private Long identificador;
        private Long modeloDocFiscalIdentificador;
        private Long classificacaoTributariaCbsIbsIdentificador;
        private Date dataInicial;
        private Date dataFinal;
    }
}
