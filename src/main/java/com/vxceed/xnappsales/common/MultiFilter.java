package com.vxceed.xnappsales.common;

import java.io.Serializable;

/**
 * One choice of a multi-select filter.
 */
public class MultiFilter implements Serializable {
   public String key;
   public String label;
   public int value;
   public boolean checked;
}
