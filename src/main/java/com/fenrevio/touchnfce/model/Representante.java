/*
 * Maps a REPRESENTANTE row wrapping one required Pessoa plus its company links, ordered by
 * identifier and printed as the linked person.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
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

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
@Entity
@Table(name = "REPRESENTANTE")
public class Representante implements Serializable, Comparable<Representante>{
  
    @Id
    @Column(name = "ID_REPRESENTANTE", nullable = false)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA", nullable = false, foreignKey = @ForeignKey(name = "FK_REPRESENTANTE_PESSOA"))
    private Pessoa pessoa;
    /**
     * mappedBy makes this the inverse side: adding an element here stores nothing unless that
     * element's representante field is set as well.
     */
    @OneToMany(mappedBy = "representante")
    private List<RepresentanteEmpresa> representanteEmpresa = new LinkedList();
    @Column(name = "ATIVO")
    private Short ativo;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Prints the lazily loaded pessoa, so that association must still be loadable when this is
        // called.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getPessoa()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

    @Override
    public int compareTo(Representante o) {
        // Ids 3 and 7 give a negative result; a null id on either side yields 0, and a null
        // argument throws NullPointerException.
        if (this.getIdentificador() != null && o.getIdentificador() != null) {
            return this.getIdentificador().compareTo(o.getIdentificador());
        }
        return 0;
    }

}
