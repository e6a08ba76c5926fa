/*
 * Maps one product's pricing inside a promotional price table: cost, previous, minimum, sale and
 * maximum values, margin, commission percentages and an active flag. Quantity tiers attach as
 * TabelaPrecoPromocoesProdQtd rows. Those rows own the foreign key, and persist, merge, refresh
 * and remove cascade to them from here. Equality goes through ToolBaseMethodsVO, and the hash is
 * taken from the id alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "TABELA_PRECO_PROMO_PROD")
public class TabelaPrecoPromocoesProd implements Serializable {

    /**
     * The caller assigns the id, because no generator is mapped.
     */
    @Getter
    @Setter
    @Id
    @Column(name = "ID_TABELA_PRECO_PROMO_PROD", nullable = false, unique = true)
    private Long identificador;
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_PRECO_PROMO")
    private TabelaPrecoPromocoes tabelaPrecoPromocoes;
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    @Getter
    @Setter
    @Column(name = "VALOR_CUSTO")
    private Double valorCusto;
    @Getter
    @Setter
    @Column(name = "VALOR_ANTERIOR")
    private Double valorAnterior;
    @Getter
    @Setter
    @Column(name = "VALOR_MINIMO")
    private Double valorMinimo = 0.0;
    @Getter
    @Setter
    @Column(name = "VALOR_VENDA")
    private Double valorVenda;
    @Getter
    @Setter
    @Column(name = "VALOR_MAXIMO")
    private Double valorMaximo = 0.0;
    @Getter
    @Setter
    @Column(name = "MARGEM")
    private Double margem;
    @Getter
    @Setter
    @Column(name = "PERC_COMISSAO")
    private Double percComissao = 0.0;
    @Getter
    @Setter
    @Column(name = "PERC_MAXIMO_COMISSAO")
    private Double percMaximoComissao;
    @Getter
    @Setter
    @Column(name = "PERC_MINIMO_COMISSAO")
    private Double percMinimoComissao = 0.0;
    @Getter
    @Setter
    @Column(name = "ATIVO")
    private Short ativo;
    /**
     * This is the inverse side, so the link is stored from
     * TabelaPrecoPromocoesProdQtd.tabelaPrecoPromocoesProd. Each tier needs that field set, and
     * the mappedBy text must keep matching that field's name. No list is created here, so it stays
     * null until it is set or loaded.
     */
    @Getter
    @Setter
    @OneToMany(mappedBy = "tabelaPrecoPromocoesProd", cascade = {CascadeType.MERGE, CascadeType.PERSIST,
            CascadeType.REFRESH, CascadeType.REMOVE})
    private List<TabelaPrecoPromocoesProdQtd> tabelaPrecoPromocoesProdQtd;

    /**
     * The constructor runs after the field initializers. Together they leave all nine Double
     * fields at 0.0 and ativo at 1, so a new instance holds no null numbers until a setter puts
     * one there.
     */
    public TabelaPrecoPromocoesProd() {
        percMaximoComissao = 0.0;
        valorCusto = 0.0;
        valorAnterior = 0.0;
        valorVenda = 0.0;
        margem = 0.0;
        ativo = (short) 1;
    }

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getProduto()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
