/*
 * Maps a transport carrier record that is tied to exactly one Pessoa through a required foreign
 * key. Both the table constraint and the join column declare that key unique. equals delegates to
 * ToolBaseMethodsVO, while hashCode is built from identificador alone, so set the identifier
 * before the entity goes into a hash-based set or map.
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
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "TRANSPORTADOR",
        uniqueConstraints = {
                @UniqueConstraint(name = "UNQ1_TRANSPORTADOR", columnNames = {"ID_PESSOA"})
        }
)
@Getter
@Setter
public class Transportador implements Serializable {

    @Id
    @Column(name = "ID_TRANSPORTADOR", nullable = false, unique = true)
    private Long identificador;

    // Although declared many-to-one, the unique join column means a person can back at most one
    // carrier.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA", nullable = false, unique = true,
            foreignKey = @ForeignKey(name = "FK_TRANSPORTADOR_PESSOA"))
    private Pessoa pessoa;

    @Column(name = "ativo")
    private Short ativo = 1;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // The name is read through the lazily loaded pessoa, so calling toString touches that
        // association, and a null pessoa yields a null second argument.
        return ToolBaseMethodsVO.toString("{0} - {1}",
                getIdentificador(),
                (getPessoa() != null ? getPessoa().getNome() : null)
        );
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
