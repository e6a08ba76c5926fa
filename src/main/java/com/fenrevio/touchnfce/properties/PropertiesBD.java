/*
 * Stores database connection settings as child elements of a properties root in an XML file, and
 * builds a Firebird JDBC URL from them. Each read and write goes back to the file: getRootElement
 * parses it (or creates it empty), getProperty reads one child's text, and addProperties changes
 * that tree and passes it to gravarArquivo, which rewrites the file. getURLDatabase puts host,
 * port and alias into a URL template and uses fixed fallbacks where a setting is missing or
 * unreadable.
 */
package com.fenrevio.touchnfce.properties;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class PropertiesBD {

    private String FILE_NAME = "update_properties.xml";
    private static PropertiesBD instance;
    private static TLogger logger = TLogger.get(PropertiesBD.class);

    private String SHOW_SQL = "show.sql";

    private String URL_DATABASE = "url.database";
    private String FORMAT_SQL = "format.sql";
    private String SINC_DATA = "sinc.data";
    private static final String DEFAULT_URL = "jdbc:firebirdsql://HOST:PORTA/ALIAS?lc_ctype=ISO8859_1";

    /**
     * Element names for the connection settings. NFCE_BD_ALIAS is not a key; it is the alias
     * written literally into the URL.
     */
    private String HOST = "servidor";
    private String PORTA = "porta";
    private String SENHA = "senha";
    private String NFCE_BD_ALIAS = "nfce";


    /**
     * Each call is a read-modify-write of one setting: one parse, then a rewrite of the whole
     * file.
     */
    private void addProperties(String key, String value) {
        Element root = getRootElement();
        // A root without a document was not read from the file; writing it would replace the stored settings.
        if (root.getDocument() == null) {
            return;
        }
        // getChild returns the first child with that name, so setting a key again updates that
        // element instead of adding a duplicate.
        Element e = root.getChild(key);
        if (e == null) {
            e = new Element(key);
            root.addContent(e);
        }
        e.setText(value);
        gravarArquivo(root);
    }

    /**
     * The file is parsed on every call, so changes made to it by hand take effect without a
     * restart. Returns null when the element is absent, and the untrimmed text otherwise.
     */
    private String getProperty(String name) {
        Element root = getRootElement();
        Element child = root.getChild(name);
        String value = null;
        if (child != null) {
            value = child.getText();
        }
        return value;
    }

    /**
     * On first run this creates the file with an empty root and returns that root. A parse or
     * I/O error is only logged, so callers then see every property as absent and setters write
     * nothing.
     */
    private Element getRootElement() {
        Element r = new Element("properties");
        try {
            File f = new File(FILE_NAME);
            if (f.exists()) {
                SAXBuilder sb = new SAXBuilder();
                // no DOCTYPE allowed, so no external entities are resolved
                sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Document d = sb.build(f);
                r = d.getRootElement();
            } else {
                FileOutputStream out = new FileOutputStream(f);
                Document d = new Document();
                Element root = new Element("properties");
                d.setRootElement(root);
                XMLOutputter xout = new XMLOutputter();
                xout.output(d, out);
                out.close();
                r = root;
            }
        } catch (JDOMException ex) {
            logger.error(ex);
        } catch (IOException ex) {
            logger.error(ex);
        }
        // Callers use the result without a null check, so this guard keeps them from failing.
        if (r == null) {
            r = new Element("properties");
        }
        return r;
    }

    private void gravarArquivo(Element root) {
        try {
            XMLOutputter xout = new XMLOutputter(Format.getPrettyFormat());
            // A root parsed from the file still belongs to its Document, and JDOM will not attach
            // an element to a second Document, so it is detached first.
            root = root.detach();
            Document d = new Document(root);
            FileOutputStream out = new FileOutputStream(new File(FILE_NAME));
            try {
                xout.output(d, out);
            } finally {
                out.close();
            }
        } catch (IOException ex) {
            logger.error(ex);
        }
    }

    /**
     * Lazily creates the single instance. The method is synchronized so that two threads calling
     * it first cannot each create one.
     */
    public synchronized static PropertiesBD get() {
        if (instance == null) {
            instance = new PropertiesBD();
        }
        return instance;
    }

    public String getShowSql() {
        return getProperty(SHOW_SQL);
    }

    public String getFormatSql() {
        return getProperty(FORMAT_SQL);
    }

    public String getSincData() {
        return getProperty(SINC_DATA);
    }

    /**
     * The fallbacks are applied separately. A blank host becomes localhost, a blank port becomes
     * 3052, and a port that is not an integer after trimming also becomes 3052. Example: host srv1
     * with porta "abc" gives srv1 and 3052 in the URL.
     */
    public String getURLDatabase() {
        String host = getProperty(HOST);
        String porta = getProperty(PORTA);
        if(!ToolMethods.isStrWithData(host)){
            host = "localhost";
        }
        if(!ToolMethods.isStrWithData(porta)){
            porta = "3052";
        }
        Integer port;
        try {
            port = Integer.valueOf(porta.trim());
        } catch (NumberFormatException ex) {
            port = 3052;
        }
        return build(host, port, NFCE_BD_ALIAS);
    }

    /**
     * Unlike getURLDatabase, these return the raw stored text, or null when it is unset.
     */
    public String getPort(){
         return getProperty(PORTA);
    }
    public String getHost(){
        return getProperty(HOST);
    }
    public String getUser(){
        return "SYSDBA";
    }
    /**
     * Without the setting, the Firebird default password.
     */
    public String getPass(){
        String senha = getProperty(SENHA);
        return ToolMethods.isStrWithData(senha) ? senha : "masterkey";
    }

    /**
     * The setters write to the file at once. If the file could not be parsed, the value is dropped
     * without notice.
     */
    public void setPort(String porta){
        addProperties(PORTA, porta);
    }
    public void setHost(String host){
        addProperties(HOST, host);
    }

    /**
     * With a blank alias the template comes back with its placeholders unchanged. getURLDatabase
     * always passes nfce.
     */
    private String build(String host, Integer port, String alias) {
        if (!TMethods.isStrWithData(alias)) {
            return DEFAULT_URL;
        }
        // HOST, PORTA and ALIAS are replaced in that order, and each is treated as a regular
        // expression that matches every occurrence.
        return DEFAULT_URL.replaceAll("HOST", host).replaceAll("PORTA", String.valueOf(port)).replaceAll("ALIAS", alias);
    }

}
