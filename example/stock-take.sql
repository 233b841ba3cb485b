DELETE FROM RtProductHierarchy;
DELETE FROM RtProduct;
INSERT INTO RtProductHierarchy (rowid, HierarchyCode, HierarchyName) VALUES (2, 'JUICE', 'Juices');
INSERT INTO RtProductHierarchy (rowid, HierarchyCode, HierarchyName) VALUES (3, 'SODA', 'Sodas');
INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, HierarchyCode, SequenceNumber) VALUES (1, 'I1', 'Mango Juice', 'JUICE', 1);
INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, HierarchyCode, SequenceNumber) VALUES (2, 'I2', 'Lemon Soda', 'SODA', 2);
INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, HierarchyCode, SequenceNumber) VALUES (3, 'I3', 'Orange Juice', 'JUICE', 3);
