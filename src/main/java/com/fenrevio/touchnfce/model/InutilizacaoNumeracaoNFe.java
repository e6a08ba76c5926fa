/*
 * Maps one row of INUTILIZACAO_NUMERACAO_NFE: a numbered range (numeroInicial to numeroFinal)
 * within a series, with its justification, status, motive, protocol number, stored payload bytes
 * and ERP sync fields. Each row is tied to a company, a fiscal document model, an emission type
 * and at most one NFCe. Lombok @Data supplies the accessors, equals, hashCode and toString, so the
 * class holds only mapped state, which the persistence provider reads and writes.
 */
package com.fenrevio.touchnfce.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import lombok.Data;

/**
 * The unique constraint on id_nfce stops two rows from pointing at the same NFCe, so the database
 * itself backs the one-to-one mapping of nfce.
 */
@Data
@Entity
@Table(name = "INUTILIZACAO_NUMERACAO_NFE",
        uniqueConstraints = {
                @UniqueConstraint(columnNames = {"id_nfce"})})
public class InutilizacaoNumeracaoNFe implements Serializable {

    @Id
    @Column(name = "ID_INUTILIZACAO_NUMERACAO_NFE", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_INUTILIZACAO_NUMERACAO_NFE")
    private Long identificador;

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    private Date dataCadastro;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_INUTILIZACAO_NUM_NFE_EMP"))
    private Empresa empresa;

    @Column(name = "chave_id")
    private String chaveID;

    @Temporal(TemporalType.DATE)
    @Column(name = "periodo")
    private Date periodo;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modelo_doc_fiscal", foreignKey = @ForeignKey(name = "FK_INUTILIZACAO_NUM_NFE_MOD"))
    private ModeloDocFiscal modeloDocFiscal;

    @Column(name = "numero_inicial", nullable = false)
    private Long numeroInicial;

    @Column(name = "numero_final", nullable = false)
    private Long numeroFinal;

    @Column(name = "justificativa", length = 1000)
    private String justificativa;

    @Column(name = "serie", length = 10)
    private String serie;

    // New instances start with status 0 and enviado 1, but rows loaded from the table overwrite
    // both with their stored values.
    @Column(name = "status")
    private Integer status = 0;

    @Column(name = "motivo", length = 2000)
    private String motivo;

    @Column(name = "num_protocolo", length = 100)
    private String numProtocolo;

    @Column(name = "enviado")
    private Short enviado = 1;

    @Column(name = "conteudo_inutilizacao")
    private byte[] conteudoInutilizacao;

    @Column(name = "conteudo_enviado")
    private byte[] conteudoEnviado;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_emissao_nfe", foreignKey = @ForeignKey(name = "FK_INUTILIZACAO_NUM_NFE_TP_EMI"))
    private TipoEmissaoNFe tipoEmissaoNFe;

    @Column(name = "serial_for_sinc", nullable = false, length = 100)
    private String serialForSinc;

    // The provider uses this timestamp for optimistic locking. On update it checks the stored
    // value and replaces it, so saving a stale copy fails instead of overwriting newer data.
    @Version
    @Column(name = "data_atualizacao")
    private Timestamp dataAtualizacao;

    @Column(name = "identificador_erp")
    private Long identificadorERP;

    @Column(name = "status_sinc_erp")
    private Short statusSincERP;

    // Cascade ALL (which already includes MERGE) carries persist, merge, refresh, detach and
    // remove through to the linked NFCe, so removing this record also removes that NFCe.
    @OneToOne(fetch = FetchType.LAZY, cascade = {CascadeType.ALL, CascadeType.MERGE})
    @JoinColumn(name = "id_nfce", foreignKey = @ForeignKey(name = "FK_INUTILIZACAO_NUM_NFE_NFCE"))
    private NFCe nfce;
}
