/*
 * JPA entity for table CEST with a unique code of up to 9 characters and a description of up to
 * 1000. An explicit setCodigo stands in for the setter Lombok would otherwise generate. toString
 * shows the identifier whenever the code or the description is missing.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "CEST", uniqueConstraints = {@UniqueConstraint(columnNames = {"CODIGO"}, name = "UNQ1_CEST")})
public class Cest implements Serializable {

    @Id
    @Column(name = "id_cest", nullable = false)
    private Long identificador;   
    
    @Column(name = "CODIGO", length = 9)
    private String codigo;
    
    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;   

    // Lombok skips generating a setter when a method with this name already exists, so callers of
    // setCodigo reach this one.
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
    

    public Cest() {
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        
        // Code and description are shown together only when both are non-null. Otherwise the
        // identifier alone is shown, so a partly filled instance still prints something.
        return ((getDescricao() != null) && (getCodigo() != null))
                ? ToolBaseMethodsVO.toString("{0}-{1}", new Object[]{getCodigo(), getDescricao()})
                : ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});

    }
    
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
