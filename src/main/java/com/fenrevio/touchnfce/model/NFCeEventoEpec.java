/*
 * Maps one row of table nfce_evento_epec, which holds an EPEC event recorded against an NFCe: its
 * sequence number, protocol date, status, reason text, protocol number, a 44-character key and the
 * raw event XML. The row links to its NFCe through ID_NFCE. The table's unique constraint on that
 * column allows at most one such row per NFCe, even though the link is mapped many-to-one.
 * Equality, hashing and text form are delegated to ToolBaseMethodsVO, and hashing and text are
 * built from identificador alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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

@Entity
@Table(name = "nfce_evento_epec", uniqueConstraints
= {
    @UniqueConstraint(columnNames = {"ID_NFCE"}, name = "UNQ1_NFCE_EVT_EPEC")
})
@Getter @Setter
public class NFCeEventoEpec implements Serializable {

    @Id
    @Column(name = "id_nfce_evento_epec", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "gen_nfce_evento_epec")
    private Long identificador;

    // New events start at sequence number 1 unless a caller sets another value.
    @Column(name = "NUM_SEQ_EVENTO")
    private Long numSeqEvento = 1l;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE", foreignKey = @ForeignKey(name = "FK_nfce_evento_epec_nfce"))
    private NFCe nfce;

    // TemporalType.DATE keeps only the calendar date, so any time of day in this value is not
    // stored.
    @Column(name = "data_evento")
    @Temporal(TemporalType.DATE)
    private Date dataHoraProt;

    @Column(name = "status")
    private Short status = 0;

    @Column(name = "motivo", length = 260)
    private String motivo;

    @Column(name = "nr_Protocolo", length = 15)
    private String nrProtocolo;

    @Column(name = "chave", length = 44)
    private String chave;

    @Column(name = "xml_epec")
    private byte[] xmlEpec;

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
