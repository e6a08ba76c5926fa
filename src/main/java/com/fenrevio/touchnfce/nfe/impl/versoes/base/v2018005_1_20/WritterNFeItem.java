/*
 * Item writer for this layout package, inheriting all behaviour unchanged.
 */
package com.fenrevio.touchnfce.nfe.impl.versoes.base.v2018005_1_20;

import com.fenrevio.touchnfce.nfe.impl.versoes.base.WritterNFeItemDef;

public class WritterNFeItem extends WritterNFeItemDef {
}
