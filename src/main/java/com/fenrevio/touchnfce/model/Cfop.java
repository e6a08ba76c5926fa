/*
 * JPA entity for table CFOP_CP with an identifier, a required description of up to 500 characters,
 * a required code of up to 7 characters and an optional short CFOP_RECEITA_VENDA column. equals
 * delegates to ToolBaseMethodsVO, and hashCode takes only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
@Table(name = "CFOP_CP")
public class Cfop implements Serializable {

    @Id
    @Column(name = "ID_CFOP_CP", nullable = false)
    private Long identificador;
    @Column(name = "DESCRICAO", length = 500, nullable = false)
    private String descricao;
    @Column(name = "codigo", length = 7, nullable = false)
    private String codigo;
    
    /**
     * Unlike the short flag columns of the neighbouring entities, this one has no default and
     * stays null on new instances until it is set.
     */
    @Column(name = "CFOP_RECEITA_VENDA")
    private Short cfopReceitaVenda;       

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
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
