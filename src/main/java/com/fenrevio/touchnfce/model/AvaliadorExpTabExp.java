/*
 * JPA entity for table avaliador_exp_tab_exp: a description with a list of AvaliadorExpTabExpValor
 * rows. Equality uses ToolBaseMethodsVO and hashing uses only identificador.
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

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "avaliador_exp_tab_exp")
public class AvaliadorExpTabExp implements Serializable {

    @Id
    @Column(name = "ID_avaliador_exp_tab_exp", nullable = false, unique = true)
    private Long identificador;
    @Column(name = "descricao", length = 200)
    private String descricao;
    /**
     * Inverse side: the avaliadorExpTabExp field of AvaliadorExpTabExpValor owns the foreign key,
     * so adding to this list alone stores no link. The list starts empty rather than null on new
     * instances and, by JPA default, loads lazily.
     */
    @OneToMany(mappedBy = "avaliadorExpTabExp")
    private List<AvaliadorExpTabExpValor> valores = new LinkedList<>();

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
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
