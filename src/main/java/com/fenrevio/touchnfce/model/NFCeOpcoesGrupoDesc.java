/*
 * Holds, per Grupo referenced through id_grupo_usuarios and per NFCeOpcoes record, a maximum
 * discount percentage and a maximum surcharge percentage in nfce_opcoes_grupo_desc. Both
 * associations load lazily, and equality and the identifier-based hash come from
 * ToolBaseMethodsVO.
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
import lombok.Setter;

@Entity
@Table(name = "nfce_opcoes_grupo_desc")
@Getter
@Setter
public class NFCeOpcoesGrupoDesc implements Serializable {

    /**
     * No generator is mapped, so the caller sets the id before persisting.
     */
    @Id
    @Column(name = "id_nfce_opcoes_grupo_desc", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupo_usuarios", foreignKey = @ForeignKey(name = "FK_NFCE_OP_GR_DESC_GR_USU"))
    private Grupo grupoUsuarios;

    /**
     * Both limits start at 0.0 on new instances, and a loaded row replaces them with the stored
     * values, which may be null.
     */
    @Column(name = "perc_maximo_desc")
    private Double percMaximoDesconto = 0.0;

    @Column(name = "perc_maximo_acres")
    private Double percMaximoAcrescimo = 0.0;

    /**
     * Unlike the other option links, no ativo column is mapped here.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nfce_opcoes", foreignKey = @ForeignKey(name = "FK_NFCE_OP_GR_DESC_OPCOES"))
    private NFCeOpcoes nfceOpcoes;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Under lazy fetching, the parent passed here may be an uninitialized proxy.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getNfceOpcoes()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
