package com.vxceed.xnappsales.database;

/**
 * A category or list-master row: product categories of the stock screens, return reasons and types.
 */
public class DbCategoryBase {
   public int id;
   public String name;
   public String code;
   public String group;
   public String listIdCode;
   public String description;
   public int listTypeCode;
}
