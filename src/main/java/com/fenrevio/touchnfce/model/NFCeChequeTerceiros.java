/*
 * Stores a cheque's bank, agency, account, number, amount, holder and dates in the
 * nfce_cheque_terceiros table through JPA, with Lombok generating the getters and setters. A
 * cheque can be linked to an NFCePagamento, an InfPagamentoPedido, both or neither, since neither
 * join column is marked required. Equality, hashing and the text form are handed to
 * ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.Setter;

/**
 * The unique constraint makes the database refuse a second row with the same bank, account and
 * cheque number; the agency is not part of that key.
 */
@Entity
@Table(name = "nfce_cheque_terceiros",
        uniqueConstraints = @UniqueConstraint(name = "UK_NFCE_CHEQUE_TERC", columnNames = {"BANCO", "CONTA_CORRENTE", "NUMERO"}))
@Getter @Setter
public class NFCeChequeTerceiros implements Serializable {

    // The id is drawn from the gen_nfce_cheque_Terceiros sequence when the entity is persisted, so
    // it is null on a newly built object.
    @Id
    @Column(name = "id_nfce_cheque_terceiros", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "gen_nfce_cheque_Terceiros", name = "sequence")
    private Long identificador;

    @Column(name = "banco", length = 10, nullable = false)
    private String banco;

    @Column(name = "agencia", length = 10)
    private String agencia;

    @Column(name = "agencia_dc", length = 2)
    private String agenciaDC;

    @Column(name = "conta_corrente", length = 15)
    private String contaCorrente;

    @Column(name = "conta_corrente_dc", length = 2)
    private String contaCorrenteDC;

    @Column(name = "numero")
    private Integer numero;

    // Held as a Double in Java but declared as a column of 15 digits with 2 after the point, so
    // 1234.5 is written as 1234.50.
    @Column(name = "Valor", precision = 15, scale = 2)
    private Double valor;

    @Column(name = "Titular", length = 500, nullable = false)
    private String titular;

    // Defaults to the moment the object is constructed; TemporalType.DATE keeps only the calendar
    // day when it is written.
    @Column(name = "data_entrada")
    @Temporal(value = TemporalType.DATE)
    private Date dataEntrada = new Date();

    @Column(name = "data_vencimento")
    @Temporal(value = TemporalType.DATE)
    private Date dataVencimento;

    @Column(name = "tipo_compensacao")
    private Short tipoCompensacao;

    // Both associations are optional, so a cheque row may carry either foreign key alone.
    @ManyToOne
    @JoinColumn(name = "id_nfce_pagamento", foreignKey = @ForeignKey(name = "FK_NFCE_CH_TERCEIROS_NFCE"))
    private NFCePagamento nfcePagamento;

    @ManyToOne
    @JoinColumn(name = "id_inf_pagamento_pedido", foreignKey = @ForeignKey(name = "FK_NFCE_CH_TERCEIROS_PED"))
    private InfPagamentoPedido infPagamentoPedido;

    @Column(name = "codigo_CMC", length = 100)
    private String codigoCMC;

    @Column(name = "cnpj_Titular", length = 14)
    private String cnpjTitular;

    @Column(name = "data_Bom_Para")
    @Temporal(value = TemporalType.DATE)
    private Date dataBomPara;

    @Column(name = "c1_c2_c3", length = 3)
    private String c1c2c3;

    @Column(name = "serial_for_sinc", length = 100)
    private String serialForSinc;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // The holder name is the only argument passed to the one-placeholder pattern.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getTitular()});
    }

    @Override
    public int hashCode() {
        // Only the identifier feeds the hash, so the value changes once persisting assigns the id.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
