/*
 * Links an NFCeOpcoes record to a Grupo referenced through id_grupo_usuarios in
 * nfce_opcoes_grupo_canc, with an ativo flag for each link. Both associations are lazy, and
 * equality and hashing are handed to ToolBaseMethodsVO, the hash using the identifier alone.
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
@Table(name = "nfce_opcoes_grupo_canc")
@Getter
@Setter
public class NFCeOpcoesGrupoCanc implements Serializable {

    /**
     * This key has no generator, so it is assigned by the caller.
     */
    @Id
    @Column(name = "id_nfce_opcoes_grupo_desc", nullable = false)
    private Long identificador;

    /**
     * The foreign key name is used only for schema generation.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupo_usuarios", foreignKey = @ForeignKey(name = "FK_NFCE_OP_GR_CANC_GR_USU"))
    private Grupo grupoUsuarios;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nfce_opcoes", foreignKey = @ForeignKey(name = "FK_NFCE_OP_GR_CANC_OPCOES"))
    private NFCeOpcoes nfceOpcoes;

    /**
     * It starts at 1 on a new instance, and the stored value wins once a row is loaded.
     */
    @Column(name = "ativo")
    private Short ativo = 1;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // getNfceOpcoes() may yield a lazy proxy at this point.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getNfceOpcoes()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
