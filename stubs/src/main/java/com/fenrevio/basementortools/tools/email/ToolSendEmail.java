// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.email;

import com.fenrevio.basementortools.constants.EnumConstantsStatus;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** SMTP sending with JavaMail. Port 465 uses SSL; other ports use STARTTLS when the server offers it. */
public class ToolSendEmail {

    /** Never throws: failures come back as a LogEmail with status ERRO. */
    public static LogEmail sendEmailWhitoutException(Email email) {
        try {
            send(email);
            return new LogEmail(EnumConstantsStatus.SUCESSO, null);
        } catch (Exception e) {
            return new LogEmail(EnumConstantsStatus.ERRO, e);
        }
    }

    private static void send(Email email) throws Exception {
        Email.ServidorEmail srv = email.getServidor();
        int porta = srv.getPortaEmail() == null || srv.getPortaEmail() <= 0 ? 587 : srv.getPortaEmail();
        Properties props = new Properties();
        props.put("mail.smtp.host", srv.getServidor());
        props.put("mail.smtp.port", String.valueOf(porta));
        props.put("mail.smtp.auth", String.valueOf(srv.getSenha() != null && !srv.getSenha().isEmpty()));
        props.put("mail.smtp.connectiontimeout", "30000");
        props.put("mail.smtp.timeout", "60000");
        if (porta == 465) {
            props.put("mail.smtp.ssl.enable", "true");
        } else {
            props.put("mail.smtp.starttls.enable", "true");
        }
        Session session = Session.getInstance(props);

        MimeMessage msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(srv.getEmail(), email.getRemetente(), "UTF-8"));
        for (String dest : email.getDestinatarios()) {
            msg.addRecipients(Message.RecipientType.TO, InternetAddress.parse(dest.trim()));
        }
        msg.setSubject(email.getAssunto(), "UTF-8");
        msg.setSentDate(new Date());

        MimeMultipart corpo = new MimeMultipart();
        MimeBodyPart texto = new MimeBodyPart();
        String conteudo = email.getCorpoMensagem() == null ? "" : email.getCorpoMensagem();
        if (conteudo.matches("(?s).*<[a-zA-Z][^>]*>.*")) {
            texto.setContent(conteudo, "text/html; charset=UTF-8");
        } else {
            texto.setText(conteudo, "UTF-8");
        }
        corpo.addBodyPart(texto);
        for (File anexo : email.getAnexos()) {
            MimeBodyPart parte = new MimeBodyPart();
            parte.attachFile(anexo);
            corpo.addBodyPart(parte);
        }
        msg.setContent(corpo);

        Transport transport = session.getTransport("smtp");
        try {
            transport.connect(srv.getServidor(), porta, srv.getEmail(), srv.getSenha());
            transport.sendMessage(msg, msg.getAllRecipients());
        } finally {
            transport.close();
        }
    }
}
