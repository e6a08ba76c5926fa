// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.ret.inutilizacao;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import java.time.LocalDateTime;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeInutilizacaoRet {
    private ConstAmbiente ambiente;
    private Integer ano;
    private String cnpj;
    private LocalDateTime datahoraRecebimento;
    private String identificador;
    private String modeloNotaFiscal;
    private String motivo;
    private String numeroNFFinal;
    private String numeroNFInicial;
    private String numeroProtocolo;
    private String serie;
    private String status;
    private EnumConstUF uf;
    private String versao;
    private String versaoAplicacao;
    private String xmlRecebido;
}
