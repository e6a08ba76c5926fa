// Plain stand-in for the SEFAZ web services: the authoriser's rules, answers and records (SP homologação).
package standin.sefaz;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answers each service with the layouts of the NF-e 4.00 manual. What it authorised, cancelled and
 * voided is kept in {@code <dataFolder>/sefaz.json} (notes by access key, numbers in use, voided
 * numbers, lot receipts), so a restart keeps them. Consulta cadastro reads a JSON array whose
 * objects carry the {@code infCad} fields in layout order.
 */
public class AutorizadorSefaz {

    private static final String NS = "http://www.portalfiscal.inf.br/nfe";
    private static final String CUF = "35";
    private static final String VER_APLIC = "SP-STANDIN-4.00";
    private static final ObjectMapper JSON = new ObjectMapper();

    record Rejeicao(int cStat, String motivo) {
    }

    private final Path arquivo;
    private final Path cadastro;
    private final ObjectNode base;

    public AutorizadorSefaz(Path dados, Path cadastro) throws IOException {
        this.arquivo = Files.createDirectories(dados).resolve("sefaz.json");
        this.cadastro = cadastro;
        this.base = Files.exists(arquivo) ? (ObjectNode) JSON.readTree(arquivo.toFile()) : JSON.createObjectNode();
        for (String k : new String[]{"notas", "numeros", "inutilizados", "recibos"}) {
            if (!base.has(k)) {
                base.putObject(k);
            }
        }
    }

    /** NFeAutorizacao4: enviNFe; indSinc=1 answers the protocols at once, otherwise a receipt. */
    public synchronized String autorizar(Element enviNFe) throws Exception {
        StringBuilder prots = new StringBuilder();
        for (Element nfe : filhos(enviNFe, "NFe")) {
            prots.append(autorizarNota(nfe));
        }
        gravar();
        String cab = "<retEnviNFe versao=\"4.00\" xmlns=\"" + NS + "\"><tpAmb>2</tpAmb><verAplic>" + VER_APLIC + "</verAplic>";
        // Unlike SEFAZ, this stub processes the lot before it issues the receipt. SEFAZ can answer
        // 105 (lot in processing) to consReciNFe while an asynchronous lot is still being handled,
        // but here consultarRecibo only ever gives 104 or 106.
        if ("1".equals(txt(enviNFe, "indSinc"))) {
            return cab + "<cStat>104</cStat><xMotivo>Lote processado</xMotivo><cUF>" + CUF + "</cUF><dhRecbto>" + agora() + "</dhRecbto>"
                    + prots + "</retEnviNFe>";
        }
        String nRec = CUF + "1" + String.format("%012d", proximo());
        ((ObjectNode) base.get("recibos")).put(nRec, prots.toString());
        gravar();
        return cab + "<cStat>103</cStat><xMotivo>Lote recebido com sucesso</xMotivo><cUF>" + CUF + "</cUF><dhRecbto>" + agora()
                + "</dhRecbto><infRec><nRec>" + nRec + "</nRec><tMed>1</tMed></infRec></retEnviNFe>";
    }

    private String autorizarNota(Element nfe) throws Exception {
        Element inf = filho(nfe, "infNFe");
        Element ide = filho(inf, "ide");
        Element emit = filho(inf, "emit");
        String chave = inf.getAttribute("Id").replaceFirst("^NFe", "");
        String cnpj = txt(emit, "CNPJ") != null ? txt(emit, "CNPJ") : txt(emit, "CPF");
        String numero = numero(cnpj, txt(ide, "mod"), txt(ide, "serie"), txt(ide, "nNF"));
        String digVal = txt(filho(nfe, "Signature"), "DigestValue");
        // No XML schema validation is made here. SEFAZ validates each message against the layout's
        // schema and rejects a failure with 225. This stub gives 225 only for a missing signature
        // or an inutilização Id that does not match its fields, so malformed but signed notes may
        // still be authorised.
        Rejeicao r = assinatura(inf, cnpj);
        if (r == null) {
            r = chave(chave, ide, cnpj);
        }
        if (r == null && !"2".equals(txt(ide, "tpAmb"))) {
            r = new Rejeicao(252, "Rejeição: Ambiente informado diverge do Ambiente de recebimento");
        }
        if (r == null && !CUF.equals(txt(ide, "cUF"))) {
            r = new Rejeicao(226, "Rejeição: Código da UF do Emitente diverge da UF autorizadora");
        }
        JsonNode mesma = base.get("notas").get(chave);
        String outra = base.get("numeros").path(numero).asText(null);
        if (r == null && mesma != null) {
            r = new Rejeicao(204, "Rejeição: Duplicidade de NF-e [nProt:" + mesma.get("nProt").asText() + "][dhAut:" + mesma.get("dhRecbto").asText() + "]");
        } else if (r == null && outra != null) {
            JsonNode o = base.get("notas").get(outra);
            r = new Rejeicao(539, "Rejeição: Duplicidade de NF-e com diferença na Chave de Acesso [chNFe:" + outra + "][nProt:"
                    + o.get("nProt").asText() + "][dhAut:" + o.get("dhRecbto").asText() + "]");
        } else if (r == null && base.get("inutilizados").has(numero)) {
            r = new Rejeicao(206, "Rejeição: NF-e já está inutilizada na Base de dados da SEFAZ");
        }
        String dh = agora();
        if (r != null) {
            return protNFe(chave, dh, null, digVal, r.cStat(), r.motivo());
        }
        String nProt = protocolo();
        String prot = protNFe(chave, dh, nProt, digVal, 100, "Autorizado o uso da NF-e");
        ObjectNode nota = ((ObjectNode) base.get("notas")).putObject(chave);
        nota.put("status", 100).put("nProt", nProt).put("dhRecbto", dh).put("cnpj", cnpj).put("protNFe", prot).putArray("eventos");
        ((ObjectNode) base.get("numeros")).put(numero, chave);
        return prot;
    }

    private static String protNFe(String chave, String dh, String nProt, String digVal, int cStat, String motivo) {
        return "<protNFe versao=\"4.00\"><infProt" + (nProt == null ? "" : " Id=\"ID" + nProt + "\"") + "><tpAmb>2</tpAmb><verAplic>" + VER_APLIC
                + "</verAplic><chNFe>" + chave + "</chNFe><dhRecbto>" + dh + "</dhRecbto>" + (nProt == null ? "" : "<nProt>" + nProt + "</nProt>")
                + (digVal == null ? "" : "<digVal>" + digVal + "</digVal>") + "<cStat>" + cStat + "</cStat><xMotivo>" + esc(motivo)
                + "</xMotivo></infProt></protNFe>";
    }

    /** NFeRetAutorizacao4: consReciNFe. */
    public synchronized String consultarRecibo(Element consReciNFe) {
        String nRec = txt(consReciNFe, "nRec");
        JsonNode prots = base.get("recibos").get(nRec);
        return "<retConsReciNFe versao=\"4.00\" xmlns=\"" + NS + "\"><tpAmb>2</tpAmb><verAplic>" + VER_APLIC + "</verAplic><nRec>" + nRec + "</nRec>"
                + (prots == null ? "<cStat>106</cStat><xMotivo>Rejeição: Lote não localizado</xMotivo>" : "<cStat>104</cStat><xMotivo>Lote processado</xMotivo>")
                + "<cUF>" + CUF + "</cUF><dhRecbto>" + agora() + "</dhRecbto>" + (prots == null ? "" : prots.asText()) + "</retConsReciNFe>";
    }

    /** NFeConsultaProtocolo4: consSitNFe; 100 or 101 with protNFe and the events, else 217. */
    public synchronized String consultar(Element consSitNFe) {
        String chave = txt(consSitNFe, "chNFe");
        JsonNode nota = base.get("notas").get(chave);
        StringBuilder sb = new StringBuilder("<retConsSitNFe versao=\"4.00\" xmlns=\"" + NS + "\"><tpAmb>2</tpAmb><verAplic>" + VER_APLIC + "</verAplic>");
        if (nota == null) {
            sb.append("<cStat>217</cStat><xMotivo>Rejeição: NF-e não consta na base de dados da SEFAZ</xMotivo>");
        } else if (nota.get("status").asInt() == 101) {
            sb.append("<cStat>101</cStat><xMotivo>Cancelamento de NF-e homologado</xMotivo>");
        } else {
            sb.append("<cStat>100</cStat><xMotivo>Autorizado o uso da NF-e</xMotivo>");
        }
        sb.append("<cUF>").append(CUF).append("</cUF><dhRecbto>").append(agora()).append("</dhRecbto><chNFe>").append(chave).append("</chNFe>");
        if (nota != null) {
            sb.append(nota.get("protNFe").asText());
            nota.get("eventos").forEach(e -> sb.append(e.asText()));
        }
        return sb.append("</retConsSitNFe>").toString();
    }

    /** NFeRecepcaoEvento4: envEvento; cancel (110111), cancel by substitution (110112), EPEC (110140), others. */
    public synchronized String registrarEventos(Element envEvento) throws Exception {
        StringBuilder sb = new StringBuilder();
        String cOrgao = CUF;
        for (Element evento : filhos(envEvento, "evento")) {
            cOrgao = txt(filho(evento, "infEvento"), "cOrgao");
            sb.append(registrar(evento));
        }
        gravar();
        return "<retEnvEvento versao=\"1.00\" xmlns=\"" + NS + "\"><idLote>" + txt(envEvento, "idLote") + "</idLote><tpAmb>2</tpAmb><verAplic>" + VER_APLIC
                + "</verAplic><cOrgao>" + cOrgao + "</cOrgao><cStat>128</cStat><xMotivo>Lote de Evento Processado</xMotivo>" + sb + "</retEnvEvento>";
    }

    private String registrar(Element evento) throws Exception {
        Element inf = filho(evento, "infEvento");
        Element det = filho(inf, "detEvento");
        String chave = txt(inf, "chNFe");
        String tipo = txt(inf, "tpEvento");
        String cnpj = txt(inf, "CNPJ") != null ? txt(inf, "CNPJ") : txt(inf, "CPF");
        ObjectNode nota = (ObjectNode) base.get("notas").get(chave);
        Rejeicao r = assinatura(inf, cnpj);
        if (r == null && !"2".equals(txt(inf, "tpAmb"))) {
            r = new Rejeicao(252, "Rejeição: Ambiente informado diverge do Ambiente de recebimento");
        } else if (r == null && (tipo.equals("110111") || tipo.equals("110112"))) {
            if (nota == null) {
                r = new Rejeicao(217, "Rejeição: NF-e não consta na base de dados da SEFAZ");
            } else if (nota.get("status").asInt() == 101) {
                r = new Rejeicao(573, "Rejeição: Duplicidade de Evento");
            } else if (!nota.get("nProt").asText().equals(txt(det, "nProt"))) {
                r = new Rejeicao(222, "Rejeição: Protocolo de Autorização de Uso difere do cadastrado");
            } else if (tipo.equals("110112") && !base.get("notas").has(String.valueOf(txt(det, "chNFeRef")))) {
                r = new Rejeicao(217, "Rejeição: NF-e substituta não consta na base de dados da SEFAZ [chNFeRef:" + txt(det, "chNFeRef") + "]");
            }
        }
        String dh = agora();
        String nProt = null;
        Rejeicao ok = r;
        if (r == null) {
            nProt = protocolo();
            boolean vinculado = nota != null && !tipo.equals("110140");
            ok = vinculado ? new Rejeicao(135, "Evento registrado e vinculado a NF-e") : new Rejeicao(136, "Evento registrado, mas não vinculado a NF-e");
        }
        String ret = "<retEvento versao=\"1.00\"><infEvento" + (nProt == null ? "" : " Id=\"ID" + nProt + "\"") + "><tpAmb>2</tpAmb><verAplic>" + VER_APLIC
                + "</verAplic><cOrgao>" + txt(inf, "cOrgao") + "</cOrgao><cStat>" + ok.cStat() + "</cStat><xMotivo>" + esc(ok.motivo()) + "</xMotivo><chNFe>"
                + chave + "</chNFe><tpEvento>" + tipo + "</tpEvento><xEvento>" + esc(txt(det, "descEvento")) + "</xEvento><nSeqEvento>"
                + txt(inf, "nSeqEvento") + "</nSeqEvento><dhRegEvento>" + dh + "</dhRegEvento>" + (nProt == null ? "" : "<nProt>" + nProt + "</nProt>")
                + "</infEvento></retEvento>";
        if (r == null && nota != null) {
            ((ArrayNode) nota.get("eventos")).add("<procEventoNFe versao=\"1.00\">" + xml(evento) + ret + "</procEventoNFe>");
            if (tipo.equals("110111") || tipo.equals("110112")) {
                nota.put("status", 101);
            }
        }
        return ret;
    }

    /** NFeInutilizacao4: inutNFe; 102 for a free range, 241 when a number was used, 563 when already voided. */
    public synchronized String inutilizar(Element inutNFe) throws Exception {
        Element inf = filho(inutNFe, "infInut");
        String cnpj = txt(inf, "CNPJ"), mod = txt(inf, "mod"), serie = txt(inf, "serie"), ano = txt(inf, "ano");
        long ini = Long.parseLong(txt(inf, "nNFIni")), fim = Long.parseLong(txt(inf, "nNFFin"));
        String id = "ID" + txt(inf, "cUF") + ano + cnpj + mod + String.format("%03d%09d%09d", Integer.parseInt(serie), ini, fim);
        Rejeicao r = assinatura(inf, cnpj);
        if (r == null && !id.equals(inf.getAttribute("Id"))) {
            r = new Rejeicao(225, "Rejeição: Falha no Schema XML (Id do pedido de inutilização não confere com os campos)");
        } else if (r == null && !"2".equals(txt(inf, "tpAmb"))) {
            r = new Rejeicao(252, "Rejeição: Ambiente informado diverge do Ambiente de recebimento");
        }
        boolean todasInutilizadas = true;
        for (long n = ini; r == null && n <= fim; n++) {
            String numero = numero(cnpj, mod, serie, String.valueOf(n));
            if (base.get("numeros").has(numero)) {
                r = new Rejeicao(241, "Rejeição: Um número da faixa já foi utilizado");
            }
            todasInutilizadas &= base.get("inutilizados").has(numero);
        }
        if (r == null && todasInutilizadas) {
            r = new Rejeicao(563, "Rejeição: Já existe pedido de Inutilização com a mesma faixa de inutilização");
        }
        String nProt = null;
        if (r == null) {
            nProt = protocolo();
            for (long n = ini; n <= fim; n++) {
                ((ObjectNode) base.get("inutilizados")).put(numero(cnpj, mod, serie, String.valueOf(n)), nProt);
            }
            gravar();
        }
        Rejeicao res = r != null ? r : new Rejeicao(102, "Inutilização de número homologado");
        return "<retInutNFe versao=\"4.00\" xmlns=\"" + NS + "\"><infInut" + (nProt == null ? "" : " Id=\"ID" + nProt + "\"") + "><tpAmb>2</tpAmb><verAplic>"
                + VER_APLIC + "</verAplic><cStat>" + res.cStat() + "</cStat><xMotivo>" + esc(res.motivo()) + "</xMotivo><cUF>" + CUF + "</cUF><ano>" + ano
                + "</ano><CNPJ>" + cnpj + "</CNPJ><mod>" + mod + "</mod><serie>" + serie + "</serie><nNFIni>" + ini + "</nNFIni><nNFFin>" + fim
                + "</nNFFin><dhRecbto>" + agora() + "</dhRecbto>" + (nProt == null ? "" : "<nProt>" + nProt + "</nProt>") + "</infInut></retInutNFe>";
    }

    /** NFeStatusServico4: consStatServ. */
    public String status(Element consStatServ) {
        boolean homologacao = "2".equals(txt(consStatServ, "tpAmb"));
        // Unlike SEFAZ, this stub answers cStat 107 whenever tpAmb is 2, with tMed always 1. SEFAZ
        // reports its measured mean response time and can also report the service as stopped or
        // paralysed.
        return "<retConsStatServ versao=\"4.00\" xmlns=\"" + NS + "\"><tpAmb>2</tpAmb><verAplic>" + VER_APLIC + "</verAplic>"
                + (homologacao ? "<cStat>107</cStat><xMotivo>Serviço em Operação</xMotivo>"
                : "<cStat>252</cStat><xMotivo>Rejeição: Ambiente informado diverge do Ambiente de recebimento</xMotivo>")
                + "<cUF>" + CUF + "</cUF><dhRecbto>" + agora() + "</dhRecbto><tMed>1</tMed></retConsStatServ>";
    }

    /** CadConsultaCadastro4: ConsCad by CNPJ, CPF or IE; 111 one, 112 several, 259 none. */
    public String consultarCadastro(Element consCad) throws IOException {
        Element inf = filho(consCad, "infCons");
        String campo = txt(inf, "CNPJ") != null ? "CNPJ" : txt(inf, "CPF") != null ? "CPF" : "IE";
        String valor = txt(inf, campo);
        StringBuilder cads = new StringBuilder();
        int achados = 0;
        // Registrations come from a local JSON file rather than from the state's taxpayer
        // register. The match is an exact string comparison of the CNPJ, CPF or IE and the UF,
        // with no formatting or check-digit validation of the queried value.
        for (JsonNode c : JSON.readTree(cadastro.toFile())) {
            if (valor != null && valor.equals(c.path(campo).asText()) && c.path("UF").asText().equals(txt(inf, "UF"))) {
                cads.append("<infCad>").append(xml(c)).append("</infCad>");
                achados++;
            }
        }
        String st = achados == 0 ? "<cStat>259</cStat><xMotivo>Rejeição: " + campo + " da consulta não cadastrado como contribuinte na UF</xMotivo>"
                : achados == 1 ? "<cStat>111</cStat><xMotivo>Consulta cadastro com uma ocorrência</xMotivo>"
                : "<cStat>112</cStat><xMotivo>Consulta cadastro com mais de uma ocorrência</xMotivo>";
        return "<retConsCad versao=\"2.00\" xmlns=\"" + NS + "\"><infCons><verAplic>" + VER_APLIC + "</verAplic>" + st + "<UF>" + txt(inf, "UF") + "</UF><"
                + campo + ">" + esc(valor) + "</" + campo + "><dhCons>" + agora() + "</dhCons><cUF>" + CUF + "</cUF>" + cads + "</infCons></retConsCad>";
    }

    /**
     * Checks the XML signature of {@code assinado} (infNFe, infEvento, infInut: the Signature is its
     * sibling) against the certificate it carries, and that the certificate names the CNPJ base.
     */
    private static Rejeicao assinatura(Element assinado, String cnpj) throws Exception {
        Element sig = filho((Element) assinado.getParentNode(), "Signature");
        if (sig == null) {
            return new Rejeicao(225, "Rejeição: Falha no Schema XML (assinatura ausente)");
        }
        assinado.setIdAttribute("Id", true);
        X509Certificate[] cert = new X509Certificate[1];
        // Unlike SEFAZ, this stub uses the first X509 certificate in KeyInfo as the key with no
        // further checks. SEFAZ also requires an ICP-Brasil chain and a certificate that is within
        // its validity and not revoked, while here only the signature value and the CNPJ base in
        // the subject name are checked.
        DOMValidateContext ctx = new DOMValidateContext(new KeySelector() {
            @Override
            public KeySelectorResult select(KeyInfo ki, Purpose p, AlgorithmMethod m, XMLCryptoContext c) throws KeySelectorException {
                for (Object o : ki.getContent()) {
                    for (Object x : o instanceof X509Data ? ((X509Data) o).getContent() : List.of()) {
                        if (x instanceof X509Certificate) {
                            cert[0] = (X509Certificate) x;
                            return () -> cert[0].getPublicKey();
                        }
                    }
                }
                throw new KeySelectorException("Assinatura sem certificado X509");
            }
        }, sig);
        // The NF-e layout signs with RSA-SHA1, which the JDK's secure validation refuses.
        ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
        if (!XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx).validate(ctx)) {
            return new Rejeicao(297, "Rejeição: Assinatura difere do calculado");
        }
        if (cnpj == null || !cert[0].getSubjectX500Principal().getName().contains(cnpj.substring(0, Math.min(8, cnpj.length())))) {
            return new Rejeicao(213, "Rejeição: CNPJ-Base do Emitente difere do CNPJ-Base do Certificado Digital");
        }
        return null;
    }

    /** Access key: 44 digits, mod-11 check digit, and the concatenation of the note's fields. */
    private static Rejeicao chave(String chave, Element ide, String cnpj) {
        if (!chave.matches("\\d{44}") || dv(chave.substring(0, 43)) != chave.charAt(43) - '0') {
            return new Rejeicao(253, "Rejeição: Digito Verificador da chave de acesso composta inválida");
        }
        String dhEmi = txt(ide, "dhEmi");
        String campos = txt(ide, "cUF") + dhEmi.substring(2, 4) + dhEmi.substring(5, 7) + String.format("%14s", cnpj).replace(' ', '0') + txt(ide, "mod")
                + String.format("%03d%09d", Integer.parseInt(txt(ide, "serie")), Long.parseLong(txt(ide, "nNF"))) + txt(ide, "tpEmis")
                + String.format("%8s", txt(ide, "cNF")).replace(' ', '0') + txt(ide, "cDV");
        if (!campos.equals(chave)) {
            return new Rejeicao(502, "Rejeição: Erro na Chave de Acesso - Campo Id não corresponde à concatenação dos campos correspondentes");
        }
        return null;
    }

    static int dv(String chave43) {
        int soma = 0, peso = 2;
        for (int i = chave43.length() - 1; i >= 0; i--) {
            soma += (chave43.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }

    private static String numero(String cnpj, String mod, String serie, String nNF) {
        return cnpj + "|" + mod + "|" + Integer.parseInt(serie) + "|" + Long.parseLong(nNF);
    }

    private long proximo() {
        long n = base.path("sequencia").asLong() + 1;
        base.put("sequencia", n);
        return n;
    }

    /** 15 digits: authoriser type (1), cUF, year, sequence. */
    private String protocolo() {
        return "1" + CUF + agora().substring(2, 4) + String.format("%010d", proximo());
    }

    private void gravar() throws IOException {
        JSON.writerWithDefaultPrettyPrinter().writeValue(arquivo.toFile(), base);
    }

    private static String agora() {
        return OffsetDateTime.now(ZoneId.of("America/Sao_Paulo")).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    static Element filho(Element e, String nome) {
        List<Element> l = filhos(e, nome);
        return l.isEmpty() ? null : l.get(0);
    }

    static List<Element> filhos(Element e, String nome) {
        List<Element> l = new ArrayList<>();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && nome.equals(n.getLocalName())) {
                l.add((Element) n);
            }
        }
        return l;
    }

    /** Text of the first descendant with that local name, or null. */
    static String txt(Element e, String nome) {
        NodeList l = e == null ? null : e.getElementsByTagNameNS("*", nome);
        return l == null || l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    private static String xml(Node n) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(n), new StreamResult(w));
        return w.toString();
    }

    /** The fields of a JSON object as XML elements, in order (objects nest). */
    private static String xml(JsonNode o) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<Map.Entry<String, JsonNode>> it = o.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> f = it.next();
            sb.append('<').append(f.getKey()).append('>').append(f.getValue().isObject() ? xml(f.getValue()) : esc(f.getValue().asText()))
                    .append("</").append(f.getKey()).append('>');
        }
        return sb.toString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
