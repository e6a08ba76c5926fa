/*
 * Generic contract for a wrapper around a Serializable value: get reads the value, build returns a
 * typed wrapper.
 */
package com.fenrevio.touchnfce.helper;

import java.io.Serializable;

public interface AbstractHelper<T extends Serializable> {

    T get();

    <S extends AbstractHelper<T>> S build(T object);

}
