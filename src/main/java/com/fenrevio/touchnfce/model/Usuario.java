/*
 * Maps a system user bound to a required Pessoa, with an owned Login, a list of company
 * memberships and a stored access token of up to 255 characters. equals goes through
 * ToolBaseMethodsVO, and hashCode uses identificador only.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "USUARIO")
@Getter
@Setter
public class Usuario implements Serializable {

    @Id
    @Column(name = "ID_USUARIO", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA", nullable = false, foreignKey = @ForeignKey(name = "FK_USUARIO_PESSOA"))
    private Pessoa pessoa;

    /**
     * The Login side holds the foreign key through mappedBy, and CascadeType.ALL carries persist,
     * merge and remove from the user to its login.
     */
    @OneToOne(mappedBy = "usuario", cascade = CascadeType.ALL)
    private Login login;

    /**
     * This is the inverse side, so adding to this list alone does not link a UsuarioEmpresa; its
     * usuario field must be set for the relation to be written.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "usuario")
    private List<UsuarioEmpresa> empresas = new LinkedList<>();

    @Column(name = "token_acesso_login", length = 255)
    private String tokenAcessoLogin;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ",
                getPessoa()
        );
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
