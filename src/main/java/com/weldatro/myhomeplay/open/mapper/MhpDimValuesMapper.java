package com.weldatro.myhomeplay.open.mapper;

import ixralin.btcommlib.codec.DecodeContext;
import ixralin.btcommlib.codec.EncodeContext;

/**
 * Mapper between the array of values of dimension in higher layers and the array in which it's coded in lower layers.
 *
 */
public class MhpDimValuesMapper {

  /**
   * Identity mapping in both directions; the same array instance is returned, not a copy.
   */
  public String[] getValuesToHighLevelArray(final String[] valArr, final DecodeContext context) {
    return valArr;
  }

  public String[] getValuesToLowLevelArray(final String[] valArr, final EncodeContext context) {
    return valArr;
  }

}
