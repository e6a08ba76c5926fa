/*
 * Entity holding a name and a lazily loaded many-to-one link to an Especie through the ID_ESPECIE
 * column. Equality goes through the shared helper, and the hash uses only the key.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "SUB_ESPECIE")
@Data
public class SubEspecie implements Serializable {

    @Id
    @Column(name = "ID_SUB_ESPECIE")
    private Long identificador;
    @Column(name = "NOME")
    private String nome;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESPECIE")
    private Especie especie;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Formats only the key and the name, so printing an instance never touches the lazy
        // especie association.
        return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{this.getIdentificador(), this.getNome()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
