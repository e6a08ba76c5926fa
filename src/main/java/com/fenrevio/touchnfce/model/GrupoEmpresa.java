/*
 * Maps GRUPO_EMPRESA, a named group that EmpresaDados rows point to through their grupoEmpresa
 * field. The inverse one-to-many list is lazy and owned by EmpresaDados, so the join column is
 * written from that side.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "GRUPO_EMPRESA")
public class GrupoEmpresa implements Serializable {

    @Id
    @Column(name = "ID_GRUPO_EMPRESA", nullable = false)
    @Getter
    @Setter
    private Long identificador;

    @Column(name = "DESCRICAO", nullable = false, length = 500)
    @Getter
    @Setter
    private String descricao;

    /**
     * This starts as an empty ArrayList, so a new instance returns an empty list. Adding to the
     * list alone does not set the foreign key, which comes from each EmpresaDados.grupoEmpresa.
     */
    @OneToMany(mappedBy = "grupoEmpresa", fetch = FetchType.LAZY)
    @Getter
    @Setter
    private List<EmpresaDados> empresas = new ArrayList<>();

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
