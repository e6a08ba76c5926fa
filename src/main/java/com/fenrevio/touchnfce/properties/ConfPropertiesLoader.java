/*
 * Keeps key/value settings in configuration.properties in the working directory through a lazily
 * created singleton. The constructor creates the file empty if it is missing and loads it into
 * props once. Getters read only that in-memory copy, while every setter goes through
 * adicionaProperties, which updates props and rewrites the whole file. Some getters store a
 * default when a key is missing or empty, the size and position getters return a fixed default
 * without storing it, and the int getters return 0 for text that is not an integer.
 */
package com.fenrevio.touchnfce.properties;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.string.TString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfPropertiesLoader {

    private Properties props;

    /**
     * These keys are public, static and not final, so another class assigning them would change
     * which entry is read and written.
     */
    public static String LAST_LOGIN = "last.login";
    public static String FILE_NAME = "configuration.properties";

    public static String FULL_SCREEN = "fullScreen";
    private String HEIGTH_MENU = "height.menu";
    private String WIDTH_MENU = "width.menu";
    private String X_MENU = "x.menu";
    private String Y_MENU = "y.menu";

    private String HEIGTH_ABASTECIMENTO = "height.abastecimento";
    private String WIDTH_ABASTECIMENTO = "width.abastecimento";
    private String X_ABASTECIMENTO = "x.abastecimento";
    private String Y_ABASTECIMENTO = "y.abastecimento";

    private static final String ULTIMA_OTIMIZACAO_BANCO = "ultima.otimizacao.banco";

    private String INF_TIPO_MEDICAMENTO = "inf.tipo.medicamento";

    private String PINPAD_NAO_SUPORTA_QRCODE = "pinpad.nao.suporta.qrcode";

    private static String VERSAO_APP = "versao.app";
    private String PORTA_CONSULTA_PRECO = "porta.consulta.preco";
    private String POSSUI_CONSULTA_PRECO = "possui.consulta.preco";
    private String TEMPO_DURACAO_CONSULTA_PRECO = "tempo.duracao.consulta.preco";
    private String TAMANHO_CARACTER_MSG_LINHA_CONSULTA_PRECO = "tamanho.caracter.msg.linha.consulta.preco";

    private static ConfPropertiesLoader instance;

    private static TLogger logger = TLogger.get(PropertiesLoader.class);

    /**
     * Creating an empty file first lets the FileInputStream open on a first run without
     * FileNotFoundException. IOExceptions are logged and rethrown unchecked, so get() fails when
     * the file cannot be read.
     */
    private ConfPropertiesLoader() {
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
     * Synchronized so concurrent first calls still create a single instance. The file is read only
     * here, so later outside edits to it are not seen until restart.
     */
    public synchronized static ConfPropertiesLoader get() {
        if (instance == null) {
            instance = new ConfPropertiesLoader();
        }
        return instance;
    }

    /**
     * Opening the output stream truncates the file before props changes. If opening fails, the
     * in-memory value stays as it was. store writes every key, not just this one, plus a date
     * comment line. Properties rejects a null valor with a NullPointerException.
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
     * A missing or empty last.login is saved as "admin" and then read back, so the result is never
     * empty.
     */
    public String getLastLogin() {
        if (props.getProperty(LAST_LOGIN) == null || props.getProperty(LAST_LOGIN).equals("")) {
            adicionaProperties(LAST_LOGIN, "admin");
        }
        return props.getProperty(LAST_LOGIN);
    }

    public String getVersaoApp() {
        if (props.getProperty(VERSAO_APP) == null || props.getProperty(VERSAO_APP).equals("")) {
            adicionaProperties(VERSAO_APP, "1.0");
        }
        return props.getProperty(VERSAO_APP);
    }

    /**
     * A missing value is stored as "true". Boolean.valueOf is true only for "true" in any letter
     * case, so for example "yes" reads as false.
     */
    public boolean getIsFullScreen() {
        if (props.getProperty(FULL_SCREEN) == null || props.getProperty(FULL_SCREEN).equals("")) {
            adicionaProperties(FULL_SCREEN, "true");
        }
        return Boolean.valueOf(props.getProperty(FULL_SCREEN));
    }

    /**
     * The size getters return a default without storing it. A value that is not numeric makes the
     * Double constructor throw NumberFormatException.
     */
    public Double getHeigthMenuScreen() {
        if (props.getProperty(HEIGTH_MENU) == null || props.getProperty(HEIGTH_MENU).equals("")) {
            return 700d;
        }
        return new Double(props.getProperty(HEIGTH_MENU));
    }

    public Double getHeigthAbastecimentoScreen() {
        if (props.getProperty(HEIGTH_ABASTECIMENTO) == null || props.getProperty(HEIGTH_ABASTECIMENTO).equals("")) {
            return 700d;
        }
        return new Double(props.getProperty(HEIGTH_ABASTECIMENTO));
    }

    public Double getWidthMenuScreen() {
        if (props.getProperty(WIDTH_MENU) == null || props.getProperty(WIDTH_MENU).equals("")) {
            return 700d;
        }
        return new Double(props.getProperty(WIDTH_MENU));
    }

    /**
     * The default width of the fuel-supply screen is 300, while the other size defaults are 700.
     */
    public Double getWidthAbastecimentoScreen() {
        if (props.getProperty(WIDTH_ABASTECIMENTO) == null || props.getProperty(WIDTH_ABASTECIMENTO).equals("")) {
            return 300d;
        }
        return new Double(props.getProperty(WIDTH_ABASTECIMENTO));
    }

    /**
     * The position getters clamp negative coordinates to 0, so for example "-15.0" reads as 0.0.
     * The value is parsed twice, once for the check and once for the result.
     */
    public Double getXAbastecimentoScreen() {
        if (props.getProperty(X_ABASTECIMENTO) == null || props.getProperty(X_ABASTECIMENTO).equals("") || new Double(props.getProperty(X_ABASTECIMENTO)) < 0) {
            return 0d;
        }
        return new Double(props.getProperty(X_ABASTECIMENTO));
    }

    public Double getYAbastecimentoScreen() {
        if (props.getProperty(Y_ABASTECIMENTO) == null || props.getProperty(Y_ABASTECIMENTO).equals("") || new Double(props.getProperty(Y_ABASTECIMENTO)) < 0) {
            return 0d;
        }
        return new Double(props.getProperty(Y_ABASTECIMENTO));
    }

    public Double getXMenuScreen() {
        if (props.getProperty(X_MENU) == null || props.getProperty(X_MENU).equals("") || new Double(props.getProperty(X_MENU)) < 0) {
            return 0d;
        }
        return new Double(props.getProperty(X_MENU));
    }

    public Double getYMenuScreen() {
        if (props.getProperty(Y_MENU) == null || props.getProperty(Y_MENU).equals("") || new Double(props.getProperty(Y_MENU)) < 0) {
            return 0d;
        }
        return new Double(props.getProperty(Y_MENU));
    }

    /**
     * Values are stored as String.valueOf(double), for example 700.0 becomes "700.0", which the
     * Double getters parse back unchanged.
     */
    public void setHeigthMenuScreen(double value) {
        adicionaProperties(HEIGTH_MENU, String.valueOf(value));
    }

    public void setHeigthAbastecimentoScreen(double value) {
        adicionaProperties(HEIGTH_ABASTECIMENTO, String.valueOf(value));
    }

    public void setWidthMenuScreen(double value) {
        adicionaProperties(WIDTH_MENU, String.valueOf(value));
    }

    public void setWidthAbastecimentoScreen(double value) {
        adicionaProperties(WIDTH_ABASTECIMENTO, String.valueOf(value));
    }

    public void setXAbastecimentoScreen(double value) {
        adicionaProperties(X_ABASTECIMENTO, String.valueOf(value));
    }

    public void setYAbastecimentoScreen(double value) {
        adicionaProperties(Y_ABASTECIMENTO, String.valueOf(value));
    }

    public void setXMenuScreen(double value) {
        adicionaProperties(X_MENU, String.valueOf(value));
    }

    public void setYMenuScreen(double value) {
        adicionaProperties(Y_MENU, String.valueOf(value));
    }

    /**
     * The plain getters return null when the key is absent and apply no default.
     */
    public String getLastOtimizacaoBanco() {
        return props.getProperty(ULTIMA_OTIMIZACAO_BANCO);
    }

    public void setLastOtimizacaoBanco(String dateToStr) {
        adicionaProperties(ULTIMA_OTIMIZACAO_BANCO, dateToStr);
    }

    public String getInfTipoMedicamento() {
        return props.getProperty(INF_TIPO_MEDICAMENTO);
    }

    public void setInfTipoMedicamento(String infTipoMedicamento) {
        adicionaProperties(INF_TIPO_MEDICAMENTO, infTipoMedicamento);
    }

    public String getPinpadNaoSuportaQrcode() {
        return props.getProperty(PINPAD_NAO_SUPORTA_QRCODE);
    }

    public void setPinpadNaoSuportaQrcode(String pinpadNaoSuportaQrcode) {
        adicionaProperties(PINPAD_NAO_SUPORTA_QRCODE, pinpadNaoSuportaQrcode);
    }

    public String getPortaConsultaPreco() {
        return props.getProperty(PORTA_CONSULTA_PRECO);
    }

    public void setPortaConsultaPreco(String portaConsultaPreco) {
        adicionaProperties(PORTA_CONSULTA_PRECO, portaConsultaPreco);
    }

    public String getPossuiConsultaPreco() {
        return props.getProperty(POSSUI_CONSULTA_PRECO);
    }

    public void setPossuiConsultaPreco(String possuiConsultaPreco) {
        adicionaProperties(POSSUI_CONSULTA_PRECO, possuiConsultaPreco);
    }

    /**
     * Returns 0 whenever TString.isAIntNumber rejects the stored text. For example, "abc" reads as
     * 0 and "15" as 15.
     */
    public int getTempoDuracaoConsultaPreco() {
        String str = props.getProperty(TEMPO_DURACAO_CONSULTA_PRECO);
        if(TString.isAIntNumber(str)){
            return Integer.parseInt(str);
        }
        return 0;
    }

    /**
     * Stored with String.valueOf, so the text always passes back through the integer check in the
     * matching getter.
     */
    public void setTempoDuracaoConsultaPreco(int tempoDuracaoConsultaPreco) {
        adicionaProperties(TEMPO_DURACAO_CONSULTA_PRECO, String.valueOf(tempoDuracaoConsultaPreco));
    }

    public int getTamanhoCaracterMsgLinhaConsultaPreco() {
        String str = props.getProperty(TAMANHO_CARACTER_MSG_LINHA_CONSULTA_PRECO);
        if(TString.isAIntNumber(str)){
            return Integer.parseInt(str);
        }
        return 0;
    }

    public void setTamanhoCaracterMsgLinhaConsultaPreco(int tamanhoCaracterMsgLinhaConsultaPreco) {
        adicionaProperties(TAMANHO_CARACTER_MSG_LINHA_CONSULTA_PRECO, String.valueOf(tamanhoCaracterMsgLinhaConsultaPreco));
    }
}
