/*
 * Records one cash movement within a cash-control session: when it happened, its type, its amount,
 * an optional note and fields for syncing with an ERP. Each movement must point to an
 * NFCeControleCaixa, and its serial_for_sinc must be unique across the table. Equality and hashing
 * go through ToolBaseMethodsVO, with the hash built on the identifier. The text form shows the
 * session's user, the date and the amount instead of the id.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoMovimentoCaixa;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import lombok.Data;

@Data
@Entity
@Table(name = "nfce_movimento_caixa", uniqueConstraints = {
    @UniqueConstraint(name = "UK_nfce_mov_cai_SERIAL_F_SINC", columnNames = {"serial_for_sinc"})}
)
public class NFCeMovimentoCaixa implements Serializable {

    @Id
    @Column(name = "ID_nfce_movimento_caixa")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_NFCE_MOV_CAIXA", name = "sequence")
    private Long identificador;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_MOVIMENTO", nullable = false)
    private Date dataMovimento = new Date();

    // New movements default to the ENTRADA_SUPRIMENTO type value, so any other kind must be set
    // explicitly.
    @Column(name = "TIPO_MOVIMENTO", nullable = false)
    private Integer tipoMovimento = EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO.getValue();

    @Column(name = "VALOR", nullable = false, precision = 15, scale = 2)
    private Double valor = 0.0;

    // This link is required and loads eagerly by the @ManyToOne default. The text form reads its
    // user through this reference.
    @ManyToOne
    @JoinColumn(name = "ID_CONTROLE_CAIXA", nullable = false, foreignKey = @ForeignKey(name = "FK_MOV_CX_NFCE_CONT_CX"))
    private NFCeControleCaixa controleCaixa;

    // Because of the unique constraint on this column, a second movement with the same serial
    // fails on insert.
    @Column(name = "serial_for_sinc", length = 100, nullable = false)
    private String serialForSinc;

    // The provider sets this optimistic-lock version on each update, so an update from a stale
    // copy is rejected.
    @Version
    @Column(name = "data_atualizacao")
    private Timestamp dataAtualizacao;

    @Column(name = "identificador_erp")
    private Long identificadorERP;

    @Column(name = "status_sinc_erp")
    private Short statusSincERP = 0;

    @Column(name = "OBSERVACAO", length = 500)
    private String observacao;


    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString(""
                + "{0} ({1}):{2} "
                , new Object[]{
                    (this.getControleCaixa() != null ? this.getControleCaixa().getUsuario() : null),
                    ToolDate.dateToStr(this.getDataMovimento()),
                    ToolFormatter.formataNumero(this.getValor(), 2)
                });
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }


}
