/*
 * JPA entity for table CIDADE with a required name, a 5-character and a 7-character IBGE code, and
 * a required, lazily loaded UnidadeFederativa. It implements Comparable by identifier, so sorted
 * collections order cities by id. equals and hashCode delegate to ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

// CIDADE
@Entity
@Getter
@Setter
@Table(name = "CIDADE")
@NoArgsConstructor(access = AccessLevel.PUBLIC)
public class Cidade implements Serializable, Comparable<Cidade> {

    @Id
    @Column(name = "ID_CIDADE", nullable = false)
    private Long identificador;
    @Column(name = "descricao", nullable = false, length = 60)
    private String descricao;
    @Column(name = "cod_ibge", length = 5)
    private String codIbge;
    @Column(name = "COD_IBGE_COMPLETO", length = 7)
    private String codIbgeCompleto;

    /**
     * nullable = false means a city cannot be persisted without its UnidadeFederativa. The lazy
     * fetch defers loading the UnidadeFederativa until it is first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FED", nullable = false, foreignKey = @ForeignKey(name = "FK_CIDADE_UNID_FED"))
    private UnidadeFederativa uf;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

    @Override
    public int compareTo(Cidade o) {
        // If this city's identifier is null, compareTo returns 0, so an unsaved city compares
        // equal to any other. Otherwise o and its identifier must both be non-null, because
        // Long.compareTo reads the other value.
        if (this.getIdentificador() != null) {
            return this.getIdentificador().compareTo(o.getIdentificador());
        }
        return 0;
    }
}
