/*
 * JPA entity for table MSG_COMANDOS_NFCE that stores one message or command record. It holds text
 * fields, an integer command code, an executed flag, two timestamp bounds, and the user who viewed
 * it and when. Its links to companies are rows of MsgComandosNFCeEmpresa, which holds the foreign
 * key, so the empresas list is only the inverse view of those rows. Equality goes through
 * ToolBaseMethodsVO, and the hash depends only on identificador.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "MSG_COMANDOS_NFCE")
public class MsgComandosNFCe implements Serializable {

    @Id
    @Column (name = "ID_MSG_COMANDOS_NFCE")
    @Getter @Setter
    private Long identificador;

    /**
     * A new instance starts with this flag at 1 and executado at 0, so neither column is null
     * unless a setter clears it.
     */
    @Getter @Setter
    @Column (name = "exibir_usuario")
    private Short exibirUsuario = 1;

    @Getter @Setter
    @Column (name = "observacao", length = 5000)
    private String observacao;

    @Getter @Setter
    @Column (name = "info_comando", length = 5000)
    private String infoComando;

    @Getter @Setter
    @Column (name = "mensagem", length = 5000)
    private String mensagem;

    @Getter @Setter
    @Column (name = "COMANDO")
    private Integer comando;

    @Getter @Setter
    @Column (name = "executado")
    private Short executado = 0;

    @Getter @Setter
    @Temporal(TemporalType.TIMESTAMP)
    @Column (name = "data_min_exibicao_msg")
    private Date dataMinExibicaoMsg;

    @Getter @Setter
    @Temporal(TemporalType.TIMESTAMP)
    @Column (name = "data_expiracao_msg")
    private Date dataExpiracaoMsg;

    @Getter @Setter
    @Temporal(TemporalType.TIMESTAMP)
    @Column (name = "data_visualizacao")
    private Date dataVisualizacao;

    /**
     * Loaded lazily: the user row is read only when first accessed, which needs the entity still
     * attached to its persistence context.
     */
    @Getter @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario", foreignKey = @ForeignKey(name="FK_MSG_COMANDOS_NFCE_USU"))
    private Usuario usuarioVisutalizacao;

    /**
     * The list is the inverse side (mappedBy), so adding to it alone writes nothing; the link is
     * stored by setting msgComandosNFCe on the MsgComandosNFCeEmpresa row.
     */
    @Getter @Setter
    @OneToMany(mappedBy = "msgComandosNFCe")
    private List<MsgComandosNFCeEmpresa> empresas;

    /**
     * The command code starts at 0, so a new record never reaches the COMANDO column as null
     * unless a setter clears it.
     */
    public MsgComandosNFCe() {
        this.comando = 0;
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getObservacao()});
    }

    /**
     * The hash uses only identificador, so changing the id of an instance already held in a
     * hash-based set or map leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
