// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.avaliadorexpressoes;

import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstReflection;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstTipoAvaliador;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates the formulas of an expression evaluator against a map of values.
 * <p>
 * Grammar (case-insensitive words): numbers with '.' decimals; names (letters, digits, '_', '.');
 * operators {@code + - * / % ^}, comparisons {@code > >= < <= = == != <>} and logic
 * {@code && || !} (also {@code e/and, ou/or, nao/not}) giving 1 or 0; parentheses; functions
 * {@code min, max, abs, arredondar|round(x, casas), se|if(cond, a, b)}. A name is, in this order:
 * a pre-formula key, a constant/variable name, a variable-table token, a key of the value map, or
 * {@code Object.field.path} on a map object (matched by class name). Variable-table tokens may
 * also be arbitrary text and are recognised wherever they appear.
 */
public class ToolAvaliadorExpressoes {

    /**
     * Runs the pre-formulas in order, then returns the result of the first active formula whose
     * condition holds, or null when none applies. A non-finite result (e.g. division by zero) is
     * rejected.
     */
    public static DTOResultCalcExpressoes processAndValidateValue(DTOAvaliadorExpressoes aval, Map values) throws ExceptionAvaliadorExpressoes {
        Contexto ctx = new Contexto(aval, values);
        for (DTOAvaliadorExpressoes.DTOPreFormula pre : aval.getPreFormulas()) {
            ctx.preFormulas.put(pre.getChave(), ctx.avaliar(pre.getFormula(), "pré-fórmula " + pre.getChave()));
        }
        for (DTOAvaliadorExpressoes.DTOFormula f : aval.getFormulas()) {
            if (f.getAtivo() != null && f.getAtivo() != 1) {
                continue;
            }
            String cond = f.getCondicao();
            if (cond == null || cond.isBlank() || ctx.avaliar(cond, "condição da fórmula " + f.getIdentificador()) != 0d) {
                double resultado = ctx.avaliar(f.getFormula(), "fórmula " + f.getIdentificador());
                if (Double.isNaN(resultado) || Double.isInfinite(resultado)) {
                    throw new ExceptionAvaliadorExpressoes("Resultado inválido (" + resultado + ") na fórmula " + f.getIdentificador()
                            + " do avaliador " + aval.getIdentificador() + " - " + aval.getDescricao());
                }
                return new DTOResultCalcExpressoes(resultado);
            }
        }
        return null;
    }

    private static final class Contexto {
        final DTOAvaliadorExpressoes aval;
        final Map<?, ?> values;
        final Map<String, Double> preFormulas = new HashMap<>();
        final List<String> tokensTabela = new ArrayList<>();

        Contexto(DTOAvaliadorExpressoes aval, Map<?, ?> values) {
            this.aval = aval;
            this.values = values;
            for (DTOAvaliadorExpressoes.DTOTabelaVariaveis t : aval.getTabelaVariaveis()) {
                if (t.getToken() != null && !t.getToken().isEmpty()) {
                    tokensTabela.add(t.getToken());
                }
            }
            tokensTabela.sort((a, b) -> b.length() - a.length());
        }

        double avaliar(String expressao, String origem) throws ExceptionAvaliadorExpressoes {
            if (expressao == null || expressao.isBlank()) {
                throw new ExceptionAvaliadorExpressoes("Expressão vazia em " + origem);
            }
            try {
                Parser p = new Parser(this, tokenizar(expressao));
                double v = p.expressao();
                if (p.pos < p.tokens.size()) {
                    throw new IllegalArgumentException("símbolo inesperado '" + p.tokens.get(p.pos) + "'");
                }
                return v;
            } catch (RuntimeException e) {
                throw new ExceptionAvaliadorExpressoes("Erro em " + origem + " (" + expressao + "): " + e.getMessage());
            }
        }

        List<String> tokenizar(String s) {
            List<String> out = new ArrayList<>();
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                    continue;
                }
                String tabela = tokenTabelaEm(s, i);
                if (tabela != null) {
                    out.add("\u0000" + tabela);
                    i += tabela.length();
                } else if (Character.isDigit(c) || (c == '.' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
                    int j = i;
                    while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) {
                        j++;
                    }
                    out.add(s.substring(i, j));
                    i = j;
                } else if (isIdent(c)) {
                    int j = i;
                    while (j < s.length() && isIdent(s.charAt(j))) {
                        j++;
                    }
                    out.add(s.substring(i, j));
                    i = j;
                } else {
                    String dois = i + 1 < s.length() ? s.substring(i, i + 2) : "";
                    if (List.of(">=", "<=", "==", "!=", "<>", "&&", "||").contains(dois)) {
                        out.add(dois);
                        i += 2;
                    } else if ("+-*/%^()<>=!,;".indexOf(c) >= 0) {
                        out.add(c == ';' ? "," : String.valueOf(c));
                        i++;
                    } else {
                        throw new IllegalArgumentException("caractere inválido '" + c + "'");
                    }
                }
            }
            return out;
        }

        private String tokenTabelaEm(String s, int i) {
            for (String t : tokensTabela) {
                if (s.startsWith(t, i)
                        && !(isIdent(t.charAt(0)) && i > 0 && isIdent(s.charAt(i - 1)))
                        && !(isIdent(t.charAt(t.length() - 1)) && i + t.length() < s.length() && isIdent(s.charAt(i + t.length())))) {
                    return t;
                }
            }
            return null;
        }

        private static boolean isIdent(char c) {
            return Character.isLetterOrDigit(c) || c == '_' || c == '.';
        }

        double resolver(String nome) {
            if (preFormulas.containsKey(nome)) {
                return preFormulas.get(nome);
            }
            for (DTOAvaliadorExpressoes.DTOExpressoesConstants c : aval.getConstVariaveis()) {
                if (nome.equals(c.getNome())) {
                    if (c.getTipo() == EnumConstTipoAvaliador.VARIAVEL) {
                        return numero(lerCaminho(objetoDaClasse(c.getClazz()), c.getField()));
                    }
                    return c.getValor() == null ? 0d : c.getValor();
                }
            }
            for (DTOAvaliadorExpressoes.DTOTabelaVariaveis t : aval.getTabelaVariaveis()) {
                if (nome.equals(t.getToken())) {
                    if (t.getUsarReflection() == EnumConstReflection.SIM) {
                        return numero(lerCaminho(objetoDaClasse(t.getClazz()), t.getChave()));
                    }
                    return numero(values.get(t.getChave()));
                }
            }
            if (values.containsKey(nome)) {
                return numero(values.get(nome));
            }
            int ponto = nome.indexOf('.');
            if (ponto > 0 && chaveDaClasse(nome.substring(0, ponto)) != null) {
                return numero(lerCaminho(values.get(chaveDaClasse(nome.substring(0, ponto))), nome.substring(ponto + 1)));
            }
            throw new IllegalArgumentException("variável desconhecida '" + nome + "'");
        }

        /** Map key for a class name: exact key, else the key whose simple class name matches. */
        private Object chaveDaClasse(String clazz) {
            if (clazz == null) {
                return null;
            }
            if (values.containsKey(clazz)) {
                return clazz;
            }
            String simples = clazz.substring(clazz.lastIndexOf('.') + 1);
            for (Object k : values.keySet()) {
                if (k instanceof String key && key.substring(key.lastIndexOf('.') + 1).equalsIgnoreCase(simples)) {
                    return key;
                }
            }
            return null;
        }

        private Object objetoDaClasse(String clazz) {
            Object chave = chaveDaClasse(clazz);
            return chave == null ? null : values.get(chave);
        }

        /** Reads a dotted property path through getters (getX/isX), else fields; null stays null. */
        private static Object lerCaminho(Object obj, String caminho) {
            if (caminho == null) {
                return obj;
            }
            for (String parte : caminho.split("\\.")) {
                if (obj == null) {
                    return null;
                }
                obj = lerPropriedade(obj, parte);
            }
            return obj;
        }

        private static Object lerPropriedade(Object obj, String nome) {
            String cap = Character.toUpperCase(nome.charAt(0)) + nome.substring(1);
            try {
                for (String m : new String[]{"get" + cap, "is" + cap, nome}) {
                    try {
                        Method metodo = obj.getClass().getMethod(m);
                        return metodo.invoke(obj);
                    } catch (NoSuchMethodException ignored) {
                        // next form
                    }
                }
                for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
                    try {
                        Field f = c.getDeclaredField(nome);
                        f.setAccessible(true);
                        return f.get(obj);
                    } catch (NoSuchFieldException ignored) {
                        // superclass
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("não foi possível ler '" + nome + "' de " + obj.getClass().getSimpleName() + ": " + e);
            }
            throw new IllegalArgumentException("propriedade '" + nome + "' inexistente em " + obj.getClass().getSimpleName());
        }

        private static double numero(Object v) {
            if (v == null) {
                return 0d;
            }
            if (v instanceof Number n) {
                return n.doubleValue();
            }
            if (v instanceof Boolean b) {
                return b ? 1d : 0d;
            }
            return Double.parseDouble(v.toString().trim());
        }
    }

    /** Recursive-descent evaluation over the token list. */
    private static final class Parser {
        final Contexto ctx;
        final List<String> tokens;
        int pos;

        Parser(Contexto ctx, List<String> tokens) {
            this.ctx = ctx;
            this.tokens = tokens;
        }

        private String peek() {
            return pos < tokens.size() ? tokens.get(pos) : null;
        }

        private boolean aceita(String... opcoes) {
            String t = peek();
            for (String o : opcoes) {
                if (o.equalsIgnoreCase(t)) {
                    pos++;
                    return true;
                }
            }
            return false;
        }

        private void espera(String t) {
            if (!aceita(t)) {
                throw new IllegalArgumentException("esperado '" + t + "'" + (peek() == null ? " no fim" : " antes de '" + peek() + "'"));
            }
        }

        double expressao() {
            double v = e();
            while (aceita("||", "ou", "or")) {
                double d = e();
                v = (v != 0 || d != 0) ? 1 : 0;
            }
            return v;
        }

        private double e() {
            double v = nao();
            while (aceita("&&", "e", "and")) {
                double d = nao();
                v = (v != 0 && d != 0) ? 1 : 0;
            }
            return v;
        }

        private double nao() {
            if (aceita("!", "nao", "not")) {
                return nao() == 0 ? 1 : 0;
            }
            return comparacao();
        }

        private double comparacao() {
            double v = soma();
            String op = peek();
            if (op != null && List.of(">", ">=", "<", "<=", "=", "==", "!=", "<>").contains(op)) {
                pos++;
                double d = soma();
                boolean r = switch (op) {
                    case ">" -> v > d;
                    case ">=" -> v >= d;
                    case "<" -> v < d;
                    case "<=" -> v <= d;
                    case "=", "==" -> Double.compare(v, d) == 0;
                    default -> Double.compare(v, d) != 0;
                };
                return r ? 1 : 0;
            }
            return v;
        }

        private double soma() {
            double v = produto();
            while (true) {
                if (aceita("+")) {
                    v += produto();
                } else if (aceita("-")) {
                    v -= produto();
                } else {
                    return v;
                }
            }
        }

        private double produto() {
            double v = unario();
            while (true) {
                if (aceita("*")) {
                    v *= unario();
                } else if (aceita("/")) {
                    v /= unario();
                } else if (aceita("%")) {
                    v %= unario();
                } else {
                    return v;
                }
            }
        }

        private double unario() {
            if (aceita("-")) {
                return -unario();
            }
            if (aceita("+")) {
                return unario();
            }
            double base = primario();
            return aceita("^") ? Math.pow(base, unario()) : base;
        }

        private double primario() {
            String t = peek();
            if (t == null) {
                throw new IllegalArgumentException("expressão incompleta");
            }
            pos++;
            if (t.equals("(")) {
                double v = expressao();
                espera(")");
                return v;
            }
            if (t.charAt(0) == '\u0000') {
                return ctx.resolver(t.substring(1));
            }
            if (Character.isDigit(t.charAt(0)) || t.charAt(0) == '.') {
                return Double.parseDouble(t);
            }
            if (!Contexto.isIdent(t.charAt(0))) {
                throw new IllegalArgumentException("símbolo inesperado '" + t + "'");
            }
            if (aceita("(")) {
                List<Double> args = new ArrayList<>();
                if (!aceita(")")) {
                    do {
                        args.add(expressao());
                    } while (aceita(","));
                    espera(")");
                }
                return funcao(t.toLowerCase(), args);
            }
            return ctx.resolver(t);
        }

        private static double funcao(String nome, List<Double> a) {
            switch (nome) {
                case "min":
                    return a.stream().mapToDouble(Double::doubleValue).min().orElseThrow();
                case "max":
                    return a.stream().mapToDouble(Double::doubleValue).max().orElseThrow();
                case "abs":
                    return Math.abs(a.get(0));
                case "round":
                case "arredondar":
                    return java.math.BigDecimal.valueOf(a.get(0))
                            .setScale(a.size() > 1 ? a.get(1).intValue() : 0, java.math.RoundingMode.HALF_UP).doubleValue();
                case "if":
                case "se":
                    return a.get(0) != 0 ? a.get(1) : a.get(2);
                default:
                    throw new IllegalArgumentException("função desconhecida '" + nome + "'");
            }
        }
    }
}
