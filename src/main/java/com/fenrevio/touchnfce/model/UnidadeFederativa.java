/*
 * Maps a federative unit lookup row with a two-character sigla, a description, a five-character
 * IBGE code kept as text, and a required, lazily loaded Pais. toString shows only the description.
 * hashCode uses only identificador, which the application assigns because no generator is
 * declared.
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

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "UNIDADE_FEDERATIVA")
@Getter
@Setter
@NoArgsConstructor
public class UnidadeFederativa implements Serializable {

    @Id
    @Column(name = "ID_UNIDADE_FEDERATIVA", nullable = false)
    private Long identificador;
    @Column(name = "sigla", length = 2, nullable = false)
    private String sigla;
    @Column(name = "descricao", length = 80, nullable = false)
    private String descricao;
    /**
     * Stored as a string of up to 5 characters, so any leading zeros in the code are kept.
     */
    @Column(name = "cod_ibge", length = 5, nullable = false)
    private String codIbge;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_pais", nullable = false, foreignKey = @ForeignKey(name = "FK_UNIDADE_FED_PAIS"))
    private Pais pais;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ",
                getDescricao()
        );
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
