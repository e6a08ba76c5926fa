/*
 * Maps a JPA entity for the CONFIG_VAL_PEDIDOS_IT_GR table, linking one ConfigValPedidosItem to
 * one Grupo of users with an active flag. It owns the foreign key behind
 * ConfigValPedidosItem.grupoUsuarios, and its text form is just the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "CONFIG_VAL_PEDIDOS_IT_GR")
@Getter
@Setter
public class ConfigValPedidosItGrupo implements Serializable {

        @Id
        @Column(name = "ID_CONFIG_VAL_PEDIDOS_IT_GR", nullable = false)
        private Long identificador;

        /**
         * New links start active with 1, although the column allows null.
         */
        @Column(name = "ativo")
        private Short ativo = 1;

        /**
         * Both many-to-one sides use the JPA default eager fetch, so loading a link also loads its
         * item and its group.
         */
        @ManyToOne
        @JoinColumn(name = "id_config_val_pedidos_item", foreignKey = @ForeignKey(name = "FK_CONF_VAL_PED_GR_ITEM"))
        private ConfigValPedidosItem configValPedidosItem;

        @ManyToOne
        @JoinColumn(name = "id_grupo_usuarios", foreignKey = @ForeignKey(name = "FK_CONF_VAL_PED_GR_GR"))
        private Grupo grupoUsuarios;

        @Override
        public boolean equals(Object obj) {
                return ToolBaseMethodsVO.equalsVO(this, obj);
        }

        @Override
        public String toString() {
                return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()});
        }

        @Override
        public int hashCode() {
                return ToolBaseMethodsVO.hashCode(this.getIdentificador());
        }
}
