/*
 * Runs the sale screen's item path without the screen. vender repeats the steps from lookup to
 * item on a note and applies the order promotion, and the tests check prices, discounts, taxes,
 * permission limits and totals on the items it makes. vender is package-visible and the emission
 * tests also use it, so changes to it affect them. Each test logs in as the cashier first, which
 * fills the user and options that StaticObjects serves.
 */
package com.fenrevio.touchnfce.controller.venda;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.login.LoginAutorizacaoController;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.controller.venda.auxparamtribcbsibs.AuxParamTribCbsIbs;
import com.fenrevio.touchnfce.controller.venda.helper.AuxProduto;
import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoDesc;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceGradeCor;
import com.fenrevio.touchnfce.service.impl.ServiceLogin;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeCalculos;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;

import java.util.HashMap;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The sale screen's item path (lookup, item creation, promotion, totals) and its discount and surcharge rules.
 */
@SpringBootTest(classes = Main.class)
class VendaTest {

    @Autowired
    ApplicationContext context;

    /** As VendaNFCeController.findProduto and criaNFCeItem join the lookup to a new item. */
    static NFCeItem vender(NFCe nfce, String codigo, double qtd) throws Exception {
        // Only the first lookup hit is used; an unknown code gives an empty list, and get(0)
        // throws.
        TempPesquisaProduto achado = new AuxProduto().getProdutosPrecos(codigo, nfce).getTempPesquisaProduto().get(0);
        GradeCor grade = Main.getBean(ServiceGradeCor.class).get(achado.getIdGradeCor());
        Produto produto = grade.getProdutoGrade().getProduto();
        // The fiscal model depends on the note's customer, person, delivery address, nature of
        // operation and company, so the same product can be taxed differently on different notes.
        ModeloFiscal modelo = new AuxModeloFiscal().getModeloFiscalNFCe(produto, nfce.getUnidadeFatCliente(),
                nfce.getNfcePessoa(), nfce.getEnderecoEntrega(), nfce.getNaturezaOperacao(), nfce.getEmpresa(), true);
        NFCeItem item = new NFCeItem();
        // Unit price and total (quantity × unit) come from the lookup's base price with a zero
        // discount. The promotion is applied afterwards, once the item is in the note's list.
        UtilNFCe.getNewNFCeItem(item, nfce, grade, modelo, new AuxParamTribCbsIbs().getParametrizacaoNFe(nfce, produto, modelo),
                qtd, 0d, achado.getValorUnitario(), qtd * achado.getValorUnitario(), achado.getPrecoCusto(),
                StaticObjects.getOpcoes().getCentroEstoque(), codigo, false);
        nfce.getItens().add(item);
        UtilNFCe.aplicarDescontoPromocionalPedido(item, nfce);
        return item;
    }

    @Test
    void itemPorCodigoDeBarrasTemPrecoPromocionalEImpostos() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        NFCe nfce = UtilNFCe.createNFCeModelo65(null);
        NFCeItem cola = vender(nfce, "7891000000014", 1);
        UtilNFCeCalculos.calcularValores(nfce);
        // Base price 9,99, promotion 8,49: the 1,50 difference is the item's discount.
        assertEquals(9.99, cola.getValorUnitarioComercial(), 1e-9);
        assertEquals(1.50, cola.getValorDesconto(), 1e-9);
        assertEquals(8.49, cola.getValorTotal(), 1e-9);
        // ICMS 18 % on 8,49 = 1,5282 -> 1,53; PIS 0,65 % = 0,055185 -> 0,06.
        assertEquals(1.53, cola.getIcms().getValorIcms(), 1e-9);
        assertEquals(0.06, cola.getPis().getValor(), 1e-9);
        // An unknown barcode yields an empty result instead of failing.
        assertNull(new AuxProduto().getProdutosPrecos("7890000000000", nfce).getTempPesquisaProduto().stream().findFirst().orElse(null));
    }

    @Test
    void descontoAcimaDoLimiteDoUsuarioPedeAutorizacao() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        ServiceLogin login = Main.getBean(ServiceLogin.class);
        // The cashiers' group allows up to 5 %, the supervisors' group any discount.
        assertTrue(UtilPermissaoUsuario.isPermitidoDesconto(StaticObjects.getUsuario(), 5.0));
        assertFalse(UtilPermissaoUsuario.isPermitidoDesconto(StaticObjects.getUsuario(), 10.0));
        // The supervisor's user comes from the login record and is checked against the same 10 %.
        assertTrue(UtilPermissaoUsuario.isPermitidoDesconto(login.findByLoginAndSenha("supervisor", "9999").getUsuario(), 10.0));
    }

    @Test
    void acrescimoNoItemEAutorizadoPeloLimiteDeAcrescimo() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        LojaTeste.janelaPrincipal();
        // The cashiers' group: no discount, up to 5 % surcharge.
        NFCeOpcoesGrupoDesc grupo = StaticObjects.getOpcoes().getGruposDescNFCe().stream()
                .filter(g -> g.getGrupoUsuarios().equals(StaticObjects.getUsuario().getEmpresas().get(0).getGrupo())).findFirst().get();
        // The group's discount limit is saved and set to zero so that only the surcharge limit can
        // authorise. finally restores it because later tests share the options object.
        Double desconto = grupo.getPercMaximoDesconto();
        grupo.setPercMaximoDesconto(0.0);
        try {
            // As DescontoAcrescimoItemVenda.verificaPermissaoAcrescimo opens the dialog for a 3 % surcharge.
            LoginAutorizacaoController dialogo = LojaTeste.tela(Controllers.LOGIN_AUTORIZACAO.getViewPath());
            HashMap params = new HashMap();
            params.put(LoginAutorizacaoController.TIPO_AUTENTICACAO, EnumConstNFCeTipoAutenticacao.AUTENTICACAO_ACRESCIMO_ITEM);
            params.put(LoginAutorizacaoController.PERCENTUAL, 3.0);
            LojaTeste.noFX(() -> {
                dialogo.setStage(new Stage());
                dialogo.setParams(params);
                // setStage and setParams must come before posInitialize, which reads the
                // parameters.
                dialogo.posInitialize();
                // validaUsuario is called by name on the FX thread with the cashier's own user. A
                // 3 % surcharge within the 5 % limit makes the dialog accept that user.
                return LojaTeste.chamar(dialogo, "validaUsuario", StaticObjects.getUsuario());
            });
            assertEquals(StaticObjects.getUsuario(), dialogo.getUsuario());
        } finally {
            grupo.setPercMaximoDesconto(desconto);
            LojaTeste.fecharDialogos();
        }
    }

    @Test
    void itemCanceladoSaiDosTotais() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        NFCe nfce = UtilNFCe.createNFCeModelo65(null);
        vender(nfce, "7891000000038", 2);
        NFCeItem agua = vender(nfce, "7891000000021", 1);
        // The basic calculation updates totals without taxes, which is enough for the sum checks.
        UtilNFCeCalculos.calcularValoresBasicosSemCalcImp(nfce);
        // With both items active the total is 40,30. Setting the water's status to 0 removes its
        // 2,50 (40,30 − 37,80).
        assertEquals(40.30, nfce.getTotalizadores().getValorTotalNFe(), 1e-9);
        agua.setStatus((short) 0);
        UtilNFCeCalculos.calcularValoresBasicosSemCalcImp(nfce);
        assertEquals(37.80, nfce.getTotalizadores().getValorTotalNFe(), 1e-9);
    }
}
