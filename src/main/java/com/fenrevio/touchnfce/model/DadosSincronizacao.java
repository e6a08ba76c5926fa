/*
 * JPA entity holding the app's synchronization settings: last send and receive marks, server
 * address and port, optional proxy with optional authentication, company identity, and a child
 * list of ServidorSincronizacao rows. The constructor fills every NOT NULL numeric column, so a
 * new instance can be saved after servidor is set. equals, hashCode and toString delegate to
 * ToolBaseMethodsVO, and hashCode and toString are given only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "dados_sincronizacao")
@Getter @Setter
public class DadosSincronizacao implements Serializable {

    /**
     * Not generated: the value comes from the constructor (1) or a setter, so saving two new
     * instances unchanged would target the same key.
     */
    @Id
    @Column(name = "ID_dados_sincronizacao", nullable = false)
    private Long identificador;

    /**
     * Both sync marks start at 0 in the constructor, because the columns are NOT NULL.
     */
    @Column(name = "data_ultima_sinc_rec", nullable = false)
    private Long dataUltimaSincRec;

    @Column(name = "data_ultima_sinc_enc", nullable = false)
    private Long dataUltimaSincEnv;

    /**
     * Short flags here and below use 0 and 1; the constructor sets each to 0.
     */
    @Column(name = "app_configurado", nullable = false)
    private Short appConfigurado;

    @Column(name = "app_configurado_caixa", nullable = false)
    private Short appConfiguradoCaixa;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nfce_caixa", foreignKey = @ForeignKey(name = "FK_DADOS_SINC_NFCE_CAIXA"))
    private NFCeCaixa nfCeCaixa;

    @Column(name = "servidor", nullable = false, length = 500)
    private String servidor;

    @Column(name = "porta_servidor", nullable = false)
    private Integer portaServidor;

    @Column(name = "possui_proxy", nullable = false)
    private Short possuiProxy;

    /**
     * Host and credentials may be null, but portaServidorProxy is NOT NULL, so the constructor
     * defaults it to 8080 even when possuiProxy is 0.
     */
    @Column(name = "servidor_proxy", length = 500)
    private String servidorProxy;

    @Column(name = "porta_servidor_proxy", nullable = false)
    private Integer portaServidorProxy;

    @Column(name = "possui_autenticacao_proxy", nullable = false)
    private Short possuiAutenticacaoProxy;

    @Column(name = "usuario_proxy", length = 500)
    private String usuarioProxy;

    @Column(name = "senha_proxy", length = 100)
    private String senhaProxy;

    @Column(name = "cnpj_empresa", length = 100)
    private String cnpjEmpresa;

    @Column(name = "SINCRONIZADO_COMPLETAMENTE", nullable = false)
    private Short sincronizadoCompeletamente;

    @Column(name = "id_empresa")
    private Long idEmpresa;

    /**
     * The foreign key is owned by ServidorSincronizacao.dadosSincronizacao. All operations cascade
     * to the children. The list is not initialized, so it is null on a new instance until set.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "dadosSincronizacao", fetch = FetchType.LAZY)
    private List<ServidorSincronizacao> servidores;

    public DadosSincronizacao() {
        appConfigurado = (short) 0;
        appConfiguradoCaixa = (short) 0;
        possuiProxy = (short) 0;
        portaServidor = 8080;
        possuiAutenticacaoProxy = (short) 0;
        portaServidorProxy = 8080;
        sincronizadoCompeletamente = (short) 0;
        dataUltimaSincEnv = 0L;
        dataUltimaSincRec = 0L;
        identificador = 1L;
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", getIdentificador());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
