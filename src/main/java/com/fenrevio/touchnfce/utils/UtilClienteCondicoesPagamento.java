/*
 * Works out which payment conditions and NFe payment types a billing client may use. The
 * one-argument getCondicaoPagamento is the base: it crosses the client's active payment means,
 * gathered by getTiposPagCliente, with the active condition options held in
 * StaticObjects.getOpcoes(). getTiposPagamento and the two- and three-argument
 * getCondicaoPagamento overloads all start from that list and narrow it further. Results keep
 * first-seen order and drop repeats through LinkedHashSet, so the equals of CondicoesPagamento and
 * TipoPagamentoNFe decides what counts as a duplicate.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.tipopagamentonfe.EnumConstTipoPagamentoNFe;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.ClienteNFCeMeioPagamento;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.NFCeOpcoesCondPagamento;
import com.fenrevio.touchnfce.model.NFCeOpcoesValidMeioPagamento;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class UtilClienteCondicoesPagamento {

    /**
     * Collects the NFe type of every client payment means flagged active (1), without removing
     * repeats. A null unit gives an empty list, which makes the caller fall back to every active
     * option.
     */
    private static List<TipoPagamentoNFe> getTiposPagCliente(UnidadeFatCliente u) {
        List<TipoPagamentoNFe> tiposPagamentos = new ArrayList<>();
        if (u == null) {
            return tiposPagamentos;
        }
        // A non-null unit must have a client with a non-null means collection, since both are read
        // without a check.
        for (ClienteNFCeMeioPagamento m : u.getCliente().getClienteNFCeMeioPagamento()) {
            if (ToolMethods.isEquals(m.getAtivo(), (short) 1)) {
                tiposPagamentos.add(m.getTipoPagamentoNFe());
            }
        }
        return tiposPagamentos;
    }

    /**
     * Returns the NFe type of every active condition option, in option order and with repeats
     * kept.
     */
    private static List<TipoPagamentoNFe> getTiposPagOpcoes() {
        List<TipoPagamentoNFe> tiposPagamentos = new ArrayList<>();
        List<Short> aux = new ArrayList<>();
        for (NFCeOpcoesCondPagamento cond : StaticObjects.getOpcoes().getCondicoesPagamento()) {
            if (ToolMethods.isEquals(cond.getAtivo(), (short) 1)) {
                tiposPagamentos.add(cond.getCondicoesPagamento().getMeioPagamento().getTipoPagamentoNFe());
            }
        }
        return tiposPagamentos;
    }

    /**
     * Reduces the client's allowed conditions to their distinct payment types in first-seen order.
     * For example, conditions cash, card, cash give [cash, card]. A condition with no means, or
     * with an inactive means, is skipped and printed to the console.
     */
    public static List<TipoPagamentoNFe> getTiposPagamento(UnidadeFatCliente u) {
        LinkedHashSet<TipoPagamentoNFe> tiposPagamentosCliente2 = new LinkedHashSet<>();

        for (CondicoesPagamento c : getCondicaoPagamento(u)) {
            if (c.getMeioPagamento() != null && ToolMethods.isEquals(c.getMeioPagamento().getAtivo(), (short) 1)) {
                tiposPagamentosCliente2.add(c.getMeioPagamento().getTipoPagamentoNFe());
            } else {
                System.out.println("Tipo Meio nao adicionado: " + c + "/" + c.getMeioPagamento());
            }
        }

        return new LinkedList<>(tiposPagamentosCliente2);
    }

    /**
     * Keeps only the client's allowed conditions whose means exists, has a type, is active and has
     * exactly the given type. The set drops any condition that the base list repeats.
     */
    public static List<CondicoesPagamento> getCondicaoPagamento(UnidadeFatCliente unidadeFatCliente, TipoPagamentoNFe tipoPagamentoNFe) {
        List<CondicoesPagamento> condicoesPagamento = new LinkedList<>();
        LinkedHashSet<CondicoesPagamento> condicoes = new LinkedHashSet<>();
        condicoesPagamento = getCondicaoPagamento(unidadeFatCliente);

        for (CondicoesPagamento c : condicoesPagamento) {
            if (c.getMeioPagamento() != null) {
                if (c.getMeioPagamento().getTipoPagamentoNFe() != null) {
                    if (ToolMethods.isEquals(c.getMeioPagamento().getAtivo(), (short) 1)) {
                        if (ToolMethods.isEquals(c.getMeioPagamento().getTipoPagamentoNFe(), tipoPagamentoNFe)) {
                            condicoes.add(c);
                        }
                    }
                }
            }
        }
        return new LinkedList<>(condicoes);
    }

    /**
     * With client means, the result is, in insertion order without duplicates, taken from the
     * active options only: those matching the client's types, every cash one, and every one whose
     * type has no active validation entry. Without client means it is every active option.
     */
    public static List<CondicoesPagamento> getCondicaoPagamento(UnidadeFatCliente u) {
        List<TipoPagamentoNFe> tiposPagamentosCliente = getTiposPagCliente(u);
        List<NFCeOpcoesCondPagamento> condicoesPagamento = StaticObjects.getOpcoes().getCondicoesPagamento();
        Set<CondicoesPagamento> condicoesPagamentoFiltro = new LinkedHashSet<>();
        // The list is empty for a null unit or for a client with no active means; the filtering is
        // then skipped and the plain fallback at the end applies.
        if (tiposPagamentosCliente.size() > 0) {
            // Because the client types form the outer loop, results are grouped by the client's
            // type order. For example, client types [card, pix] put every card option before any
            // pix one.
            for (TipoPagamentoNFe cond : tiposPagamentosCliente) {
                for (NFCeOpcoesCondPagamento a : condicoesPagamento) {
                    if (ToolMethods.isEquals(a.getAtivo(), (short) 1) && a.getCondicoesPagamento().getMeioPagamento() != null) {
                        if (ToolMethods.isEquals(a.getCondicoesPagamento().getMeioPagamento().getTipoPagamentoNFe(), cond)) {
                            condicoesPagamentoFiltro.add(a.getCondicoesPagamento());
                        }
                    }
                }
            }
            // Reads getCodigo with no null check, so the means of each active option must carry a
            // type.
            for (NFCeOpcoesCondPagamento condPagEmp : condicoesPagamento) {
                if (ToolMethods.isEquals(condPagEmp.getAtivo(), (short) 1)
                        && condPagEmp.getCondicoesPagamento().getMeioPagamento() != null
                        && ToolMethods.isEquals(condPagEmp.getCondicoesPagamento().getMeioPagamento().getTipoPagamentoNFe().getCodigo(), EnumConstTipoPagamentoNFe.DINHEIRO.getValue())) {
                    condicoesPagamentoFiltro.add(condPagEmp.getCondicoesPagamento());
                }
            }
            // An option is added for every client when its type has no active entry in the
            // validation list. An active option with no means is also added here, because the
            // filter rejects every entry for it.
            for (NFCeOpcoesCondPagamento condPagEmp : condicoesPagamento) {
                Optional<NFCeOpcoesValidMeioPagamento> aux = StaticObjects.getOpcoes().getMeiosPagamentoValid().stream()
                        .filter(i -> (condPagEmp.getCondicoesPagamento().getMeioPagamento() != null)
                                && ToolMethods.isEquals(i.getTipoPagamentoNFe(), condPagEmp.getCondicoesPagamento().getMeioPagamento().getTipoPagamentoNFe())
                                && ToolMethods.isEquals(i.getAtivo(), (short) 1)
                        ).findFirst();
                if (!aux.isPresent() && ToolMethods.isEquals(condPagEmp.getAtivo(), (short) 1)) {
                    condicoesPagamentoFiltro.add(condPagEmp.getCondicoesPagamento());
                }
            }

            return new LinkedList<>(condicoesPagamentoFiltro);
        }
        // Fallback: every active option in stored order, with no deduplication and no check on the
        // means.
        List<CondicoesPagamento> temp = new LinkedList<>();
        condicoesPagamento.forEach(i -> {
            if (ToolMethods.isEquals(i.getAtivo(), (short) 1)) {
                temp.add(i.getCondicoesPagamento());
            }
        });
        return temp;
    }

    /**
     * Narrows the type-filtered conditions to those with the given number of installments,
     * comparing them as text. When none match, the whole type-filtered list is returned instead of
     * an empty one. For example, conditions with 1, 3 and 6 installments give only the 3 one when
     * asked for 3, and all three when asked for 12. numeroParcelas must not be null whenever some
     * condition has a count.
     */
    public static List<CondicoesPagamento> getCondicaoPagamento(
            UnidadeFatCliente unidadeFatCliente,
            TipoPagamentoNFe tipoPagamentoNFe,
            Short numeroParcelas) {

        List<CondicoesPagamento> conds = getCondicaoPagamento(unidadeFatCliente, tipoPagamentoNFe);
        List<CondicoesPagamento> found = conds
                .stream()
                .filter(
                        i -> i.getNumeroParcelas() != null
                        && ToolMethods.isEquals(i.getNumeroParcelas().toString(), numeroParcelas.toString())
                )
                .collect(Collectors.toList());
        if (found != null) {
            if (found.size() > 0) {
                return found;
            }
        }
        return conds;
    }

}
