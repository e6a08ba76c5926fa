/*
 * Maps grupo_pessoas, a named group of Pessoa records with an observation text and an active
 * marker. The lazy pessoas list is the inverse side of the grupoPessoas field in Pessoa, which
 * holds the foreign key.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "grupo_pessoas")
public class GrupoPessoas implements Serializable {

    @Id
    @Column(name = "ID_grupo_pessoas")
    @Getter
    @Setter
    private Long identificador;

    @Column(name = "nome_grupo", length = 1000)
    @Getter
    @Setter
    private String nomeGrupo;

    @Column(name = "observacao", length = 5000)
    @Getter
    @Setter
    private String observacao;

    /**
     * New groups start with ativo set to 1.
     */
    @Column(name = "ativo")
    @Getter
    @Setter
    private Short ativo = 1;

    /**
     * The LinkedList default gives new instances an empty list. Membership is persisted through
     * each Pessoa's own grupoPessoas reference, not by editing this list.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "grupoPessoas")
    @Getter
    @Setter
    private List<Pessoa> pessoas = new LinkedList<>();

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getNomeGrupo()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
