// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.paramtribcbsibs.nfce;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeParamTribCbsIbs {

    private Long identificador;
    private String descricao;
    private Long incidenciaTributariaIdentificador;
    private List<DTOParamTribCbsIbsEmp> empresas;
    private List<DTOParamTribCbsIbsClass> classificacoes;
    private List<DTOParamTribCbsIbsCfop> cfops;
    private List<DTOParamTribCbsIbsCat> categorias;
    private Date dataInicioVigencia;
    private Date dataFinalVigencia;
    private Long tipoContribuinteCbsIbsIdentificador;
    private Long modeloFiscalCbsIbsIdentificador;
    private Short regraGeralTrib;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOParamTribCbsIbsEmp {
        private Long identificador;
        private Long paramTribCbsIbsIdentificador;
        private Long empresaIdentificador;
        private Date dataInicioVigencia;
        private Date dataFinalVigencia;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOParamTribCbsIbsClass {
        private Long identificador;
        private Long paramTribCbsIbsIdentificador;
        private Long classificacaoTribIdentificador;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOParamTribCbsIbsCfop {
        private Long identificador;
        private Long paramTribCbsIbsIdentificador;
        private String cfop;
        private Date dataInicioVigencia;
        private Date dataFinalVigencia;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOParamTribCbsIbsCat {
        private Long identificador;
        private Long categoriaCbsIbsIdentificador;
        private Date dataInicioVigencia;
        private Date dataFinalVigencia;
        private Long paramTribCbsIbsIdentificador;
    }
}
