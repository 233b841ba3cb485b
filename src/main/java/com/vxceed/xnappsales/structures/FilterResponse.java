package com.vxceed.xnappsales.structures;

import com.vxceed.xnappsales.common.MultiFilter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One active filter of a list screen: its type (its slot in the filter bar), the code it filters on, the label
 * shown, and for a multi-select filter the choices. Sent in broadcasts, so it is Serializable.
 */
public class FilterResponse implements Serializable {
   public int type;
   public String code;
   public String label;
   public ArrayList<MultiFilter> multiFilters;

   public FilterResponse(int type, String code) {
      this(type, code, null);
   }

   public FilterResponse(int type, String code, String label) {
      this(type, code, label, null);
   }

   public FilterResponse(int type, String code, String label, ArrayList<MultiFilter> multiFilters) {
      this.type = type;
      this.code = code;
      this.label = label;
      this.multiFilters = multiFilters;
   }

   /** Two filters are the same when they are of one type and filter on one code. */
   @Override
   public boolean equals(Object other) {
      if (!(other instanceof FilterResponse)) {
         return false;
      }
      FilterResponse filter = (FilterResponse) other;
      return type == filter.type && (code == null ? filter.code == null : code.equals(filter.code));
   }

   @Override
   public int hashCode() {
      return type * 31 + (code == null ? 0 : code.hashCode());
   }
}
