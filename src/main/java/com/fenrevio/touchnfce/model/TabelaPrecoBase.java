/*
 * Base price table for one Empresa, valid between two dates. It lists per-product prices and can
 * point to another price table. The product list is the inverse side, because the link is stored
 * in the tabelaPrecoBase field of TabelaPrecoBaseProduto. Each product row must therefore have
 * that field set to be attached. No cascade is declared, so product rows are persisted on their
 * own.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Entity
@Table(name = "tab_preco_base")
@Data
public class TabelaPrecoBase implements Serializable {

    @Id
    @Column(name = "ID_TAB_PRECO_base")
    private Long identificador;
    /**
     * The DATE mapping stores only the calendar day, so any time of day on the Date is dropped;
     * the same applies to dataInicial and dataFinal.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_TAB_PRECO_BASE_EMPRESA"))
    private Empresa empresa;
    @Temporal(TemporalType.DATE)
    @Column(name = "data_inicial")
    private Date dataInicial;
    @Temporal(TemporalType.DATE)
    @Column(name = "data_final")
    private Date dataFinal;
    @Column(name = "descricao", length = 1000)
    private String descricao;
    @OneToMany(mappedBy = "tabelaPrecoBase")
    private List<TabelaPrecoBaseProduto> produtos = new LinkedList<TabelaPrecoBaseProduto>();
    @Column(name = "tabela_principal")
    private Integer tabelaPrincipal = 1;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tabela_preco_vinculada", foreignKey = @ForeignKey(name = "FK_TAB_PRECO_BASE_VINCULADA"))
    private TabelaPrecoBase tabelaPrecoVinculada;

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
