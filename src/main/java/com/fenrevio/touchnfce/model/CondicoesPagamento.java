/*
 * Maps a JPA entity for the CONDICOES_PAGAMENTO table: one payment condition with its installment
 * count, down payment, due days, price increase, commission cut, minimum sale value, type flags
 * and a lazily loaded MeioPagamento. The constructor and a field initializer put zeros in every
 * numeric column. A new instance therefore needs only its identifier before it can be saved.
 * Conditions sort by name, while equality and hashing go through ToolBaseMethodsVO, with the hash
 * taken from the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
@Table(name = "CONDICOES_PAGAMENTO")
public class CondicoesPagamento implements Serializable, Comparable<CondicoesPagamento> {

    @Id
    @Column(name = "ID_CONDICOES_PAGAMENTO", nullable = false, unique = true)
    private Long identificador;

    @Column(name = "NOME", length = 100)
    private String nome;

    @Column(name = "NUMERO_PARCELAS", nullable = false)
    private Integer numeroParcelas;

    @Column(name = "ENTRADA", nullable = false)
    private Integer entrada;

    @Column(name = "NUMERO_DIAS_VENCIMENTO", nullable = false)
    private Integer numeroDiasVencimento;

    @Column(name = "majoracao_preco", nullable = false, precision = 15, scale = 4)
    private Double majoracaoPreco;

    @Column(name = "minoracao_comissao", nullable = false, precision = 15, scale = 4)
    private Double minoracaoComissao;

    @Column(name="tipo_cond_entrada", nullable = false)
    private Short tipoCondEntrada;

    @Column(name="tipo_cond_saida", nullable = false)
    private Short tipoCondSaida;

    @Column(name = "cond_mutante", nullable = false)
    private Short condMutante;

    @Column(name = "nr_maximo_dias_medios", nullable = false)
    private Short nrMaximoDiasMedios;

    @Column(name = "tp_condicao", nullable = false)
    private Short tpCondicao;

    @Column(name = "valor_min_venda", nullable = false)
    private Double valorMinimoVenda = 0.0;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO", foreignKey = @ForeignKey(name = "FK_COND_PAG_MEIO_PAG"))
    private MeioPagamento meioPagamento;

    /**
     * These three flag columns allow null, yet the constructor still starts each of them at 0.
     */
    @Column(name="nao_utiliza_tef")
    private Short naoUtilizaTEF;

    @Column(name = "EXIBIR_BANDEIRA_CARTAO")
    private Short exibirBandeiraCartao;

    @Column(name = "utiliza_tef_pix")
    private Short utilizaTEFPix;

    /**
     * Covers every non-nullable column except identificador and valorMinimoVenda, which has its
     * own initializer.
     */
    public CondicoesPagamento() {
        this.minoracaoComissao = 0.0;
        this.majoracaoPreco = 0.0;
        this.nrMaximoDiasMedios = 0;
        this.numeroDiasVencimento = 0;
        this.numeroParcelas = 0;
        this.entrada = 0;
        this.tpCondicao = 0;
        this.tipoCondEntrada = 0;
        this.tipoCondSaida = 0;
        this.condMutante = 0;
        this.exibirBandeiraCartao = 0;
        this.naoUtilizaTEF = 0;
        this.utilizaTEFPix = 0;
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getNome()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

    /**
     * Orders by nome ignoring case, so "pix" and "PIX" compare as 0 and "boleto" sorts before
     * "Cartao". Both names must be non-null, because the call is made on this name and receives
     * the other one.
     */
    @Override
    public int compareTo(CondicoesPagamento o) {
        return this.getNome().compareToIgnoreCase(o.getNome());
    }

}
