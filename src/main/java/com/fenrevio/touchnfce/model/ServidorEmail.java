/*
 * Maps a SERVIDOR_EMAIL row holding mail server host, account, password, port and zip option, with
 * accessors, equality, hash and text generated by Lombok.
 */
package com.fenrevio.touchnfce.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * toString leaves out senha, while the generated equals and hashCode still use every field,
 * password included.
 */
@Getter @Setter
@EqualsAndHashCode
@Entity
@Table(name = "SERVIDOR_EMAIL")
@ToString(exclude = "senha")
public class ServidorEmail implements Serializable{
    
    @Id
    @Column(name = "id_servidor_email", nullable = false)
    private Long identificador;
    @Column(name = "descricao")
    private String descricao;
    @Column(name = "servidor", nullable = false)
    private String servidor;
    @Column(name = "email", nullable = false)
    private String email;
    @Column(name = "senha", nullable = false)
    private String senha;
    /**
     * The port and the zip flag start at 0, matching their non-null columns.
     */
    @Column(name = "porta_email", nullable = false)
    private Integer portaEmail = 0;
    @Column(name = "zipar_emails", nullable = false)
    private Short ziparEmails = 0;

}
