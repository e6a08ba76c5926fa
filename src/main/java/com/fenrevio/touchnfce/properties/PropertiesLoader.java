/*
 * Keeps UI settings in a Java properties file, which is loaded into memory once when the single
 * instance is built. Each getter looks up its key in memory; if the value is missing or empty, it
 * first writes a built-in default through adicionaProperties and then returns it. On a first run,
 * the file therefore fills with defaults as they are requested. adicionaProperties changes the
 * in-memory set and then rewrites the whole file from it.
 */
package com.fenrevio.touchnfce.properties;

import com.fenrevio.basementorlogger.TLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesLoader {

    /**
     * All reads use this in-memory copy. The file is not read again after construction, so changes
     * made to it while the program runs are overwritten by the next write.
     */
    private Properties props;
    private String FILE_NAME = "properties.properties";
    private static PropertiesLoader instance;
    private static TLogger logger = TLogger.get(PropertiesLoader.class);

    private String COR_BACKGROUND_1 = "cor.background.1";
    private String COR_BACKGROUND_2 = "cor.background.2";
    private String COR_BACKGROUND_3 = "cor.background.3";
    private String COR_BACKGROUND_4 = "cor.background.4";
    private String COR_BACKGROUND_5 = "cor.background.5";
    private String COR_RADIUS_BUTTON_1 = "cor.radius.button.1";
    private String COR_RADIUS_BUTTON_2 = "cor.radius.button.2";
    private String COR_TABELA_HEADER = "cor.tabela.header";
    private String COR_TEXTO_TABELA_HEADER = "cor.texto.tabela.header";
    private String COR_TABELA_BODY = "cor.tabela.body";
    private String COR_BORDA_BUTTON = "cor.borda.button";
    private String COR_TEXTO_BUTTON = "cor.texto.button";
    private String COR_TEXTO = "cor.texto";
    private String FULL_SCREEN="fullScreen";

    /**
     * If the file is missing, an empty one is created so that the load below always has something
     * to read. Any I/O failure becomes a RuntimeException, so get() throws and no instance is
     * stored.
     */
    private PropertiesLoader() {
        try {
            props = new Properties();
            File f = new File(FILE_NAME);
            if (!f.exists()) {
                FileOutputStream fout = new FileOutputStream(f);
                fout.flush();
                fout.close();
            }
            InputStream in = new FileInputStream(f);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Lazily creates the single instance. A constructor that throws leaves it null, so the next
     * call tries again.
     */
    public synchronized static PropertiesLoader get() {
        if (instance == null) {
            instance = new PropertiesLoader();
        }
        return instance;
    }

    /**
     * Opening the stream truncates the file before the new value is set. The full set is then
     * stored, so every key held in memory is written back on each call. Failures are rethrown
     * unchecked.
     */
    public void adicionaProperties(String chave, String valor) {
        try {
            FileOutputStream out = new FileOutputStream(FILE_NAME);
            props.setProperty(chave, valor);
            props.store(out, null);
            out.close();
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new RuntimeException(ex.getMessage(), ex);
        }

    }

    /**
     * Example: if cor.background.1 is absent, the first call stores #0e5d8c in memory and on disk
     * and returns it, and later calls only read it. A value made only of spaces is not empty, so
     * it is returned unchanged.
     */
    public String getCorBackground_1() {
        if (props.getProperty(COR_BACKGROUND_1) == null || props.getProperty(COR_BACKGROUND_1).equals("")) {
            adicionaProperties(COR_BACKGROUND_1, "#0e5d8c");
        }
        return props.getProperty(COR_BACKGROUND_1);
    }

    public String getCorBackground_2() {
        if (props.getProperty(COR_BACKGROUND_2) == null || props.getProperty(COR_BACKGROUND_2).equals("")) {
            adicionaProperties(COR_BACKGROUND_2, "#00759f");
        }
        return props.getProperty(COR_BACKGROUND_2);
    }

    public String getCorBackground_3() {
        if (props.getProperty(COR_BACKGROUND_3) == null || props.getProperty(COR_BACKGROUND_3).equals("")) {
            adicionaProperties(COR_BACKGROUND_3, "#008daf");
        }
        return props.getProperty(COR_BACKGROUND_3);
    }

    public String getCorBackground_4() {
        if (props.getProperty(COR_BACKGROUND_4) == null || props.getProperty(COR_BACKGROUND_4).equals("")) {
            adicionaProperties(COR_BACKGROUND_4, "#22a6bc");
        }
        return props.getProperty(COR_BACKGROUND_4);
    }

    public String getCorBackground_5() {
        if (props.getProperty(COR_BACKGROUND_5) == null || props.getProperty(COR_BACKGROUND_5).equals("")) {
            adicionaProperties(COR_BACKGROUND_5, "#44bec6");
        }
        return props.getProperty(COR_BACKGROUND_5);
    }

    public String getCorRadiusButton1() {
        if (props.getProperty(COR_RADIUS_BUTTON_1) == null || props.getProperty(COR_RADIUS_BUTTON_1).equals("")) {
            adicionaProperties(COR_RADIUS_BUTTON_1, "#3DBDDF");
        }
        return props.getProperty(COR_RADIUS_BUTTON_1);
    }

    public String getCorRadiusButton2() {
        if (props.getProperty(COR_RADIUS_BUTTON_2) == null || props.getProperty(COR_RADIUS_BUTTON_2).equals("")) {
            adicionaProperties(COR_RADIUS_BUTTON_2, "#1296BC");
        }
        return props.getProperty(COR_RADIUS_BUTTON_2);
    }

    /**
     * The remaining getters repeat the same check-then-default pattern, each with its own key and
     * default.
     */
    public String getCorTabelaHeader() {
        if (props.getProperty(COR_TABELA_HEADER) == null || props.getProperty(COR_TABELA_HEADER).equals("")) {
            adicionaProperties(COR_TABELA_HEADER, "#3DBDDF");
        }
        return props.getProperty(COR_TABELA_HEADER);
    }

    public String getCorTabelaBody() {
        if (props.getProperty(COR_TABELA_BODY) == null || props.getProperty(COR_TABELA_BODY).equals("")) {
            adicionaProperties(COR_TABELA_BODY, "#FFFFFF");
        }
        return props.getProperty(COR_TABELA_BODY);
    }

    public String getCorBordaButton() {
        if (props.getProperty(COR_BORDA_BUTTON) == null || props.getProperty(COR_BORDA_BUTTON).equals("")) {
            adicionaProperties(COR_BORDA_BUTTON, "#FFFFFF");
        }
        return props.getProperty(COR_BORDA_BUTTON);
    }

    public String getCorTextoButton() {
        if (props.getProperty(COR_TEXTO_BUTTON) == null || props.getProperty(COR_TEXTO_BUTTON).equals("")) {
            adicionaProperties(COR_TEXTO_BUTTON, "#FFFFFF");
        }
        return props.getProperty(COR_TEXTO_BUTTON);
    }

    public String getCorTexto() {
        if (props.getProperty(COR_TEXTO) == null || props.getProperty(COR_TEXTO).equals("")) {
            adicionaProperties(COR_TEXTO, "#FFFFFF");
        }
        return props.getProperty(COR_TEXTO);
    }

    public String getCorTextoTabelaHeader() {
        if (props.getProperty(COR_TEXTO_TABELA_HEADER) == null || props.getProperty(COR_TEXTO_TABELA_HEADER).equals("")) {
            adicionaProperties(COR_TEXTO_TABELA_HEADER, "#FFFFFF");
        }
        return props.getProperty(COR_TEXTO_TABELA_HEADER);
    }

    /**
     * Boolean.valueOf is true only for the text true, in any letter case. A stored yes or 1
     * therefore gives false, not the default.
     */
    public boolean getFullScreen(){
       if (props.getProperty(FULL_SCREEN) == null || props.getProperty(FULL_SCREEN).equals("")) {
            adicionaProperties(FULL_SCREEN, "true");
        }
        return Boolean.valueOf(props.getProperty(FULL_SCREEN)) ;
    }
}
