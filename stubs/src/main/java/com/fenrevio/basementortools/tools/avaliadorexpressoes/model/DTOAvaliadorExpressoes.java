// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.avaliadorexpressoes.model;

import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstReflection;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstTipoAvaliador;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.LinkedList;
import java.util.List;

/** An expression evaluator: named values, pre-formulas (named intermediate results) and conditional formulas. */
@Getter
@Setter
@NoArgsConstructor
public class DTOAvaliadorExpressoes {

    private Long identificador;
    private String descricao;
    private List<DTOExpressoesConstants> constVariaveis = new LinkedList<>();
    private List<DTOPreFormula> preFormulas = new LinkedList<>();
    private List<DTOFormula> formulas = new LinkedList<>();
    private List<DTOTabelaVariaveis> tabelaVariaveis = new LinkedList<>();

    /** A named value: the literal valor, or (VARIAVEL) the field of the object stored under clazz. */
    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOExpressoesConstants {
        private String nome;
        private EnumConstTipoAvaliador tipo;
        private Double valor;
        private String clazz;
        private String descClazz;
        private String field;
        private String descField;
    }

    /** Formula applied when its condition (blank = always) holds; only active ones (ativo 1) count. */
    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOFormula {
        private Long identificador;
        private String condicao;
        private String formula;
        private Short ativo;
    }

    /** Intermediate result stored under chave for the formulas evaluated after it. */
    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOPreFormula {
        private String chave;
        private String formula;
        private String observacao;
    }

    /** Token standing for a value of the map: map[chave], or by reflection field chave of map[clazz]. */
    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOTabelaVariaveis {
        private String token;
        private String chave;
        private String clazz;
        private EnumConstReflection usarReflection;
    }
}
