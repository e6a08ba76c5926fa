/*
 * Repository for Login entities keyed by a String id, with one lookup that matches a login name or
 * an access token.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Login;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoLogin extends RepoBaseJPA<Login, String>{

    /**
     * The single argument is compared with both l.login and the linked user's tokenAcessoLogin,
     * and no password is compared. The inner join drops logins without a usuario. No match returns
     * null, and more than one match makes Spring Data throw.
     */
    @Query("select distinct l from Login l "
            + " inner join l.usuario u"
            + " where (l.login =?1 or u.tokenAcessoLogin=?1)"
    )
    Login findByLoginAndSenha(String login);
}
