/*
 * Loads the main sale screen GIF from the classpath as a JavaFX Image.
 */
package com.fenrevio.touchnfce.utils;

import java.net.URISyntaxException;
import java.net.URL;

import javafx.scene.image.Image;

public class UtilResources {

    /**
     * Returns null when the resource is absent; the URL becomes a URI string because Image takes a
     * URL string.
     */
    public static Image getGifMainVenda() throws URISyntaxException {
        URL url = UtilResources.class.getResource("/images/main_image.gif");
        if (url == null) {
            return null;
        }
        return new Image(url.toURI().toString());
    }

}
