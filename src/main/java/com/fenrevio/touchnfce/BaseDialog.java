/*
 * Base class for JavaFX dialog controllers. When FXMLLoader calls initialize, the subclass first
 * sets itself up and asks for focus. Then the fields declared in the concrete subclass are styled
 * by reflection, using the colours from PropertiesLoader. Keys reach the dialog through
 * ShortcutListener: evtKey passes every key to eventKey, and evtAltControl toggles full screen of
 * Main's primary stage on F, saves that state, and then calls eventAltControl. Callers set the
 * stage and params, and closeDialog closes the stage and informs Main.
 */
package com.fenrevio.touchnfce;

import com.fenrevio.touchnfce.components.TouchButton;
import com.fenrevio.touchnfce.listeners.ShortcutListener;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;
import com.fenrevio.touchnfce.properties.PropertiesLoader;
import com.fenrevio.touchnfce.utils.Style;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import lombok.Getter;
import lombok.Setter;

public abstract class BaseDialog implements Initializable, ShortcutListener {

    @Getter
    @Setter
    private Stage stage;

    /* Parametros */
    private Map params;

    /* Lista dos Stage */
    ObservableList<Stage> stages;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // initializeController runs before setStyle, so components the subclass assigns to its
        // fields here are styled too. Fields that are still null afterwards fail every instanceof
        // test and are skipped.
        initializeController(resourceBundle);
        requestFocusOnOpen();
        setStyle();
    }

    public abstract void initializeController(ResourceBundle resourceBundle);

    public abstract void eventKey(KeyEvent event);

    public abstract void eventAltControl(KeyEvent event);

    @Override
    public void evtKey(KeyEvent evt) {
        eventKey(evt);
    }

    /**
     * Does nothing, so a first Escape has no effect unless a subclass overrides this. MainEvents
     * sends a second consecutive Escape to evtKey instead.
     */
    @Override
    public void firstEscapeKey(KeyEvent evt) {

    }

    @Override
    public void evtAltControl(KeyEvent event) {
        // Alt+F is not consumed here: after the full-screen toggle it still reaches
        // eventAltControl, so subclasses see it as well.
        switch (event.getCode()) {
            case F:
                checkFullScreen();
                break;
        }
        eventAltControl(event);
    }

    /**
     * Reads the state once and writes its inverse both to the stage and, as text, to the
     * FULL_SCREEN property. For example, a full-screen stage becomes windowed and "false" is
     * stored.
     */
    private void checkFullScreen() {
        boolean full = Main.get().getPrimaryStage().isFullScreen();
        Main.get().getPrimaryStage().setFullScreen(!full);
        ConfPropertiesLoader.get().adicionaProperties(ConfPropertiesLoader.FULL_SCREEN, String.valueOf(!full));
    }

    public abstract void requestFocusOnOpen();

    /**
     * Requires setStage to have been called first, otherwise stage is null and close throws
     * NullPointerException. The stage is closed before Main is told, and Main receives the same
     * Stage object.
     */
    public void closeDialog() {
        stage.close();
        Main.get().closeDialog(stage);
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void posInitialize() {

    }

    /* Aplica as cores configuradas aos componentes declarados na subclasse */
    private void setStyle() {
        PropertiesLoader props = PropertiesLoader.get();
        Style style = new Style();
        // getDeclaredFields returns only the fields of the runtime class, so components declared
        // in BaseDialog or in an intermediate superclass are never styled.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object fieldObject = field.get(this);
                // TextField fields are left unstyled. TouchButton is tested before Button and is
                // restyled only when isScreenStyled() is false. Unlike plain Buttons, its focus
                // traversal is left unchanged.
                if (!(fieldObject instanceof TextField)) {
                    if (fieldObject instanceof TouchButton) {
                        TouchButton aux = (TouchButton) fieldObject;

                        if (!aux.isScreenStyled()) {
                            aux.setStyle(style.getStyleButton(
                                    props.getCorBordaButton(),
                                    props.getCorRadiusButton1(),
                                    props.getCorRadiusButton2(),
                                    props.getCorTextoButton()));
                        }
                    } else if (fieldObject instanceof Button) {
                        ((Button) fieldObject).setFocusTraversable(false);
                        ((Button) fieldObject).setStyle(style.getStyleButton(
                                props.getCorBordaButton(),
                                props.getCorRadiusButton1(),
                                props.getCorRadiusButton2(),
                                props.getCorTextoButton()));
                    } else if (fieldObject instanceof Label) {
                        ((Label) fieldObject).setStyle(style.getCorTextoDialog(props.getCorTexto()));
                        continue;
                    } else if (fieldObject instanceof AnchorPane) {
                        ((AnchorPane) fieldObject).setStyle(style.getCorBody(
                                props.getCorBackground_1(),
                                props.getCorBackground_2(),
                                props.getCorBackground_3(),
                                props.getCorBackground_4(),
                                props.getCorBackground_5()));
                    }
                }
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
    }

}
