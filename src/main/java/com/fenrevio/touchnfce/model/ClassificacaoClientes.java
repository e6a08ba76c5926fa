/*
 * JPA entity for table classificacao_clientes that holds an optional description and a lazily
 * loaded Empresa. Lombok supplies the getters and setters and the public no-argument constructor
 * that JPA needs to instantiate it. equals delegates to ToolBaseMethodsVO, and hashCode takes only
 * the identifier.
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
@Getter
@Setter
@NoArgsConstructor
@Table(name = "classificacao_clientes")
public class ClassificacaoClientes implements Serializable {

    @Id
    @Column(name = "id_classificacao_clientes")
    private Long identificador;
    /**
     * The join column allows nulls, so a classification can exist without an Empresa. The foreign
     * key is given the name FK_class_clientes_empresa for schema generation.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa",
            foreignKey = @ForeignKey(name = "FK_class_clientes_empresa"))
    private Empresa empresa;
    @Column(name = "descricao", length = 500)
    private String descricao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
