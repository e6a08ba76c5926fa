// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.ret.consultacadastro;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorContribuinte;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeConsultaCadastroRet {
    private String cnpj;
    private String codigoUf;
    private String codigoUfAutorizadora;
    private String cpf;
    private Date dataHoraProcessamento;
    private String inscricaoEstadual;
    private String motivo;
    private List<NFeConsultaCadastroSitCadRet> situacaoCadastral = new ArrayList<>();
    private String statusResposta;
    private String versaoAplicacao;

    @Getter
    @Setter
    public static class NFeConsultaCadastroEndRet {
        private String bairro;
        private String cep;
        private String codigoMunicipio;
        private String complemento;
        private String descricaoMunicipio;
        private String logradouro;
        private String numero;
    }

    @Getter
    @Setter
    public static class NFeConsultaCadastroSitCadRet {
        private String cnaePrincipalContribuinte;
        private String cnpj;
        private String codigoUf;
        private String cpf;
        private Date dataInicioAtividade;
        private Date dataOcorrenciaBaixa;
        private Date dataUltimaModificacaoSituacaoCadastral;
        private NFeConsultaCadastroEndRet endereco;
        private EnumConstNFeIndicadorContribuinte indicadorContribuinteNFe;
        private EnumConstNFeIndicadorContribuinte indicaodrContribuinteCTe;
        private String inscricaoEstadual;
        private String inscricaoEstadualAtual;
        private String inscricaoEstadualUnica;
        private String nomeFantasia;
        private String razaoSocial;
        private String regimeApuracaoICMSContribuinte;
        private EnumConstantsMentorStatus sitContribuinteHabilitado;
    }
}
