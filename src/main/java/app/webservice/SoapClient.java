package app.webservice;

import android.content.Context;

import app.util.AppSettings;
import app.warehouse.WebServiceClient;

import k.c.d.g_2;

/**
 * The web-service calls the screens and workers make by name: each builds its parameters and sends
 * them through webServiceClient, which returns the reply as text (or a failure code as text).
 */
public class SoapClient
{
	public Context context;
	public WebServiceClient webServiceClient;

	public SoapClient(Context context, String soapActionPrefix, String namespace, String serviceUrl)
	{
		this.context = context;
		this.webServiceClient = new WebServiceClient(soapActionPrefix, namespace, serviceUrl);
	}

	/** The stock rows of a warehouse changed since lastModified, as {"RTWarehouseInventory":[...]}. */
	public String getWarehouseStock(int warehouseId, String lastModified)
	{
		g_2[] params = new g_2[3];
		params[0] = new g_2();
		params[0].a = "SQLConnectionName";
		params[0].d = AppSettings.sqlConnectionName;
		params[1] = new g_2();
		params[1].a = "aintWarehouseID";
		params[1].d = String.valueOf(warehouseId);
		params[2] = new g_2();
		params[2].a = "LastModifiedTime";
		params[2].d = lastModified;
		return webServiceClient.callWebService("GetWarehouseStock", params);
	}

	/** "1" when the wallet accepts the discount for the invoice, else the reason it is refused. */
	public String validateWalletDiscount(String walletTransactionKey, String invoiceNo, String walletDiscount, String transactionOtp)
	{
		g_2[] params = new g_2[4];
		params[0] = new g_2();
		params[0].a = "WalletTransactionKey";
		params[0].d = walletTransactionKey;
		params[1] = new g_2();
		params[1].a = "InvoiceNo";
		params[1].d = invoiceNo;
		params[2] = new g_2();
		params[2].a = "WalletDiscount";
		params[2].d = walletDiscount;
		params[3] = new g_2();
		params[3].a = "TransactionOTP";
		params[3].d = transactionOtp;
		return webServiceClient.callWebService("ValidateWalletDiscount", params);
	}
}
