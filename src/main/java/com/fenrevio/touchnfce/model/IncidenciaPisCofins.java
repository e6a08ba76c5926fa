/*
 * Maps INCIDENCIA_PIS_COFINS rows to a JPA entity holding a 2-character code and its required
 * description, keyed by a manually assigned identificador. Equality, hashing and text form go
 * through ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table( name = "INCIDENCIA_PIS_COFINS" )
public class IncidenciaPisCofins implements Serializable{

    @Id
    @Column(nullable = false, name = "ID_INCIDENCIA_PIS_COFINS")
    private Long identificador;
    @Column( name = "descricao", length = 1000, nullable = false )
    private String descricao;
    /**
     * The length of 2 only shapes the column definition; this class performs no check on codigo.
     */
    @Column( name = "codigo", length = 2, nullable = false )
    private String codigo;

    @Override
    public boolean equals(Object obj) {
	return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
	return ToolBaseMethodsVO.toString("{0} - {1} ",codigo,descricao);
    }

    @Override
    public int hashCode() {
	return ToolBaseMethodsVO.hashCode(identificador);
    }

}
