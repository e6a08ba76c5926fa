/*
 * Persistent login entry keyed by the login name, holding a password column and a one-to-one link
 * to a Usuario through ID_USUARIO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@NoArgsConstructor
@Table(name = "LOGIN")
public class Login implements Serializable {

    /**
     * The login name is the key; RepoLogin compares it in upper case.
     */
    @Id
    @Column(name = "login", nullable = false, length = 60)
    private String login;

    /**
     * Up to 255 characters are stored, and whatever value is set goes in unchanged.
     */
    @Column(name = "senha", length = 255)
    private String senha;

    @OneToOne
    @JoinColumn(name = "ID_USUARIO", foreignKey = @ForeignKey(name = "FK_LOGIN_USUARIO"))
    private Usuario usuario;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getLogin()});
    }

    @Override
    public int hashCode() {
        // The hash and the text form both use only the login name, which is the entity's key.
        return ToolBaseMethodsVO.hashCode(getLogin());
    }

}
