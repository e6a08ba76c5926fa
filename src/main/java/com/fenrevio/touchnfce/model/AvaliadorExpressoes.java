/*
 * JPA entity for an AVALIADOR_EXPRESSOES row that groups three child collections and optionally
 * points to an AvaliadorExpTabExp. Lombok generates the no-arg constructor and accessors. equals
 * goes through ToolBaseMethodsVO.equalsVO, hashCode is computed from identificador alone, and
 * toString from descricao.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "AVALIADOR_EXPRESSOES")
@NoArgsConstructor @Getter @Setter
public class AvaliadorExpressoes implements Serializable {

    @Id
    @Column(name = "ID_AVALIADOR_EXPRESSOES", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", length = 500)
    private String descricao;

    @Column(name = "OBSERVACAO", length = 5000)
    private String observacao;

    /**
     * Each of the three lists is the inverse side (mappedBy), so the child's avaliadorExpressoes
     * field owns the foreign key. Adding an item here without setting that field on the child
     * stores no link. Starting each list empty keeps getters on a new instance from returning
     * null.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "avaliadorExpressoes")
    private List<AvaliadorExpFormulas> formulas = new LinkedList<>();

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "avaliadorExpressoes")
    private List<AvaliadorExpPreFormulas> preFormulas = new LinkedList<>();

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "avaliadorExpressoes")
    private List<AvaliadorExpConstVar> constVariaveis = new LinkedList<>();

    @Column(name = "CODIGO")
    private Integer codigo;

    /**
     * Lazily loaded, so it stays unfetched until accessed inside an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_avaliador_exp_tab_exp",
            foreignKey = @ForeignKey(name = "FK_AVALIADOR_EXPRESSOES_TAB_EXP"))
    private AvaliadorExpTabExp avaliadorExpTabExp;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getDescricao()});
    }

    /**
     * Only identificador feeds the hash, so two instances with the same identificador hash alike
     * whatever their descricao, codigo or collections hold.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
