DELETE FROM RtRouteControl;
INSERT INTO RtRouteControl (LocationID, RouteKey, RouteNumber, SalesmanID, VehicleID, RouteType, JourneyDate, NumberOfDays, FiscalDate, RouteWeekNumber, RouteDayNumber, DefaultDelDate, RouteKeyStatus) VALUES (1, 1, 1, 7, 3, 1, '2026-01-05', 1, '2026-01-05', 1, 1, '2026-01-06', 1);
