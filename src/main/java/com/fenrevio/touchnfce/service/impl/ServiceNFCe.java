/*
 * Handles NFCe notes on top of RepoNFCe, adding sync support, note numbering and text search. Each
 * save, saveOrUdate, merge and saveAll call first stamps every entity's last-modification date
 * with the current time and then delegates to the parent. Sync counts and pages are limited to
 * model code NFCE_65. Sync results are written back one repository update at a time. Deleting by
 * id or in bulk does nothing here; only delete(entity) reaches the parent.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.repo.impl.nfce.RepoNFCe;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCe extends ServiceSincEntityAPI<NFCe, Long> {

    public ServiceNFCe(RepoNFCe repository) {
        super(repository);
    }

    public List getResumoPagamentosCaixa(NFCeControleCaixa nfCeControleCaixa) {
        return getRepository().getResumoPagamentosCaixa(nfCeControleCaixa);
    }

    /**
     * The constructor accepts only RepoNFCe, so this cast always succeeds.
     */
    @Override
    public RepoNFCe getRepository() {
        return (RepoNFCe) super.getRepository();
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc, EnumConstantsModeloDocFiscal.NFCE_65.getCodigo());
    }

    /**
     * Ignores data and issues one repository update per result, using that result's object id,
     * status and origin serial. An empty result list changes nothing.
     */
    @Override
    public void saveSinc(List<NFCe> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc p : res) {
            getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    @Override
    public NFCe save(NFCe entity) {
        atualizarDataModificacao(entity);
        return super.save(entity);
    }

    @Override
    public NFCe saveOrUdate(NFCe entity) {
        atualizarDataModificacao(entity);
        return super.saveOrUdate(entity);
    }

    @Override
    public NFCe merge(NFCe entity) {
        atualizarDataModificacao(entity);
        return super.merge(entity);
    }

    @Override
    public Iterable<NFCe> saveAll(Iterable<NFCe> entity) {
        atualizarDataModificacao(entity);
        return super.saveAll(entity);
    }

    @Override
    public List<NFCe> merge(List<NFCe> entities) {
        atualizarDataModificacao(entities);
        return super.merge(entities);
    }

    private void atualizarDataModificacao(Iterable<NFCe> entity) {
        entity.forEach(i -> atualizarDataModificacao(i));
    }

    private void atualizarDataModificacao(NFCe entity) {
        entity.setDataUltModificacao(new Date());
    }

    /**
     * PageRequest.of takes a zero-based page, so page 2 with 50 per page asks for the 101st to
     * 150th matching NFCE_65 notes. It throws IllegalArgumentException for a negative page or a
     * size below 1.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<NFCe> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        List<NFCe> toSend = getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo());
        return toSend;
    }

    public NFCe getNFCeAberta(NFCeCaixa nfCeCaixa) {
        return getRepository().getUltimaNFCeAbertaSemEnvio(nfCeCaixa);
    }

    /**
     * Rejects a null caixa or model, then asks the repository for a base number. When that base is
     * null or 0, the caixa's starting number replaces it: the NFCe start for NFCE_65 and the NFe
     * start for NFE_55. The result is base plus one. For example, a base of null with model 65 and
     * a start of 100 gives 101, while a base of 57 gives 58.
     */
    @SuppressWarnings("UnusedAssignment")
    public Long getProximoNumero(NFCeCaixa nfCeCaixa, ModeloDocFiscal modeloDocFiscal) {
        if (nfCeCaixa == null) {
            throw new ExceptionErroProgramacao("Primeiro informe o Caixa!");
        }
        if (modeloDocFiscal == null) {
            throw new ExceptionErroProgramacao("Primeiro informe o Modelo de Documento Fiscal!");
        }
        Long ret = getRepository().getProximoNumero(nfCeCaixa, modeloDocFiscal);
        if (
                ((ret == null || ret == 0) && ToolMethods.isEquals(modeloDocFiscal.getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo()))
        ) {
            ret = nfCeCaixa.getNumeroInicialNFCe();
        } else if (
                ((ret == null || ret == 0) && ToolMethods.isEquals(modeloDocFiscal.getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo()))
        ) {
            ret = nfCeCaixa.getNumeroInicialNFe();
        }
        return ret + 1;
    }

    @SuppressWarnings("unchecked")
    public List<NFCe> getNotasProblemaEnvio(NFCeCaixa nfCeCaixa) {
        return (List<NFCe>) getRepository().getNotasComInconsistencias(nfCeCaixa);
    }

    /**
     * Picks one lookup from the shape of the search text and returns an empty list for empty text.
     * The text must not be null, because isEmpty is called on it directly.
     */
    public List<NFCe> getNotasPesquisa(String aux, Empresa e, NFCeCaixa nfCeCaixa) {
        List<NFCe> notas = new LinkedList<>();
        if (!aux.isEmpty()) {
            // Integers are tested first, so a text such as 12 searches by status even if it would
            // also parse as a decimal.
            if (ToolString.isAIntegerNumber(aux)) {
                notas.addAll(getRepository().getNotasByStatus(aux, e, nfCeCaixa));
            } else if (ToolString.isADoubleNumber(aux)) {
                notas.addAll(getRepository().getNotasByValor(aux, e, nfCeCaixa));
            } else if (ToolString.isADateClassic(aux, "dd/MM/yyyy")) {
                // Only a ten-character dd/MM/yyyy text is queried; any other text that passes the
                // date check returns no notes.
                if (aux.length() == 10) {
                    Date data = ToolDate.strToDate(aux);
                    notas.addAll(getRepository().getNotasByDate(data, e, nfCeCaixa));
                }
            } else {
                // Free text is searched by motivo and by cliente and the two results are
                // concatenated without removing repeats, so a note matching both appears twice.
                notas.addAll(getRepository().getNotasByMotivo(aux, e, nfCeCaixa));
                notas.addAll(getRepository().getNotasByCliente(aux, e, nfCeCaixa));
            }
        }
        return notas;
    }

    @SuppressWarnings("unchecked")
    public List<NFCe> getNotas(NFCeControleCaixa nfceControleCaixa) {
        return (List<NFCe>) getRepository().getNotas(nfceControleCaixa);
    }

    @Override
    public void delete(NFCe entity) {
        super.delete(entity);
    }

    @Override
    public void deleteAll(Iterable<NFCe> entities) {
    }

    @Override
    public void deleteById(Long id) {
    }

    public void updateSincManual(Short status, Short sincronizacaoManual, Long idNFCe) {
        getRepository().updateSincManual(status, sincronizacaoManual, idNFCe);
    }
}
