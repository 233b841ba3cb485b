DELETE FROM RtWarehouse;
DELETE FROM RtWarehouseInventory;
INSERT INTO RtWarehouse (WarehouseID, Description, IsActive) VALUES (6, 'South Depot', 1);
INSERT OR REPLACE INTO RtProduct (ItemNumber, ItemCode, ItemDescription, UnitsOfMeasure, IsBUOM, ItemTypeCode, DefaultDebitPrice) VALUES (61, 'W61', 'Oat Biscuits', 'PC', 1, 1, 3.2);
INSERT OR REPLACE INTO RtProduct (ItemNumber, ItemCode, ItemDescription, UnitsOfMeasure, IsBUOM, ItemTypeCode, DefaultDebitPrice) VALUES (62, 'W62', 'Pear Juice', 'PC', 1, 1, 4.75);
INSERT OR REPLACE INTO RtProduct (ItemNumber, ItemCode, ItemDescription, UnitsOfMeasure, IsBUOM, ItemTypeCode, DefaultDebitPrice) VALUES (63, 'W63', 'Rice Crackers', 'CS', 1, 1, 18);
INSERT INTO RtWarehouseInventory (WarehouseID, ItemNumber, Quantity, ManufactureCode, ExpiringQty) VALUES (6, 61, 80, 'OB11', 0);
INSERT INTO RtWarehouseInventory (WarehouseID, ItemNumber, Quantity, ManufactureCode, ExpiringQty) VALUES (6, 62, 25, '', 3);
INSERT INTO RtWarehouseInventory (WarehouseID, ItemNumber, Quantity, ManufactureCode, ExpiringQty) VALUES (6, 63, 14, '', 1);
