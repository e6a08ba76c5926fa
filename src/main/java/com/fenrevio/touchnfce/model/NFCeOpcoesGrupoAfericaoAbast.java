/*
 * Links an NFCeOpcoes record to a Grupo referenced through id_grupo_usuarios, one row per pair in
 * nfce_opcoes_gr_afer_abast, with an ativo flag on each link. Both sides load lazily, and
 * ToolBaseMethodsVO supplies equality and the identifier-based hash.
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
@Table(name = "nfce_opcoes_gr_afer_abast")
@Getter
@Setter
public class NFCeOpcoesGrupoAfericaoAbast implements Serializable {

    /**
     * No generator is declared, so this must be set before the row is persisted.
     */
    @Id
    @Column(name = "id_nfce_opcoes_gr_afer_abast", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupo_usuarios", foreignKey = @ForeignKey(name = "fk_nfce_opcoes_gr_afer_abast_u"))
    private Grupo grupoUsuarios;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nfce_opcoes", foreignKey = @ForeignKey(name = "fk_nfce_opcoes_gr_afer_abast_n"))
    private NFCeOpcoes nfceOpcoes;

    /**
     * The field initializer gives new objects 1, and loading from the database overwrites it with
     * the column value.
     */
    @Column(name = "ativo")
    private Short ativo = 1;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // The parent association is passed as held, which under lazy fetching can be a proxy.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getNfceOpcoes()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
