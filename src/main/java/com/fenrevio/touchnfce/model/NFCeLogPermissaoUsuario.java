/*
 * Records a user's authorization tied to an NFCe and, optionally, a pre-abastecimento, with the
 * kind of authorization, a change description and fields used for syncing with an ERP. A new
 * instance stamps its authorization time in the constructor, and the persistence provider
 * overwrites it with the stored value when it loads an existing row. Equality, hashing and the
 * text form go through ToolBaseMethodsVO, and hashing and the text form use only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import lombok.Data;

@Data
@Entity
@Table(name = "NFCe_Log_Perm_Usuario")
public class NFCeLogPermissaoUsuario implements Serializable {

    @Id
    @Column(name = "id_NFCe_Log_Perm_Usuario", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCe_Log_Perm_Usuario")
    private Long identificador;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_Autorizacao")
    private Date dataAutorizacao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario", foreignKey = @ForeignKey(name = "fk_NFCe_Log_Perm_Us_usua"))
    private Usuario usuario;

    @ManyToOne
    @JoinColumn(name = "id_nfce", foreignKey = @ForeignKey(name = "fk_NFCe_Log_Perm_Us_nf"))
    private NFCe nfce;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pre_Abastecimento", foreignKey = @ForeignKey(name = "fk_NFCe_Log_Perm_Us_pre"))
    private NFCePreAbastecimento preAbastecimento;

    @Column(name = "tipo_Autorizacao")
    private Short tipoAutorizacao = 0;

    @Column(name = "descricao_Alteracao", length = 1000)
    private String descricaoAlteracao;

    @Column(name = "identificador_erp")
    private Long identificadorERP;

    /**
     * This is the JPA optimistic-lock version. The provider sets this timestamp on each update,
     * and an update made from a stale copy fails instead of overwriting newer data.
     */
    @Version
    @Column(name = "data_atualizacao")
    private Timestamp dataAtualizacao;

    @Column(name = "status_sinc_erp")
    private Short statusSincERP;

    /**
     * This column is declared not null and has no default, so callers must set it before the row
     * is inserted.
     */
    @Column(name = "serial_for_sinc", nullable = false, length = 500)
    private String serialForSinc;

    public NFCeLogPermissaoUsuario() {
        this.dataAutorizacao = new Date();
    }

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString(""
                + "{0} "
                , new Object[]{
                    this.getIdentificador()
                });
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
