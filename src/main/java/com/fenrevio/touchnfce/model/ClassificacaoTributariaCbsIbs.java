/*
 * JPA entity for a CBS/IBS tax classification row. It holds a code and description, a link to an
 * IncidenciaCbsIbs, a validity range, rate and base reduction percentages, and a set of Short
 * indicator flags. The document models it applies to are ClassificacaoTribCbsIbsModDoc rows that
 * this entity owns through a cascading collection. Lombok @Data supplies the accessors, while
 * equals, hashCode and toString are written out here and delegate to ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTPAplicAliqCbsIbsImp;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Entity
@Table(name = "CLASSIF_TRIB_CBS_IBS")
@Data
public class ClassificacaoTributariaCbsIbs implements Serializable {

    @Id
    @Column(name = "ID_CLASSIF_TRIB_CBS_IBS")
    private Long identificador;

    @Column(name = "CODIGO", length = 20)
    private String codigo;

    @Column(name = "DESCRICAO", length = 500)
    private String descricao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_CBS_IBS", foreignKey = @ForeignKey(name = "FK_CLASSIF_TRIB_CBS_IBS_INC"))
    private IncidenciaCbsIbs incidenciaCbsIbs;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIAL")
    private Date dataInicial;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FINAL")
    private Date dataFinal;

    /**
     * The reduction percentages start at 0.0 rather than null, so a new instance already holds
     * numeric values before any are set.
     */
    @Column(name = "PERC_RED_ALIQ_IBS_MUN")
    private Double percRedAliquotaIBSMun = 0.0;
    @Column(name = "PERC_RED_ALIQ_IBS_UF")
    private Double percRedAliquotaIBSUF = 0.0;
    @Column(name = "PERC_RED_ALIQ_CBS")
    private Double percRedAliquotaCBS = 0.0;
    @Column(name = "PERC_RED_BC")
    private Double percRedBaseCalculo = 0.0;
    /**
     * Defaults to the Short value of the PADRAO constant of EnumConstantsTPAplicAliqCbsIbsImp.
     */
    @Column(name = "TIPO_ALIQUOTA")
    private Short tipoAliquota = EnumConstantsTPAplicAliqCbsIbsImp.PADRAO.getValue();
    @Column(name = "IND_RED_BC")
    private Short indReducaoBC = 0;
    @Column(name = "IND_GTRIB_REGULAR")
    private Short indGrupoTribReg = (short) 0;

    @Column(name = "IND_GCRED_PRESUMIDO")
    private Short indGrupoTribCredPresumido = 0;

    @Column(name = "IND_GMONO_PADRAO")
    private Short indGrupoMonofasicoParao = 0;

    @Column(name = "IND_GMONO_RETEN")
    private Short indGrupoMonofasicoRetencao = 0;

    @Column(name = "IND_GMONO_RET")
    private Short indGrupoMonofasicoRetido = 0;

    @Column(name = "IND_GMONO_DIF")
    private Short indGrupoMonofasicoDiferido = 0;

    @Column(name = "IND_G_DIF")
    private Short indGrupoTribDiferimento = (short) 0;

    @Column(name = "IND_G_ESTORNO_CRED")
    private Short indGrupoTribEstCredito = 0;

    @Column(name = "IND_TIPO_CREDITO_PARA")
    private Short indTipoCredPara = 0;

    @Column(name = "G_LINK", length = 800)
    private String linkTributacao;

    /**
     * The collection is mapped by the child's classificacaoTributariaCbsIbs field. With
     * CascadeType.ALL and orphanRemoval, saving or deleting this entity does the same to its
     * children, and removing a child from the list deletes that row.
     */
    @OneToMany(mappedBy = "classificacaoTributariaCbsIbs", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClassificacaoTribCbsIbsModDoc> modelosDocFiscais = new LinkedList<>();

    /**
     * Starts at 1, unlike the indicator fields above, which all start at 0.
     */
    @Column(name = "CALCULAR_CBS_IBS")
    private Short calcularCbsIbs = 1;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        // Hashes on identificador alone, so changing the id after the instance is placed in a
        // hash-based collection breaks later lookups.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
