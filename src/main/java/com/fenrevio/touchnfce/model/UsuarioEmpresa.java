/*
 * Maps the link row between a Usuario, an Empresa and a Grupo, each an optional, lazily loaded
 * foreign key. This entity owns the relation that Usuario.empresas reads through mappedBy, and
 * hashCode uses only identificador.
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
import lombok.Setter;

@Entity
@Table(name = "USUARIO_EMPRESA")
@Getter
@Setter
public class UsuarioEmpresa implements Serializable {

    @Id
    @Column(name = "ID_USUARIO_EMPRESA", nullable = false)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO", foreignKey = @ForeignKey(name = "FK_USUARIO_EMPRESA_GRUPO"))
    private Grupo grupo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO", foreignKey = @ForeignKey(name = "FK_USUARIO_EMPRESA_USU"))
    private Usuario usuario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_USUARIO_EMPRESA_EMP"))
    private Empresa empresa;
    /**
     * New links start with ativo = 0, the reverse of the default of 1 in Transportador.
     */
    @Column(name = "ATIVO")
    private Short ativo = 0;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Formats the three related entities through their own toString methods, so each lazy
        // association is loaded; Usuario's toString in turn reads its Pessoa.
        return ToolBaseMethodsVO.toString("{0} {1} / {2} ",
                getUsuario(),
                getGrupo(),
                getEmpresa()
        );
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
