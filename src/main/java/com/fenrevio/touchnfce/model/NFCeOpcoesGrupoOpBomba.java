/*
 * Links an NFCeOpcoes record to a Grupo referenced through id_grupo_usuarios in
 * nfce_opcoes_gr_op_bomba, and each link has an ativo flag. Both sides are lazy, and equality and
 * the identifier-only hash are delegated to ToolBaseMethodsVO.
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
@Table(name = "nfce_opcoes_gr_op_bomba")
@Getter
@Setter
public class NFCeOpcoesGrupoOpBomba implements Serializable {

    /**
     * No generator is declared, so callers assign this id themselves.
     */
    @Id
    @Column(name = "id_nfce_opcoes_gr_op_bomba", nullable = false)
    private Long identificador;

    /**
     * The foreign key names here only take effect when DDL is generated from the mapping.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupo_usuarios", foreignKey = @ForeignKey(name = "FK_NFCE_OP_GR_bom_GR_USU"))
    private Grupo grupoUsuarios;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nfce_opcoes", foreignKey = @ForeignKey(name = "FK_NFCE_OP_GR_bom_OPCOES"))
    private NFCeOpcoes nfceOpcoes;

    /**
     * It is 1 on construction and overwritten by the stored value when the row is loaded.
     */
    @Column(name = "ativo")
    private Short ativo = 1;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // getNfceOpcoes() may return a lazy proxy, not a loaded record.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getNfceOpcoes()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
