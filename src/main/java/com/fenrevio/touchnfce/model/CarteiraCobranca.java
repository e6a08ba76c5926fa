/*
 * JPA entity for a carteira_cobranca row that carries only an identifier and a name of up to 500
 * characters. Lombok generates the constructor and accessors. equals delegates to
 * ToolBaseMethodsVO.equalsVO, and hashCode uses identificador alone.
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
@Table(name = "carteira_cobranca")
@NoArgsConstructor @Getter @Setter
public class CarteiraCobranca implements Serializable {

    @Id
    @Column(name = "id_carteira_cobranca", nullable = false)
    private Long identificador;

    @Column(name = "nome", length = 500)
    private String nome;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    /**
     * The text is built from identificador rather than nome, so the name never appears in it.
     */
    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
