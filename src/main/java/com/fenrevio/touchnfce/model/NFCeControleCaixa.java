/*
 * Maps one cash-register session to the nfce_controle_caixa table: the register and user who
 * opened it, the opening and closing times, an open/closed status and a set of monetary totals. It
 * also owns the per-payment-type summary rows in resumoRecebimentos and the opening cash movement,
 * so both are saved and deleted with it. The constructor leaves a new instance open, with every
 * total at zero and an empty summary list, so it can be saved as it is once serialForSinc is set.
 * Concurrent edits are caught through the versioned dataAtualizacao column.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import lombok.Data;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

/**
 * Lombok generates the accessors, but it skips equals, hashCode and toString because this class
 * defines them itself.
 */
@Data
@Entity
@Table(name = "nfce_controle_caixa",
        uniqueConstraints = {
                @UniqueConstraint(name = "UK_NFCE_CONT_C_SERIAL_FOR_SINC", columnNames = {"serial_for_sinc"})})
public class NFCeControleCaixa implements Serializable {

    // Left null until the entity is first saved; hashCode reads only this field, so the hash of an
    // instance differs before and after saving.
    @Id
    @Column(name = "ID_nfce_controle_caixa")
    @GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )
    @SequenceGenerator( sequenceName = "GEN_NFCE_CONTROLE_CAIXA", name = "sequence" )
    private Long identificador;
    // With updatable = false, the register is written on insert and left out of every later
    // UPDATE.
    @ManyToOne
    @JoinColumn(name = "id_nfce_caixa", updatable = false, foreignKey = @ForeignKey(name = "FK_NFCE_CONT_CX_NFCE_CX"))
    private NFCeCaixa nFCeCaixa;
    // Merging this session also merges the referenced user; like the register, the user column is
    // fixed after insert.
    @ManyToOne(cascade = CascadeType.MERGE)
    @JoinColumn(name = "id_usuario", updatable = false, foreignKey = @ForeignKey(name = "FK_NFCE_CONT_CX_USUARIO"))
    private Usuario usuario;
    @Column(name = "status", nullable = false)
    private Short status;

    // Defaults to the moment the Java object is built, not the moment the row is inserted.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_ABERTURA", nullable = false)
    private Date dataAbertura = new Date();
    // Stays null while the session is open; toString prints "Aberto" in that case.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_FECHAMENTO")
    private Date dataFechamento;

    // All the value columns below are non-null, and the constructor zeroes each one so a fresh
    // session can be inserted at once.
    @Column(name = "VALOR_TOTAL_SISTEMA", nullable = false)
    private Double valorTotalSistema;
    @Column(name = "VALOR_TOTAL_SISTEMA_DINH", nullable = false)
    private Double valorTotalSistemaDinh;               // Dinheiro
    @Column(name = "VALOR_TOTAL_INFORMADO_DINH", nullable = false)
    private Double valorTotalInformadoDinh;             // Dinheiro
    @Column(name = "VALOR_TOTAL_INFORMADO_DIF_DINH", nullable = false)
    private Double valorTotalInformadoDifDinh;          // Dinheiro
    @Column(name = "VALOR_REMASCENTE_CAIXA_DINH", nullable = false)
    private Double valorRemanescenteCaixaDinh;          // Dinheiro
    @Column(name = "VALOR_SAIDA_CAIXA_FECHAMENTO", nullable = false)
    private Double valorSaidaCaixaFechamento;
    @Column(name = "VALOR_REMASCENTE_CAIXA_ANT", nullable = false)
    private Double valorRemanescenteCaixaAnterior;
    @Column(name = "VALOR_TOTAL_ENTRADAS_MOV", nullable = false)
    private Double valorTotalEntradasMov;
    @Column(name = "VALOR_TOTAL_SAIDAS_MOV", nullable = false)
    private Double valorTotalSaidasMov;
    // Starts at 0 from the constructor.
    @Column(name = "REALIZADO", nullable = false)
    private Short realizado;

    // The foreign key sits on NFCeControleCaixaRes.nfCeControleCaixa, so each child added here
    // must point back to this session or its link is not stored. Children removed from the list
    // are deleted, and the list is loaded together with the session.
    @OneToMany(mappedBy = "nfCeControleCaixa", cascade = CascadeType.ALL, orphanRemoval = true)
    @LazyCollection(LazyCollectionOption.FALSE)
    private List<NFCeControleCaixaRes> resumoRecebimentos;

    // Required, at most 100 characters and unique across the table; nothing here assigns it, so it
    // must be set before the first insert.
    @Column(name = "serial_for_sinc", nullable = false, length = 100)
    private String serialForSinc;
    // The persistence provider updates this on each write and rejects an update made from a stale
    // copy.
    @Version
    @Column(name = "data_atualizacao")
    private Timestamp dataAtualizacao;
    @Column(name = "identificador_erp")
    private Long identificadorERP;
    @Column(name = "status_sinc_erp")
    private Short statusSincERP;
    // Both the JPA and the Hibernate cascade are ALL, so saving, merging or deleting the session
    // does the same to its opening movement.
    @OneToOne(cascade = CascadeType.ALL)
    @Cascade( { org.hibernate.annotations.CascadeType.ALL })
    @JoinColumn(name = "ID_NFCE_MOV_CAIXA_ABERTURA", foreignKey = @ForeignKey(name = "FK_NFCE_CONT_CX_MOV_CX_ABERTURA"))
    private NFCeMovimentoCaixa nFCeMovCaixaAbertura;

    public NFCeControleCaixa() {
        this.status = EnumConstAbertoFechado.ABERTO.value;
        this.valorSaidaCaixaFechamento = 0.0;
        this.valorTotalSistema = 0.0;
        this.valorTotalSistemaDinh = 0.0;
        this.valorTotalInformadoDinh = 0.0;
        this.valorTotalInformadoDifDinh = 0.0;
        this.valorRemanescenteCaixaDinh = 0.0;
        this.valorRemanescenteCaixaAnterior = 0.0;
        this.valorTotalEntradasMov = 0.0;
        this.valorTotalSistema = 0.0;
        this.valorTotalSaidasMov = 0.0;
        this.realizado = 0;
        this.statusSincERP = 0;
        this.resumoRecebimentos = new LinkedList<>();
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Gives "opening time / closing time: user", with times in dd/MM/yyyy HH:mm form, or
        // "opening time / Aberto: user" while no closing date is set.
        return ToolBaseMethodsVO.toString("{0} / {1}: {2}", new Object[]{ToolDate.dateToStr(this.getDataAbertura(), "dd/MM/yyyy HH:mm"), this.getDataFechamento() != null ? ToolDate.dateToStr(this.getDataFechamento(), "dd/MM/yyyy HH:mm") : "Aberto", this.getUsuario()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
