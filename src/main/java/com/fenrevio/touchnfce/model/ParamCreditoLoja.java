/*
 * Ties a set of store-credit parameter items to one company. The company link is mapped here, and
 * the items are mapped by their own paramCreditoLoja field. Equality and hashing go through
 * ToolBaseMethodsVO, keyed on the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "PARAM_CREDITO_LOJA")
@Data
public class ParamCreditoLoja implements Serializable {

    @Id
    @Column(name = "ID_PARAM_CREDITO_LOJA", nullable = false)
    private Long identificador;

    @ManyToOne
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_PARAM_CRED_loja_EMP"))
    private Empresa empresa;

    /**
     * Each item's paramCreditoLoja owns the foreign key, so adding an item to this list without
     * setting that field writes no link. Without orphanRemoval, removing an item from the list
     * does not delete its row.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "paramCreditoLoja")
    private List<ItemParamCreditoLoja> itens = new LinkedList<>();

    @Override
    public boolean equals(Object oth) {
        return ToolBaseMethodsVO.equalsVO(this, oth);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", getIdentificador());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
