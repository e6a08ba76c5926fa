/*
 * Carries the data of a caixa opening (suprimento, usuario, date, empresa and caixa id), plus zero
 * or more starting encerrante readings per bico; Lombok @Data generates the accessors.
 */
package com.fenrevio.touchnfce.modeltemp;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Usuario;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * DADOS DA ABERTURA DO CAIXA
 */
@Data
public class AberturaCaixa {

    //DADOS DA ABERTURA DE CAIXA
    private Double suprimento;
    private Usuario usuario;
    private Date dataAbertura;
    private Empresa empresa;
    private String caixa;

    //DADOS DO ENCERRANTE CASO EXISTA
    private List<AberturaCaixaEncerrantes> encerrantes = new ArrayList<>();

    public AberturaCaixa() {
        // Starts suprimento at 0.0, so it is not null unless a setter later sets it.
        this.suprimento = 0.0;
    }

    @Data
    public static class AberturaCaixaEncerrantes {

        private String bico;
        private Double encerranteInicial;

        public AberturaCaixaEncerrantes(String bico, Double encerranteInicial) {
            this.bico = bico;
            // A null reading is stored as 0.0, e.g. new AberturaCaixaEncerrantes("1", null) holds
            // 0.0.
            this.encerranteInicial = encerranteInicial == null ? 0.0 : encerranteInicial;
        }
    }
}
