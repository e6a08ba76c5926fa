/*
 * JPA entity that stores initial and final encerrante readings for one NFCePreAbastecimento. Both
 * the table constraint and the unique join column allow only one row per pre-abastecimento. It
 * also carries a mandatory sync serial, optional ERP id and sync status, an optional cash-control
 * link, and a version timestamp used for optimistic locking. The id comes from sequence
 * GEN_NFCe_Afericao_Pre_Abast.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "NFCe_Afericao_Pre_Abast", uniqueConstraints = {
        @UniqueConstraint(columnNames = {"id_pre_abastecimento"}, name = "UK_id_pre_abastecimento")
})
public class NFCeAfericaoPreAbastecimento implements Serializable {

    // Leave null on new rows; the provider fills it from the sequence when the row is persisted.
    @Id
    @Column(name = "id_NFCe_Afericao_Pre_Abast")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCe_Afericao_Pre_Abast")
    @Getter @Setter
    private Long identificador;

    // Required and unique: a row with no pre-abastecimento is rejected, and a second row pointing
    // at the same one breaks UK_id_pre_abastecimento.
    @ManyToOne
    @JoinColumn(name = "id_pre_abastecimento", unique = true, nullable = false, foreignKey = @ForeignKey(name = "FK_NFCe_Afericao_Pre_Ab_pr"))
    @Getter @Setter
    private NFCePreAbastecimento preAbastecimento;

    // precision and scale only shape the generated column definition; in Java the value stays a
    // binary Double, not a fixed two-decimal number.
    @Column(name = "vlr_encerrante_inicial", precision = 15, scale = 2)
    @Getter @Setter
    private Double vlrEncerranteInicial;

    @Column(name = "vlr_encerrante_final", precision = 15, scale = 2)
    @Getter @Setter
    private Double vlrEncerranteFinal;


    // Mandatory, up to 100 characters; persisting with it null fails the not-null column.
    @Column(name = "serial_for_sinc", nullable = false, length = 100)
    @Getter @Setter
    private String serialForSinc;

    // As the @Version field, the provider sets it on each write and compares it on update, so
    // saving a copy with a stale timestamp fails with an optimistic lock error.
    @Version
    @Column(name = "data_atualizacao")
    @Getter @Setter
    private Timestamp dataAtualizacao;

    // Both ERP fields are nullable and start null, so a new row has no ERP id or sync status until
    // one is set.
    @Column(name = "identificador_erp")
    @Getter @Setter
    private Long identificadorERP;

    @Column(name = "status_sinc_erp")
    @Getter @Setter
    private Short statusSincERP;

    // Optional link: the join column is nullable, so a reading may exist without a cash-control
    // record.
    @ManyToOne
    @JoinColumn(name = "id_controle_caixa", foreignKey = @ForeignKey(name = "FK_NFCe_Afericao_contr_cx"))
    @Getter @Setter
    private NFCeControleCaixa nfCeControleCaixa;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
