/*
 * JPA entity for table object_obs_dinamica, holding a class text, a description, an observation
 * and an application condition under a numeric key. Lombok @Data generates getters, setters,
 * equals, hashCode and toString over all five fields.
 */
package com.fenrevio.touchnfce.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Data
@Table(name = "object_obs_dinamica")
public class ObjectObsDinamica implements Serializable {
    @Id
    @Column(name = "ID_object_obs_dinamica")
    private Long identificador;

    @Column(name = "CLASSE", length = 1000)
    private String classe;

    @Column(name = "DESCRICAO", length = 300)
    private String descricao;

    @Column(name = "OBSERVACAO", length = 10000)
    private String observacao;

    @Column(name = "CONDICAO_APLICACAO", length = 10000)
    private String condicaoAplicacao;
}
