/*
 * Maps a unit-of-measure lookup row with an application-assigned identificador, a required sigla
 * of up to 6 characters and a required description of up to 250 characters. toString renders the
 * sigla, and hashCode depends on identificador alone, so its value changes once the key is set.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "UNIDADE_MEDIDA_")
@Getter
@Setter
@NoArgsConstructor
public class UnidadeMedida implements Serializable {

    @Id
    @Column(name = "ID_UNIDADE_MEDIDA", nullable = false)
    private Long identificador;
    @Column(name = "sigla", length = 6, nullable = false)
    private String sigla;
    @Column(name = "descricao", length = 250, nullable = false)
    private String descricao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ",
                getSigla()
        );
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
