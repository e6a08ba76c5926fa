/*
 * Maps a person record to the PESSOA table as a JPA entity, with Lombok generating accessors for
 * every field. The address and complement links cascade persist and merge, so saving or merging a
 * Pessoa carries those along. The group link has no cascade and must point to a row that is
 * already managed. The hash code comes from the identifier alone, and the text form shows only the
 * name.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PESSOA")
@Getter
@Setter
public class Pessoa implements Serializable {

    /**
     * No generation strategy is declared, so the identifier must be set before the entity is
     * persisted.
     */
    @Id
    @Column(name = "ID_PESSOA", nullable = false)
    private Long identificador;

    @Column(name = "nome", nullable = false, length = 100)
    private String nome;

    @Column(name = "nome_fantasia", length = 100)
    private String nomeFantasia;

    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST})
    @JoinColumn(name = "ID_ENDERECO", foreignKey = @ForeignKey(name = "FK_PESSOA_ENDERECO"))
    private Endereco endereco;

    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST})
    @JoinColumn(name = "ID_COMPLEMENTO_CP", foreignKey = @ForeignKey(name = "FK_PESSOA_COMPLEMENTO"))
    private Complemento complemento;

    /**
     * New instances start active with 1, and the distance and coordinates below start at 0.00
     * rather than null.
     */
    @Column(name = "ativo")
    private Short ativo = 1;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_PESSOAS", foreignKey = @ForeignKey(name = "FK_PESSOA_GR_PESSOAS"))
    private GrupoPessoas grupoPessoas;

    @Column(name = "DISTANCIA_KM", precision = 15, scale = 2)
    private Double distanciaKm = 0.00;

    @Column(name = "LONGITUDE", precision = 15, scale = 2)
    private Double longitude = 0.00;

    @Column(name = "LATITUDE", precision = 15, scale = 2)
    private Double latitude = 0.00;

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getNome()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
