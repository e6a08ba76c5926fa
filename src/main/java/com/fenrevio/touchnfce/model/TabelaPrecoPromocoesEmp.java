/*
 * Maps a row of TABELA_PRECO_PROMO_EMP that links one promotional price table to one company and
 * carries an active flag. Equality is delegated to ToolBaseMethodsVO.equalsVO. hashCode is built
 * from the id alone, and toString renders the company.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "TABELA_PRECO_PROMO_EMP")
public class TabelaPrecoPromocoesEmp implements Serializable {

    /**
     * No generator is mapped, so the caller must assign the id before the entity is persisted.
     */
    @Getter
    @Setter
    @Id
    @Column(name = "ID_TABELA_PRECO_PROMO_EMP", nullable = false, unique = true)
    private Long identificador;
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_PRECO_PROMO")
    private TabelaPrecoPromocoes tabelaPrecoPromocoes;
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * A new link starts at 1, while the dynamic table entities start their flag at 0.
     */
    @Getter
    @Setter
    @Column(name = "ATIVO")
    private Short ativo = 1;

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getEmpresa()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
