/*
 * Maps a row of MODELO_FISCAL_OBS_CONTRIB, which links a ModeloFiscal to an ObsFaturamento and
 * adds Short flags and an observation type. Lombok generates the accessors and the no-argument
 * constructor that JPA needs.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "MODELO_FISCAL_OBS_CONTRIB")
@Getter @Setter @NoArgsConstructor
public class ModeloFiscalObsContrib implements Serializable {

    /**
     * No generator is declared, so the caller must set identificador before persisting.
     */
    @Id
    @Column(name = "ID_MODELO_FISCAL_OBS_CONTRIB", nullable = false)
    private Long identificador;

    @ManyToOne
    @JoinColumn(name = "ID_MODELO_FISCAL", foreignKey = @ForeignKey(name = "FK_MODELO_F_OBS_CONT_MOD_F"))
    private ModeloFiscal modeloFiscal;

    @Column(name = "ativo")
    private Short ativo;

    @Column(name = "usar_nfce")
    private Short usarNFCe;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OOBS_FATURAMENTO", foreignKey = @ForeignKey(name = "FK_MODELO_F_OBS_CONT_OBS_FAT"))
    private ObsFaturamento obsFaturamento;

    @Column(name = "TIPO_OBSERVACAO")
    private Short tipoObservacao;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // The text comes from the linked observation, not the id, so toString reads the lazy
        // association.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getObsFaturamento()});
    }

    @Override
    public int hashCode() {
        // The hash depends only on identificador, so the id must not change while the object is in
        // a hash-based collection.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
