/*
 * Promotion price table with a description, a start and an end moment, and two inverse collections
 * of per-company and per-product entries. Both lists are mapped by a tabelaPrecoPromocoes field in
 * the entry classes, which hold the stored link. Both start as empty lists, so they are non-null
 * on a fresh instance.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Entity
@Table(name = "TABELA_PRECO_PROMO")
@Data
public class TabelaPrecoPromocoes implements Serializable {

    @Id
    @Column(name = "ID_TABELA_PRECO_PROMO", nullable = false, unique = true)
    private Long identificador;
    @Column(name = "DESCRICAO")
    private String descricao;
    @OneToMany(mappedBy = "tabelaPrecoPromocoes")
    private List<TabelaPrecoPromocoesEmp> empresas = new LinkedList<TabelaPrecoPromocoesEmp>();
    @OneToMany(mappedBy = "tabelaPrecoPromocoes")
    private List<TabelaPrecoPromocoesProd> produtos = new LinkedList<TabelaPrecoPromocoesProd>();

    /**
     * TIMESTAMP keeps the time of day, so a promotion can start and end partway through a day. By
     * contrast, TabelaPrecoBase stores only dates.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_INICIAL")
    private Date dataInicial;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_FINAL")
    private Date dataFinal;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
