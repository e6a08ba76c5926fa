/*
 * JPA entity for one cancellation of an NFCe. It stores the reason, a mandatory justification, the
 * protocol number, a status, the cancellation time, the cancellation XML as bytes and the optional
 * user who made it. The link to the NFCe is mapped as many-to-one, but the
 * UK_NFCE_CANCELAMENTO_NFCE constraint on ID_NFCE allows only one cancellation per note.
 * nfcePosterior is the inverse side of NFCe.nfceCancelamentoAnterior, so that foreign key is
 * stored on the NFCe row.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "NFCE_CANCELAMENTO", uniqueConstraints = {
        @UniqueConstraint(columnNames = {"ID_NFCE"}, name = "UK_NFCE_CANCELAMENTO_NFCE")
})
public class NFCeCancelamento implements Serializable {

    // Leave null on new rows; the provider assigns it from sequence GEN_NFCE_CANCELAMENTO when the
    // row is persisted.
    @Getter @Setter
    @Id
    @Column (name = "ID_NFCE_CANCELAMENTO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_CANCELAMENTO")
    private Long identificador;

    @Getter @Setter
    @Column (name = "MOTIVO", length = 1000)
    private String motivo;

    // Not-null, up to 1000 characters; saving without a justification fails at the database.
    @Getter @Setter
    @Column(name = "JUSTIFICATIVA", nullable = false, length = 1000)
    private String justificativa;

    @Getter @Setter
    @Column (name = "NR_PROTOCOLO_CANCELAMENTO",  length = 100)
    private String nrProtocoloCancelamento;

    // Starts at 0, so the not-null STATUS column is filled even if no status is set.
    @Getter @Setter
    @Column (name = "STATUS",  nullable = false, length = 100)
    private Integer status = 0;

    // Required, and unique through the table constraint: saving a second cancellation for the same
    // NFCe is rejected by the database.
    @Getter @Setter
    @ManyToOne
    @JoinColumn(name = "ID_NFCE", nullable = false, foreignKey = @ForeignKey(name = "FK_NFCE_CANCELAMENTO_NFCE"))
    private NFCe nfce;

    // Defaults to the moment the object is constructed, not when it is persisted; set it again if
    // the two differ.
    @Getter @Setter
    @Temporal(TemporalType.TIMESTAMP)
    @Column (name = "DATA_CANCELAMENTO", nullable = false)
    private Date dataCancelamento = new Date();

    @Getter @Setter
    @Column (name = "XML_CANCELAMENTO", nullable = true)
    private byte[] xmlCancelamento;

    // Inverse side only: setting it here does not store the link, which must be set on the NFCe
    // through nfceCancelamentoAnterior.
    @Getter
    @Setter
    @OneToOne(mappedBy = "nfceCancelamentoAnterior")
    private NFCe nfcePosterior;

    // Nullable, so a cancellation can be saved without a user.
    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "ID_USUARIO", nullable = true,
            foreignKey = @ForeignKey(name = "FK_NFCE_CANCELAMENTO_USUARIO"))
    private Usuario usuario;

    // A public no-argument constructor, which JPA needs to instantiate the entity when loading
    // rows.
    public NFCeCancelamento() {
    }



    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }
    
    @Override
    public String toString() {
        // The third argument falls back to an empty string when no NFCe is set, so the method does
        // not fail on a half-built object.
        return ToolBaseMethodsVO.toString("Cancelamento: {0} : {1}  NR NFCe: {2}", new Object[]{this.getIdentificador()
                , this.getMotivo(), (this.getNfce() != null ? this.getNfce().getNumero() : "")});
    }    
    
}
