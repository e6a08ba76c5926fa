// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.textdynamic;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dynamic texts (billing observations, e-mail bodies) filled from an object.
 * <ul>
 * <li>{@code ${a.b.c}}: value of the property path from the root object (getters or map keys);
 * dates as dd/MM/yyyy, decimals as 1.234,56, null as empty;</li>
 * <li>{@code #{id}}: the sub-observation with that id (itself a dynamic text), added only when its
 * application condition holds.</li>
 * </ul>
 * Conditions: comparisons {@code path op value} (op: == != > >= < <=; value: number, 'text',
 * "text", null, true, false or another path) joined by && and ||, with parentheses; a lone operand
 * is true when it holds data.
 */
public class ToolTextDynamic {

    private static final Pattern TAG = Pattern.compile("\\$\\{([^}]+)}|#\\{\\s*(\\d+)\\s*}");
    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(\\|\\||&&|==|!=|>=|<=|>|<|\\(|\\)|'[^']*'|\"[^\"]*\"|[^\\s()=!<>&|'\"]+)");

    public interface HelperSubOSFinder {

        String getSubOSText(Long id);

        String getSubOSTextCond(Long id);
    }

    public static String build(Object root, String template, HelperSubOSFinder finder) {
        if (template == null) {
            return null;
        }
        Matcher m = TAG.matcher(template);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String rep;
            if (m.group(1) != null) {
                rep = texto(valor(root, m.group(1).trim()));
            } else {
                Long id = Long.valueOf(m.group(2));
                String sub = isValidToAdd(finder.getSubOSTextCond(id), root) ? build(root, finder.getSubOSText(id), finder) : null;
                rep = sub == null ? "" : sub;
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(sb).toString();
    }

    /** True when the condition is empty or holds for the object. */
    public static boolean isValidToAdd(String condicao, Object item) {
        if (condicao == null || condicao.trim().isEmpty()) {
            return true;
        }
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(condicao);
        int pos = 0;
        while (pos < condicao.length() && m.find(pos) && m.start() == pos) {
            tokens.add(m.group(1));
            pos = m.end();
        }
        if (!condicao.substring(pos).trim().isEmpty()) {
            throw invalida(condicao);
        }
        Avaliador a = new Avaliador(tokens, item, condicao);
        boolean r = a.ou();
        if (a.pos != tokens.size()) {
            throw invalida(condicao);
        }
        return r;
    }

    private static ExceptionInvalidData invalida(String condicao) {
        return new ExceptionInvalidData("Condição inválida: " + condicao, new Object[0]);
    }

    private static String texto(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Date d) {
            return new SimpleDateFormat("dd/MM/yyyy").format(d);
        }
        if (v instanceof Double || v instanceof Float || v instanceof BigDecimal) {
            return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.of("pt", "BR"))).format(v);
        }
        return v.toString();
    }

    private static Object valor(Object root, String path) {
        Object cur = root;
        for (String p : path.split("\\.")) {
            if (cur == null) {
                return null;
            }
            if (cur instanceof Map<?, ?> map) {
                cur = map.get(p);
                continue;
            }
            String cap = Character.toUpperCase(p.charAt(0)) + p.substring(1);
            Method getter = null;
            for (String name : new String[]{"get" + cap, "is" + cap}) {
                try {
                    getter = cur.getClass().getMethod(name);
                    break;
                } catch (NoSuchMethodException e) {
                    // try the next form
                }
            }
            try {
                if (getter == null) {
                    throw new NoSuchMethodException("Propriedade " + p + " (" + path + ") não existe em " + cur.getClass().getName());
                }
                cur = getter.invoke(cur);
            } catch (ReflectiveOperationException e) {
                throw new ExceptionReflection(e);
            }
        }
        return cur;
    }

    private static final class Avaliador {

        private final List<String> tokens;
        private final Object item;
        private final String condicao;
        private int pos;

        private Avaliador(List<String> tokens, Object item, String condicao) {
            this.tokens = tokens;
            this.item = item;
            this.condicao = condicao;
        }

        private String peek() {
            return pos < tokens.size() ? tokens.get(pos) : null;
        }

        private String next() {
            if (pos >= tokens.size()) {
                throw invalida(condicao);
            }
            return tokens.get(pos++);
        }

        private boolean ou() {
            boolean r = e();
            while ("||".equals(peek())) {
                next();
                r = e() | r;
            }
            return r;
        }

        private boolean e() {
            boolean r = comparacao();
            while ("&&".equals(peek())) {
                next();
                r = comparacao() & r;
            }
            return r;
        }

        private boolean comparacao() {
            if ("(".equals(peek())) {
                next();
                boolean r = ou();
                if (!")".equals(next())) {
                    throw invalida(condicao);
                }
                return r;
            }
            Object a = operando(next());
            String op = peek();
            if (op == null || !op.matches("==|!=|>=|<=|>|<")) {
                return ToolMethods.isWithData(a) && !Boolean.FALSE.equals(a);
            }
            next();
            Object b = operando(next());
            switch (op) {
                case "==":
                    return ToolMethods.isEquals(a, b);
                case "!=":
                    return !ToolMethods.isEquals(a, b);
                default:
                    if (a == null || b == null) {
                        return false;
                    }
                    int c = compara(a, b);
                    return switch (op) {
                        case ">" -> c > 0;
                        case ">=" -> c >= 0;
                        case "<" -> c < 0;
                        default -> c <= 0;
                    };
            }
        }

        private int compara(Object a, Object b) {
            try {
                return new BigDecimal(a.toString().trim()).compareTo(new BigDecimal(b.toString().trim()));
            } catch (NumberFormatException e) {
                if (a instanceof Date da && b instanceof Date db) {
                    return da.compareTo(db);
                }
                return a.toString().compareTo(b.toString());
            }
        }

        private Object operando(String t) {
            if (t.startsWith("'") || t.startsWith("\"")) {
                return t.substring(1, t.length() - 1);
            }
            if (t.matches("-?\\d+(\\.\\d+)?")) {
                return new BigDecimal(t);
            }
            switch (t) {
                case "null":
                    return null;
                case "true":
                    return Boolean.TRUE;
                case "false":
                    return Boolean.FALSE;
                default:
                    if (t.matches("\\|\\||&&|==|!=|>=|<=|>|<|\\(|\\)")) {
                        throw invalida(condicao);
                    }
                    return valor(item, t);
            }
        }
    }
}
