/*
 * Maps a row of NFCe_Geren_Maq_Abastec, which ties a MAC address text of up to 500 characters and
 * a master-access flag (default 0) to one NFCeOpcoes record; equality, hashing and text form go
 * through ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "NFCe_Geren_Maq_Abastec")
@Getter @Setter
public class NFCeGerenMaqAbastecimento implements Serializable {

    /**
     * No generator is declared, so the caller must set identificador before persisting.
     */
    @Id
    @Column(name = "id_NFCe_Geren_Maq_Abastec", nullable = false)
    private Long identificador;

    /**
     * Many-to-one associations fetch eagerly by default in JPA, so loading this row also loads its
     * NFCeOpcoes.
     */
    @ManyToOne
    @JoinColumn(name = "id_nfce_Opcoes",foreignKey = @ForeignKey(name = "fk_Geren_Maquinas_Abastec_op"))
    private NFCeOpcoes nfceOpcoes;

    @Column(name = "adress_Mac", length = 500)
    private String adressMac;

    @Column(name = "acesso_Master")
    private Short acessoMaster = 0;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
