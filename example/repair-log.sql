DELETE FROM RtRouteControl;
INSERT INTO RtRouteControl (LocationID, RouteKey, RouteNumber, SalesmanID, VehicleID, RouteType, JourneyDate, NumberOfDays, FiscalDate, RouteWeekNumber, RouteDayNumber, DefaultDelDate, RouteKeyStatus) VALUES (2, 8, 8, 9, 4, 1, '2026-12-01', 1, '2026-12-01', 1, 1, '2026-12-02', 1);
DELETE FROM RtCustomer;
INSERT INTO RtCustomer (CustomerID, CustomerCode, CustomerName, City) VALUES (41, 'P41', 'Willow Deli', 'Eastbrook');
INSERT INTO RtCustomer (CustomerID, CustomerCode, CustomerName, City) VALUES (42, 'P42', 'Harbor Mart', 'Eastbrook');
UPDATE RtCustomer SET City = 'Westbrook' WHERE CustomerID = 42;
