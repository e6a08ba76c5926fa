/*
 * Looks up a Brazilian postal code (CEP) through a public JSON web service and turns the reply
 * into a TempImplLogradouro. The public entry hands the CEP to callWebServiceAndGetAddress, which
 * first calls callWebService to download the reply into a temporary file and read it back as text.
 * The parser then reads that text with Jackson, resolves the city from the IBGE municipal code
 * through the ServiceCidade bean, and fills an address with upper-cased text. Proxy settings come
 * from the shared synchronisation data in StaticObjects.
 */
package com.fenrevio.touchnfce.tasks.utils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrevio.basementortools.tools.downloadweb.ToolDownloadWeb;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.modeltemp.TempImplLogradouro;
import com.fenrevio.touchnfce.service.impl.ServiceCidade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public class UtilPesquisaCEP {

    /**
     * Returns null when the service reports an error for the CEP; download, parse and lookup
     * failures propagate as exceptions.
     */
    public static TempImplLogradouro pesquisaEnderecoCep(String cep) throws Exception {
        return callWebServiceAndGetAddress(cep);
    }

    private static String callWebService(String cep) throws IOException {
        // The reply is downloaded into a new temporary file and read back from there rather than
        // kept in memory.
        File f = File.createTempFile("temp", ".xml");
        DadosSincronizacao sin = StaticObjects.getDadosSincronizacao();
        // A proxy is used only when possuiProxy equals 1; null sync data, a null flag or any other
        // value such as 0 falls through to the direct download at the else branch.
        if (sin != null && sin.getPossuiProxy() != null && sin.getPossuiProxy().equals((short) 1)) {
            ToolDownloadWeb.InternalProxy d;
            // Credentials go to the proxy only when the authentication flag is also 1.
            if (sin.getPossuiAutenticacaoProxy() != null && sin.getPossuiAutenticacaoProxy().equals((short) 1)) {
                d = new ToolDownloadWeb.InternalProxy(sin.getServidorProxy(), sin.getPortaServidorProxy(), sin.getUsuarioProxy(), sin.getSenhaProxy());
            } else {
                d = new ToolDownloadWeb.InternalProxy(sin.getServidorProxy(), sin.getPortaServidorProxy());
            }
            ToolDownloadWeb.downloadFileToServer(f, "http://viacep.com.br/ws/" + cep + "/json/", d);
        } else {
            ToolDownloadWeb.downloadFileToServer(f, "http://viacep.com.br/ws/" + cep + "/json/");
        }
        // The downloaded bytes are decoded as UTF-8.
        String aux = IOUtils.toString(new FileInputStream(f), StandardCharsets.UTF_8.name());
        // The text passes through ToolString.clearSpecialCharacXML before it reaches the JSON
        // parser.
        aux = ToolString.clearSpecialCharacXML(aux);

        return aux;
    }

    private static TempImplLogradouro callWebServiceAndGetAddress(String cep) throws Exception {
        String out = callWebService(cep);
        ObjectMapper mapper = new ObjectMapper();
        JsonFactory factory = mapper.getJsonFactory();
        JsonParser parser = factory.createJsonParser(out);
        JsonNode actualObj = mapper.readTree(parser);
        // findValue searches the whole tree, so any field named "erro", whatever its value, makes
        // the lookup return null.
        if (actualObj.findValue("erro") != null) {
            return null;
        }
        String logradouro = actualObj.findValue("logradouro").asText();
        String complemento = actualObj.findValue("complemento").asText();
        String bairro = actualObj.findValue("bairro").asText();
        String localidade = actualObj.findValue("localidade").asText();
        String uf = actualObj.findValue("uf").asText();
        String ibge = actualObj.findValue("ibge").asText();

        // ServiceCidade comes from the bean lookup in Main rather than being created here.
        ServiceCidade serviceCidade = Main.getBean(ServiceCidade.class);

        // The IBGE code from the reply selects the city entity stored in the address.
        Cidade c = serviceCidade.findCidadeCodMunicipio(ibge);

        // Text fields are upper-cased, so "Centro" is stored as "CENTRO"; the CEP is stored
        // exactly as the caller passed it.
        TempImplLogradouro log = new TempImplLogradouro();
        if (bairro != null) {
            log.setBairro(bairro.toUpperCase());
        }
        log.setCep(cep);
        log.setCidade(c);
        if (logradouro != null) {
            log.setLogradouro(logradouro.toUpperCase());
        }

        if (complemento != null) {
            log.setComplemento(complemento.toUpperCase());
        }
        return log;

    }

}
