/*
 * Converts an SVG from the classpath images folder into a PNG, but only when a PNG with the same
 * base name is not already on the classpath. Batik's PNG transcoder reads the SVG by its URL and
 * streams the image into a file under target/classes/images. That path is relative to the working
 * directory, not to the classpath.
 */
package com.fenrevio.touchnfce.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.apache.batik.transcoder.image.PNGTranscoder;

public class UtilImageSvg {

    public static void generateImageFromSvg (String imageFrom) throws TranscoderException, IOException {

        //Cria o PNG caso não exista
        if ( UtilImageSvg.class.getResource("/images/"+imageFrom+".png") == null ){
            PNGTranscoder transcoder = new PNGTranscoder();
            transcoder.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, new Float(.1));

            String svgURI = UtilImageSvg.class.getResource("/images/"+imageFrom+".svg").toExternalForm();
            TranscoderInput input = new TranscoderInput(svgURI);

            String pngPath = "target/classes/images/"+imageFrom+".png";
            OutputStream ostream = new FileOutputStream(pngPath);
            boolean ok = false;
            // ok becomes true only after both transcode and flush succeed. If either throws, the
            // finally block closes the stream and deletes the partial PNG, so a later call tries
            // again, and the exception still propagates.
            try {
                TranscoderOutput output = new TranscoderOutput(ostream);
                transcoder.transcode(input, output);

                ostream.flush();
                ok = true;
            } finally {
                ostream.close();
                if (!ok) {
                    new File(pngPath).delete();
                }
            }
            
        }

    }

}
