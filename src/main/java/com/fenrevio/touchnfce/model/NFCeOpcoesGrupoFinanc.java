/*
 * Links an NFCeOpcoes record to a Grupo referenced through id_grupo_usuarios in
 * nfce_opcoes_grupo_financ, and each link carries an ativo flag. Both associations are lazy, and
 * ToolBaseMethodsVO provides equality and a hash built from the identifier.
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
@Table(name = "nfce_opcoes_grupo_financ")
@Getter
@Setter
public class NFCeOpcoesGrupoFinanc implements Serializable {

    /**
     * There is no generator, so this value must be set before saving.
     */
    @Id
    @Column(name = "id_nfce_opcoes_grupo_financ", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupo_usuarios", foreignKey = @ForeignKey(name = "FK_NFCE_OP_GR_FINANC_GR_USU"))
    private Grupo grupoUsuarios;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nfce_opcoes", foreignKey = @ForeignKey(name = "FK_NFCE_OP_GR_FINANC_OPCOES"))
    private NFCeOpcoes nfceOpcoes;

    /**
     * New instances default to 1, while rows read back carry whatever the column holds.
     */
    @Column(name = "ativo")
    private Short ativo = 1;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // The parent reference handed over may still be an unloaded lazy proxy.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getNfceOpcoes()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
