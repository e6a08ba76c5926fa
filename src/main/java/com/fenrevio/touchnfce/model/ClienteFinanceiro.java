/*
 * Stores a client's credit data in CLIENTE_FINANCEIRO. It records whether the client may buy, two
 * credit limits, the date credit was released and how many days the limit stays in force, plus a
 * flag to skip financial evaluation and a note. The constructor and field initializers start every
 * numeric field at zero, so a new record reads as not enabled, no limit and zero days instead of
 * nulls.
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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
@Table(name = "CLIENTE_FINANCEIRO")
public class ClienteFinanceiro implements Serializable {

    @Id
    @Column(name = "ID_CLIENTE_FINANCEIRO")
    private Long idCliente;

    /**
     * The column is not null in the schema, and the 0 initializer lets a fresh instance persist
     * without setting it.
     */
    @Column(name = "habil_para_compra", nullable = false)
    private Integer habilParaCompra = 0;

    @Column(name = "limite_credito", scale = 15, precision = 2)
    private Double limiteCredito;

    @Column(name = "limite_credito_financeiro", scale = 15, precision = 2)
    private Double limiteCreditoFinanceiro;

    @Column(name = "data_liberacao_credito")
    @Temporal(TemporalType.DATE)
    private Date dataLiberacaoCredito;

    @Column(name = "DIAS_VIGOR_LIMITE_CRED")
    private Integer diasVigorLimiteCred;

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE", nullable = false, foreignKey = @ForeignKey(name = "FK_cliente_f_cliente"))
    private Cliente cliente;

    @Column(name = "nao_avaliar_financeiro")
    private Short naoAvaliarFinanceiro = (short) 0;

    @Column(name = "OBSERVACAO", length = 500)
    private String observacao;

    /**
     * Starts both limits at 0.0 and the validity days at 0, so comparisons against these fields on
     * a new record never meet null.
     */
    public ClienteFinanceiro() {
        limiteCredito = 0.0;
        diasVigorLimiteCred = 0;
        limiteCreditoFinanceiro = 0.0;
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", this.getIdCliente());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdCliente());
    }
}
