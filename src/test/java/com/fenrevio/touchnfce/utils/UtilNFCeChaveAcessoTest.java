/*
 * Checks UtilNFCe's private static getChave against fincatto's NFGeraChave. The same note is built
 * twice, once as the application's NFCe object graph and once as fincatto's NFNota, and the two
 * keys must match. Each side gets the same values in its own form: an IBGE code against an enum, a
 * masked CNPJ against a bare one, a padded series against an unpadded one. So the match also
 * covers how getChave normalises them. Main receives the Spring context before getChave is
 * invoked.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.Complemento;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Endereco;
import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCePeriodoEmissao;
import com.fenrevio.touchnfce.model.Pessoa;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe.NFTipoEmissao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfo;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoEmitente;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoIdentificacao;
import com.fincatto.documentofiscal.nfe400.utils.NFGeraChave;

import java.lang.reflect.Method;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The note's access key equals the one fincatto generates for the same fields.
 */
@SpringBootTest(classes = Main.class)
class UtilNFCeChaveAcessoTest {

    @Autowired
    ApplicationContext context;

    @Test
    void chaveIgualAoGeradorDoFincatto() throws Exception {
        Main.setContext(context);
        // 10:30 on 9 March 2026 in São Paulo is far from a month boundary, so both sides read
        // year-month 2603 whatever the JVM's zone. The same instant feeds NFCe as a Date and
        // fincatto as a ZonedDateTime.
        ZonedDateTime emissao = ZonedDateTime.of(2026, 3, 9, 10, 30, 0, 0, ZoneId.of("America/Sao_Paulo"));

        // 35 is São Paulo's IBGE state code, the counterpart of DFUnidadeFederativa.SP below;
        // getChave reaches it through empresa, pessoa, endereço, cidade and UF.
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setCodIbge("35");
        Cidade cidade = new Cidade();
        cidade.setUf(uf);
        Endereco endereco = new Endereco();
        endereco.setCidade(cidade);
        Complemento complemento = new Complemento();
        // The CNPJ is masked here but given as 14 bare digits on the fincatto side, so equal keys
        // show that getChave keeps only the digits.
        complemento.setCnpj("11.222.333/0001-81");
        Pessoa pessoa = new Pessoa();
        pessoa.setEndereco(endereco);
        pessoa.setComplemento(complemento);
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoa);
        ModeloDocFiscal modelo = new ModeloDocFiscal();
        modelo.setCodigo("65");
        TipoEmissaoNFe tipo = new TipoEmissaoNFe();
        // Emission type 9 is NFC-e offline contingency, matching NFTipoEmissao.CONTIGENCIA_OFFLINE
        // below; 65 above is the NFC-e model, matching DFModelo.NFCE.
        tipo.setCodigo((short) 9);
        NFCePeriodoEmissao periodo = new NFCePeriodoEmissao();
        periodo.setTipoEmissaoNfe(tipo);
        NFCe nfce = new NFCe();
        nfce.setEmpresa(empresa);
        nfce.setModeloDocFiscal(modelo);
        // Series "003" faces "3" and number 4711 faces "4711", since the key pads them to 003 and
        // 000004711. The key then reads 35, 2603, 11222333000181, 65, 003, 000004711, 9 and
        // 40817263, followed by the check digit.
        nfce.setSerie("003");
        nfce.setNumero(4711L);
        nfce.setPeriodoEmissaoNFCe(periodo);
        nfce.setNumeroRandomico(40817263);
        nfce.setDataEmissao(Date.from(emissao.toInstant()));

        // getChave is private and static, so it is reached by reflection and invoked with a null
        // target.
        Method getChave = UtilNFCe.class.getDeclaredMethod("getChave", NFCe.class);
        getChave.setAccessible(true);
        String chave = (String) getChave.invoke(null, nfce);

        NFNotaInfoIdentificacao ide = new NFNotaInfoIdentificacao();
        ide.setUf(DFUnidadeFederativa.SP);
        ide.setDataHoraEmissao(emissao);
        ide.setModelo(DFModelo.NFCE);
        ide.setSerie("3");
        ide.setNumeroNota("4711");
        ide.setTipoEmissao(NFTipoEmissao.CONTIGENCIA_OFFLINE);
        ide.setCodigoRandomico("40817263");
        NFNotaInfoEmitente emit = new NFNotaInfoEmitente();
        emit.setCnpj("11222333000181");
        NFNotaInfo info = new NFNotaInfo();
        info.setIdentificacao(ide);
        info.setEmitente(emit);
        NFNota nota = new NFNota();
        nota.setInfo(info);

        assertEquals(new NFGeraChave(nota).getChaveAcesso(), chave);
        // 44 = 2 state + 4 year-month + 14 CNPJ + 2 model + 3 series + 9 number + 1 emission type
        // + 8 random code + 1 check digit.
        assertEquals(44, chave.length());
    }
}
