/*
 * Fills in the observation texts of an NFCe and of each of its items, using the fiscal model
 * (ModeloFiscal) attached to every item. definirObservacoes first does the note-level pass, which
 * writes contributor and fisco entries on the NFCe, and then the item pass, which writes each
 * item's additional product info. Both passes gather ObsFaturamento records from the item models.
 * A record is kept only if it is active, flagged for NFCe, of the requested type and has a dynamic
 * observation. Duplicates are dropped through List.contains. Texts are rendered by ToolTextDynamic
 * with a helper that loads referenced sub-observations through the ServiceObjectObsDinamica bean,
 * then cleared of special XML characters.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstModeloFiscalObs;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.textdynamic.ToolTextDynamic;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscalObsContrib;
import com.fenrevio.touchnfce.model.ModeloFiscalObsFisco;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeObsContrib;
import com.fenrevio.touchnfce.model.NFCeObsFisco;
import com.fenrevio.touchnfce.model.ObjectObsDinamica;
import com.fenrevio.touchnfce.model.ObsFaturamento;
import com.fenrevio.touchnfce.service.impl.ServiceObjectObsDinamica;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

class HelperObservacoesFaturamento {

    /**
     * Entry point. Exceptions from evaluating contributor application conditions propagate to the
     * caller unchanged.
     */
    static void definirObservacoes(NFCe nfce) throws ExceptionAvaliadorExpressoes, ExceptionInvalidData {
        definirObsNFCe(nfce);
        definirObsItens(nfce);
    }

    /**
     * Each item gets its own list, so deduplication here is per item and not across the note.
     */
    private static void definirObsItens(NFCe nfce) throws ExceptionAvaliadorExpressoes, ExceptionInvalidData {
        for (NFCeItem item : nfce.getItens()) {
            List<ObsFaturamento> obsModContrib = new LinkedList<>();
            addObsMod(obsModContrib, item.getModeloFiscal(), EnumConstModeloFiscalObs.TIPO_OBS_PRODUTO, item);
            // Fisco observations go into the same list after the contributor ones, so the contains
            // check in addObsModFisco also skips a record already taken as contributor. Their
            // texts are concatenated in that order with no separator.
            addObsModFisco(obsModContrib, item.getModeloFiscal(), EnumConstModeloFiscalObs.TIPO_OBS_PRODUTO);
            StringBuilder sb = new StringBuilder();
            for (ObsFaturamento o : obsModContrib) {
                sb.append(buildOBS(o, item));
            }
            // An item with no matching observations gets null, not an empty string.
            if (sb.length() > 0) {
                item.setInfAdicionalProd(sb.toString());
            } else {
                item.setInfAdicionalProd(null);
            }
        }
    }

    /**
     * Existing NFCeObsContrib and NFCeObsFisco entries whose ObsFaturamento matches a selected
     * record are reused and overwritten, and unmatched records get new entries appended. Entries
     * for records no longer selected stay in the lists as they are.
     */
    private static void definirObsNFCe(NFCe nfce) throws ExceptionAvaliadorExpressoes, ExceptionInvalidData {
        List<ObsFaturamento> obsModContrib = new LinkedList<>();
        List<NFCeObsContrib> obsNF = nfce.getObsContribuinte();
        String all = "";
        for (NFCeItem item : nfce.getItens()) {
            // The condition is checked against each item in turn until one passes. Example: three
            // items share model record X and X's condition fails for item 1 but passes for item 2,
            // so X is added once and item 3 is never evaluated for it.
            addObsMod(obsModContrib, item.getModeloFiscal(), EnumConstModeloFiscalObs.TIPO_OBS_MODELO, item);
        }
        for (ObsFaturamento ob : obsModContrib) {
            // Linear search over the current entries for each selected record, matched by
            // ObsFaturamento.
            Optional<NFCeObsContrib> found = obsNF.stream().filter(i -> ToolMethods.isEquals(i.getObsFaturamento(), ob)).findFirst();
            NFCeObsContrib bo;
            if (!found.isPresent()) {
                bo = new NFCeObsContrib();
                obsNF.add(bo);
            } else {
                bo = found.get();
            }
            bo.setObsFaturamento(ob);
            bo.setNfce(nfce);
            bo.setConteudo(buildOBS(ob, nfce));
            all += bo.getConteudo();
        }

        List<ObsFaturamento> obsModFisco = new LinkedList<>();
        List<NFCeObsFisco> obsNFFisco = nfce.getObsFisco();
        // forEach with a lambda works here because addObsModFisco declares no checked exceptions,
        // unlike addObsMod. Fisco records have no application-condition check.
        nfce.getItens().forEach(i -> addObsModFisco(obsModFisco, i.getModeloFiscal(), EnumConstModeloFiscalObs.TIPO_OBS_MODELO));
        for (ObsFaturamento ob : obsModFisco) {
            Optional<NFCeObsFisco> found = obsNFFisco.stream().filter(i -> ToolMethods.isEquals(i.getObsFaturamento(), ob)).findFirst();
            NFCeObsFisco bo;
            if (!found.isPresent()) {
                bo = new NFCeObsFisco();
                obsNFFisco.add(bo);
            } else {
                bo = found.get();
            }
            bo.setObsFaturamento(ob);
            bo.setNfce(nfce);
            bo.setConteudo(buildOBS(ob, nfce));
        }
    }

    /**
     * Same filter chain as addObsMod, without the condition test. A null model contributes
     * nothing.
     */
    private static void addObsModFisco(List<ObsFaturamento> obsModFisco, ModeloFiscal modeloFiscal, EnumConstModeloFiscalObs tipoObs) {
        if (modeloFiscal == null) {
            return;
        }
        for (ModeloFiscalObsFisco ob : modeloFiscal.getObsFisco()) {
            if (ToolMethods.isEquals(ob.getAtivo(), (short) 1)) {
                if (ToolMethods.isEquals(ob.getUsarNFCe(), (short) 1)) {
                    if (ToolMethods.isEquals(ob.getTipoObservacao(), tipoObs.getValue())) {
                        // Records without a dynamic observation are skipped, so every record that
                        // reaches buildOBS from this class takes the dynamic rendering path.
                        if (ob.getObsFaturamento().getObservacaoDinamica() != null) {
                            if (!obsModFisco.contains(ob.getObsFaturamento())) {
                                obsModFisco.add(ob.getObsFaturamento());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * ob.getObsFaturamento() is dereferenced without a check, so each model entry must carry one.
     */
    private static void addObsMod(List<ObsFaturamento> obsModContrib, ModeloFiscal modeloFiscal, EnumConstModeloFiscalObs tipoObs, NFCeItem item) throws ExceptionAvaliadorExpressoes, ExceptionInvalidData {
        if (modeloFiscal == null) {
            return;
        }
        for (ModeloFiscalObsContrib ob : modeloFiscal.getObsContribuinte()) {
            if (ToolMethods.isEquals(ob.getAtivo(), (short) 1)) {
                if (ToolMethods.isEquals(ob.getUsarNFCe(), (short) 1)) {
                    if (ToolMethods.isEquals(ob.getTipoObservacao(), tipoObs.getValue())) {
                        if (ob.getObsFaturamento().getObservacaoDinamica() != null) {
                            // The contains test runs first, so a record already in the list is not
                            // evaluated again for later items.
                            if (!obsModContrib.contains(ob.getObsFaturamento()) && isAddObsCondicaoObs(ob.getObsFaturamento().getObservacaoDinamica(), item)) {
                                obsModContrib.add(ob.getObsFaturamento());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the static observation text when there is no dynamic one, otherwise renders the dynamic
     * template against the whole NFCe. A rendering failure becomes a RuntimeException carrying the
     * record identifier and the template text.
     */
    public static String buildOBS(ObsFaturamento obsFat, NFCe nfce) {
        ToolTextDynamic.HelperSubOSFinder helper = new HelperSubOSFinderImpl();
        String obs = obsFat.getObservacao();
        if (obsFat.getObservacaoDinamica() != null) {
            try {
                obs = ToolTextDynamic.build(nfce, obsFat.getObservacaoDinamica().getObservacao(), helper);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new RuntimeException("Erro ao construir a observacao (ID OBS: " + obsFat.getIdentificador() + "): " + obsFat.getObservacaoDinamica().getObservacao() + "\n" + ex.getMessage());
            }
        }
        return ToolString.clearSpecialCharacXML(obs);
    }

    /**
     * Item-level twin of the public overload. It renders against one NFCeItem, and its wrapped
     * exception keeps only the original message.
     */
    private static String buildOBS(ObsFaturamento obsFat, NFCeItem nfCeItem) {
        ToolTextDynamic.HelperSubOSFinder helper = new HelperSubOSFinderImpl();
        String obs = obsFat.getObservacao();
        if (obsFat.getObservacaoDinamica() != null) {
            try {
                obs = ToolTextDynamic.build(nfCeItem, obsFat.getObservacaoDinamica().getObservacao(), helper);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new RuntimeException(ex.getMessage());
            }
        }
        return ToolString.clearSpecialCharacXML(obs);
    }

    /**
     * Returns true when there is no dynamic object or its condition is blank, so only a non-empty
     * condition can exclude a record.
     */
    private static boolean isAddObsCondicaoObs(ObjectObsDinamica obsFaturamento, Object item) throws ExceptionAvaliadorExpressoes, ExceptionInvalidData {
        if (obsFaturamento == null) {
            return true;
        }
        if (!ToolMethods.isStrWithData(obsFaturamento.getCondicaoAplicacao())) {
            return true;
        }
        return ToolTextDynamic.isValidToAdd(obsFaturamento.getCondicaoAplicacao(), item);
    }

    /**
     * Resolves sub-observation references by id during rendering. It fetches the service bean on
     * every call and returns null for a null id or a missing record.
     */
    private static class HelperSubOSFinderImpl implements ToolTextDynamic.HelperSubOSFinder {

        public HelperSubOSFinderImpl() {
        }

        @Override
        public String getSubOSText(Long id) {
            if (id == null) {
                return null;
            }
            ObjectObsDinamica obs = Main.getBean(ServiceObjectObsDinamica.class).get(id);
            return obs != null ? obs.getObservacao() : null;
        }

        @Override
        public String getSubOSTextCond(Long id) {
            if (id == null) {
                return null;
            }
            ObjectObsDinamica obs = Main.getBean(ServiceObjectObsDinamica.class).get(id);
            return obs != null ? obs.getCondicaoAplicacao() : null;
        }
    }

}
