/*
 * Persists one payment line of an NFCe: amount, change, net value, integration and TEF data, plus
 * links to the payment condition, payment method, card brand and accrediting party. Child titles
 * and third-party cheques hang off it through collections that cascade every operation and remove
 * orphans. An optional CDC record is cascaded through a unique foreign key. The constructor fills
 * in numeric defaults so the non-null columns have values before the first persist.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "NFCE_PAGAMENTO")
public class NFCePagamento implements Serializable {

    /**
     * The GEN_NFCE_PAGAMENTO sequence fills this on persist, so it is null on new instances.
     * hashCode and toString read it, so their input changes once the entity is saved.
     */
    @Id
    @Column(name = "ID_NFCE_PAGAMENTO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_PAGAMENTO")
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO", foreignKey = @ForeignKey(name = "FK_NFCE_PAG_COND_PAG"))
    private CondicoesPagamento condicoesPagamento;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO", foreignKey = @ForeignKey(name = "FK_NFCE_PAG_MEIO_PAG"))
    private MeioPagamento meioPagamento;

    @Column(name = "valor", precision = 15, scale = 2)
    private Double valor;

    @Column(name = "valor_troco", precision = 15, scale = 2)
    private Double valorTroco;

    @Column(name = "valor_liquido", precision = 15, scale = 2)
    private Double valorLiquido;

    @Column(name = "nr_autorizacao", length = 100)
    private String nrAutorizacao;

    @Column(name = "status")
    private Short status;

    /**
     * With mappedBy, the foreign key lives in NFCeTitulo's nfcePagamento field, so each child
     * added here must also point back to this payment. Removing a child from the list deletes its
     * row.
     */
    @OneToMany(mappedBy = "nfcePagamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeTitulo> titulos;

    /**
     * Follows the same ownership and orphan-removal rules as titulos, but this list is created at
     * the field rather than in the constructor.
     */
    @OneToMany(mappedBy = "nfcePagamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeChequeTerceiros> chequeTerceiros = new LinkedList<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PAGAMENTO_NFE", foreignKey = @ForeignKey(name = "FK_NFCE_PAG_TIPO_PAG"))
    private TipoPagamentoNFe tipoPagamentoNFe;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BANDEIRA_CARTAO", foreignKey = @ForeignKey(name = "FK_NFCE_PAG_BANC_CARTAO"))
    private BandeiraCartaoNFe bandeiraCartaoNFe;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CREDENCIADORA_DEB_CRED", foreignKey = @ForeignKey(name = "FK_NFCE_PAG_CRED_DEB_CRED"))
    private Pessoa credenciadoraCreditoDebito;

    /**
     * The column is non-nullable, so the constructor sets it to 0 and a fresh payment can be saved
     * without assigning an integration type.
     */
    @Column(name = "tipo_integracao", nullable = false)
    private Short tipoIntegracao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE", foreignKey = @ForeignKey(name = "FK_NFCE_PAG_NFCE"))
    private NFCe nfce;

    @Column(name = "numero_parcelas", nullable = false)
    private Short numeroParcelas;

    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_NFCE_PAGAMENTO_CDC", foreignKey = @ForeignKey(name = "FK_NFCE_PAG_CDC"), unique = true)
    private NFCePagamentoCDC nfcePagamentoCDC;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BANDEIRA_TEF", foreignKey = @ForeignKey(name = "FK_NFCE_PAG_BANDEIRA_TEF"))
    private BandeiraTEF bandeiraTEF;

    @Column(name = "permitir_tef")
    private Short permitirTEF;

    @Column(name = "serial_for_sinc", length = 100)
    private String serialForSinc;

    @Column(name = "cod_bandeira_tef", length = 10)
    private String codigoBandeiraTEF;

    @Column(name = "serial_for_sinc_cupom_desc", length = 100)
    private String serialForSincCupomDesconto;

    /**
     * Sets zero amounts, status 1 and zero counts, so the NOT NULL columns tipo_integracao and
     * numero_parcelas start with values before the first insert.
     */
    public NFCePagamento() {
        this.titulos = new LinkedList<>();
        this.tipoIntegracao = 0;
        this.status = 1;
        this.valor = 0.0;
        this.valorTroco = 0.0;
        this.valorLiquido = 0.0;
        this.numeroParcelas = 0;
        this.permitirTEF = 0;
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
