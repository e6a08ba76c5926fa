/*
 * Maps the NCM table as a JPA entity holding codigo, descricao and the inverse side of the
 * RegraExcecaoNCM relation. The key has no generator, so the caller assigns it.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;

/**
 * The persistent class for the NCM database table.
 *
 */
@Entity
@Table(name = "NCM") @Data
public class Ncm implements Serializable {

    @Id
    @Column(name = "id_ncm", nullable = false)
    private Long identificador;

    @Column(name = "codigo", length = 12)
    private String codigo;

    @Column(name = "descricao", length = 1000)
    private String descricao;
    
    /**
     * The list starts as an empty LinkedList and is owned by RegraExcecaoNCM.ncm, so adding an
     * item here alone writes no foreign key; set ncm on each rule as well.
     */
    @OneToMany(mappedBy = "ncm")
    private List<RegraExcecaoNCM> regraExcecaoNCM = new LinkedList<>();

    @Override
    public boolean equals(Object obj){
    	return ToolBaseMethodsVO.equalsVO(this, obj);
    }
    
    @Override
    public String toString(){
    	return ToolBaseMethodsVO.toString("{0} - {1} ", new Object[]{getCodigo(), getDescricao()});
    }
    
    @Override
    public int hashCode() {
    	return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
    
}
