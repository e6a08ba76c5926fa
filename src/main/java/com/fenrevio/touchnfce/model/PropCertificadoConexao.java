/*
 * JPA entity for prop_certificado_conexao that stores one named property and its value as strings
 * of up to 500 characters, keyed by an identifier the caller assigns. Lombok supplies the
 * no-argument constructor JPA needs, plus getters and setters. toString joins the name and value
 * with a dash, and the hash uses only the identifier.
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
@Table(name = "prop_certificado_conexao")
@Getter
@NoArgsConstructor
@Setter
public class PropCertificadoConexao implements Serializable {

    @Id
    @Column(name = "ID_prop_certificado_conexao", nullable = false)
    private Long identificador;

    @Column(name = "propriedade", length = 500)
    private String propriedade;

    @Column(name = "valor_propriedade", length = 500)
    private String valorPropriedade;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{getPropriedade(), getValorPropriedade()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
