/*
 * Maps a batch of NFCe notes sent together, with its status, response text, environment type,
 * protocol number, NFe version, and emission and reception times. The notes are reached through
 * the lazy notas list, and each NFCe's loteNotas field owns that link. Equality compares
 * identifiers only.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import lombok.Data;
import lombok.ToString;

/**
 * Equals and hashCode are written out below and rest on the identifier only. The generated
 * toString leaves out the lazy notas list.
 */
@Data
@ToString(exclude = "notas")
@Entity
@Table(name = "NFCE_LOTE_NOTAS")
public class NFCeLoteNotas implements Serializable {


    @Id
    @Column(name = "ID_NFCE_LOTE_NOTAS", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_LOTE_NOTAS")
    private Long identificador;

    /**
     * Because of mappedBy, NFCe is the owning side. Adding a note to this list alone writes
     * nothing to the database, so the note's loteNotas must be set for the link to be stored.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "loteNotas")
    private List<NFCe> notas = new LinkedList<>();

    @Column(name = "status")
    private Short status = 0;

    @Column(name = "retorno")
    private String retorno;

    /**
     * New batches default to the HOMOLOGACAO environment code, converted to Short with
     * Short.valueOf.
     */
    @Column(name = "tipo_ambiente")
    private Short tipoAmbiente = Short.valueOf(ConstAmbiente.HOMOLOGACAO.getCodigo());

    @Column(name = "numero_protocolo", length = 150)
    private String numeroProtocolo;

    @ManyToOne
    @JoinColumn(name = "id_versao_nfce", foreignKey = @ForeignKey(name = "FK_NFCE_LT_NOTAS_VER_NFE"))
    private VersaoNFe versaoNFe;

    /**
     * Filled with the construction time and stored in the data_emissao column.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_emissao")
    private Date dataCadastro = new Date();

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_recepcao")
    private Date dataRecepcao;

    @Version
    @Column(name = "data_atualizacao")
    private java.sql.Timestamp dataAtualizacao;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NFCeLoteNotas)) {
            return false;
        }
        Long outro = ((NFCeLoteNotas) o).getIdentificador();
        // A batch with no identifier yet equals only itself, because the null check fails against
        // any other instance. Two unsaved batches therefore never compare equal.
        return getIdentificador() != null && getIdentificador().equals(outro);
    }

    @Override
    public int hashCode() {
        // The hash is the same for every batch and ignores the identifier, so it does not change
        // when the sequence assigns an id on persist. A batch already held in a HashSet can still
        // be found afterwards, but all batches share one bucket.
        return NFCeLoteNotas.class.hashCode();
    }

}
