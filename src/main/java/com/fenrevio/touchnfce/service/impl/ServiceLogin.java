/*
 * Authenticates Login records by name and password, and each public method of the bean runs inside
 * a Spring transaction. The name is upper-cased before the repository lookup, then UtilLogin
 * checks the given password against the stored one.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.criptografia.ExceptionCriptografia;
import com.fenrevio.touchnfce.model.Login;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoLogin;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;
import com.fenrevio.touchnfce.utils.UtilLogin;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceLogin extends ServiceEntityAPI<Login, String> {

    public ServiceLogin(RepoBaseJPA<Login, String> repository) {
        super(repository);
    }

    @Override
    public RepoLogin getRepository() {
        return (RepoLogin) super.getRepository();
    }

    public Login findByLoginAndSenha(String login, String senha) throws ExceptionCriptografia {
        // The lookup always sees the name in upper case, whatever case the user typed; a null name
        // is passed on as null.
        login = login != null ? login.toUpperCase() : login;
        Login found = getRepository().findByLoginAndSenha(login);
        if (found != null) {
            // ExceptionCriptografia is not caught here, so it reaches the caller instead of
            // counting as a failed login.
            if (UtilLogin.validadePassword(senha, found.getSenha())) {
                return found;
            }
        }
        // Null covers both an unknown name and a wrong password, so callers cannot tell the two
        // apart.
        return null;
    }

}
