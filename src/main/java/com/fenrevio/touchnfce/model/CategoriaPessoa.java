/*
 * JPA entity for table CATEGORIA_PESSOA with an identifier, a required description of up to 100
 * characters and a required active flag. equals goes through ToolBaseMethodsVO, hashCode takes
 * only the identifier, and toString shows only the description.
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
@Table(name = "CATEGORIA_PESSOA")
public class CategoriaPessoa implements Serializable{
    
    @Id
    @Column(name = "ID_CATEGORIA_PESSOA", nullable = false)   
    private Long identificador;
    
    @Column(name = "DESCRICAO", nullable = false, length = 100)
    private String descricao;
    
    /**
     * New instances start at 1, so a row saved without anyone setting the flag still meets the
     * column's NOT NULL rule.
     */
    @Column(name = "ATIVO", nullable = false)
    private Short ativo = 1;
    
    public CategoriaPessoa() {
    }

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
