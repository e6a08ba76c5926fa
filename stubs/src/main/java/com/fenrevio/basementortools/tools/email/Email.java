// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.email;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** An e-mail to send: recipients, attachments, subject, body, sender name and SMTP server. */
@Getter
@Setter
@NoArgsConstructor
public class Email {

    private final List<String> destinatarios = new ArrayList<>();
    private final List<File> anexos = new ArrayList<>();
    private String assunto;
    private String corpoMensagem;
    /** Sender display name; the address is the server account's. */
    private String remetente;
    private ServidorEmail servidor;

    public void addDestinatarios(String... emails) {
        destinatarios.addAll(Arrays.asList(emails));
    }

    public void addAnexos(File anexo) {
        anexos.add(anexo);
    }

    /** SMTP account: host, port, user e-mail and password. */
    @Getter
    @Setter
    @NoArgsConstructor
    public static class ServidorEmail {

        private String servidor;
        private Integer portaEmail;
        private String email;
        private String senha;
    }
}
