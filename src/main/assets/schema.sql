-- Tables and columns the code reads or writes, spelled as the code spells them (cursor lookups are case-sensitive).
-- Run by PreSalesDbAdapter.createSchema when a database file is created; statements end with ";" at the end of a line.
CREATE TABLE IF NOT EXISTS RtCoreSql (QueryName TEXT PRIMARY KEY, QuerySql TEXT);
CREATE TABLE IF NOT EXISTS RtSessionControl (ApplicationState INTEGER, ProgramVersion TEXT);
CREATE TABLE IF NOT EXISTS RtRouteControl (LocationID INTEGER, RouteKey INTEGER, RouteNumber INTEGER, SalesmanID INTEGER,
    VehicleID INTEGER, RouteType INTEGER, JourneyDate TEXT, NumberOfDays INTEGER, FiscalDate TEXT, RouteWeekNumber INTEGER,
    RouteDayNumber INTEGER, DefaultDelDate TEXT, RouteKeyStatus INTEGER);
CREATE TABLE IF NOT EXISTS RtRouteSequence (CustomerID INTEGER, SequenceWeek INTEGER, SequenceDay INTEGER, InRoutePlan INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS RtRouteCalendar (CalendarDate TEXT, RouteWeek INTEGER, RouteDay INTEGER);
CREATE TABLE IF NOT EXISTS RtBeatTarget (BeatID INTEGER, WeekNumber INTEGER, DayNumber INTEGER, SequenceNumber INTEGER,
    TargetName TEXT, TargetNameA TEXT, TargetGroup TEXT, TargetValue REAL, Threshold1 REAL, Threshold2 REAL,
    TargetAchieved REAL DEFAULT 0, DailyAchievement REAL DEFAULT 0, DisplayIndicator INTEGER);
CREATE TABLE IF NOT EXISTS RtWarehouse (WarehouseID INTEGER, Description TEXT, IsActive INTEGER);
CREATE TABLE IF NOT EXISTS RtUserList (UserID INTEGER, UserName TEXT, UserType INTEGER, Password TEXT, ExpireDate TEXT);
CREATE TABLE IF NOT EXISTS RtCustomer (CustomerID INTEGER, CustomerCode TEXT, CustomerName TEXT, Phone TEXT, City TEXT,
    ContactPerson TEXT, Address1 TEXT, Address2 TEXT, Address3 TEXT);
CREATE TABLE IF NOT EXISTS xoRetailerInfo (CustomerID INTEGER);
CREATE TABLE IF NOT EXISTS xoSOHeader (CustomerID INTEGER, TransactionDateTime TEXT);
CREATE TABLE IF NOT EXISTS RtCustomerShipments (CustomerID INTEGER, ShipToCode TEXT, ShipToAddress1 TEXT, ShipToAddress2 TEXT,
    ShipToAddress3 TEXT);
CREATE TABLE IF NOT EXISTS RtProduct (ItemNumber INTEGER, ItemCode TEXT, ItemDescription TEXT, ItemDescriptionA TEXT,
    ShortDescription TEXT, UnitsOfMeasure TEXT, EANNumber TEXT, ItemTypeCode INTEGER, IsBUOM INTEGER, DefaultDebitPrice REAL,
    UnitCost REAL, MRP REAL, TaxID INTEGER, TaxID1 INTEGER, TaxGroupCode TEXT, SequenceNumber INTEGER, Numerator REAL,
    Denominator REAL, HierarchyCode TEXT, IsBatchManaged INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS RtProductGroup (GroupNumber INTEGER, ItemNumber INTEGER, Quantity REAL, ProductHierarchyCode TEXT);
CREATE TABLE IF NOT EXISTS RtTAXMaster (TaxID INTEGER, TaxDescription TEXT, TaxPercentage REAL);
CREATE TABLE IF NOT EXISTS RtLoadControl (ItemNumber INTEGER, LoadQuantity REAL, AlternativeQty REAL, BatchNumber TEXT DEFAULT 'X');
CREATE TABLE IF NOT EXISTS RtWarehouseInventory (WarehouseID INTEGER, ItemNumber INTEGER, Quantity REAL, ManufactureCode TEXT,
    ExpiringQty INTEGER, ExpiringDate TEXT);
CREATE TABLE IF NOT EXISTS RtDBTableUpdates (Statements TEXT);
CREATE TABLE IF NOT EXISTS RtSOFHeader (SOFNumber TEXT PRIMARY KEY, RouteNumber INTEGER, CustomerID INTEGER, SOFDate TEXT,
    UploadStatus INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS RtInventoryTransactionControl (DetailKey INTEGER PRIMARY KEY, LocationID INTEGER, RouteKey INTEGER,
    TransactionType INTEGER, TransactionDateTime TEXT, DocumentPrefix TEXT, DocumentNumber INTEGER, TransferLocation INTEGER,
    LocationType INTEGER, TransmitIndicator INTEGER, VoidIndicator INTEGER, InventoryKey INTEGER, GeoCodeX REAL, GeoCodeY REAL,
    UserID INTEGER, InvoiceNo TEXT, CheckerSignOnURL TEXT, GatekeeperSignOnURL TEXT, SalesmanSignOnURL TEXT);
CREATE TABLE IF NOT EXISTS RtInventoryTransactionDetail (RouteKey INTEGER, DetailKey INTEGER, TransactionTypeCode INTEGER,
    ItemNumber INTEGER, ActualQuantity REAL, Weight REAL DEFAULT 0, VanSpoilReason INTEGER DEFAULT 0, BatchNumber TEXT DEFAULT 'X');
CREATE TABLE IF NOT EXISTS RtRouteInventory (RouteKey INTEGER, InventoryKey INTEGER, ItemNumber INTEGER, BatchNumber TEXT DEFAULT 'X',
    LoadQty REAL DEFAULT 0, LoadAddQty REAL DEFAULT 0, LoadCutQty REAL DEFAULT 0, LoadReqQty REAL DEFAULT 0,
    TransferIn REAL DEFAULT 0, TransferOut REAL DEFAULT 0, SaleQty REAL DEFAULT 0, ReturnQty REAL DEFAULT 0,
    DamagedAddQty REAL DEFAULT 0, DamagedCutQty REAL DEFAULT 0, EndStockQty REAL DEFAULT 0, UnloadQty REAL DEFAULT 0,
    DamagedUnloadQty REAL DEFAULT 0, EndDamageQty REAL DEFAULT 0, VanSpoilsQty REAL DEFAULT 0, StockVarianceQty REAL DEFAULT 0,
    VanSpoilReturnsQty REAL DEFAULT 0, EndVanSpoilsQty REAL DEFAULT 0, PrevStockQty REAL DEFAULT 0, LOPICount REAL DEFAULT 0,
    LIPICount REAL DEFAULT 0, LoadWeight REAL DEFAULT 0, LoadAddWeight REAL DEFAULT 0, LoadCutWeight REAL DEFAULT 0,
    TransferInWeight REAL DEFAULT 0, TransferOutWeight REAL DEFAULT 0, SaleWeight REAL DEFAULT 0, ReturnWeight REAL DEFAULT 0,
    DamagedAddWeight REAL DEFAULT 0, DamagedCutWeight REAL DEFAULT 0, EndStockWeight REAL DEFAULT 0, UnLoadWeight REAL DEFAULT 0,
    DamagedUnloadWeight REAL DEFAULT 0, EndDamageWeight REAL DEFAULT 0, VanSpoilsWeight REAL DEFAULT 0,
    StockVarianceWeight REAL DEFAULT 0, VanSpoilReturnsWeight REAL DEFAULT 0, EndVanSpoilsWeight REAL DEFAULT 0,
    CheckInUser INTEGER DEFAULT 0, CheckOutUser INTEGER DEFAULT 0, ItemCodeInv TEXT);
CREATE TABLE IF NOT EXISTS RtCstOpControl (RouteKey INTEGER, VisitKey INTEGER, CustomerID INTEGER);
CREATE TABLE IF NOT EXISTS RtCstTrnHeader (RouteKey INTEGER, VisitKey INTEGER, TransactionKey INTEGER, CustomerID INTEGER,
    TransactionType INTEGER, DocumentPrefix TEXT, DocumentNumber INTEGER, TransactionDateTime TEXT, TotalQuantity REAL,
    TotalInvoiceAmount REAL DEFAULT 0, BalanceDueAmount REAL DEFAULT 0, SavedDocument INTEGER DEFAULT 0,
    TransmitIndicator INTEGER DEFAULT 0, VoidIndicator INTEGER DEFAULT 0,
    FiscalDate TEXT, DivisionID INTEGER, Status INTEGER DEFAULT 0, ItemCount INTEGER, NetAmount REAL DEFAULT 0);
CREATE TABLE IF NOT EXISTS RtCstTrnDetail (LocationID INTEGER, RouteKey INTEGER, VisitKey INTEGER, TransactionKey INTEGER,
    TransactionType INTEGER, ItemNumber INTEGER, ItemQuantity REAL, AlternativeQty REAL, UnitCost REAL, ItemPrice REAL,
    ItemDeposit REAL, ItemTotalPromotion REAL, ItemExciseTax REAL, PriceChgIndicator INTEGER, IsFreeGood INTEGER,
    DisplayItemQuantity TEXT, ItemTaxAmount1 REAL, MRP REAL);
CREATE TABLE IF NOT EXISTS RtCstTrnDetailUOM (LocationID INTEGER, RouteKey INTEGER, VisitKey INTEGER, TransactionKey INTEGER,
    TransactionType INTEGER, ItemNumber INTEGER, ItemQuantity REAL, AlternativeQty REAL, UnitCost REAL, ItemPrice REAL,
    ItemDeposit REAL, ItemTotalPromotion REAL, ItemExciseTax REAL, PriceChgIndicator INTEGER, IsFreeGood INTEGER,
    DisplayItemQuantity TEXT, ItemTaxAmount1 REAL, MRP REAL);
CREATE TABLE IF NOT EXISTS RtTrnTaxDetail (RouteKey INTEGER, VisitKey INTEGER, TransactionKey INTEGER, ItemNumber INTEGER,
    TaxCode INTEGER, TaxableAmount REAL, TaxAmount REAL);
CREATE TABLE IF NOT EXISTS RtTrnTaxDetailUOM (RouteKey INTEGER, VisitKey INTEGER, TransactionKey INTEGER, ItemNumber INTEGER,
    TaxCode INTEGER, TaxableAmount REAL, TaxAmount REAL);
CREATE TABLE IF NOT EXISTS RtPrintLog (CustomerID INTEGER, DocumentNumber TEXT, DocumentType INTEGER, NoofCopies INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS RtPromotionControl (PromotionPlanNumber INTEGER, QualificationGroup INTEGER, AssignmentGroup INTEGER,
    PromotionCode TEXT, PromotionDescription TEXT);
CREATE TABLE IF NOT EXISTS RtProductHierarchy (HierarchyCode TEXT, HierarchyName TEXT, HierarchyNameA TEXT);
CREATE TABLE IF NOT EXISTS RtPromotionQuota (PromotionPlanNumber INTEGER, PromotionCode TEXT, LevelID INTEGER, SlabID INTEGER,
    CustomerID INTEGER DEFAULT 0, Type TEXT, PromotionQuota REAL, PromotionAchieved REAL);
CREATE TABLE IF NOT EXISTS RtPromotionAssignment (PromotionPlanNumber INTEGER, RangeLow REAL, RangeHigh REAL, PromotionAmount REAL);
CREATE TABLE IF NOT EXISTS RtPromoDetail (PromotionPlanNumber INTEGER, TransactionKey INTEGER, VisitKey INTEGER,
    PromotionTypeCode INTEGER, PromotionAmount REAL DEFAULT 0, PromotionQuantity REAL DEFAULT 0);
CREATE TABLE IF NOT EXISTS RtPromoDetailUOM (VisitKey INTEGER, TransactionKey INTEGER, ItemNumber INTEGER, PromotionTypeCode INTEGER,
    PromotionPlanNumber INTEGER, ActualPromoValue REAL);
CREATE TABLE IF NOT EXISTS RtReturnExchangeUOM (ItemNumber INTEGER, TransactionKey INTEGER, VisitKey INTEGER, SalesDocumentNo TEXT);
CREATE TABLE IF NOT EXISTS xdSalesHeader (DocumentNumber TEXT, CustomerID INTEGER, InternalDocumentNo TEXT);
CREATE TABLE IF NOT EXISTS xdSalesDetail (InternalDocumentNo TEXT, ItemNumber INTEGER, ItemCode TEXT, IsFreeGood INTEGER,
    SequenceNumber INTEGER, ItemDescription TEXT, ItemQuantity REAL, ItemPrice REAL, ItemDeposit REAL, ItemTotalPromotion REAL,
    ItemExciseTax REAL);
CREATE TABLE IF NOT EXISTS RtStartDay (RouteKey INTEGER, TotalCash REAL, TotalValidatedCashAmount REAL, RouteStartDateTime TEXT,
    CashierSignOnURL TEXT);
CREATE TABLE IF NOT EXISTS RtCCD (RouteKey INTEGER, VisitKey INTEGER, TransactionKey INTEGER, TypeCode INTEGER, CheckNumber TEXT,
    BankDetails TEXT, Amount REAL, CheckDate TEXT, PaymentIndicator TEXT, Comment TEXT);
CREATE TABLE IF NOT EXISTS RtARDetail (RouteKey INTEGER, VisitKey INTEGER, TransactionKey INTEGER, InvoicePrefix TEXT,
    InvoiceNumber INTEGER, AmountPaid REAL);
CREATE TABLE IF NOT EXISTS RtPendingInvoice (CustomerID INTEGER, DivisionID INTEGER, InvoicePrefix TEXT, InvoiceNumber INTEGER,
    BalanceAmount REAL, InvoiceDate TEXT, DueDate TEXT, InvoiceAmount REAL);
CREATE TABLE IF NOT EXISTS RtCashDenomination (RouteKey INTEGER, Denomination REAL, DenominationCount INTEGER);
CREATE TABLE IF NOT EXISTS RtOrderHistory (SAPNo TEXT);
-- Code lists (DivisionLookup.getListItems): return reasons are list types 8 (good) and 51 (damage).
CREATE TABLE IF NOT EXISTS RtListMaster (ListIDCode TEXT, Code TEXT, Description TEXT, ListTypeCode INTEGER);
CREATE TABLE IF NOT EXISTS RtQuotaValueGoal (QuotaGoalMonthly REAL, QuotaAchievedMonthly REAL);
-- Chat (app.chat.MessageStore): messages, groups, chat users, each recipient's delivery state.
CREATE TABLE IF NOT EXISTS ChatHistory (MessageSentID INTEGER, MessageReceivedID INTEGER, MessageStatus INTEGER,
    ChatType INTEGER, ChatFrom TEXT, ChatTo TEXT, ChatDateTime TEXT, Message TEXT, CurrentTimeMillis INTEGER,
    Saved INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS ChatGroup (GroupCode TEXT PRIMARY KEY, GroupName TEXT, Admin TEXT, Members TEXT,
    MembersCode TEXT, CreateDate TEXT);
CREATE TABLE IF NOT EXISTS ChatUserList (UserCode TEXT PRIMARY KEY, UserName TEXT, UserNameA TEXT, UserType INTEGER);
CREATE TABLE IF NOT EXISTS ChatRecipientStatus (MessageSentID INTEGER, Recipient TEXT, MessageStatus INTEGER,
    StatusTime INTEGER);
-- Stored queries, read by name (QueryName LIKE ...) and filled in by replacing their ?Name placeholders.
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsBeatReview_GetBeatTargetAch_ProductiveCall',
    'SELECT COUNT(DISTINCT V.CustomerID) FROM RtCstTrnDetail AS D INNER JOIN RtCstOpControl AS V ON V.RouteKey = D.RouteKey AND V.VisitKey = D.VisitKey INNER JOIN RtRouteSequence AS S ON S.CustomerID = V.CustomerID WHERE D.TransactionType = 1 AND S.SequenceWeek = ?SequenceWeek AND S.SequenceDay = ?SequenceDay');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsBeatReview_GetBeatTargetAch_Sales',
    'SELECT COALESCE(SUM(D.ItemQuantity * D.ItemPrice), 0) FROM RtCstTrnDetail AS D INNER JOIN RtCstOpControl AS V ON V.RouteKey = D.RouteKey AND V.VisitKey = D.VisitKey INNER JOIN RtRouteSequence AS S ON S.CustomerID = V.CustomerID WHERE D.TransactionType = 1 AND S.SequenceWeek = ?SequenceWeek AND S.SequenceDay = ?SequenceDay');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsBeatReview_GetBeatTargetAch_TLSD',
    'SELECT COUNT(*) FROM RtCstTrnDetail AS D INNER JOIN RtCstOpControl AS V ON V.RouteKey = D.RouteKey AND V.VisitKey = D.VisitKey INNER JOIN RtRouteSequence AS S ON S.CustomerID = V.CustomerID WHERE D.TransactionType = 1 AND S.SequenceWeek = ?SequenceWeek AND S.SequenceDay = ?SequenceDay');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsBeatReview_UpdateBeatTarget',
    'UPDATE RtBeatTarget SET DailyAchievement = ?TargetAchieved WHERE TargetName = ''?TargetName'' AND WeekNumber = ?WeekNumber AND DayNumber = ?DayNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndOfDayReport_AttendedCalls',
    'SELECT DISTINCT CustomerID FROM RtCstOpControl');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndOfDayReport_OrderList',
    'SELECT C.CustomerCode, C.CustomerName, H.DocumentPrefix || H.DocumentNumber AS DocNum, H.TotalInvoiceAmount FROM RtCstTrnHeader AS H INNER JOIN RtCustomer AS C ON C.CustomerID = H.CustomerID WHERE H.RouteKey = ?RouteKey AND H.TransactionType IN (1, 2) AND H.VoidIndicator = 0 ORDER BY DocNum');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndOfDayReport_ProductiveCalls',
    'SELECT DISTINCT CustomerID FROM RtCstTrnHeader WHERE TransactionType IN (1, 2) AND VoidIndicator = 0');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndOfDayReport_ReceiptList',
    'SELECT CASE WHEN R.TypeCode = 1 THEN ''D'' WHEN R.TypeCode = 2 AND R.PaymentIndicator = ''P'' THEN ''P'' WHEN R.TypeCode = 2 THEN ''C'' ELSE ''M'' END AS PaymentIndicator, R.Amount, C.CustomerCode, C.CustomerName, H.DocumentPrefix || H.DocumentNumber AS DocNum FROM RtCCD AS R INNER JOIN RtCstTrnHeader AS H ON H.RouteKey = R.RouteKey AND H.VisitKey = R.VisitKey AND H.TransactionKey = R.TransactionKey INNER JOIN RtCustomer AS C ON C.CustomerID = H.CustomerID WHERE R.RouteKey = ?RouteKey ORDER BY DocNum');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndOfDayReport_TotalCalls',
    'SELECT COUNT(*) FROM RtRouteSequence WHERE SequenceWeek = ?SequenceWeek AND SequenceDay = ?SequenceDay AND InRoutePlan = 1');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndOfDayReport_VoidList',
    'SELECT H.DocumentPrefix || H.DocumentNumber AS InvoiceNumber, H.TransactionDateTime, C.CustomerCode, C.Phone, C.City, C.ContactPerson FROM RtCstTrnHeader AS H INNER JOIN RtCustomer AS C ON C.CustomerID = H.CustomerID WHERE H.RouteKey = ?RouteKey AND H.VoidIndicator = 1 ORDER BY InvoiceNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndStock_GetEndStock1',
    'SELECT RI.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, SUM(RI.EndStockQty) AS EndStockQty, SUM(RI.EndStockWeight) AS EndStockWeight FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1 WHERE RI.RouteKey = ?RouteKey AND RI.InventoryKey = ?InventoryKey GROUP BY RI.ItemNumber ORDER BY P.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndStock_GetEndStock2',
    'SELECT RI.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, SUM(RI.EndStockQty) AS EndStockQty, SUM(RI.EndStockWeight) AS EndStockWeight FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1 WHERE RI.RouteKey = ?RouteKey AND RI.InventoryKey = ?InventoryKey GROUP BY RI.ItemNumber ORDER BY P.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndStock_GetEndStockBatch1',
    'SELECT RI.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, RI.BatchNumber, RI.EndStockQty, RI.EndStockWeight FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1 WHERE RI.RouteKey = ?RouteKey AND RI.InventoryKey = ?InventoryKey ORDER BY P.ItemCode, RI.BatchNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndStock_GetEndStockBatch2',
    'SELECT RI.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, RI.BatchNumber, RI.EndStockQty, RI.EndStockWeight FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1 WHERE RI.RouteKey = ?RouteKey AND RI.InventoryKey = ?InventoryKey ORDER BY P.ItemCode, RI.BatchNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndStock_GetLastInventoryKey1',
    'SELECT MAX(InventoryKey) FROM RtRouteInventory WHERE RouteKey = ?RouteKey');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsEndStock_GetLastInventoryKey2',
    'SELECT MAX(InventoryKey) FROM RtInventoryTransactionControl WHERE RouteKey = ?RouteKey');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsInLoad_Update_RouteInventory',
    'UPDATE RtRouteInventory SET ?ColumnName = ?ColumnValue WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey AND ItemNumber = ?ItemNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsInLoad_calculateEndStock',
    'UPDATE RtRouteInventory SET EndStockQty = LoadQty + (LoadAddQty - LoadCutQty) + (TransferIn - TransferOut) - (SaleQty - ReturnQty) + (EndStockQty - VanSpoilsQty) WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsInLoad_calculateEndStock_RoundQty',
    'UPDATE RtRouteInventory SET EndStockQty = ROUND(EndStockQty) WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsInLoad_getDamageDetailsDamages',
    'SELECT RI.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, RI.BatchNumber, RI.DamagedAddQty AS Quantity FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1 WHERE RI.RouteKey = ?RouteKey AND RI.InventoryKey = ?InventoryKey AND RI.DamagedAddQty <> 0 ORDER BY P.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsInLoad_getDamageDetailsVanSpoils',
    'SELECT RI.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, RI.BatchNumber, RI.VanSpoilsQty AS Quantity FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1 WHERE RI.RouteKey = ?RouteKey AND RI.InventoryKey = ?InventoryKey AND RI.VanSpoilsQty <> 0 ORDER BY P.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsInLoad_getInLoadInfo',
    'SELECT A.ItemNumber, B.ItemCode, B.ItemDescription, B.ItemDescriptionA, B.UnitsOfMeasure, A.BatchNumber, A.EndStockQty, A.LIPICount, A.UnloadQty, A.DamagedUnloadQty, A.VanSpoilReturnsQty FROM RtRouteInventory AS A INNER JOIN RtProduct AS B ON B.ItemNumber = A.ItemNumber WHERE B.IsBUOM = 1 AND A.RouteKey = ?RouteKey AND A.InventoryKey = ?InventoryKey');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsInventoryCheck_getPIStockList',
    'SELECT RI.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, SUM(RI.LoadQty + (RI.LoadAddQty - RI.LoadCutQty) + (RI.TransferIn - RI.TransferOut) - (RI.SaleQty - RI.ReturnQty) + (RI.EndStockQty - RI.VanSpoilsQty)) AS SystemQty FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1 WHERE RI.RouteKey = ?RouteKey AND RI.InventoryKey = ?InventoryKey GROUP BY RI.ItemNumber ORDER BY P.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsInventoryCheck_subUpdatePhysicalInventory',
    'INSERT INTO RtInventoryTransactionDetail (RouteKey, DetailKey, TransactionTypeCode, ItemNumber, ActualQuantity, VanSpoilReason) VALUES (?RouteKey, ?DetailKey, ?TransactionTypeCode, ?ItemNumber, ?ActualQuantity, ?VanSpoilReason)');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsInventoryTransactionControl_GetDetailKey',
    'SELECT MAX(DetailKey) FROM RtInventoryTransactionControl');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadSheetWithAdjustment_CheckItemExistInRouteInventory',
    'SELECT COUNT(*) FROM RtRouteInventory AS RI INNER JOIN RtInventoryTransactionControl AS ITC ON ITC.RouteKey = RI.RouteKey AND ITC.InventoryKey = RI.InventoryKey WHERE RI.RouteKey = ?RouteKey AND ITC.DetailKey = ?DetailKey AND RI.ItemNumber = ?ItemNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadSheetWithAdjustment_GetNewLoadSheetWithAdjustment_Active',
    'SELECT A.ItemNumber, B.ItemCode, B.ItemDescription, B.ItemDescriptionA, B.UnitsOfMeasure, A.BatchNumber, A.LoadQuantity, A.AlternativeQty, COALESCE(W.Quantity, 0) AS WarehouseQty FROM RtLoadControl AS A INNER JOIN RtProduct AS B ON B.ItemNumber = A.ItemNumber AND B.IsBUOM = 1 LEFT JOIN RtWarehouseInventory AS W ON W.ItemNumber = A.ItemNumber ORDER BY B.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadSheetWithAdjustment_GetNewLoadSheetWithAdjustment_InActive',
    'SELECT A.ItemNumber, B.ItemCode, B.ItemDescription, B.ItemDescriptionA, B.UnitsOfMeasure, A.BatchNumber, A.LoadQuantity, A.AlternativeQty FROM RtLoadControl AS A INNER JOIN RtProduct AS B ON B.ItemNumber = A.ItemNumber AND B.IsBUOM = 1 ORDER BY B.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadSheetWithAdjustment_UpdateRouteAdjInventory_Insert_InventoryTransactionDetail',
    'INSERT INTO RtInventoryTransactionDetail (RouteKey, DetailKey, TransactionTypeCode, ItemNumber, ActualQuantity, Weight, VanSpoilReason) VALUES (?RouteKey, ?DetailKey, 1, ?ItemNumber, ?ActualQuantity, ?Weight, ?VanSpoilReason)');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadSheetWithAdjustment_UpdateRouteAdjInventory_Insert_RouteInventory',
    'INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, LoadAddQty, LoadCutQty, LoadWeight, ItemCodeInv) VALUES (?RouteKey, ?InventoryKey, ?ItemNumber, ?LoadQuantity, ?LoadAddqty, ?LoadCutQty, ?AlternativeQty, ''?ItemCode'')');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadSheetWithAdjustment_UpdateRouteAdjInventory_Update_RouteInventory',
    'UPDATE RtRouteInventory SET LoadQty = ?LoadQuantity, LoadWeight = ?AlternativeQty, LoadAddQty = ?LoadAddqty, LoadCutQty = ?LoadCutQty WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey AND ItemNumber = ?ItemNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadSheet_CheckItemExist_InRouteInventory',
    'SELECT COUNT(*) FROM RtRouteInventory WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey AND ItemNumber = ?ItemNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadSheet_Delete_LoadControl',
    'DELETE FROM RtLoadControl');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadSheet_Insert_InventoryTransactionDetail',
    'INSERT INTO RtInventoryTransactionDetail (RouteKey, DetailKey, TransactionTypeCode, ItemNumber, ActualQuantity, Weight) VALUES (?RouteKey, ?DetailKey, 1, ?ItemNumber, ?ActualQuantity, ?Weight)');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadSheet_Insert_RouteInventory',
    'INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, LoadWeight, ItemCodeInv) VALUES (?RouteKey, ?InventoryKey, ?ItemNumber, ?LoadQuantity, ?AlternativeQty, ''?ItemCode'')');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadSheet_Update_RouteInventory',
    'UPDATE RtRouteInventory SET LoadQty = LoadQty + ?LoadQuantity, LoadWeight = LoadWeight + ?AlternativeQty WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey AND ItemNumber = ?ItemNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadTransfer_getLTAddOnAddItem',
    'SELECT P.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, SUM(W.Quantity) AS Quantity FROM RtWarehouseInventory AS W INNER JOIN RtProduct AS P ON P.ItemNumber = W.ItemNumber AND P.IsBUOM = 1 GROUP BY P.ItemNumber HAVING SUM(W.Quantity) > 0 ORDER BY P.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadTransfer_getLTDamageAddItem',
    'SELECT RI.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, RI.BatchNumber, RI.EndDamageQty AS Quantity FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1 WHERE RI.RouteKey = ?RouteKey AND RI.InventoryKey = ?InventoryKey AND RI.EndDamageQty <> 0 ORDER BY P.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadTransfer_getLTOffLoadAddItem',
    'SELECT RI.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, P.DefaultDebitPrice, RI.BatchNumber, RI.EndStockQty AS Quantity FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1 WHERE RI.RouteKey = ?RouteKey AND RI.InventoryKey = ?InventoryKey AND RI.EndStockQty <> 0 ORDER BY P.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadTransfer_getLTSpoilsAddItem',
    'SELECT RI.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, RI.BatchNumber, RI.EndVanSpoilsQty AS Quantity FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1 WHERE RI.RouteKey = ?RouteKey AND RI.InventoryKey = ?InventoryKey AND RI.EndVanSpoilsQty <> 0 ORDER BY P.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadTransfer_getWarehouseStockBatchCodes',
    'SELECT ItemNumber, ManufactureCode, Quantity, ExpiringQty, ExpiringDate FROM RtWarehouseInventory WHERE ManufactureCode IS NOT NULL AND ManufactureCode <> '''' ORDER BY ItemNumber, ExpiringDate');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadTransfer_insertInventoryBatchDetails',
    'INSERT INTO RtInventoryTransactionDetail (RouteKey, DetailKey, ItemNumber, TransactionTypeCode, ActualQuantity, BatchNumber) VALUES (?RouteKey, ?DetailKey, ?ItemNumber, ?TransactionTypeCode, ?Quantity, ?BatchNumber)');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsLoadTransfer_updateTransactionDetails',
    'INSERT INTO RtInventoryTransactionDetail (RouteKey, DetailKey, TransactionTypeCode, ItemNumber, ActualQuantity) VALUES (?RouteKey, ?DetailKey, ?TransactionTypeCode, ?ItemNumber, ?ActualQuantity)');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsOrderTransaction_SetTrnTaxDetail',
    'INSERT INTO RtTrnTaxDetail (RouteKey, VisitKey, TransactionKey, ItemNumber, TaxCode, TaxableAmount, TaxAmount) VALUES (?RouteKey, ?VisitKey, ?TransactionKey, ?ItemNumber, ?TaxCode, ?TaxableAmount, ?TaxAmount)');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsOutLoad_InsertPreviousRouteInventoryBatch_InventoryKey',
    'INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, BatchNumber, PrevStockQty, EndStockQty, EndStockWeight, ItemCodeInv) SELECT RouteKey, ?InventoryKey + 1, ItemNumber, BatchNumber, SUM(EndStockQty), SUM(EndStockQty), SUM(EndStockWeight), ItemCodeInv FROM RtRouteInventory WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey GROUP BY ItemNumber, BatchNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsOutLoad_InsertPreviousRouteInventoryBatch_NoAutoCalculateLoadOut',
    'INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, BatchNumber, PrevStockQty, EndStockQty, EndStockWeight, ItemCodeInv) SELECT RouteKey, ?InventoryKey + 1, ItemNumber, BatchNumber, SUM(EndStockQty), SUM(EndStockQty), SUM(EndStockWeight), ItemCodeInv FROM RtRouteInventory WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey GROUP BY ItemNumber, BatchNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsOutLoad_InsertPreviousRouteInventoryBatch_NoInventoryKey',
    'INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, BatchNumber, LoadQty, LoadWeight, ItemCodeInv) SELECT ?RouteKey, ?InventoryKey + 1, A.ItemNumber, A.BatchNumber, SUM(A.LoadQuantity), SUM(A.AlternativeQty), B.ItemCode FROM RtLoadControl AS A INNER JOIN RtProduct AS B ON B.ItemNumber = A.ItemNumber AND B.IsBUOM = 1 GROUP BY A.ItemNumber, A.BatchNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsOutLoad_InsertPreviousRouteInventory_InventoryKey',
    'INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, BatchNumber, PrevStockQty, EndStockQty, EndStockWeight, ItemCodeInv) SELECT RouteKey, ?InventoryKey + 1, ItemNumber, ''X'', SUM(EndStockQty), SUM(EndStockQty), SUM(EndStockWeight), ItemCodeInv FROM RtRouteInventory WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey GROUP BY ItemNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsOutLoad_InsertPreviousRouteInventory_NoAutoCalculateLoadOut',
    'INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, BatchNumber, PrevStockQty, EndStockQty, EndStockWeight, ItemCodeInv) SELECT RouteKey, ?InventoryKey + 1, ItemNumber, ''X'', SUM(EndStockQty), SUM(EndStockQty), SUM(EndStockWeight), ItemCodeInv FROM RtRouteInventory WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey GROUP BY ItemNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsOutLoad_InsertPreviousRouteInventory_NoInventoryKey',
    'INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, BatchNumber, LoadQty, LoadWeight, ItemCodeInv) SELECT ?RouteKey, ?InventoryKey + 1, A.ItemNumber, ''X'', SUM(A.LoadQuantity), SUM(A.AlternativeQty), B.ItemCode FROM RtLoadControl AS A INNER JOIN RtProduct AS B ON B.ItemNumber = A.ItemNumber AND B.IsBUOM = 1 GROUP BY A.ItemNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsOutLoad_subFinalLoadOutWithLoadSheet_Insert_RouteInventory',
    'INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, EndStockQty, PrevStockQty, LOPICount, LoadWeight, ItemCodeInv) VALUES (?RouteKey, ?InventoryKey, ?ItemNumber, ?LoadQty, ?EndStockQty, ?PrevStockQty, ?LOPICount, ?LoadWeight, ?ItemCodeINV)');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsOutLoad_subLoadOutWithLoadSheet_InventoryKey',
    'SELECT A.ItemNumber, A.LoadQuantity AS LoadQty, A.AlternativeQty AS LoadWeight, 0 AS LOPICount, COALESCE(RI.EndStockQty, 0) AS EndStockQty, COALESCE(RI.EndStockQty, 0) AS PrevStockQty, B.ItemCode AS ItemCodeINV FROM RtLoadControl AS A INNER JOIN RtProduct AS B ON B.ItemNumber = A.ItemNumber AND B.IsBUOM = 1 LEFT JOIN (SELECT ItemNumber, SUM(EndStockQty) AS EndStockQty FROM RtRouteInventory WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey GROUP BY ItemNumber) AS RI ON RI.ItemNumber = A.ItemNumber ORDER BY B.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsOutLoad_subLoadOutWithLoadSheet_NoAutoCalculateLoadOut',
    'SELECT A.ItemNumber, A.LoadQuantity AS LoadQty, A.AlternativeQty AS LoadWeight, 0 AS LOPICount, 0 AS EndStockQty, 0 AS PrevStockQty, B.ItemCode AS ItemCodeINV FROM RtLoadControl AS A INNER JOIN RtProduct AS B ON B.ItemNumber = A.ItemNumber AND B.IsBUOM = 1 ORDER BY B.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsOutLoad_subLoadOutWithLoadSheet_NoInventoryKey',
    'SELECT A.ItemNumber, A.LoadQuantity AS LoadQty, A.AlternativeQty AS LoadWeight, 0 AS LOPICount, 0 AS EndStockQty, 0 AS PrevStockQty, B.ItemCode AS ItemCodeINV FROM RtLoadControl AS A INNER JOIN RtProduct AS B ON B.ItemNumber = A.ItemNumber AND B.IsBUOM = 1 ORDER BY B.ItemCode');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsReportLog_GetPrintLog',
    'SELECT COALESCE(MAX(NoofCopies), 0) FROM RtPrintLog WHERE CustomerID = ?CustomerID AND DocumentNumber = ?DocumentNumber');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsRouteControl_GetCalender',
    'SELECT RouteWeek, RouteDay FROM RtRouteCalendar WHERE CalendarDate = ''?CalendarDate''');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsRouteDetails_getWarehouseDetails',
    'SELECT W.Description, W.IsActive FROM RtWarehouse AS W INNER JOIN RtRouteControl AS RC ON RC.LocationID = W.WarehouseID');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsRouteReview_GetEndDayMTDData_RtCstTrnHeader',
    'SELECT SUM(TotalInvoiceAmount) AS BalanceDueAmount FROM RtCstTrnHeader WHERE TransactionType IN (1, 2) AND VoidIndicator = 0');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsRouteReview_GetEndDayMTDData_RtQuotaValueGoal',
    'SELECT SUM(QuotaGoalMonthly) AS QuotaGoalMonthly, SUM(QuotaAchievedMonthly) AS QuotaAchievedMonthly FROM RtQuotaValueGoal');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsUserList_getCheckUser',
    'SELECT UserID, ExpireDate FROM RtUserList WHERE UserName = ?UserName AND UserType = ?UserType AND Password = ?Password');
INSERT OR IGNORE INTO RtCoreSql (QueryName, QuerySql) VALUES ('clsVanStock_subUpdateVanSpoilsBatch_CheckItemExist_InventoryTransactionDetail',
    'SELECT COUNT(*) FROM RtInventoryTransactionDetail WHERE RouteKey = ?RouteKey AND DetailKey = ?DetailKey AND TransactionTypeCode = ?TransactionTypeCode AND ItemNumber = ?ItemNumber AND VanSpoilReason = ?VanSpoilReason');
