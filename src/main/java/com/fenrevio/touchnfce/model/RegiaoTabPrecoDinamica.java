/*
 * Persistent region with an assigned key and a description of up to 500 characters. Equality goes
 * through ToolBaseMethodsVO.equalsVO, the hash uses the identifier, and the text form shows the
 * description.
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
@Getter
@Setter
@NoArgsConstructor
@Table(name = "regiao_tab_preco_dinamica")
public class RegiaoTabPrecoDinamica implements Serializable {

    /**
     * No generator is declared, so the identifier is assigned before persisting.
     */
    @Id
    @Column(name = "id_regiao_tab_preco_dinamica")
    private Long identificador;

    @Column(name = "descricao", length = 500)
    private String descricao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
