// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.ret;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeEnviaEventoRet {
    private ConstAmbiente ambiente;
    private Integer codigoStatusReposta;
    private List<NFEEnviaEventoRetDet> detEventos = new ArrayList<>();
    private String idLote;
    private String motivo;
    private EnumConstUF orgao;
    private String versao;
    private String versaoAplicativo;

    @Getter
    @Setter
    public static class NFEEnviaEventoRetDet {
        private ConstAmbiente ambiente;
        private String chave;
        private String codUFOrgao;
        private Integer codigoStatus;
        private String cpf;
        private String cpnj;
        private Date dataHoraRegistro;
        private String descricaoEvento;
        private String email;
        private String id;
        private String motivo;
        private String numeroProtocolo;
        private Integer numeroSequencialEvento;
        private String tipoEvento;
        private String versaoAplicativo;

        // XML do retEvento (leiaute de eventos 1.00) com os dados deste retorno.
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("<retEvento xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.00\"><infEvento");
            if (id != null) {
                sb.append(" Id=\"").append(id).append('"');
            }
            sb.append('>');
            tag(sb, "tpAmb", ambiente == null ? null : ambiente.getCodigo());
            tag(sb, "verAplic", versaoAplicativo);
            tag(sb, "cOrgao", codUFOrgao);
            tag(sb, "cStat", codigoStatus);
            tag(sb, "xMotivo", motivo);
            tag(sb, "chNFe", chave);
            tag(sb, "tpEvento", tipoEvento);
            tag(sb, "xEvento", descricaoEvento);
            tag(sb, "nSeqEvento", numeroSequencialEvento);
            tag(sb, "CNPJDest", cpnj);
            tag(sb, "CPFDest", cpf);
            tag(sb, "emailDest", email);
            tag(sb, "dhRegEvento", dataHoraRegistro == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(dataHoraRegistro));
            tag(sb, "nProt", numeroProtocolo);
            return sb.append("</infEvento></retEvento>").toString();
        }

        private static void tag(StringBuilder sb, String nome, Object valor) {
            if (valor != null) {
                String texto = valor.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                sb.append('<').append(nome).append('>').append(texto).append("</").append(nome).append('>');
            }
        }
    }
}
