/*
 * Persisted settings row for synchronisation: an interval, a maximum records-per-package count, a
 * web service URL and several on/off flags held as Short values. The constructor and one field
 * initialiser give a new instance its defaults, and JPA overwrites them with stored values when it
 * loads a row. The timestamp column also serves as the optimistic-locking version.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Data;

@Entity
@Table(name = "sincroniza_parametros_cp")
@Data
public class SincronizaParametros implements Serializable {

    @Id
    @Column(name = "ID_sincroniza_parametros_CP", nullable = false)
    private Long identificador;
    @Column(name = "tempo_sincronizacao")
    private Integer tempoSincronizacao;
    @Column(name = "nr_max_registros_pacote")
    private Integer nrMaximoRegistrosPacote;
    @Column(name = "gerar_log")
    private Short gerarLog;
    //WEB SERVICE
    @Column(name = "url_webservice")
    private String urlWebService;
    @Column(name = "sincroniza_automatico")
    private Short sincronizaAutomatico;
    @Column(name = "sempre_sincronizar_tudo")
    private Short sempreSincronizarTudo;
    @Column(name = "enviar_dados_retaguarda")
    private Short enviarDadosParaRetaguarda;
    //DADOS app
    @Column(name = "enviar_dados_app")
    private Short enviarDadosApp = (short)1;
    //CONTROLE
    @Version
    @Column(name = "data_atualizacao")
    private Timestamp dataAtualizacao;

    /**
     * Defaults for a fresh row are an interval of 5 and packages of 500, with the flags at 1
     * except sempreSincronizarTudo at 0.
     */
    public SincronizaParametros() {
        this.enviarDadosParaRetaguarda = (short) 1;
        this.sempreSincronizarTudo = (short) 0;
        this.sincronizaAutomatico = (short) 1;
        this.gerarLog = (short) 1;
        this.nrMaximoRegistrosPacote = 500;
        this.tempoSincronizacao = 5;
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
