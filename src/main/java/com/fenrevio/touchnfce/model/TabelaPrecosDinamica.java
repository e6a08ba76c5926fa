/*
 * Maps a dynamic price table header: a description plus two inverse collections, its conditions
 * and its company links. Both collections are stored from the child side through the
 * tabelaPrecoDinamica field. Neither collection cascades, so children are persisted and removed
 * separately.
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

@Entity
@Table(name = "tab_precos_dinamica")
public class TabelaPrecosDinamica implements Serializable {

    @Getter
    @Setter
    @Id
    @Column(name = "ID_TAB_PRECO_base")
    private Long identificador;
    @Getter
    @Setter
    @Column(name = "descricao", length = 1000)
    private String descricao;
    /**
     * The list starts as an empty LinkedList, so a new header can be iterated without a null
     * check. Adding an element here does not write the child's foreign key.
     */
    @Getter
    @Setter
    @OneToMany(mappedBy = "tabelaPrecoDinamica")
    private List<TabelaPrecosDinamicaCond> condicoes = new LinkedList<>();
    @Getter
    @Setter
    @OneToMany(mappedBy = "tabelaPrecoDinamica")
    private List<TabelaPrecosDinamicaEmp> empresas = new LinkedList<>();

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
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
