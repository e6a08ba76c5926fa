/*
 * Supplies the NFeConfig settings for the fincatto document library from the NFCeOpcoes,
 * federative unit and emission type given at construction. The two key stores are built on first
 * request from in-memory PFX and JKS bytes and then cached on the instance. The other getters pass
 * option values through or turn local codes into the library's enums.
 */
package com.fenrevio.touchnfce.nfe.impl.versoes;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe.NFTipoEmissao;
import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.model.ConfiguracaoCertificado;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.model.UnidadeFederativa;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class ConfigCertificate extends NFeConfig {

    /**
     * Read on every call for CSC, ambiente, timeout and QR code version, so later changes to these
     * options show through.
     */
    private NFCeOpcoes opcoes;
    /**
     * Null until the first successful load of the PKCS12 store, and null again after a failed
     * load.
     */
    private KeyStore keyStoreCertificado = null;
    /**
     * Same caching rule as the certificate store, for the JKS chain store.
     */
    private KeyStore keyStoreCadeia = null;
    private UnidadeFederativa unidadeFederativa;
    private ConfiguracaoCertificado configuracaoCertificado;
    private TipoEmissaoNFe tipoEmissaoNFe;

    /**
     * opcoes must not be null; its certificate configuration is read once here, so replacing that
     * object inside opcoes later has no effect.
     */
    public ConfigCertificate(UnidadeFederativa unidadeFederativa, NFCeOpcoes opcoes, TipoEmissaoNFe tipoEmissaoNFe) {
        this.unidadeFederativa = unidadeFederativa;
        this.configuracaoCertificado = opcoes.getConfiguracaoCertificado();
        this.opcoes = opcoes;
        this.tipoEmissaoNFe = tipoEmissaoNFe;
    }

    @Override
    public Integer getCodigoSegurancaContribuinteID() {
        // The result of ToolString.onlyNumbers goes to new Integer, which throws
        // NumberFormatException if that text is empty or not a decimal integer.
        return new Integer(ToolString.onlyNumbers(opcoes.getIdentificadorCSCContrib()));
    }

    @Override
    public String getCodigoSegurancaContribuinte() {
        return opcoes.getCodigoCSCContrib();
    }

    @Override
    public String getCertificadoSenha() {
        return configuracaoCertificado.getSenha();
    }

    public String getCadeiaCertificadosSenha() {
        return "KEYSTORE_PASSWORD_PLACEHOLDER";
    }

    @Override
    public DFUnidadeFederativa getCUF() {
        return DFUnidadeFederativa.valueOfCodigo(unidadeFederativa.getCodIbge());
    }

    @Override
    public KeyStore getCertificadoKeyStore() throws KeyStoreException {
        // The field is assigned before load, so the catch must reset it to null; otherwise the
        // next call would return an unloaded store instead of retrying.
        if (this.keyStoreCertificado == null) {
            this.keyStoreCertificado = KeyStore.getInstance("PKCS12");
            try (ByteArrayInputStream certificadoStream = new ByteArrayInputStream(this.configuracaoCertificado.getArquivoPFX())) {
                this.keyStoreCertificado.load(certificadoStream, this.getCertificadoSenha().toCharArray());
            } catch (CertificateException | NoSuchAlgorithmException | IOException e) {
                this.keyStoreCertificado = null;
                throw new KeyStoreException("Nao foi possibel montar o KeyStore com a cadeia de certificados", e);
            }
        }
        return this.keyStoreCertificado;
    }

    @Override
    public KeyStore getCadeiaCertificadosKeyStore() throws KeyStoreException {
        // Same lazy load and reset-on-failure as the PKCS12 store, but reads the JKS bytes with
        // the chain password.
        if (this.keyStoreCadeia == null) {
            this.keyStoreCadeia = KeyStore.getInstance("JKS");
            try (ByteArrayInputStream cadeia = new ByteArrayInputStream(this.configuracaoCertificado.getArquivoJKS())) {
                this.keyStoreCadeia.load(cadeia, this.getCadeiaCertificadosSenha().toCharArray());
            } catch (CertificateException | NoSuchAlgorithmException | IOException e) {
                this.keyStoreCadeia = null;
                throw new KeyStoreException("Nao foi possivel montar o KeyStore com o certificado", e);
            }
        }
        return this.keyStoreCadeia;
    }

    @Override
    public DFAmbiente getAmbiente() {
        // Compares the ambiente code as text with each ConstAmbiente code; a value matching
        // neither throws, so the options must be filled in before sending.
        if (ToolMethods.isEquals(String.valueOf(opcoes.getTipoAmbiente()), ConstAmbiente.HOMOLOGACAO.getCodigo())) {
            return DFAmbiente.HOMOLOGACAO;
        } else if (ToolMethods.isEquals(String.valueOf(opcoes.getTipoAmbiente()), ConstAmbiente.PRODUCAO.getCodigo())) {
            return DFAmbiente.PRODUCAO;
        } else {
            throw new RuntimeException("Primeiro cadastre o Tipo de Ambiente em Opções NFCe");
        }
    }

    @Override
    public NFTipoEmissao getTipoEmissao() {
        // Codes 3, 4, 5, 6 and 7 map to special regime or contingency types; any other code, for
        // example 1, becomes EMISSAO_NORMAL.
        if (ToolMethods.isEquals(tipoEmissaoNFe.getCodigo(), (short) 3)) {
            return NFTipoEmissao.REGIME_ESPECIAL_NFF;
        } else if (ToolMethods.isEquals(tipoEmissaoNFe.getCodigo(), (short) 4)) {
            return NFTipoEmissao.CONTINGENCIA_EPEC;
        } else if (ToolMethods.isEquals(tipoEmissaoNFe.getCodigo(), (short) 6)) {
            return NFTipoEmissao.CONTINGENCIA_SVCAN;
        } else if (ToolMethods.isEquals(tipoEmissaoNFe.getCodigo(), (short) 7)) {
            return NFTipoEmissao.CONTINGENCIA_SVCRS;
        } else if (ToolMethods.isEquals(tipoEmissaoNFe.getCodigo(), (short) 5)) {
            return NFTipoEmissao.CONTINGENCIA_FSDA;
        } else {
            return NFTipoEmissao.EMISSAO_NORMAL;
        }
    }

    public int getSoTimeoutEmMillis() {
        // The option is in seconds: 30 gives 30000 ms. Null, zero or negative values use the
        // superclass request timeout.
        if ((opcoes.getTimeoutConexao() != null) && (opcoes.getTimeoutConexao().intValue() > 0)) {
            return opcoes.getTimeoutConexao().intValue() * 1000;
        } else {
            return super.getTimeoutRequisicaoEmMillis();
        }
    }

    public Short getVersaoQrCodeNFCe() {
        return opcoes.getVersaoQrCodeNfce();
    }

}
