/*
 * Decides whether a user may apply a discount or surcharge, cancel, release a financial block, or
 * open the advanced or aferição fueling options. It does this by matching the user's
 * UsuarioEmpresa links against the user groups configured in StaticObjects.getOpcoes(). A link
 * counts only when its ativo flag is 1, and most checks also require the configured group's ativo
 * flag to be 1. The no-argument overloads run the same checks on StaticObjects.getUsuario().
 * isSenhaSupervisor reuses the cancel check across the stored logins, and the log methods attach
 * an authorization record to an NFCe and persist it through ServiceNFCeLogPermissaoUsuario.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementorexceptions.exceptions.impl.criptografia.ExceptionCriptografia;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.ConfigValPedidos;
import com.fenrevio.touchnfce.model.Login;
import com.fenrevio.touchnfce.model.ConfigValPedidosItGrupo;
import com.fenrevio.touchnfce.model.ConfigValPedidosItem;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeLogPermissaoUsuario;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoAfericaoAbast;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoCanc;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoDesc;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoFinanc;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoOpBomba;
import com.fenrevio.touchnfce.model.NFCePreAbastecimento;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.model.UsuarioEmpresa;
import com.fenrevio.touchnfce.service.impl.ServiceLogin;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeLogPermissaoUsuario;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class UtilPermissaoUsuario {

    /**
     * A null user or percentage denies, and a zero percentage is allowed for anyone. Otherwise any
     * active link whose group maximum discount is at least the requested value allows it: a group
     * maximum of 10 allows 7.5 but not 12. Group ativo flags are not checked here.
     */
    public static boolean isPermitidoDesconto(Usuario user, Double percDesconto) {
	if (user == null) {
	    return false;
	}
	if (percDesconto == null) {
	    return false;
	}
	if (percDesconto.doubleValue() == 0) {
	    return true;
	}
	for (NFCeOpcoesGrupoDesc grupo : StaticObjects.getOpcoes().getGruposDescNFCe()) {
	    for (UsuarioEmpresa aux : user.getEmpresas()) {
		if (ToolMethods.isEquals(grupo.getGrupoUsuarios(), aux.getGrupo())
			&& ToolMethods.isEquals(Short.valueOf((short) 1), aux.getAtivo())) {
		    if (grupo.getPercMaximoDesconto() >= percDesconto) {
			return true;
		    }
		}
	    }
	}
	return false;
    }

    /**
     * Same rule as isPermitidoDesconto, compared against each group's maximum surcharge instead.
     */
    public static boolean isPermitidoAcrescimo(Usuario user, Double percAcrescimo) {
	if (user == null) {
	    return false;
	}
	if (percAcrescimo == null) {
	    return false;
	}
	if (percAcrescimo.doubleValue() == 0) {
	    return true;
	}
	for (NFCeOpcoesGrupoDesc grupo : StaticObjects.getOpcoes().getGruposDescNFCe()) {
	    for (UsuarioEmpresa aux : user.getEmpresas()) {
		if (ToolMethods.isEquals(grupo.getGrupoUsuarios(), aux.getGrupo())
			&& ToolMethods.isEquals(Short.valueOf((short) 1), aux.getAtivo())) {
		    if (grupo.getPercMaximoAcrescimo() >= percAcrescimo) {
			return true;
		    }
		}
	    }
	}
	return false;
    }

    /**
     * True at the first active cancel group that matches an active link of the user. The user must
     * be non-null because its companies are iterated.
     */
    public static boolean isPermitidoCancelarNFCeItem(Usuario user) {
	for (NFCeOpcoesGrupoCanc grupo : StaticObjects.getOpcoes().getGruposCancNFCe()) {
	    for (UsuarioEmpresa aux : user.getEmpresas()) {
		if (ToolMethods.isEquals(grupo.getGrupoUsuarios(), aux.getGrupo())
			&& ToolMethods.isEquals(Short.valueOf((short) 1), aux.getAtivo())
			&& ToolMethods.isEquals(Short.valueOf((short) 1), grupo.getAtivo())) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * With financial evaluation type 1 and a non-empty error list, every error code needs its own
     * permission. Otherwise one active link in any active financial-release group is enough.
     */
    public static boolean isPermitidoLiberacaoFinanceira(Usuario user, List<Integer> errosLiberacaoFinanceira) {
	if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoAvaliacaoFinanceira(), (short) 1)
		&& ToolMethods.isWithData(errosLiberacaoFinanceira)) {
	    Boolean achou = false;
	    ConfigValPedidos config = StaticObjects.getOpcoes().getConfigValPedidos();
	    // Each error code resets achou, and the first code left without permission denies the
	    // whole release.
	    for (Integer erro : errosLiberacaoFinanceira) {
		achou = false;
		for (ConfigValPedidosItem item : config.getItens()) {
		    // An error code with no matching configured item leaves achou false and so denies.
		    if (ToolMethods.isEquals(item.getCodigo(), erro)) {
			if (ToolMethods.isEquals(item.getAtivo(), Short.valueOf((short) 1))) {
			    for (ConfigValPedidosItGrupo gr : item.getGrupoUsuarios()) {
				for (UsuarioEmpresa aux : user.getEmpresas()) {
				    // Unlike the other checks, the link must also belong to the current company,
				    // StaticObjects.getEmpresa().
				    if (ToolMethods.isEquals(aux.getEmpresa(), StaticObjects.getEmpresa())
					    && ToolMethods.isEquals(gr.getGrupoUsuarios(), aux.getGrupo())
					    && ToolMethods.isEquals(Short.valueOf((short) 1), aux.getAtivo())
					    && ToolMethods.isEquals(Short.valueOf((short) 1), gr.getAtivo())) {
					achou = true;
				    }
				}
			    }
			} else {
			    // An inactive configuration item imposes no restriction, so its code counts as
			    // permitted.
			    achou = true;
			}
		    }
		}
		if (!achou) {
		    return false;
		}
	    }
	    // Reached only after every code was permitted, so this returns true.
	    return achou;
	} else {
	    for (NFCeOpcoesGrupoFinanc grupo : StaticObjects.getOpcoes().getGruposLibFinancNFCe()) {
		for (UsuarioEmpresa aux : user.getEmpresas()) {
		    if (ToolMethods.isEquals(grupo.getGrupoUsuarios(), aux.getGrupo())
			    && ToolMethods.isEquals(Short.valueOf((short) 1), aux.getAtivo())
			    && ToolMethods.isEquals(Short.valueOf((short) 1), grupo.getAtivo())) {
			return true;
		    }
		}
	    }
	}
	return false;
    }

    public static boolean isPermitidoCancelarNFCeItem() {
	return isPermitidoCancelarNFCeItem(StaticObjects.getUsuario());
    }

    public static boolean isPermitidoAcessarOpcoesAvancadasAbastecimento(Usuario user) {
	for (NFCeOpcoesGrupoOpBomba grupo : StaticObjects.getOpcoes().getGruposOpBombaNFCe()) {
	    for (UsuarioEmpresa aux : user.getEmpresas()) {
		if (ToolMethods.isEquals(grupo.getGrupoUsuarios(), aux.getGrupo())
			&& ToolMethods.isEquals(Short.valueOf((short) 1), aux.getAtivo())
			&& ToolMethods.isEquals(Short.valueOf((short) 1), grupo.getAtivo())) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * The same group rule as isPermitidoCancelarNFCeItem; isSenhaSupervisor applies it to each
     * login's user.
     */
    public static boolean isPermitidoCancelar(Usuario user) {
	for (NFCeOpcoesGrupoCanc grupo : StaticObjects.getOpcoes().getGruposCancNFCe()) {
	    for (UsuarioEmpresa aux : user.getEmpresas()) {
		if (ToolMethods.isEquals(grupo.getGrupoUsuarios(), aux.getGrupo())
			&& ToolMethods.isEquals(Short.valueOf((short) 1), aux.getAtivo())
			&& ToolMethods.isEquals(Short.valueOf((short) 1), grupo.getAtivo())) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * The supervisor password that SiTef asks for (field 500): true when it is the password of a
     * user allowed to cancel.
     */
    public static boolean isSenhaSupervisor(String senha) {
	// A login qualifies only if it has a user allowed to cancel and the given password validates
	// against its stored one. An encryption failure is logged and the scan moves on to the next
	// login.
	for (Login login : Main.getBean(ServiceLogin.class).getAll()) {
	    try {
		if (login.getUsuario() != null && isPermitidoCancelar(login.getUsuario())
			&& UtilLogin.validadePassword(senha, login.getSenha())) {
		    return true;
		}
	    } catch (ExceptionCriptografia ex) {
		TLogger.get(UtilPermissaoUsuario.class).error(ex);
	    }
	}
	return false;
    }

    public static boolean isPermitidoAcessarOpcoesAvancadasAbastecimento() {
	Usuario user = StaticObjects.getUsuario();
	return isPermitidoAcessarOpcoesAvancadasAbastecimento(user);
    }

    public static boolean isPermitidoAcessarAbastecimentoAfericao() {
	Usuario user = StaticObjects.getUsuario();
	return isPermitidoAcessarAbastecimentoAfericao(user);
    }

    /**
     * The same active group and link rule as the cancel check, applied to the aferição group list.
     */
    public static boolean isPermitidoAcessarAbastecimentoAfericao(Usuario user) {
	for (NFCeOpcoesGrupoAfericaoAbast grupo : StaticObjects.getOpcoes().getGrupoAfericaoAbastecimento()) {
	    for (UsuarioEmpresa aux : user.getEmpresas()) {
		if (ToolMethods.isEquals(grupo.getGrupoUsuarios(), aux.getGrupo())
			&& ToolMethods.isEquals(Short.valueOf((short) 1), aux.getAtivo())
			&& ToolMethods.isEquals(Short.valueOf((short) 1), grupo.getAtivo())) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * Adds a log only when the NFCe has none with the same authorization type and user. For
     * example, a second release of one type by the same user is skipped, while the same release by
     * another user is recorded.
     */
    public static void createAndAddLogNotExists(Usuario u, EnumConstNFCeTipoAutenticacao tipoAutenticacao,
	    NFCe nfce, NFCePreAbastecimento abs) {
	List<NFCeLogPermissaoUsuario> logs = nfce.getLiberacoes();
	// This local empty list serves only the lookup; createAndAddLog attaches a list to the NFCe
	// itself.
	if (logs == null) {
	    logs = new LinkedList<>();
	}
	Optional<NFCeLogPermissaoUsuario> found = logs.stream()
		.filter(i -> ToolMethods.isEquals(i.getTipoAutorizacao(), Short.valueOf(tipoAutenticacao.getValue()))
		&& ToolMethods.isEquals(i.getUsuario(), u)).findFirst();
	if (found.isPresent()) {
	    return;
	}
	createAndAddLog(u, tipoAutenticacao, nfce, abs);
    }

    private static void createAndAddLog(Usuario u, EnumConstNFCeTipoAutenticacao tipoAutenticacao,
	    NFCe nfce, NFCePreAbastecimento abs) {
	// Creates and sets the NFCe's list when it is absent, so the saved log is also kept on the
	// note in memory.
	List<NFCeLogPermissaoUsuario> logs = nfce.getLiberacoes();
	if (logs == null) {
	    logs = new LinkedList<>();
	    nfce.setLiberacoes(logs);
	}
	NFCeLogPermissaoUsuario log = createLogPermissaoUser(u, tipoAutenticacao, nfce, abs);
	logs.add(log);
    }

    /**
     * Stamps the log with the current time, the enum's value and description, and the serial of
     * the current cash register, then returns the instance that save returns.
     */
    public static NFCeLogPermissaoUsuario createLogPermissaoUser(Usuario u,
	    EnumConstNFCeTipoAutenticacao tipoAutenticacao, NFCe nfce, NFCePreAbastecimento abs) {
	ServiceNFCeLogPermissaoUsuario serviceLog = Main.getBean(ServiceNFCeLogPermissaoUsuario.class);
	NFCeLogPermissaoUsuario log = new NFCeLogPermissaoUsuario();
	log.setDataAutorizacao(new Date());
	log.setTipoAutorizacao(tipoAutenticacao.getValue());
	log.setDescricaoAlteracao(tipoAutenticacao.getDescricao());
	log.setSerialForSinc(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));
	log.setUsuario(u);
	log.setNfce(nfce);
	log.setPreAbastecimento(abs);
	return serviceLog.save(log);
    }

}
