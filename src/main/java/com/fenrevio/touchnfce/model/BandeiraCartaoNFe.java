/*
 * JPA entity for a BANDEIRA_CARTAO_NFE row holding a required description and a required code.
 * Lombok supplies accessors. equals delegates to ToolBaseMethodsVO.equalsVO, hashCode uses
 * identificador only, and toString passes descricao to a pattern ending in a space.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "BANDEIRA_CARTAO_NFE")
@NoArgsConstructor @Getter @Setter
public class BandeiraCartaoNFe implements Serializable {

    @Id
    @Column(name = "ID_BANDEIRA_CARTAO_NFE", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", nullable = false, length = 100)
    private String descricao;

    /**
     * Kept as text rather than a number, and limited by the column definition to two characters.
     */
    @Column(name = "CODIGO", nullable = false, length = 2)
    private String codigo;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
