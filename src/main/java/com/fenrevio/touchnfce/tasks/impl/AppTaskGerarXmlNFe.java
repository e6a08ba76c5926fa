/*
 * Builds and signs a batch of consumer notes, then copies the signed data back onto each note.
 * execute picks the emission type from the first note, or the normal type when the batch is empty,
 * builds the request through AuxEnviaNota, has the web service helper sign it, and matches the
 * signed notes to the batch. The same batch object, now mutated, is the result.
 */
package com.fenrevio.touchnfce.tasks.impl;

import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat.NFeLoteFaturamento;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.nfe.AuxEnviaNota;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConfigCertificate;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConstNFeVersoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNfeSendWebServices;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;
import com.fenrevio.touchnfce.tasks.AppTask;
import com.fenrevio.touchnfce.tasks.TaskResult;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class AppTaskGerarXmlNFe extends AppTask<NFCeLoteNotas> {

    private final NFCeLoteNotas loteNotas;
    private final NFCeOpcoes opcoes;
    private final Empresa empresa;

    public AppTaskGerarXmlNFe(TaskResult result, NFCeOpcoes opcoes, NFCeLoteNotas nfCe, Empresa empresa) {
        super(result);
        this.loteNotas = nfCe;
        this.opcoes = opcoes;
        this.empresa = empresa;
    }

    @Override
    protected NFCeLoteNotas execute() throws Exception {

        TipoEmissaoNFe tipoEmissaoNFe = null;
        // The first note's emission type sets the config for the whole batch.
        if (ToolMethods.isWithData(loteNotas.getNotas())) {
            tipoEmissaoNFe = UtilNFCe.getTipoEmissaoNFe(loteNotas.getNotas().get(0));
        } else {
            tipoEmissaoNFe = Main.getBean(ServiceTipoEmissaoNFe.class).getTipoEmissaoNormal();
        }
        ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, tipoEmissaoNFe);
        NFeLoteFaturamento lt = new AuxEnviaNota(opcoes).criarNotaEnvio(loteNotas);
        NFLoteEnvio stat = UtilNfeSendWebServices.getLoteAssinado(config, ConstNFeVersoes.VERSAO_20180005_1_20, lt);
        List<NFNota> notas = stat.getNotas();
        setXMLNFCe(notas, loteNotas);
        return loteNotas;
    }

    private void setXMLNFCe(List<NFNota> notas, NFCeLoteNotas loteNotas) throws Exception {
        for (NFCe nf : loteNotas.getNotas()) {
            // Signed notes carry the key with an NFe prefix, so a note with key 123 matches only
            // the identifier NFe123.
            Optional<NFNota> found = notas.stream().filter(i -> Objects.equals(i.getInfo().getIdentificador(), "NFe" + nf.getChaveNFCe())).findFirst();
            if (found.isPresent()) {
                // XML is stored as toString bytes in the default charset; digest, QR code and
                // lookup URL come from the same signed note.
                nf.setXml(found.get().toString().getBytes());
                nf.setDigestValue(found.get().getAssinatura().getSignedInfo().getReference().getDigestValue());
                nf.setUrlQrCode(found.get().getInfoSuplementar().getQrCode());
                nf.setUrlConsulta(found.get().getInfoSuplementar().getUrlConsultaChaveAcesso());
            } else {
                // A note missing from the signed batch aborts the loop; notes handled earlier keep
                // their new values.
                throw new ExceptionErroProgramacao("Ocorreu um erro ao comparar as notas enviadas com o retorno. Verifique a NF id " + nf.getIdentificador());
            }
        }
    }
}
