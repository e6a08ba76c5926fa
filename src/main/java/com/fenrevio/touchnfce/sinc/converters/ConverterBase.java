package com.fenrevio.touchnfce.sinc.converters;

import org.modelmapper.Converter;

/**
 * Marker for the ModelMapper converters used when receiving data. SincBase registers every
 * implementation found in the impl subpackage; each needs a public no-argument constructor.
 */
public interface ConverterBase<S, D> extends Converter<S, D> {
}
