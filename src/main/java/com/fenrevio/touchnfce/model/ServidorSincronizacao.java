/*
 * Maps a servidor_sincronizacao row: a sync server address and port, optional proxy host, port and
 * credentials, sequencia and principal values, and an owning DadosSincronizacao. Its id is the
 * only one in this package that comes from a generator. Equality is delegated to
 * ToolBaseMethodsVO, and both the hash and the text use the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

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

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "servidor_sincronizacao")
public class ServidorSincronizacao implements Serializable {

    /**
     * With AUTO and the named generator, the provider fills identificador from
     * GEN_SERVIDOR_SINCRONIZACAO on persist, so it stays null before that, and hashCode and
     * toString see null.
     */
    @Id
    @Column(name = "ID_servidor_sincronizacao", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SERVIDOR_SINCRONIZACAO")
    private Long identificador;
    @Column(name = "IP", nullable = false)
    private String ip;
    @Column(name = "PORTA", nullable = false)
    private Integer porta;
    @Column(name = "possui_proxy")
    private Short possuiProxy;
    /**
     * The proxy columns are all nullable; usuarioProxy allows 500 characters but senhaProxy only
     * 100.
     */
    @Column(name = "servidor_proxy", length = 500)
    private String servidorProxy;
    @Column(name = "porta_servidor_proxy")
    private Integer portaServidorProxy;
    @Column(name = "possui_autenticacao_proxy")
    private Short possuiAutenticacaoProxy;
    @Column(name = "usuario_proxy", length = 500)
    private String usuarioProxy;
    @Column(name = "senha_proxy", length = 100)
    private String senhaProxy;
    @Column(name = "sequencia")
    private Integer sequencia;
    @Column(name = "principal")
    private Short principal;
    /**
     * Lazy and nullable: a server need not belong to a DadosSincronizacao, and loading it needs an
     * open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DADOS_SINCRONIZACAO", foreignKey = @ForeignKey(name = "FK_SERV_SINC_DADOS_SINC"))
    private DadosSincronizacao dadosSincronizacao;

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
