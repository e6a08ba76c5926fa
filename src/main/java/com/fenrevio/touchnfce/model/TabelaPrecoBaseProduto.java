/*
 * Price of one Produto within a TabelaPrecoBase: sale and cost values, minimum and maximum values
 * and percentages, a default commission percentage, a tax-discount percentage, an active flag and
 * an update date. It is the owning side of the link that TabelaPrecoBase.produtos reads, stored
 * through id_tab_preco_base. The constructor and the commission initialiser set every Double field
 * to zero and ativo to 1, so a new row starts without null amounts.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "tab_preco_base_prod")
@Data
public class TabelaPrecoBaseProduto implements Serializable {

    @Id
    @Column(name = "ID_TAB_PRECO_base_prod")
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_produto", foreignKey = @ForeignKey(name = "FK_TAB_PRECO_BASE_PROD_PRODUTO"))
    private Produto produto;
    @Column(name = "valor_venda", precision = 15, scale = 6)
    private Double valorVenda;
    @Column(name = "valor_custo", precision = 15, scale = 6)
    private Double valorCusto;
    @Column(name = "perc_minimo", precision = 15, scale = 2)
    private Double percMinimo;
    @Column(name = "perc_maximo", precision = 15, scale = 2)
    private Double percMaximo;
    @Column(name = "perc_comissao_padrao", precision = 15, scale = 4)
    private Double percComissaoPadrao = 0D;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tab_preco_base", foreignKey = @ForeignKey(name = "FK_tab_preco_base_prod_tab_base"))
    private TabelaPrecoBase tabelaPrecoBase;
    @Column(name = "ATIVO")
    private Short ativo;
    @Column(name = "valor_minimo")
    private Double valorMinimo;
    @Column(name = "valor_maximo")
    private Double valorMaximo;
    @Column(name = "PERCENTUAL_DESC_TRIB", precision = 15, scale = 2)
    private Double percentualDescTrib;

    @Column(name = "DATA_ATUALIZACAO")
    private Date dataAtualizacao;

    public TabelaPrecoBaseProduto() {
        this.percMaximo = 0.0d;
        this.percMinimo = 0.0d;
        this.valorCusto = 0.0d;
        this.valorMinimo = 0.0d;
        this.valorMaximo = 0.0d;
        this.valorVenda = 0.0d;
        this.percentualDescTrib = 0.0d;
        this.ativo = (short) 1;
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Formats the lazily fetched produto, so calling it may initialise that association, which
        // must be loadable at that moment.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getProduto()});
    }

    @Override
    public int hashCode() {
        // The hash comes from identificador only, so changing the key while the row is in a
        // hash-based collection makes it unreachable there.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
