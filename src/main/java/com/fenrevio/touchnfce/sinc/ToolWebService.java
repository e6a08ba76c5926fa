/*
 * Static REST helpers for the synchronization server, plus keystore lookup. Each call builds the
 * base URL from the server cached in RepoServer, sends the request through
 * ToolRESTWebServiceClient, and on failure asks RepoServer for another server. When that yields a
 * different, non-principal server, the whole call recurses against it. Otherwise the error is
 * rethrown, except in the plain getData, which retries up to five times. The variant taking an
 * explicit host and port bypasses RepoServer entirely.
 */
package com.fenrevio.touchnfce.sinc;

import com.fenrevio.basementortools.model.net.ProxyNet;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.webserviceclient.ToolRESTWebServiceClient;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.model.ServidorSincronizacao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.springframework.util.ResourceUtils;

public class ToolWebService<T> {

    /**
     * Requires StaticObjects to hold synchronization data with a server list; otherwise
     * getServidor returns null and the port lookup throws NullPointerException.
     */
    private static String getConfiguredServer() {
        ServidorSincronizacao servidor = RepoServer.getInstance().getServidor(StaticObjects.getDadosSincronizacao());
        return getConfiguredServer(servidor.getIp(), String.valueOf(servidor.getPorta()));
    }

    /**
     * Moves RepoServer's shared current server as a side effect, so the next getConfiguredServer
     * call builds the URL for the replacement.
     */
    private static ServidorSincronizacao substituiServidor() {
        return RepoServer.getInstance().getOtherServer(StaticObjects.getDadosSincronizacao());
    }


    public static String getData(String url) throws Exception {
        ServidorSincronizacao servidorSincronizacao = RepoServer.getInstance().getServidor(StaticObjects.getDadosSincronizacao());
        String configuredServer = getConfiguredServer();
        // Retries reuse the URL computed on entry; only a switch to a different non-principal
        // server recurses with a fresh URL. Attempts are logged as 0 to 4, and the failure on the
        // fifth attempt is rethrown.
        for (int i = 0; i < 5; i++) {
            try {
                return ToolRESTWebServiceClient.createServiceGet(configuredServer, url, (ProxyNet) null);
            } catch (Exception e) {
                ServidorSincronizacao newServidorSincronizacao = substituiServidor();
                if (!ToolMethods.isEquals(servidorSincronizacao, newServidorSincronizacao) && !ToolMethods.isAffirmative(newServidorSincronizacao.getPrincipal())) {
                    return getData(url);
                } else {
                    System.out.println("\nTentativa de sincronizacao " + i + "de 5...");
                    if (i >= (5 - 1)) {
                        throw e;
                    }
                }
            }
        }
        // Reached only if the loop exits without returning, which the rethrow on the last attempt
        // prevents.
        return null;
    }

    /**
     * Makes one attempt per server: failover recurses as in getData, and any other failure is
     * wrapped in a new Exception with the cause attached.
     */
    public static Object sendData(String url, Object data, Class clazz) throws Exception {
        ServidorSincronizacao servidorSincronizacao = RepoServer.getInstance().getServidor(StaticObjects.getDadosSincronizacao());
        String configuredServer = getConfiguredServer();
        try {
            Object obj = ToolRESTWebServiceClient.createServicePost2(configuredServer, url, data, (ProxyNet) null, clazz);
            return obj;
        } catch (Exception e) {
            ServidorSincronizacao newServidorSincronizacao = substituiServidor();
            if (!ToolMethods.isEquals(servidorSincronizacao, newServidorSincronizacao) && !ToolMethods.isAffirmative(newServidorSincronizacao.getPrincipal())) {
                return sendData(url, data, clazz);
            } else {
                throw new Exception(e);
            }
        }
    }

    public static String getData(String url, TimeUnit unit, int timeout) throws Exception {
        ServidorSincronizacao servidorSincronizacao = RepoServer.getInstance().getServidor(StaticObjects.getDadosSincronizacao());
        String configuredServer = getConfiguredServer();
        try {
            return ToolRESTWebServiceClient.createServiceGet(configuredServer, url, (ProxyNet) null);
        } catch (Exception e) {
            ServidorSincronizacao newServidorSincronizacao = substituiServidor();
            if (!ToolMethods.isEquals(servidorSincronizacao, newServidorSincronizacao) && !ToolMethods.isAffirmative(newServidorSincronizacao.getPrincipal())) {
                return getData(url, unit, timeout);
            } else {
                throw new Exception(e);
            }
        }
    }

    public static String getData(String url, DadosSincronizacao dadosSincronizacao) throws Exception {
        ServidorSincronizacao servidorSincronizacao = RepoServer.getInstance().getServidor(StaticObjects.getDadosSincronizacao());
        String configuredServer = getConfiguredServer();
        try {
            return ToolRESTWebServiceClient.createServiceGet(configuredServer, url, (ProxyNet) null);
        } catch (Exception e) {
            ServidorSincronizacao newServidorSincronizacao = substituiServidor();
            if (!ToolMethods.isEquals(servidorSincronizacao, newServidorSincronizacao) && !ToolMethods.isAffirmative(newServidorSincronizacao.getPrincipal())) {
                // Failover continues through the timeout overload, with the timeout in seconds
                // taken from getTimeout.
                return getData(url, TimeUnit.SECONDS, getTimeout(dadosSincronizacao));
            } else {
                throw new Exception(e);
            }
        }
    }

    /**
     * Uses the given host and port directly, with no failover, and wraps any failure.
     */
    public static String getData(String servidor, String porta, String url, DadosSincronizacao dadosSincronizacao) throws Exception {
        String configuredServer = getConfiguredServer(servidor, porta);
        try {
            return ToolRESTWebServiceClient.createServiceGet(configuredServer, url, (ProxyNet) null);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }


    /**
     * Tries the source-tree path, resolved against the working directory, before the classpath
     * copy, and throws when neither yields a file.
     */
    public static File getKeyStore() throws FileNotFoundException {
        // A plain path is returned whether or not the file exists, so the classpath copy is
        // the fallback when it does not.
        File file = ResourceUtils.getFile("src/main/resources/keystore/fenrevio.p12");
        if (file.exists()) {
            return file;
        }
        File packaged = copyKeyStoreFromClasspath("fenrevio");
        if (packaged != null) {
            return packaged;
        }
        throw new FileNotFoundException("Certificado de sincronização não encontrado!");
    }

    /**
     * Copies the keystore /keystore/<nome>.p12 of the classpath to a temporary file; null when it
     * is not there or cannot be copied.
     */
    public static File copyKeyStoreFromClasspath(String nome) {
        try (InputStream in = ToolWebService.class.getResourceAsStream("/keystore/" + nome + ".p12")) {
            if (in == null) {
                return null;
            }
            File tmp = File.createTempFile(nome, ".p12");
            // Every call creates a new temporary file, which is removed when the JVM exits
            // normally.
            tmp.deleteOnExit();
            // REPLACE_EXISTING is required because createTempFile already created the empty file,
            // and Files.copy would otherwise fail with FileAlreadyExistsException.
            Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return tmp;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getStorePassword() {
        return "KEYSTORE_PASSWORD";
    }

    private static String getConfiguredServer(String servidor, String porta) {
        String base = "http://{0}:{1}/{2}/sync/";
        return ToolString.formatMessage(base, new Object[]{servidor, porta, "touch-erp"});
    }

    /**
     * Returns the ERP connection timeout from the global options, not from params, which is only
     * checked for null; it yields 0 when params, the options or the timeout is null.
     */
    public static int getTimeout(DadosSincronizacao params) {
        Integer aux = ((params != null) && (StaticObjects.getOpcoes() != null) && (StaticObjects.getOpcoes().getTimeoutConexaoServidorERP() != null) ? StaticObjects.getOpcoes().getTimeoutConexaoServidorERP().intValue() : 0);
        return aux != null ? aux : 0;
    }
}
