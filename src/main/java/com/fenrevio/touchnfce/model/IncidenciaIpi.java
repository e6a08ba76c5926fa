/*
 * Maps INCIDENCIA_IPI rows to a JPA entity that pairs a required code of up to 5 characters with
 * an optional description and a calculaIpi column. Identity comes from identificador, which has no
 * generator and must be assigned before persisting.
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
@Table(name = "INCIDENCIA_IPI")
public class IncidenciaIpi implements Serializable {

    @Id
    @Column(name = "ID_INCIDENCIA_IPI", nullable = false)
    private Long identificador;
    @Column(name = "CODIGO", nullable = false, length = 5)
    private String codigo;
    @Column(name = "DESCRICAO", length = 100)
    private String descricao;
    @Column(name = "CALCULA_IPI")
    private Integer calculaIpi;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} - {1} ", codigo, descricao);
    }

    @Override
    public int hashCode() {
        // Only identificador feeds the hash, so edits to codigo or descricao leave it unchanged.
        return ToolBaseMethodsVO.hashCode(identificador);
    }
}
